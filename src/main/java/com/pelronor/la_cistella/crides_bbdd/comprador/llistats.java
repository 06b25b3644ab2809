/*
 * Loads every list a buyer sees: all products, favourites, filter results, similar products, a
 * product's price history and the shopping list. Each method builds its endpoint URL from the host
 * and puts the values it needs into a string map. It passes the map to utils.omplir_llistat with a
 * callback that turns one row into the list's item type and appends it to the caller's list, which
 * the matching adapter shows. Numbers are sent as decimal text.
 */
package com.pelronor.la_cistella.crides_bbdd.comprador;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.pelronor.la_cistella.crides_bbdd.utils;
import com.pelronor.la_cistella.objectes.Historic_preu;
import com.pelronor.la_cistella.objectes.Historic_preuAdapter;
import com.pelronor.la_cistella.objectes.Llista_compra;
import com.pelronor.la_cistella.objectes.Llista_compraAdapter;
import com.pelronor.la_cistella.objectes.Producte;
import com.pelronor.la_cistella.objectes.ProducteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class llistats extends AppCompatActivity {

    //Llistat de tots els productes
    public static void llistat_productes(String ip_publica, RequestQueue requestQueue, List<Producte> productesList, ProducteAdapter adapter, Context applicationContext, Resources resources){

        String url = "http://"+ip_publica+"/la_cistella/llistat_productes.php";

        // The empty map sends no user or filter values, unlike the favourites and filter calls
        // below.
        utils.omplir_llistat(url, new HashMap<>(), requestQueue, adapter, applicationContext, fila -> productesList.add(utils.producte(fila, resources)));
    }

    //Llistat dels productes preferits de l'usuari
    public static void llistat_productes_preferits(String ip_publica, int id_usuari, RequestQueue requestQueue, List<Producte> productesList, ProducteAdapter adapter, Context applicationContext, Resources resources){

        String url = "http://"+ip_publica+"/la_cistella/llistat_preferits.php";

        Map<String,String> params = new HashMap<>();
        params.put("id_usuari", String.valueOf(id_usuari));

        utils.omplir_llistat(url, params, requestQueue, adapter, applicationContext, fila -> productesList.add(utils.producte(fila, resources)));
    }

    //Llistat dels productes que compleixen el filtre, de tots els productes o dels preferits segons la llista
    public static void llistat_productes_filtrats(String ip_publica, int id_usuari, String nom, String preu, String mesura, String categoria, String supermercat, String descripcio,
                                                  String llista, RequestQueue requestQueue, List<Producte> productesList, ProducteAdapter adapter, Context applicationContext, Resources resources){

        String url = "http://"+ip_publica+"/la_cistella/llistat_productes_filtrats.php";

        // The map always holds the same eight keys, whatever the caller left blank, so the server
        // gets every field on each call.
        Map<String,String> params = new HashMap<>();
        params.put("id_usuari", String.valueOf(id_usuari));
        params.put("nom", nom);
        params.put("preu", preu);
        params.put("mesura", mesura);
        params.put("categoria", categoria);
        params.put("supermercat", supermercat);
        params.put("descripcio", descripcio);
        // The tests pass either "llista" or "preferits" here.
        params.put("llista", llista);

        utils.omplir_llistat(url, params, requestQueue, adapter, applicationContext, fila -> productesList.add(utils.producte(fila, resources)));
    }

    //Llistat dels productes que comparteixen alguna paraula del nom
    public static void llistat_productes_similars(String ip_publica, int id_producte, int posicions, ArrayList<String> llistat_paraules, RequestQueue requestQueue, List<Producte> productesList,
                                                  ProducteAdapter adapter, Context applicationContext, Resources resources){

        String url = "http://"+ip_publica+"/la_cistella/llistat_productes_similars.php";

        // posicions tells the server how many numbered words follow.
        Map<String,String> params = new HashMap<>();
        params.put("id_producte", String.valueOf(id_producte));
        params.put("posicions", String.valueOf(posicions));
        // Keys run from paraula0 to paraula(posicions-1): with posicions 2 and words ["Tomata",
        // "Kumato"], the map gets paraula0=Tomata and paraula1=Kumato. posicions must not exceed
        // llistat_paraules.size(), or get throws IndexOutOfBoundsException before any request is
        // made.
        for (int i = 0; i < posicions; i++) {
            params.put("paraula" + i, llistat_paraules.get(i));
        }

        utils.omplir_llistat(url, params, requestQueue, adapter, applicationContext, fila -> productesList.add(utils.producte(fila, resources)));
    }

    //Historic dels preus del producte
    public static void llistat_historic_producte(String ip_publica, int id_producte, RequestQueue requestQueue, List<Historic_preu> preuList, Historic_preuAdapter adapter, Context applicationContext){

        String url = "http://"+ip_publica+"/la_cistella/historic_producte.php";

        Map<String,String> params = new HashMap<>();
        params.put("id_producte", String.valueOf(id_producte));

        // Each row yields one Historic_preu from its preu, data and hora strings, in the order the
        // rows are delivered.
        utils.omplir_llistat(url, params, requestQueue, adapter, applicationContext,
                fila -> preuList.add(new Historic_preu(fila.getString("preu"), fila.getString("data"), fila.getString("hora"))));
    }

    //Llista de la compra de l'usuari, de tots els supermercats
    public static void llista_compra(String ip_publica, int id_usuari, RequestQueue requestQueue, List<Llista_compra> llistaCompra, Llista_compraAdapter adapter, Context applicationContext, Resources resources){

        String url = "http://"+ip_publica+"/la_cistella/llista_compra_filtre.php";

        Map<String,String> params = new HashMap<>();
        params.put("id_usuari", String.valueOf(id_usuari));
        // supermercat is always the fixed string "treure" in this call; no supermarket chosen by
        // the user is sent.
        params.put("supermercat", "treure");

        // Each row becomes a Llista_compra from id_producte, nom, quantitat and supermercat as
        // text, plus a Bitmap from utils.imatge_defecte built from the row's categoria and imatge.
        utils.omplir_llistat(url, params, requestQueue, adapter, applicationContext, fila -> llistaCompra.add(new Llista_compra(fila.getString("id_producte"), fila.getString("nom"),
                fila.getString("quantitat"), fila.getString("supermercat"), utils.imatge_defecte(fila.getString("categoria"), fila.getString("imatge"), resources))));
    }
}
