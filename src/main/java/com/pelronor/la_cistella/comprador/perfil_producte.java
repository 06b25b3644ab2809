/*
 * Shows one product's profile to a shopper. On creation it posts the product and user ids to the
 * server twice: once to fill the name, price, category, supermarket, description, images and
 * shopping-list text, and once to learn whether the product is a favourite. It then wires buttons
 * that each send a further POST or open another screen. Field nom_img carries the favourite state
 * from the startup check to each toggle, and the fields filled by the first response are what the
 * modify button forwards. The filter extras received in the intent are passed to child screens and
 * back through tornar so the previous list can be rebuilt.
 */
package com.pelronor.la_cistella.comprador;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelronor.la_cistella.R;
import com.pelronor.la_cistella.crides_bbdd.comprador.menu;
import com.pelronor.la_cistella.crides_bbdd.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class perfil_producte extends AppCompatActivity {

    TextView nom_producte;
    TextView preu_producte;
    TextView categoria_producte;
    TextView supermercat_producte;
    TextView descripcio_producte;
    TextView llista_compra;
    Button bt_modificar;
    Button bt_similars;
    Button bt_historic;
    Button bt_baixa;
    ImageView icone_preferit;
    ImageView im_producte;
    ImageView im_super;
    ImageView im_tornar;
    ImageView im_afegir_llista;
    ImageView im_treure_llista;
    ImageView im_afegir_peu;
    ImageView im_llistar_peu;
    ImageView im_preferit_peu;
    ImageView im_llistaCompra_peu;

    /**
     * Holds preferit_si or preferit_no once the favourite check or a toggle has answered, and is
     * null until then. Its current value is what a toggle click sends as the preferit parameter,
     * so it must stay in step with the icon shown.
     */
    String nom_img;
    /**
     * Text forms of measure and price from the profile response. They are kept only to forward to
     * the modify screen and stay null if that button is pressed before the response arrives.
     */
    String mesura_producte_txt;
    String preu_producte_txt;
    /**
     * Raw image string from the profile response, forwarded unchanged to the modify screen
     * together with exist_imatge.
     */
    String imatgeStr_pass;
    /**
     * SI when the server's image field is anything other than the text null, otherwise NO. It is
     * also forwarded to the modify screen.
     */
    String exist_imatge;

    /**
     * Reply text that the favourite toggle reads as meaning the product is no longer a favourite.
     * Any other reply shows the filled icon.
     */
    String canv_val = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.perfil_producte);

        //Agafem les variables passades i filtrades:
        String ip_publica = this.getIntent().getStringExtra("ip_publica");
        // The list, return target and filter criteria read here are never sent to the server. They
        // are only passed on to child screens and back through tornar.
        String llista = this.getIntent().getStringExtra("llista");
        // Missing ids default to 0, and that 0 is then posted to the server as is.
        int id_producte = this.getIntent().getIntExtra("id_producte", 0);
        int id_usuari = this.getIntent().getIntExtra("id_usuari", 0);
        String pt_tornar = this.getIntent().getStringExtra("tornar");
        String nom = this.getIntent().getStringExtra("nom");
        String preu = this.getIntent().getStringExtra("preu");
        String mesura = this.getIntent().getStringExtra("mesura");
        String categoria = this.getIntent().getStringExtra("categoria");
        String supermercat = this.getIntent().getStringExtra("supermercat");
        String descripcio = this.getIntent().getStringExtra("descripcio");

        //Declarem les variables
        nom_producte = findViewById(R.id.nom_producte);
        preu_producte = findViewById(R.id.preu_producte);
        categoria_producte = findViewById(R.id.categoria);
        supermercat_producte = findViewById(R.id.supermercat);
        descripcio_producte = findViewById(R.id.descripcio_producte);
        im_producte = findViewById(R.id.img_producte);
        im_tornar = findViewById(R.id.tornar);
        bt_modificar = findViewById(R.id.modificar);
        bt_historic = findViewById(R.id.historic);
        bt_similars = findViewById(R.id.similars);
        bt_baixa = findViewById(R.id.baixa);
        icone_preferit = findViewById(R.id.preferit);
        im_super = findViewById(R.id.imatge_super);
        im_afegir_llista = findViewById(R.id.afegir_llista);
        llista_compra = findViewById(R.id.llista_compra);
        im_treure_llista = findViewById(R.id.treure_llista);
        im_afegir_peu = findViewById(R.id.afegir_peu);
        im_llistar_peu = findViewById(R.id.llista_peu);
        im_preferit_peu = findViewById(R.id.preferit_peu);
        im_llistaCompra_peu = findViewById(R.id.llista_compra_preu);

        //Carreguem el valors del producte
        String url = "http://" + ip_publica + "/la_cistella/perfil_producte.php";
        //Crear el petició
        RequestQueue requestQueue = utils.cua_peticions(this);
        //Creem l'objecte Request amb l'adreça, els paràmetres (el mètode HashMap),
        // el listener i el gestor d'errors.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //Convertim la resposta del servet en JSON.
                    JSONObject jsonObject = new JSONObject(response);

                    //Guardem el valors en les seves respectives variables.
                    nom_producte.setText(jsonObject.getString("nom"));
                    // preu is the displayed price, while preu_txt and mesura_txt are separate text
                    // forms stored only for the modify screen.
                    preu_producte.setText(jsonObject.getString("preu"));
                    preu_producte_txt = jsonObject.getString("preu_txt");
                    mesura_producte_txt = jsonObject.getString("mesura_txt");
                    categoria_producte.setText(jsonObject.getString("categoria"));
                    supermercat_producte.setText(jsonObject.getString("supermercat"));
                    // The supermarket name is read a second time to choose its logo bitmap.
                    String supermercat_im_txt = jsonObject.getString("supermercat");
                    //Segons el supermercat del producte, agafem la seva imatge.
                    Bitmap imatge_super = utils.imatge_supermercat(supermercat_im_txt, getResources());
                    im_super.setImageBitmap(imatge_super);
                    descripcio_producte.setText(jsonObject.getString("descripcio"));
                    //Segons la categoria i si existeix imatge agafem la seva imatge.
                    String imatgeStr = jsonObject.getString("imatge");
                    // Kept in a field because the modify button runs later, outside this listener.
                    imatgeStr_pass = imatgeStr;
                    String categoria = jsonObject.getString("categoria");
                    // org.json returns the text null for a JSON null value, so this comparison
                    // tells a missing image from a real one. For example, "imatge": null gives NO,
                    // and any other string gives SI.
                    if(!imatgeStr.equals("null")){
                        exist_imatge = "SI";
                    }else{
                        exist_imatge = "NO";
                    }
                    // Both the category and the image string go to the helper, so the picture
                    // shown depends on both values.
                    Bitmap imatge = utils.imatge_defecte(categoria,imatgeStr,getResources());
                    im_producte.setImageBitmap(imatge);
                    // Sets the initial shopping-list text. The add and remove buttons later
                    // overwrite it with their own replies.
                    llista_compra.setText(jsonObject.getString("llista_compra"));


                } catch (JSONException e){
                    // A malformed or incomplete response stops at the first missing key. Views
                    // after that key keep their layout values, the fields for the modify screen
                    // stay null, and the user sees nothing.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A fixed message is shown here, whereas the click-driven requests below show
                // error.toString().
                Toast.makeText(getApplicationContext(),"No s'ha pogut establir la connexió amb el servidor",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("id_producte", String.valueOf(id_producte));
                params.put("id_usuari", String.valueOf(id_usuari));
                return params;
            }
        };
        //Afegim la petició a la cua de peticions
        requestQueue.add(stringRequest);

        //Posem la icona de preferit segons la existancia de preferit del producte:
        String url2 = "http://" + ip_publica + "/la_cistella/preferit_producte.php";
        //Creem l'objecte Request amb l'adreça, els paràmetres (el mètode HashMap),
        // el listener i el gestor d'errors.
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // JSONException is the expected signal here. Either a non-JSON reply or one
                // without id_usuari counts as not favourite.
                try {
                    //Convertim la resposta del servet en JSON.
                    JSONObject jsonObject = new JSONObject(response);

                    //Comprovem que la resposta conté l'usuari
                    jsonObject.getInt("id_usuari");

                    //Si la resposta es positiva,
                    //significa que hi ha un preferit a aquest usuari.
                    icone_preferit.setImageResource(R.drawable.preferit_si);
                    // Reached only when the reply held an integer id_usuari, for example
                    // {"id_usuari":5}, which marks the product as this user's favourite.
                    nom_img="preferit_si";

                } catch (JSONException e){
                    //Si la resposta es negativa, el producte NO es un preferit
                    icone_preferit.setImageResource(R.drawable.preferit_no);
                    // This catch is the normal not-favourite path, not an error path, so no
                    // message is shown.
                    nom_img="preferit_no";
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"No s'ha pogut establir la connexió amb el servidor",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("id_usuari", String.valueOf(id_usuari));
                params.put("id_producte", String.valueOf(id_producte));
                params.put("preferit","buit");
                return params;
            }
        };
        // Both startup requests share one queue and may finish in either order. That is harmless
        // because they touch separate views and fields.
        requestQueue.add(stringRequest2);

        //Botó de tornar a la pantalla anterior
        im_tornar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same return path as the back key.
                tornar();
            }
        });

        //Botó per posar o treure un preferit
        icone_preferit.setOnClickListener(new View.OnClickListener() {
            // Each click builds a new request from the current nom_img, so the server receives the
            // state shown before the toggle.
            @Override
            public void onClick(View v) {
                //Agafem també l'ip_publica per crear bé la url a connectat amb el servidor
                // crideam al php que gestiona aquesta petició.
                String url2 = "http://" + ip_publica + "/la_cistella/preferit_producte.php";
                //Crear el petició
                RequestQueue requestQueue2 = utils.cua_peticions(getApplicationContext());
                //Creem l'objecte Request amb l'adreça, els paràmetres (el mètode HashMap),
                // el listener i el gestor d'errors.
                StringRequest stringRequest2 = new StringRequest(Request.Method.POST, url2, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Agafem la resposta del servidor per veure el valor de la imatge.
                        if(response.equals(canv_val)){
                            // The server answers with the new state. A reply of exactly 0 shows
                            // the empty icon, and any other text, such as 1, shows the filled one.
                            // nom_img is updated so the next click sends the new state.
                            icone_preferit.setImageResource(R.drawable.preferit_no);
                            nom_img="preferit_no";
                        }else{
                            icone_preferit.setImageResource(R.drawable.preferit_si);
                            nom_img="preferit_si";
                        }
                    }
                }, error ->
                        Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_SHORT).show()
                ){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> parametres = new HashMap<String,String>();
                        parametres.put("id_usuari", String.valueOf(id_usuari));
                        parametres.put("id_producte", String.valueOf(id_producte));
                        // nom_img is read when Volley builds the body. If the startup check has
                        // not answered yet, it is null and String.valueOf sends the text null.
                        parametres.put("preferit", String.valueOf(nom_img));
                        return parametres;
                    }
                };
                //Afegim la petició a la cua de peticions
                requestQueue2.add(stringRequest2);
            }
        });

        //Botó per modificar el producte
        bt_modificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both the values shown from the profile response and the incoming filter
                // extras, so the modify screen can return along the same path. Values read from
                // views are whatever the profile response set, or the layout's own text if it has
                // not arrived.
                Intent modificar = new Intent(getApplicationContext(),modificar_producte.class);
                modificar.putExtra("ip_publica",ip_publica);
                modificar.putExtra("id_producte",id_producte);
                modificar.putExtra("id_usuari",id_usuari);
                modificar.putExtra("tornar",pt_tornar);
                modificar.putExtra("llista",llista);
                modificar.putExtra("nom_producte",nom_producte.getText().toString());
                modificar.putExtra("preu_producte",preu_producte.getText().toString());
                modificar.putExtra("mesura_producte_txt",mesura_producte_txt);
                modificar.putExtra("preu_producte_txt",preu_producte_txt);
                modificar.putExtra("categoria_producte", categoria_producte.getText().toString());
                modificar.putExtra("supermercat_producte",supermercat_producte.getText().toString());
                modificar.putExtra("descripcio_producte",descripcio_producte.getText().toString());
                modificar.putExtra("imatge_producte",imatgeStr_pass);
                modificar.putExtra("exist_imatge",exist_imatge);
                // nom, preu, mesura and the rest here are the received filter extras, not the
                // product's own name and price sent above as nom_producte and preu_producte.
                modificar.putExtra("nom",nom);
                modificar.putExtra("preu",preu);
                modificar.putExtra("mesura",mesura);
                modificar.putExtra("categoria",categoria);
                modificar.putExtra("supermercat",supermercat);
                modificar.putExtra("descripcio",descripcio);
                startActivity(modificar);
            }
        });

        //Botó que porta a l'historic del producte
        bt_historic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history screen gets only the ids and the return path, with none of the
                // loaded product values.
                Intent historic = new Intent(getApplicationContext(),historic_producte.class);
                historic.putExtra("ip_publica",ip_publica);
                historic.putExtra("id_producte",id_producte);
                historic.putExtra("id_usuari",id_usuari);
                historic.putExtra("tornar",pt_tornar);
                historic.putExtra("llista",llista);
                historic.putExtra("nom",nom);
                historic.putExtra("preu",preu);
                historic.putExtra("mesura",mesura);
                historic.putExtra("categoria",categoria);
                historic.putExtra("supermercat",supermercat);
                historic.putExtra("descripcio",descripcio);
                startActivity(historic);
            }
        });

        //Botó que porta a la activity de llistar els productes similars.
        bt_similars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The similar-products screen also gets the displayed product name, along with the
                // ids and the return path.
                Intent intent = new Intent(getApplicationContext(), llistat_productes_similars.class);
                intent.putExtra("ip_publica",ip_publica);
                intent.putExtra("id_producte",id_producte);
                intent.putExtra("id_usuari",id_usuari);
                intent.putExtra("tornar",pt_tornar);
                intent.putExtra("llista",llista);
                intent.putExtra("nom_producte",nom_producte.getText().toString());
                intent.putExtra("nom",nom);
                intent.putExtra("preu",preu);
                intent.putExtra("mesura",mesura);
                intent.putExtra("categoria",categoria);
                intent.putExtra("supermercat",supermercat);
                intent.putExtra("descripcio",descripcio);
                startActivity(intent);
            }
        });

        //Botó que solicita la baixa del producte
        bt_baixa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Mirem si ja s'ha solicitat la baixa del producte
                String url_baixa_afegit = "http://" + ip_publica + "/la_cistella/baixa_producte_afegit.php";
                // Before asking for confirmation, the server is asked whether a withdrawal request
                // already exists. A reply of exactly 0 means it does, so only a toast is shown;
                // any other reply opens the confirmation dialog through baixa_producte.
                StringRequest stringRequest = new StringRequest(Request.Method.POST,url_baixa_afegit,new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        String comp = "0";
                        if(response.equals(comp)){
                            Toast.makeText(getApplicationContext(),"La baixa d'aquest producte ja està solicitada", Toast.LENGTH_LONG).show();
                        }else{
                            baixa_producte();
                        }
                    }
                }, error -> Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_SHORT).show()
                ){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> parametres = new HashMap<String,String>();
                        parametres.put("id_producte", String.valueOf(id_producte));
                        parametres.put("id_usuari", String.valueOf(id_usuari));
                        return parametres;
                    }
                };
                // A queue is obtained on each click, as in the other click handlers.
                RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
                requestQueue.add(stringRequest);
            }
        });

        //Afegir a la llista de la compra
        im_afegir_llista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the user and product ids to add the product to the shopping list.
                String url = "http://" + ip_publica + "/la_cistella/afegir_llista_compra.php";
                RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
                StringRequest stringRequest = new StringRequest(Request.Method.POST,url,new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        // The reply text is shown as is as the new shopping-list value, replacing
                        // what the profile response set.
                        llista_compra.setText(response);
                    }
                }, error -> Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_SHORT).show()
                ){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> parametres = new HashMap<String,String>();
                        parametres.put("id_usuari", String.valueOf(id_usuari));
                        parametres.put("id_producte", String.valueOf(id_producte));
                        return parametres;
                    }
                };
                requestQueue.add(stringRequest);
            }
        });

        //Treure de la llista de la compra
        im_treure_llista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the add button, but calls the script that removes the product from the
                // list.
                String url = "http://" + ip_publica + "/la_cistella/treure_llista_compra.php";
                RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
                StringRequest stringRequest = new StringRequest(Request.Method.POST,url,new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        // Again the reply text itself becomes the displayed value, so the server
                        // decides what the user reads.
                        llista_compra.setText(response);
                    }
                }, error -> Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_SHORT).show()

                ){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> parametres = new HashMap<String,String>();
                        parametres.put("id_usuari", String.valueOf(id_usuari));
                        parametres.put("id_producte", String.valueOf(id_producte));
                        return parametres;
                    }
                };
                requestQueue.add(stringRequest);
            }
        });

        //Botó del peu de pàgina de la icona registrar
        im_afegir_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Footer buttons build their intents through menu helpers from the ip and user id
                // only, so no filter criteria or return path are carried forward.
                Intent registrar = menu.menu_afegir(ip_publica, id_usuari, getApplicationContext());
                startActivity(registrar);
            }
        });
        //Botó del peu de pàgina de la icona llistar
        im_llistar_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent llistar = menu.menu_llistar(ip_publica,id_usuari, getApplicationContext());
                startActivity(llistar);
            }
        });
        //Botó del peu de pàgina de la icona preferits
        im_preferit_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent preferits = menu.menu_preferits(ip_publica,id_usuari,getApplicationContext());
                startActivity(preferits);
            }
        });
        //Botó del peu de pàgina de la icona llista_compra
        im_llistaCompra_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent llista_compra = menu.llista_compra(ip_publica,id_usuari,getApplicationContext());
                startActivity(llista_compra);
            }
        });
    }

    /**
     * Shows the withdrawal confirmation and, on SI, posts the request. The ids are read again from
     * the intent because the locals of onCreate are not in scope here.
     */
    void baixa_producte(){
        String ip_publica = this.getIntent().getStringExtra("ip_publica");
        int id_producte = this.getIntent().getIntExtra("id_producte", 0);
        int id_usuari = this.getIntent().getIntExtra("id_usuari", 0);

        //Crear l'alertdialog per confirmar la sol·licitud de baixa del producte.
        AlertDialog.Builder builder = new AlertDialog.Builder(perfil_producte.this);
        builder.setTitle("Confirmar solicitud baixa?");

        // Items are indexed in order, so SI is 0 and NO is 1. Selecting an item closes the dialog.
        builder.setItems(new CharSequence[]{"SI", "NO"}, (dialog, which) -> {
            // Only index 0 has a case, so choosing NO just closes the dialog without a request.
            switch (which){
                case 0:
                    //Cridem al procediment que el posarà com a baixa el producte.
                    String url_baixa = "http://" + ip_publica + "/la_cistella/baixa_producte.php";
                    StringRequest stringRequest = new StringRequest(Request.Method.POST,url_baixa,new Response.Listener<String>(){
                        @Override
                        public void onResponse(String response) {
                            // Any successful reply, whatever its text, is reported as a submitted
                            // request.
                            Toast.makeText(getApplicationContext(),"S'ha solicitat la baixa del producte", Toast.LENGTH_LONG).show();
                        }
                    }, error -> Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_SHORT).show()
                    ){
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String,String> parametres = new HashMap<String,String>();
                            parametres.put("id_producte", String.valueOf(id_producte));
                            parametres.put("id_usuari", String.valueOf(id_usuari));
                            return parametres;
                        }
                    };
                    // Inside the lambda, this is the activity, so its application context supplies
                    // the queue.
                    RequestQueue requestQueue = utils.cua_peticions(this.getApplicationContext());
                    requestQueue.add(stringRequest);
                    break;
            }
        });
        // The dialog is built and shown at once, and its items are the only way to answer.
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Back runs through tornar rather than the default finish, so the previous screen is restarted
     * with the extras it needs.
     */
    public void onBackPressed(){
        tornar();
    }

    /**
     * Reopens the screen named by the tornar extra, which is expected to be filtrats, llistat,
     * preferits or llista_compra. Only filtrats gets the filter criteria and llista back, because
     * that list is rebuilt from them.
     */
    public void tornar(){
        //Agafem les variables per passar-les a una altre activity:
        String pt_tornar = this.getIntent().getStringExtra("tornar");
        Intent intent = null;

        //Mirem d'on hem vingut per tornar al mateix lloc
        if(pt_tornar.equals("filtrats")){
            intent = new Intent(getApplicationContext(), llistat_productes_filtrats.class);
            intent.putExtra("nom",getIntent().getStringExtra("nom"));
            intent.putExtra("preu",getIntent().getStringExtra("preu"));
            intent.putExtra("mesura",getIntent().getStringExtra("mesura"));
            intent.putExtra("categoria",getIntent().getStringExtra("categoria"));
            intent.putExtra("supermercat",getIntent().getStringExtra("supermercat"));
            intent.putExtra("descripcio",getIntent().getStringExtra("descripcio"));
            intent.putExtra("llista",getIntent().getStringExtra("llista"));
        }
        // The checks are independent ifs, so only the last matching value sets the target. The
        // four values differ, so at most one matches.
        if(pt_tornar.equals("llistat")){
            intent = new Intent(getApplicationContext(), llistat_productes.class);
        }
        if(pt_tornar.equals("preferits")){
            intent = new Intent(getApplicationContext(), llistat_preferits.class);
        }
        if(pt_tornar.equals("llista_compra")){
            intent = new Intent(getApplicationContext(), llista_compra.class);
        }
        //Afegim l'ip_publica i l'id_usuari que sempre ho necessitarem
        intent.putExtra("ip_publica", getIntent().getStringExtra("ip_publica"));
        intent.putExtra("id_usuari",getIntent().getIntExtra("id_usuari",0));
        // If the target activity is already on the back stack, the activities above it, this one
        // included, are closed, so screens do not pile up on repeated returns.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
