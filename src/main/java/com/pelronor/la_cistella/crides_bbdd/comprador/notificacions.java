/*
 * Fetches what the buyer menu shows: the user's name for the header and two notification lists,
 * one for favourites and one for shopping-list products. Both lists go through
 * notificacions_usuari, which sends id_usuari to the given endpoint via utils.omplir_llistat and
 * wraps each row's log text in a log_productes appended to the caller's list. The name comes from
 * its own POST, and its plain-text reply is shown as is.
 */
package com.pelronor.la_cistella.crides_bbdd.comprador;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.pelronor.la_cistella.crides_bbdd.utils;
import com.pelronor.la_cistella.objectes.log_productes;
import com.pelronor.la_cistella.objectes.log_productesAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class notificacions extends AppCompatActivity {

    //Notificacions dels productes preferits de l'usuari
    public static void notificacio_producte_preferit(String ip_publica, int id_usuari, RequestQueue requestQueue, List<log_productes> list_log, log_productesAdapter adapter, Context applicationContext){

        notificacions_usuari("http://"+ip_publica+"/la_cistella/notificacio_preferits.php", id_usuari, requestQueue, list_log, adapter, applicationContext);
    }

    //Notificacions dels productes de la llista de la compra de l'usuari
    public static void notificacio_producte_llista_compra(String ip_publica, int id_usuari, RequestQueue requestQueue, List<log_productes> list_log, log_productesAdapter adapter, Context applicationContext){

        notificacions_usuari("http://"+ip_publica+"/la_cistella/notificacio_llista_compra.php", id_usuari, requestQueue, list_log, adapter, applicationContext);
    }

    /**
     * Shared by both notification endpoints; only the URL differs, so both replies must use the
     * same row shape with a log field.
     */
    private static void notificacions_usuari(String url, int id_usuari, RequestQueue requestQueue, List<log_productes> list_log, log_productesAdapter adapter, Context applicationContext){

        Map<String,String> params = new HashMap<>();
        params.put("id_usuari", String.valueOf(id_usuari));

        utils.omplir_llistat(url, params, requestQueue, adapter, applicationContext, fila -> list_log.add(new log_productes(fila.getString("log"))));
    }

    //Escrivim el nom de l'usuari a la capçalera
    public static void nom_usuari(String ip_publica, int id_usuari, TextView tv_capçalera, RequestQueue requestQueue, Context applicationContext){

        String url = "http://"+ip_publica+"/la_cistella/nom_usuari.php";

        // The response body goes straight into the header without JSON parsing, so the reply must
        // be the bare name; the menu test expects the header to equal the registered name.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> tv_capçalera.setText(response),
                error -> Toast.makeText(applicationContext, "No s'ha pogut establir la connexió amb el servidor", Toast.LENGTH_SHORT).show()) {
            // getParams supplies the POST form body; without it the request would carry no
            // id_usuari.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("id_usuari", String.valueOf(id_usuari));
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }
}
