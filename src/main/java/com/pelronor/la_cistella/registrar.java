/*
 * Registration screen: collects a name, password, password confirmation and email, checks them
 * locally, then POSTs the new user to afegir_usuari.php on the server given by the ip_publica
 * extra. The checks run in a fixed order: empty fields, then matching passwords, then email
 * format, and the first failure shows a toast and stops. The server's reply decides the outcome:
 * "0" and "1" report a taken name or email, and any other text counts as success and returns to
 * iniciar_sessio.
 */
package com.pelronor.la_cistella;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.pelronor.la_cistella.crides_bbdd.utils;

import java.util.HashMap;
import java.util.Map;

public class registrar extends AppCompatActivity {

    EditText lv_nom_reg, lv_contrasenya_reg, lv_contrasenya_conf_reg, lv_correu_reg;
    Button bt_registrar;
    ImageView im_tornar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registrar);

        // Only used to build the registration URL; it is not forwarded when going back to login.
        final String ip_publica=getIntent().getStringExtra("ip_publica");

        //LINIENS DE TEXT

        lv_nom_reg=findViewById(R.id.nom_reg);
        lv_contrasenya_reg=findViewById(R.id.contrasenya_reg);
        lv_contrasenya_conf_reg=findViewById(R.id.contrasenya_conf_reg);
        lv_correu_reg=findViewById(R.id.correu_reg);

        //IMATGES

        im_tornar=findViewById(R.id.tornar);

        //BOTONS

        bt_registrar=findViewById(R.id.registrar);

        //CODI

        //Tornar endarrere

        im_tornar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tornar();
            }
        });

        //Registrar

        bt_registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String emailRegex = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";

                String nom_reg= lv_nom_reg.getText().toString();
                String contra1= lv_contrasenya_reg.getText().toString();
                String contra2= lv_contrasenya_conf_reg.getText().toString();
                String correu= lv_correu_reg.getText().toString();

                //Si algun camp es buit, no es fa el registre.

                if (nom_reg.isEmpty() || contra1.isEmpty()|| correu.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "S'han d'omplir tots els camps", Toast.LENGTH_SHORT).show();

                } else {

                    //Les contrasenyes s'han de coincidir
                    if (contra1.equals(contra2)) {

                        //El correu electronic s'ha de comprovar
                        if (correu.matches(emailRegex)) {

                            //Si tot es correcte s'afegeix l'usuari
                            afegir_usuari("http://"+ip_publica+"/la_cistella/afegir_usuari.php");
                        }
                        else{
                            Toast.makeText(getApplicationContext(), "El correu electronic no es valid", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "Contrasenyes no coincideixen", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //FUNCIONS CRIDES A LA BASE DE DADES

    //Afegir un nou usuari a la base de dades

    private void afegir_usuari(String URL) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Server reply codes: "0" means the name is taken and "1" means the email
                        // is taken. For example "1" shows the email toast and keeps the form open.
                        String user="0";
                        String mail="1";

                        if (response.equals(user)){
                            Toast.makeText(getApplicationContext(), "Ja existeix un usuari amb aquest nom", Toast.LENGTH_SHORT).show();
                        }

                        if (response.equals(mail)){
                            Toast.makeText(getApplicationContext(), "Ja existeix un usuari amb aquest correu", Toast.LENGTH_SHORT).show();
                        }

                        // Any reply other than those two codes, including an empty body, is
                        // treated as success and closes the form.
                        if (!response.equals(user) && !response.equals(mail)){
                            Toast.makeText(getApplicationContext(), "Usuari registrat correctament", Toast.LENGTH_SHORT).show();

                            //es torna a l'activitat d'iniciar sessio
                            tornar();
                        }

                    }
                }, error -> Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show()) {

            // The fields are read again when Volley builds the body, not taken from the values
            // checked in the click handler. The confirmation password is never sent.
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> parametres=new HashMap<String,String>();
                parametres.put("nom", lv_nom_reg.getText().toString());
                parametres.put("contrasenya", lv_contrasenya_reg.getText().toString());
                parametres.put("correu", lv_correu_reg.getText().toString());

                return parametres;
            }
        };

        // The request is queued on the queue utils.cua_peticions returns for this activity; the
        // callbacks run on the main thread, so the toasts and tornar are allowed there.
        RequestQueue requestQueue = utils.cua_peticions(this);
        requestQueue.add(stringRequest);
    }

    //Si es prem el botó de tornar enrere, es tornarà a l'activitat d'iniciar sessió

    public void onBackPressed() {

        // Back behaves like the arrow icon: it returns to iniciar_sessio instead of finishing
        // directly.
        tornar();

    }

    //Funció per tornar a l'activitat d'iniciar sessió

    public void tornar(){

        // No extras are attached, so iniciar_sessio receives neither the server address nor the
        // entered name.
        Intent mostrarMain = new Intent(registrar.this, iniciar_sessio.class);
        mostrarMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mostrarMain);

    }
}
