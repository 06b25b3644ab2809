/*
 * Fills the measure, category and supermarket spinners from the server. Each public method only
 * picks the endpoint and hands it to omplir_desplegable. That method sends a GET, reads the reply
 * as a JSON array of objects with a nom field, appends names not yet present to the caller's
 * opcions list and tells the adapter to redraw. Because the list is shared with the adapter, any
 * entries placed in it beforehand stay in front.
 */
package com.pelronor.la_cistella.crides_bbdd.comprador;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONException;

import java.util.ArrayList;

public class desplegables extends AppCompatActivity {

    //Omplim el desplegable de mesures
    public static void spinner_mesura(String ip_publica, RequestQueue requestQueue, ArrayList<String> opcions, Context applicationContext, ArrayAdapter<String> adapter){

        omplir_desplegable("http://"+ip_publica+"/la_cistella/opcions_mesura.php", requestQueue, opcions, applicationContext, adapter);
    }

    //Omplim el desplegable de categories
    public static void spinner_categoria(String ip_publica, RequestQueue requestQueue, ArrayList<String> opcions, Context applicationContext, ArrayAdapter<String> adapter){

        omplir_desplegable("http://"+ip_publica+"/la_cistella/opcions_categoria.php", requestQueue, opcions, applicationContext, adapter);
    }

    //Omplim el desplegable de supermercats
    public static void spinner_supermercat(String ip_publica, RequestQueue requestQueue, ArrayList<String> opcions, Context applicationContext, ArrayAdapter<String> adapter){

        omplir_desplegable("http://"+ip_publica+"/la_cistella/opcions_supermercat.php", requestQueue, opcions, applicationContext, adapter);
    }

    //Afegim les opcions del servidor que encara no hi son (la primera pot ser el valor actual del producte)
    private static void omplir_desplegable(String url, RequestQueue requestQueue, ArrayList<String> opcions, Context applicationContext, ArrayAdapter<String> adapter){

        // The null body with GET means only the URL is sent; if the reply does not parse as a JSON
        // array, Volley reports it to the error listener, which shows the Toast.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, response -> {
            try {
                for (int i = 0; i < response.length(); i++) {
                    String nom = response.getJSONObject(i).getString("nom");
                    // contains keeps each name once: with opcions ["Fruita"] and a reply of
                    // Fruita, Verdura, Fruita, the list ends as ["Fruita", "Verdura"].
                    if (!opcions.contains(nom)) {
                        opcions.add(nom);
                    }
                }
                // This is called once, after the loop, so the spinner redraws a single time with
                // all the new options.
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // If a row has no nom, the loop ends here, the error is only printed, no Toast
                // appears and the adapter is not notified.
                e.printStackTrace();
            }
        }, error -> Toast.makeText(applicationContext, "No s'ha pogut establir la connexió amb el servidor", Toast.LENGTH_SHORT).show());

        requestQueue.add(jsonArrayRequest);
    }
}
