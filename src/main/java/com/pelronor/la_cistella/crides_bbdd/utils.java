/*
 * Shared helpers for talking to the server and choosing product images. A single lazily created
 * Volley queue serves the whole app. omplir_llistat posts a request and parses the reply as a JSON
 * array, handing each element to a Fila callback before notifying the adapter once. quan_respongui
 * hooks a one-shot observer onto that same notification, so it must be registered before the reply
 * arrives. producte turns one row into a Producte and gets its bitmap from imatge_defecte.
 */
package com.pelronor.la_cistella.crides_bbdd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelronor.la_cistella.R;
import com.pelronor.la_cistella.objectes.Producte;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class utils {

    //Una sola cua de peticions per a tota l'aplicació: cada cua nova engega fils que no s'aturen mai
    private static RequestQueue cua_peticions;

    public static RequestQueue cua_peticions(Context context){

        if (cua_peticions == null) {
            // The application context is used so the long-lived queue does not keep an activity
            // alive.
            cua_peticions = Volley.newRequestQueue(context.getApplicationContext());
        }

        return cua_peticions;
    }

    //Determinem la imatge per defecte de cada producte
    public static Bitmap imatge_defecte(String categoria_txt, String imatge_text, Resources resources){

        Bitmap imatge = null;

        //Si tenim una imatge proporcionada no posem la por defecte
        if(!imatge_text.equals("null")){

            byte[] decodedString = Base64.decode(imatge_text, Base64.DEFAULT);
            // Base64.decode throws IllegalArgumentException on malformed input, and
            // decodeByteArray returns null when the bytes are not an image.
            imatge = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        }else{

            // Matching is exact and case-sensitive, and each test runs independently; a category
            // that matches none of the names leaves the result null.
            if(categoria_txt.equals("Fruita")){
                imatge = BitmapFactory.decodeResource(resources, R.drawable.fruita);

            }

            if(categoria_txt.equals("Peix")){
                imatge = BitmapFactory.decodeResource(resources, R.drawable.peix);

            }

            if(categoria_txt.equals("Verdura")){
                imatge = BitmapFactory.decodeResource(resources, R.drawable.verdura);

            }

            if(categoria_txt.equals("Lactic")){
                imatge = BitmapFactory.decodeResource(resources, R.drawable.lactic);

            }

            if(categoria_txt.equals("Carn")){
                imatge = BitmapFactory.decodeResource(resources, R.drawable.carn);

            }

            if(categoria_txt.equals("Cereal")){
                imatge = BitmapFactory.decodeResource(resources, R.drawable.cereal);

            }

            if(categoria_txt.equals("Beguda")){
                imatge = BitmapFactory.decodeResource(resources, R.drawable.beguda);

            }

            if(categoria_txt.equals("Embotit")){
                imatge = BitmapFactory.decodeResource(resources, R.drawable.embotit);
            }

        }



        return imatge;


    }


    //Determinem el logotip del supermercat a posar
    public static Bitmap imatge_supermercat(String supermercat_im_txt, Resources resources){


        Bitmap imatge_super = null;


        // Exact, case-sensitive names; any supermarket not listed gives a null bitmap, so callers
        // must cope with a missing logo.
        if(supermercat_im_txt.equals("Mercadona")){
            imatge_super = BitmapFactory.decodeResource(resources, R.drawable.mercadona);

        }

        if(supermercat_im_txt.equals("Aldi")){
            imatge_super = BitmapFactory.decodeResource(resources, R.drawable.aldi);

        }

        if(supermercat_im_txt.equals("Esclat")){
            imatge_super = BitmapFactory.decodeResource(resources, R.drawable.esclat);

        }

        if(supermercat_im_txt.equals("Eroski")){
            imatge_super = BitmapFactory.decodeResource(resources, R.drawable.eroski);

        }

        if(supermercat_im_txt.equals("Carrefour")){
            imatge_super = BitmapFactory.decodeResource(resources, R.drawable.carrefour);

        }

        if(supermercat_im_txt.equals("Lidl")){
            imatge_super = BitmapFactory.decodeResource(resources, R.drawable.lidl);

        }

        if(supermercat_im_txt.equals("Dia")){
            imatge_super = BitmapFactory.decodeResource(resources, R.drawable.dia);

        }

        if(supermercat_im_txt.equals("El Corte Inglés")){
            imatge_super = BitmapFactory.decodeResource(resources, R.drawable.corte_ingles);

        }

        if(supermercat_im_txt.equals("Alcampo")){
            imatge_super = BitmapFactory.decodeResource(resources, R.drawable.alcampo);

        }

        if(supermercat_im_txt.equals("Hipercor")){
            imatge_super = BitmapFactory.decodeResource(resources, R.drawable.hipercor);

        }

        if(supermercat_im_txt.equals("Consum")){
            imatge_super = BitmapFactory.decodeResource(resources, R.drawable.consum);

        }

        return imatge_super;

    }

    //Cada fila d'un llistat rebut del servidor
    public interface Fila {
        /**
         * Called once per array element, in order; throwing JSONException stops the loop, so the
         * later rows are skipped.
         */
        void afegir(JSONObject jsonObject) throws JSONException;
    }

    //Demanem un llistat al servidor, afegim cada fila i actualitzem l'adapter
    public static void omplir_llistat(String url, Map<String, String> parametres, RequestQueue requestQueue, ArrayAdapter<?> adapter, Context applicationContext, Fila fila){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    fila.afegir(jsonArray.getJSONObject(i));
                }
                // Notifying once after all rows are added means a single redraw, and it is the
                // event quan_respongui waits for.
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // On bad JSON, rows added before the failure stay in the list, but the adapter is
                // not notified and a quan_respongui action does not run.
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(applicationContext, "No s'ha pogut establir la connexió amb el servidor", Toast.LENGTH_SHORT).show();
            // Notifying on failure too lets a pending quan_respongui action run even when the
            // server can't be reached.
            adapter.notifyDataSetChanged();
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's own map, so changes made to it before the request is sent
                // go into the body.
                return parametres;
            }
        };

        requestQueue.add(stringRequest);
    }

    //Executem l'acció un sol cop, quan arriba la resposta del llistat, si la pantalla encara és oberta
    public static void quan_respongui(Activity activitat, BaseAdapter adapter, Runnable accio){

        // The observer fires on the next notifyDataSetChanged from any source, not only from
        // omplir_llistat.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Unregistering first makes the action run at most once, even if the adapter is
                // notified again.
                adapter.unregisterDataSetObserver(this);
                // If the activity is already finishing, the action is dropped rather than
                // deferred.
                if (!activitat.isFinishing()) {
                    accio.run();
                }
            }
        });
    }

    //Creem un producte a partir d'una fila del servidor
    public static Producte producte(JSONObject jsonObject, Resources resources) throws JSONException {

        String categoria = jsonObject.getString("categoria");
        // With Android's org.json, getString on a JSON null returns the text "null", which is what
        // imatge_defecte tests for; a missing key throws JSONException instead.
        Bitmap imatge = imatge_defecte(categoria, jsonObject.getString("imatge"), resources);

        // The id is read as a number and the price is kept as text.
        return new Producte(jsonObject.getInt("id_producte"), jsonObject.getString("nom"), jsonObject.getString("preu"), categoria,
                jsonObject.getString("supermercat"), jsonObject.getString("descripcio"), imatge);
    }
}
