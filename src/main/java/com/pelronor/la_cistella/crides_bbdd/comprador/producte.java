/*
 * Sends a product's edited fields to the server as a form-encoded POST through a Volley queue that
 * the caller supplies. The call returns as soon as the request is queued, and the server's reply
 * comes back later through listener callbacks. A successful reply is ignored, and only a
 * connection or server error gives the user feedback, as a long toast. The two ids are turned into
 * strings because Volley form parameters are a string-to-string map.
 */
package com.pelronor.la_cistella.crides_bbdd.comprador;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class producte extends AppCompatActivity {


    //Modifiquem les dades del nostre producte
    public static void modificar_producte(String ip_publica, int id_producte, final int id_usuari, String nom, String preu, String mesura, String categoria, String supermercat,
                                          String descripcio, String encodedImage, Context applicationContext, RequestQueue requestQueue){

        String url_modificar = "http://"+ip_publica+"/la_cistella/modificar_producte.php";


        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_modificar,
                new Response.Listener<String>() {
                    // The reply body is discarded, so the caller gets no signal that the update
                    // succeeded.
                    @Override
                    public void onResponse(String response) {

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs for timeouts, unreachable hosts and HTTP error codes alike, so the message
                // cannot tell these cases apart.
                Toast.makeText(applicationContext, "No s'ha pogut establir la connexió amb el servidor",Toast.LENGTH_LONG).show();
            }
        }){

            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("id_producte",String.valueOf(id_producte));
                params.put("nom",nom);
                params.put("preu", preu);
                params.put("mesura", mesura);
                params.put("categoria", categoria);
                params.put("supermercat", supermercat);
                params.put("descripcio", descripcio);
                params.put("imatge", encodedImage);
                params.put("id_usuari", String.valueOf(id_usuari));
                return params;

            }

        };

        // Adding only enqueues the request; it is sent on Volley's worker threads, and its
        // callbacks arrive later on the main thread.
        requestQueue.add(stringRequest);


    }

}
