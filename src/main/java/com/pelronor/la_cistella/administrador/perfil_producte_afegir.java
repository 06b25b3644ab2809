/*
 * Shows one product whose addition is pending and lets the administrator confirm or discard it.
 * The server address, product id and user id come from the launching intent.
 * producte.perfil_producte_alta fills the text views and image for that product. Each button posts
 * the two ids to its own PHP script under la_cistella on the server, and any successful response
 * shows a toast and returns to the pending-additions list. A network failure only shows a toast
 * and keeps the screen open, so the administrator can retry. Back, the arrow and the footer icons
 * navigate away without sending anything.
 */
package com.pelronor.la_cistella.administrador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelronor.la_cistella.R;
import com.pelronor.la_cistella.crides_bbdd.administrador.menu;
import com.pelronor.la_cistella.crides_bbdd.administrador.producte;
import com.pelronor.la_cistella.crides_bbdd.utils;

import java.util.HashMap;
import java.util.Map;

public class perfil_producte_afegir extends AppCompatActivity {

    TextView nom_producte,preu_producte,categoria_producte,supermercat_producte,descripcio_producte;
    Button bt_confirmar,bt_cancelar;
    ImageView im_producte,im_tornar,im_afegir_peu,im_baixa_peu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfil_producte_afegir);

        final String ip_publica=getIntent().getStringExtra("ip_publica");
        // id_producte falls back to 0 if the list did not supply it; that 0 would then be sent to
        // both the load and the confirm/discard requests.
        final int id_producte=getIntent().getIntExtra("id_producte",0);
        final int id_usuari=getIntent().getIntExtra("id_usuari",0);

        //TEXTOS

        nom_producte=findViewById(R.id.nom_producte);
        preu_producte=findViewById(R.id.preu_producte);
        categoria_producte=findViewById(R.id.categoria);
        supermercat_producte=findViewById(R.id.supermercat);
        descripcio_producte=findViewById(R.id.descripcio_producte);

        //IMATGES

        im_tornar=findViewById(R.id.tornar);

        //BOTONS

        bt_confirmar=findViewById(R.id.confirmar);
        bt_cancelar=findViewById(R.id.descartar);

        //IMATGES

        im_producte=findViewById(R.id.img_producte);
        im_afegir_peu=findViewById(R.id.afegir_peu);
        im_baixa_peu=findViewById(R.id.baixa_peu);

        // This queue serves only the initial product load; each button click below gets its own
        // queue from utils.
        RequestQueue requestQueue = utils.cua_peticions(this);

        //CARREGAR EL PRODUCTE

        producte.perfil_producte_alta(ip_publica,id_producte,im_producte,nom_producte,preu_producte,categoria_producte,supermercat_producte,descripcio_producte,getApplicationContext(),requestQueue,getResources());

        //CODI DELS BOTONS

        bt_confirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url="http://"+ip_publica+"/la_cistella/confirmar_afegir.php";
                RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
                // The response body is not inspected: any reply the server accepts counts as
                // validated and sends the user back to the list.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(getApplicationContext(), "Producte validat", Toast.LENGTH_SHORT).show();
                        tornar();

                    }
                }, new Response.ErrorListener() {
                    // Called for connection failures and error responses; the screen stays open so
                    // the button can be pressed again.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "No s'ha pogut establir la connexió amb el servidor", Toast.LENGTH_SHORT).show();

                    }
                }) {
                    // Volley sends this map as the form-encoded POST body, so the ids arrive as
                    // decimal strings, e.g. id_producte=12&id_usuari=3.
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> params=new HashMap<String,String>();
                        params.put("id_producte", String.valueOf(id_producte));
                        params.put("id_usuari", String.valueOf(id_usuari));
                        return params;
                    }
                };

                requestQueue.add(stringRequest);

            }
        });

        bt_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same request shape as confirm, but aimed at the discard script and with a
                // different success toast.
                String url="http://"+ip_publica+"/la_cistella/cancelar_afegir.php";
                RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(getApplicationContext(), "Producte descartat", Toast.LENGTH_SHORT).show();
                        tornar();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "No s'ha pogut establir la connexió amb el servidor", Toast.LENGTH_SHORT).show();

                    }
                }) {
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> params=new HashMap<String,String>();
                        // Discard sends the same pair of ids as confirm; only the endpoint tells
                        // the server which action to take.
                        params.put("id_producte", String.valueOf(id_producte));
                        params.put("id_usuari", String.valueOf(id_usuari));
                        return params;
                    }
                };

                requestQueue.add(stringRequest);
            }

        });

        im_tornar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tornar();
            }
        });

        im_afegir_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Footer shortcuts leave the profile without sending a decision, so the product
                // stays pending.
                Intent alta= menu.menu_alta(ip_publica,id_usuari,getApplicationContext());
                startActivity(alta);
            }
        });

        im_baixa_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent baixa= menu.menu_baixa(ip_publica,id_usuari,getApplicationContext());
                startActivity(baixa);
            }
        });

    }

    /**
     * Back does not confirm or discard anything; it just returns to the list.
     */
    public void onBackPressed() {
        tornar();
    }

    public void tornar() {

        // llistat_productes_afegit is a standard activity, so CLEAR_TOP without SINGLE_TOP
        // finishes the old instance and recreates it. Its onCreate then requests the list again,
        // which is how a product just validated stops showing.
        Intent tornar= new Intent(getApplicationContext(), llistat_productes_afegit.class);
        tornar.putExtra("ip_publica", getIntent().getStringExtra("ip_publica"));
        tornar.putExtra("id_usuari", getIntent().getIntExtra("id_usuari",0));

        tornar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(tornar);
    }
}
