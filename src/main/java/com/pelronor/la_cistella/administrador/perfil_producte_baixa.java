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

//Classe que mostra el perfil d'un producte amb petició de baixa
public class perfil_producte_baixa extends AppCompatActivity {
    TextView nom_producte;          //TextView per fixar el nom del producte
    TextView preu_producte;         //TextView per fixar el preu del producte
    TextView categoria_producte;    //TextView per fixar la categoria del producte
    TextView supermercat_producte;  //TextView per fixar el supermercat del producte
    TextView descripcio_producte;   //TextView per fixar la descripció del producte
    Button bt_confirmar;            //Boto per confirmar la baixa del producte
    Button bt_cancelar;             //Boto per no confirmar la baixa del producte
    ImageView im_producte;          //ImageView per fixar la imatge del producte
    ImageView im_tornar;            //Boto per tornar a la llista de productes amb petició de baixa
    ImageView im_afegir_peu;        //Boto per recdirigir a la pantalla de registre del producte
    ImageView im_baixa_peu;         //Boto per recdirigir a la pantalla de llistat de productes amb petició de baixa

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfil_producte_baixa); //S'estableix el layout de la classe

        //S´obtenen els valors passats per paràmetre
        int id_producte = getIntent().getIntExtra("id_producte", 0);    //Id del producte seleccionat
        int id_usuari = getIntent().getIntExtra("id_usuari", 0);        //Id de l'usuari que ha entrat a l'aplicació
        String ip_publica = getIntent().getStringExtra("ip_publica");   //Ip pública del servidor

        //S'enllacen els TextView, Button i ImageView amb els elements
        nom_producte = findViewById(R.id.nom_producte);
        preu_producte = findViewById(R.id.preu_producte);
        categoria_producte = findViewById(R.id.categoria);
        supermercat_producte = findViewById(R.id.supermercat);
        descripcio_producte = findViewById(R.id.descripcio_producte);
        im_tornar = findViewById(R.id.tornar);
        bt_confirmar = findViewById(R.id.confirmar);
        bt_cancelar = findViewById(R.id.descartar);
        im_producte = findViewById(R.id.img_producte);
        im_baixa_peu = findViewById(R.id.baixa_peu);
        im_afegir_peu = findViewById(R.id.afegir_peu);

        //S'obté la cua de peticions
        RequestQueue requestQueue = utils.cua_peticions(this);

        //Es llença la query amb el mètode per obtenir tota la informació del producte
        producte.perfil_producte_baixa(ip_publica, id_producte, im_producte, nom_producte, preu_producte, categoria_producte, supermercat_producte, descripcio_producte, getApplicationContext(), requestQueue, getResources());


        //Si es confirma la baixa del producte es llença la query de l'operació a la base de de dades,
        // en aquest cas s'envia l'id del producte i l'id del administrador que ha revisat l'operació
        bt_confirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String url = "http://" + ip_publica + "/la_cistella/confirmar_baixa.php";

                RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {


                                Toast.makeText(getApplicationContext(), "La baixa del producte s'ha aprovat", Toast.LENGTH_SHORT).show();

                                tornar();

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                //Si no es pot establir la connexió s'avisa a l'usuari
                                Toast.makeText(getApplicationContext(), "No s'ha pogut establir la connexió amb el servidor", Toast.LENGTH_SHORT).show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("id_producte", String.valueOf(id_producte));
                        params.put("id_usuari", String.valueOf(id_usuari));
                        return params;
                    }
                };
                requestQueue.add(stringRequest);

            }
        });

        //Si l'usuari no vol donar de baixa el producte es cancela la petición de baixa i es llença la query de l'operació a la base de de dades
        bt_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url = "http://" + ip_publica + "/la_cistella/cancelar_baixa.php";

                RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {


                                Toast.makeText(getApplicationContext(), "La baixa del producte no s'ha aprovat", Toast.LENGTH_SHORT).show();

                                tornar();

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                //Si no es pot establir la connexió s'avisa a l'usuari
                                Toast.makeText(getApplicationContext(), "No s'ha pogut establir la connexió amb el servidor", Toast.LENGTH_SHORT).show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("id_producte", String.valueOf(id_producte));
                        params.put("id_usuari", String.valueOf(id_usuari));
                        return params;
                    }
                };
                requestQueue.add(stringRequest);

            }
        });

        //Si es polsa el botó per retornar es torna a carregar el llistat de products amb petició de baixa
        im_tornar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tornar();
            }
        });

        //Si es polsa el botó per afegir productes es redirigeix al la pantalla de registre de productes
        im_afegir_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent alta = menu.menu_alta(ip_publica, id_usuari, getApplicationContext());
                startActivity(alta);
            }
        });

        //Si es polsa el botó per redirigir al llistat de productes amb petició de baixa es redirigeix al llistat
        im_baixa_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent baixa = menu.menu_baixa(ip_publica, id_usuari, getApplicationContext());
                startActivity(baixa);
            }
        });

    }

    //Mètode per redirigir a la classe llistat_productes_baixa quan es polsa el botó enrere del dispsitiu
    @Override
    public void onBackPressed() {
        tornar();

    }

    //Mètode per redirigir a la classe que carrega el llistat de productes amb petició de baixa
    public void tornar() {
        //Es crea un intent amb la la direcció a la classe llistat_productes_baixa
        Intent tornar = new Intent(getApplicationContext(), llistat_productes_baixa.class);
        //S'afegeixen l'IP pública del servidor i els l'id de l'usuari que ha accedit a l'aplicació
        tornar.putExtra("ip_publica", getIntent().getStringExtra("ip_publica"));
        tornar.putExtra("id_usuari", getIntent().getIntExtra("id_usuari", 0));
        //S'inicia la classe llistat_productes_baixa
        tornar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(tornar);
    }

}
