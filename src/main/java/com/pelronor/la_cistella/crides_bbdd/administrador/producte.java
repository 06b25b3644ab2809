/*
 * Fills a product's detail views for the administrator with one POST to perfil_producte.php. The
 * alta and baixa entry points both delegate to the private perfil_producte with the same
 * arguments, so both validation screens show the same data from the same endpoint. The reply
 * arrives in a Volley callback after the method has returned, and it is written straight into the
 * TextViews and ImageView passed in. Any network error only shows a Toast.
 */
package com.pelronor.la_cistella.crides_bbdd.administrador;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.pelronor.la_cistella.crides_bbdd.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class producte extends AppCompatActivity {

    //Perfil del producte pendent de validar
    public static void perfil_producte_alta(String ip_publica, int id_producte, ImageView im_producte, TextView nom_producte, TextView preu_producte, TextView categoria_producte,
                                            TextView supermercat_producte, TextView descripcio_producte, Context applicationContext, RequestQueue requestQueue, Resources resources){

        // Makes the same call as perfil_producte_baixa; only the entry name differs.
        perfil_producte(ip_publica, id_producte, im_producte, nom_producte, preu_producte, categoria_producte, supermercat_producte, descripcio_producte, applicationContext, requestQueue, resources);
    }

    //Perfil del producte amb la baixa sol·licitada
    public static void perfil_producte_baixa(String ip_publica, int id_producte, ImageView im_producte, TextView nom_producte, TextView preu_producte, TextView categoria_producte,
                                             TextView supermercat_producte, TextView descripcio_producte, Context applicationContext, RequestQueue requestQueue, Resources resources){

        perfil_producte(ip_publica, id_producte, im_producte, nom_producte, preu_producte, categoria_producte, supermercat_producte, descripcio_producte, applicationContext, requestQueue, resources);
    }

    //Carreguem les dades del producte a la pantalla
    private static void perfil_producte(String ip_publica, int id_producte, ImageView im_producte, TextView nom_producte, TextView preu_producte, TextView categoria_producte,
                                        TextView supermercat_producte, TextView descripcio_producte, Context applicationContext, RequestQueue requestQueue, Resources resources){

        // ip_publica is inserted between the scheme and /la_cistella, so it must be a bare host
        // with an optional port.
        String url = "http://"+ip_publica+"/la_cistella/perfil_producte.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                // The whole body must be one JSON object; any other reply throws a JSONException
                // before any view is touched.
                JSONObject jsonObject = new JSONObject(response);

                // The fields are set in order, so if a key is missing, the views set before it
                // keep their new text and the rest, including the image, keep their old content.
                nom_producte.setText(jsonObject.getString("nom"));
                // preu is shown exactly as the server sends it; no unit or formatting is added
                // here.
                preu_producte.setText(jsonObject.getString("preu"));
                categoria_producte.setText(jsonObject.getString("categoria"));
                supermercat_producte.setText(jsonObject.getString("supermercat"));
                descripcio_producte.setText(jsonObject.getString("descripcio"));
                // categoria is read a second time because utils.imatge_defecte takes both the
                // category and the imatge string and returns the Bitmap to show.
                im_producte.setImageBitmap(utils.imatge_defecte(jsonObject.getString("categoria"), jsonObject.getString("imatge"), resources));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(applicationContext, "No s'ha pogut establir la connexió amb el servidor", Toast.LENGTH_SHORT).show()) {
            // For a POST, Volley calls getParams and form-encodes the map as the body; id_producte
            // goes as decimal text, so 42 is sent as "42".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("id_producte", String.valueOf(id_producte));
                return params;
            }
        };

        // Queuing starts the request asynchronously, and nothing is returned to the caller.
        requestQueue.add(stringRequest);
    }
}
