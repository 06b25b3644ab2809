/*
 * Lists products similar to the one that was open in perfil_producte. The product's name is split
 * on spaces, and the word list, its length and the product id are sent to
 * llistats.llistat_productes_similars, which also receives the empty list and its adapter. Once
 * the answer arrives, an empty result shows a dialog whose single option goes back to the product.
 * The filter values, llista and the tornar marker this screen received are handed on to
 * perfil_producte, both when a row is tapped and when going back.
 */
package com.pelronor.la_cistella.comprador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.pelronor.la_cistella.R;
import com.pelronor.la_cistella.crides_bbdd.comprador.llistats;
import com.pelronor.la_cistella.crides_bbdd.comprador.menu;
import com.pelronor.la_cistella.crides_bbdd.utils;
import com.pelronor.la_cistella.objectes.Producte;
import com.pelronor.la_cistella.objectes.ProducteAdapter;

import java.util.ArrayList;
import java.util.List;

public class llistat_productes_similars extends AppCompatActivity{

    /**
     * The emptiness check and the click listener both read productesList, so it must remain the
     * list that the adapter was built over.
     */
    private ListView listView;
    private ProducteAdapter adapter;
    private List<Producte> productesList;
    /**
     * There is no filter icon here, unlike the other two list screens.
     */
    ImageView im_tornar, im_afegir_peu, im_llistar_peu, im_preferit_peu, im_llistaCompra_peu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.llistar_productes_similars);

        Intent intent = getIntent();
        String ip_publica= getIntent().getStringExtra("ip_publica");
        String nom=intent.getStringExtra("nom");
        String preu=intent.getStringExtra("preu");
        String mesura = intent.getStringExtra("mesura");
        String categoria = intent.getStringExtra("categoria");
        String supermercat = intent.getStringExtra("supermercat");
        String descripcio= intent.getStringExtra("descripcio");
        // nom_producte is used only to build the search words below and is not forwarded to any
        // later screen.
        String nom_producte= intent.getStringExtra("nom_producte");
        // This is the product the similar items are compared with. It defaults to 0 if absent, and
        // tornar() sends it back to perfil_producte.
        int id_producte = getIntent().getIntExtra("id_producte",0);
        int id_usuari = getIntent().getIntExtra("id_usuari",0);
        String llista = getIntent().getStringExtra("llista");
        // pt_tornar is the marker this screen received, such as "llistat" or "filtrats". It is
        // passed through unchanged rather than replaced by a marker for this screen.
        String pt_tornar = getIntent().getStringExtra("tornar");


        //---------------------------------INICIALITZACIÓ BOTONS------------------------------

        im_afegir_peu = findViewById(R.id.afegir_peu);
        im_llistar_peu= findViewById(R.id.llista_peu);
        im_preferit_peu = findViewById(R.id.preferit_peu);
        im_llistaCompra_peu = findViewById(R.id.llista_compra_preu);
        im_tornar = findViewById(R.id.tornar);
        listView = findViewById(R.id.llista_productes);


        //-------------------------------------LISTVIEW---------------------------------

        String[] paraules = nom_producte.split(" ");
        ArrayList<String> llistat_paraules = new ArrayList<>();
        for (String paraula:paraules) {
            llistat_paraules.add(paraula);
        }
        // posicions is simply the word count, and it is sent alongside the words themselves.
        int posicions = llistat_paraules.size();

        // The check below tests this same list instance for emptiness, so it must be the list that
        // is given to both the adapter and the loader.
        productesList = new ArrayList<>();
        adapter = new ProducteAdapter(this, productesList);
        listView.setAdapter(adapter);

        RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
        llistats.llistat_productes_similars(ip_publica,id_producte,posicions,llistat_paraules,requestQueue,productesList,adapter,getApplicationContext(),getResources());

        // The emptiness check runs once, when the answer arrives on the main thread, so the dialog
        // is built and shown there, and only when the answer holds no product.
        utils.quan_respongui(this, adapter, new Runnable() {
            @Override
            public void run() {

                if(productesList.isEmpty()){

                    AlertDialog.Builder builder = new AlertDialog.Builder(llistat_productes_similars.this);
                    builder.setTitle("No existeix cap producte similar");

                    String[] opcions = {"D'acord"};
                    // The dialog has a single option, so which can only be 0; choosing it leaves
                    // the screen through tornar().
                    builder.setItems(opcions, (dialog, which) -> {
                        switch (which) {
                            case 0:
                                tornar();
                                break;
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getApplicationContext(), perfil_producte.class);
                intent.putExtra("id_producte", productesList.get(position).getId());
                intent.putExtra("ip_publica",ip_publica);
                // The tapped row's id replaces the product this screen was opened for, but the
                // origin marker and the filter values stay the ones this screen received.
                intent.putExtra("tornar",pt_tornar);
                intent.putExtra("id_usuari",id_usuari);
                intent.putExtra("nom",nom);
                intent.putExtra("preu",preu);
                intent.putExtra("mesura",mesura);
                intent.putExtra("categoria",categoria);
                intent.putExtra("supermercat",supermercat);
                intent.putExtra("descripcio",descripcio);
                intent.putExtra("llista",llista);
                startActivity(intent);
            }
        });

        //---------------------------------------------FUNCIONS BOTONS---------------------------------------------

        /** Listener del botó de tornar cap enrere. Cridem el mètode tornar*/

        im_tornar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tornar();

            }
        });

        //-----------------------------------------------MENÚ PEU------------------------------------------------

        /** Listener per el botó d'afegir producte del menú del peu*/

        im_afegir_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As on the other list screens, the footer intents receive only the server address
                // and the user id.
                Intent registrar = menu.menu_afegir(ip_publica,id_usuari,getApplicationContext());
                startActivity(registrar);
            }
        });

        /** Listener per el botó de la llista de productes base del menú del peu*/

        im_llistar_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent llistar = menu.menu_llistar(ip_publica,id_usuari,getApplicationContext());
                startActivity(llistar);

            }
        });

        /** Listener per el botó dels productes preferits del menú del peu*/

        im_preferit_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent preferits= menu.menu_preferits(ip_publica,id_usuari,getApplicationContext());
                startActivity(preferits);
            }
        });

        /** Listener per la llista de la compra del menú del peu*/

        im_llistaCompra_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent llista_compra = menu.llista_compra(ip_publica,id_usuari,getApplicationContext());
                startActivity(llista_compra);
            }
        });
    }

    /** Listener del botó físic de tornar cap enrere*/

    @Override
    public void onBackPressed() {
         // Back starts perfil_producte again, which closes this screen on the stack.
         tornar();
    }

    /**
     * Returns to perfil_producte for the original id_producte, carrying every extra that onCreate
     * reads except nom_producte. FLAG_ACTIVITY_CLEAR_TOP closes the screens above an existing
     * perfil_producte in the task.
     */
    public void tornar(){

        Intent tornar = new Intent(getApplicationContext(),perfil_producte.class);
        tornar.putExtra("ip_publica",getIntent().getStringExtra("ip_publica"));
        tornar.putExtra("id_producte",getIntent().getIntExtra("id_producte",0));
        tornar.putExtra("id_usuari",getIntent().getIntExtra("id_usuari",0));
        tornar.putExtra("tornar",getIntent().getStringExtra("tornar"));
        tornar.putExtra("llista",getIntent().getStringExtra("llista"));
        tornar.putExtra("nom",getIntent().getStringExtra("nom"));
        tornar.putExtra("preu",getIntent().getStringExtra("preu"));
        tornar.putExtra("mesura",getIntent().getStringExtra("mesura"));
        tornar.putExtra("categoria",getIntent().getStringExtra("categoria"));
        tornar.putExtra("supermercat",getIntent().getStringExtra("supermercat"));
        tornar.putExtra("descripcio",getIntent().getStringExtra("descripcio"));
        tornar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(tornar);
    }

}
