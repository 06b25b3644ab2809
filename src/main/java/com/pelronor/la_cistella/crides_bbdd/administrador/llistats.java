/*
 * Loads the administrator's two lists from the server at the given host: products waiting to be
 * validated and products whose removal was requested. Each method only builds its endpoint URL and
 * passes it, with an empty parameter map, to utils.omplir_llistat. A per-row callback turns each
 * row into a Producte through utils.producte and appends it to the caller's list, which the given
 * adapter shows.
 */
package com.pelronor.la_cistella.crides_bbdd.administrador;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.pelronor.la_cistella.crides_bbdd.utils;
import com.pelronor.la_cistella.objectes.Producte;
import com.pelronor.la_cistella.objectes.ProducteAdapter;

import java.util.HashMap;
import java.util.List;

public class llistats extends AppCompatActivity {

    //Llistat dels productes pendents de validar
    public static void llistat_productes_afegits(String ip_publica, RequestQueue requestQueue, List<Producte> productesList, Context applicationContext, ProducteAdapter adapter, Resources resources){

        String url = "http://"+ip_publica+"/la_cistella/llistat_productes_afegit.php";

        // The callback only appends to productesList, and nothing here clears it, so loading twice
        // into the same list repeats every row.
        utils.omplir_llistat(url, new HashMap<>(), requestQueue, adapter, applicationContext, fila -> productesList.add(utils.producte(fila, resources)));
    }

    //Llistat dels productes amb la baixa sol·licitada
    public static void llistat_productes_baixa(String ip_publica, RequestQueue requestQueue, List<Producte> productesList, Context applicationContext, ProducteAdapter adapter, Resources resources){

        String url = "http://"+ip_publica+"/la_cistella/llistat_productes_baixa.php";

        utils.omplir_llistat(url, new HashMap<>(), requestQueue, adapter, applicationContext, fila -> productesList.add(utils.producte(fila, resources)));
    }
}
