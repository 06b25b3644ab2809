/*
 * Shows the logged-in buyer's shopping list, lets them change item quantities and filter it by
 * supermarket, talking to a PHP backend at the host given in the "ip_publica" extra. onCreate
 * builds one list, llistaCompra, that backs the adapter; llistats.llista_compra fills it at start,
 * and the supermarket filter clears and refills it. Quantity changes post the user and product
 * ids, then write the server's reply into the matching list entry and refresh the adapter. The
 * back key, the back image and the empty-list dialog all leave through tornar to the buyer menu,
 * and the footer images open the other sections via menu.
 */
package com.pelronor.la_cistella.comprador;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.pelronor.la_cistella.R;
import com.pelronor.la_cistella.crides_bbdd.comprador.llistats;
import com.pelronor.la_cistella.crides_bbdd.comprador.menu;
import com.pelronor.la_cistella.crides_bbdd.utils;
import com.pelronor.la_cistella.objectes.Llista_compra;
import com.pelronor.la_cistella.objectes.Llista_compraAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class llista_compra extends AppCompatActivity {

    ListView listView;
    /**
     * The same list instance is handed to the adapter below; every change on screen mutates this
     * list and then notifies the adapter, so assigning a new list here would disconnect it from
     * the view.
     */
    List<Llista_compra> llistaCompra;
    Llista_compraAdapter adapter;
    /**
     * im_tornar returns to the buyer menu, im_filtrar opens the supermarket filter, and the four
     * _peu images open the footer sections.
     */
    ImageView im_tornar, im_filtrar, im_afegir_peu, im_llistar_peu, im_preferit_peu, im_llistaCompra_peu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.llista_compra);

        String ip_publica = getIntent().getStringExtra("ip_publica");
        int id_usuari = getIntent().getIntExtra("id_usuari", 0);

        im_tornar = findViewById(R.id.tornar);
        im_filtrar = findViewById(R.id.filtrar);
        listView = findViewById(R.id.llista_compra);
        im_afegir_peu = findViewById(R.id.afegir_peu);
        im_llistar_peu = findViewById(R.id.llista_peu);
        im_preferit_peu = findViewById(R.id.preferit_peu);
        im_llistaCompra_peu = findViewById(R.id.llista_compra_preu);

        // The list must exist and be attached to the adapter before the initial load, so the
        // loader can append into it and notify the adapter.
        llistaCompra = new ArrayList<>();
        adapter = new Llista_compraAdapter(this, llistaCompra);

        listView.setAdapter(adapter);
        RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
        // Starts the asynchronous load of this user's shopping list into llistaCompra; the call
        // returns before data arrives, so the list is still empty on the following lines.
        llistats.llista_compra(ip_publica, id_usuari, requestQueue, llistaCompra, adapter, getApplicationContext(), getResources());

        // Checked once the load reports back through utils.quan_respongui; if nothing came back, a
        // single-option dialog appears whose only item, index 0, sends the user to the buyer menu.
        utils.quan_respongui(this, adapter, new Runnable() {
            @Override
            public void run() {
                if (llistaCompra.isEmpty()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(llista_compra.this);
                    builder.setTitle("No hi ha productes a la llista de la compra");

                    CharSequence opcions[] = new CharSequence[]{"D'acord"};
                    builder.setItems(opcions, (dialog, which) -> {
                        switch (which){
                            case 0:
                                tornar();
                                break;
                        }
                    });
                    builder.create().show();
                }
            }
        });

        // Posted so it runs after the ListView has laid out its rows; only rows that currently
        // exist as child views are visited, so getChildCount counts visible rows, not all items,
        // and for each one a tap on the decrease image is simulated before one on the increase
        // image.
        listView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listView.getChildCount(); i++) {

                    View itemView = listView.getChildAt(i);

                    ImageView im_treure_llista = itemView.findViewById(R.id.treure);
                    ImageView im_afegir_llista = itemView.findViewById(R.id.afegir);

                    im_treure_llista.performClick();
                    im_afegir_llista.performClick();
                }
            }
        });

        //Si s' ha fet clic a un item de la llista de la compra es controlarà si s' ha pitjat la imatge del disminuir quantitat o l' augmentar quantitat, i s'actualitzarà a la base de dades
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row's decrease and increase images get their click listeners only here,
                // after the row itself has been tapped, and each tap on the row replaces the
                // previous pair of listeners.
                ImageView im_treure_llista = view.findViewById(R.id.treure);
                ImageView im_afegir_llista = view.findViewById(R.id.afegir);

                //Si s' ha fet clic a disminuir quantitat
                im_treure_llista.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //La fila es pot haver reutilitzat per un altre producte: en prenem la posició actual
                        int position = listView.getPositionForView(view);
                        // The reply body from this endpoint is stored as the item's quantity
                        // exactly as received; for example, a reply of "2" makes this row show 2.
                        String url = "http://" + ip_publica + "/la_cistella/treure_llista_compra.php";
                        RequestQueue requestQueue =  utils.cua_peticions(getApplicationContext());

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The position was resolved when the image was clicked, so the
                                // reply updates whatever entry sits at that index; the adapter is
                                // then notified so the row redraws with the new quantity.
                                llistaCompra.get(position).setQuantitat(response);
                                adapter.notifyDataSetChanged();
                            }
                        }
                                , error -> Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show()
                        )
                        {
                            //Es tornen les dades al servidor
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {

                                Map<String, String> parametres = new HashMap<>();
                                // No amount is sent, only the user and product ids, so the
                                // quantity shown afterwards is whatever the server returns.
                                parametres.put("id_usuari", String.valueOf(id_usuari));
                                parametres.put("id_producte", String.valueOf(llistaCompra.get(position).getId_producte()));

                                return parametres;
                            }
                        };
                        requestQueue.add(stringRequest);
                    }
                });

                //Si s'ha fet clic a augmentar quantitat
                im_afegir_llista.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //La fila es pot haver reutilitzat per un altre producte: en prenem la posició actual
                        int position = listView.getPositionForView(view);
                        // Same flow as the decrease handler but against the afegir endpoint; only
                        // the URL differs, so any change to request or reply handling has to be
                        // made in both.
                        String url = "http://" + ip_publica + "/la_cistella/afegir_llista_compra.php";
                        RequestQueue requestQueue =  utils.cua_peticions(getApplicationContext());

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                llistaCompra.get(position).setQuantitat(response);
                                adapter.notifyDataSetChanged();
                            }
                        }
                                , error -> Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show()
                        )
                        {
                            //Es tornen les dades al servidor
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {

                                Map<String, String> parametres = new HashMap<>();
                                parametres.put("id_usuari", String.valueOf(id_usuari));
                                parametres.put("id_producte", String.valueOf(llistaCompra.get(position).getId_producte()));

                                return parametres;
                            }
                        };
                        requestQueue.add(stringRequest);
                    }
                });
            }
        });

        //Si s' ha pitjat el tornar
        im_tornar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tornar();
            }
        });

        //Si s' ha pitjat el filtrar
        im_filtrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Two requests run in sequence: first the supermarket names are fetched, then the
                // chosen one is posted to the filter endpoint and the returned rows replace the
                // list.
                String url_supermercat = "http://" + ip_publica + "/la_cistella/opcions_supermercat.php";
                RequestQueue requestQueue_supermercat =  utils.cua_peticions(getApplicationContext());

                //Es consulten els super existents
                JsonArrayRequest jsonArrayRequest_supermercat = new JsonArrayRequest(Request.Method.GET, url_supermercat, null, new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            ArrayList<String> supermercats = new ArrayList<String>();
                            // Index 0 is always the "Treure filtre" option, so every supermarket
                            // sits one place after its index in the response; the offset is undone
                            // below with which - 1.
                            supermercats.add("Treure filtre");
                            //Els super es posen a un ArrayList
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject opcionObject = response.getJSONObject(i);
                                String nom = opcionObject.getString("nom");

                                supermercats.add(nom);

                            }

                            //Es mostren els supermercats a l' usuari
                            AlertDialog.Builder builder = new AlertDialog.Builder(llista_compra.this);
                            builder.setTitle("Selecciona un supermercat");
                            final CharSequence[] opcions = supermercats.toArray(new CharSequence[supermercats.size()]);
                            builder.setItems(opcions, (dialog, which) -> {
                                //S'ha seleccionat un supermercat

                                String url_filtre =  "http://" + ip_publica + "/la_cistella/llista_compra_filtre.php";
                                // The current rows are dropped before the filter request is sent,
                                // so the list stays empty if that request fails or returns
                                // nothing.
                                llistaCompra.clear();
                                adapter.clear();

                                JSONObject opcionObject = null;
                                String nom_supermercat;

                                try {

                                    //Es guarda el nom del super seleccionat
                                    if (which == 0){
                                        nom_supermercat = "treure";
                                    } else{
                                        // response here is still the supermarket array from the
                                        // outer callback; the inner onResponse below has its own
                                        // response parameter holding the filter reply.
                                        opcionObject = response.getJSONObject(which - 1);
                                        nom_supermercat = opcionObject.getString("nom");
                                    }

                                    RequestQueue requestQueue =  utils.cua_peticions(getApplicationContext());

                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url_filtre, new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                JSONArray jsonArray = new JSONArray(response);

                                                //Es comprova que no estiguin els arrays buits
                                                if (!response.equals("[]")) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        Bitmap imatge = null;

                                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                                        String id_producte = jsonObject.getString("id_producte");
                                                        String nom_p = jsonObject.getString("nom");
                                                        String quantitat = jsonObject.getString("quantitat");
                                                        String categoria = jsonObject.getString("categoria");
                                                        String supermercat = jsonObject.getString("supermercat");
                                                        // org.json returns the text "null" from getString
                                                        // for a JSON null, which is why the check below
                                                        // compares against that string.
                                                        String imatgeStr = jsonObject.getString("imatge");

                                                        // A stored image arrives Base64-encoded and is
                                                        // decoded to a Bitmap; otherwise a drawable matching
                                                        // the product's category is used, and a category
                                                        // outside the eight listed leaves imatge null.
                                                        if (!imatgeStr.equals("null")) {
                                                            byte[] decodedString = Base64.decode(imatgeStr, Base64.DEFAULT);
                                                            imatge = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                                        } else{
                                                            if (categoria.equals("Fruita")) {
                                                                imatge = BitmapFactory.decodeResource(getResources(), R.drawable.fruita);
                                                            }
                                                            if (categoria.equals("Peix")) {
                                                                imatge = BitmapFactory.decodeResource(getResources(), R.drawable.peix);
                                                            }
                                                            if (categoria.equals("Verdura")) {
                                                                imatge = BitmapFactory.decodeResource(getResources(), R.drawable.verdura);
                                                            }
                                                            if (categoria.equals("Lactic")) {
                                                                imatge = BitmapFactory.decodeResource(getResources(), R.drawable.lactic);
                                                            }
                                                            if (categoria.equals("Carn")) {
                                                                imatge = BitmapFactory.decodeResource(getResources(), R.drawable.carn);
                                                            }
                                                            if (categoria.equals("Cereal")) {
                                                                imatge = BitmapFactory.decodeResource(getResources(), R.drawable.cereal);
                                                            }
                                                            if (categoria.equals("Beguda")) {
                                                                imatge = BitmapFactory.decodeResource(getResources(), R.drawable.beguda);
                                                            }
                                                            if (categoria.equals("Embotit")) {
                                                                imatge = BitmapFactory.decodeResource(getResources(), R.drawable.embotit);
                                                            }
                                                        }

                                                        //Es guarda la informació a la llista de la compra
                                                        Llista_compra llista_compra = new Llista_compra(id_producte, nom_p, quantitat, supermercat, imatge);
                                                        llistaCompra.add(llista_compra);
                                                    }
                                                    // A single notification after the whole loop, so the
                                                    // list redraws once rather than once per row.
                                                    adapter.notifyDataSetChanged();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Toast.makeText(getApplicationContext(), "No s'ha pogut establir la connexió amb el servidor", Toast.LENGTH_SHORT).show();
                                        }
                                    })
                                    {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            //Els paràmetres s' envien al servidor
                                            Map params = new HashMap();
                                            // The literal "treure" stands for removing the filter;
                                            // any other value is a supermarket name taken from the
                                            // first request.
                                            params.put("id_usuari", String.valueOf(id_usuari));
                                            params.put("supermercat", nom_supermercat);
                                            return params;
                                        }
                                    };
                                    requestQueue.add(stringRequest);

                                } catch (JSONException e) {
                                    // The checked JSONException from reading the chosen entry
                                    // cannot leave the dialog lambda, so it is rethrown unchecked.
                                    throw new RuntimeException(e);
                                }
                            });
                            builder.create().show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(getApplicationContext(), "No s'ha pogut establir la connexió amb el servidor", Toast.LENGTH_SHORT).show();

                    }
                });
                requestQueue_supermercat.add(jsonArrayRequest_supermercat);
            }
        });

        //Si s'ha pitjat el afegir al peu del document
        im_afegir_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each menu helper builds an Intent carrying the address and user id, and this
                // activity only starts it.
                Intent registrar = menu.menu_afegir(ip_publica, id_usuari, getApplicationContext());
                startActivity(registrar);
            }
        });

        //Si s'ha pitjat el llistar al peu del document
        im_llistar_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent llistar = menu.menu_llistar(ip_publica, id_usuari, getApplicationContext());
                startActivity(llistar);
            }
        });

        //Si s'ha pitjat el preferits al peu del document
        im_preferit_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent preferits = menu.menu_preferits(ip_publica, id_usuari, getApplicationContext());
                startActivity(preferits);
            }
        });

        //Si s'ha pitjat el llista de la compra al peu del document
        im_llistaCompra_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent llista_compra = menu.llista_compra(ip_publica, id_usuari, getApplicationContext());
                startActivity(llista_compra);
            }
        });

    }

    //Si s'ha fet clic al tornar del telèfon
    @Override
    public void onBackPressed(){
        // Overriding back means the key never simply finishes this screen; it always opens the
        // buyer menu instead.
        tornar();
    }

    //Es torna al menú del comprador
    public void tornar(){
        // The extras are read again from this activity's own intent, so the menu gets the same
        // address and user id this screen was started with, or 0 if the id was missing.
        Intent tornar = new Intent(getApplicationContext(), menu_comprador.class);
        tornar.putExtra("ip_publica", getIntent().getStringExtra("ip_publica"));
        tornar.putExtra("id_usuari", getIntent().getIntExtra("id_usuari", 0));
        // With CLEAR_TOP, if a buyer menu is already in the task, the activities above it, this
        // one included, are finished rather than piling up behind a new menu.
        tornar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(tornar);
    }
}
