/*
 * Shows the buyer's full product list. onCreate reads the server address and user id from the
 * launching intent, binds an adapter to an initially empty list, and hands both to
 * llistats.llistat_productes along with the shared request queue. Tapping a row opens
 * perfil_producte for that product. The header icons open filtrar_productes or return to
 * menu_comprador, and the footer icons start the intents that menu builds. Each screen started
 * here gets ip_publica and id_usuari, either as extras or as arguments to the menu helpers.
 */
package com.pelronor.la_cistella.comprador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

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

public class llistat_productes extends AppCompatActivity {

    /**
     * The ListView, adapter and list share one list instance: the adapter is built over
     * productesList, so a row position in the ListView indexes straight into it.
     */
    public ListView listView;
    public ProducteAdapter adapter;
    public List<Producte> productesList;

    ImageView im_tornar, im_filtrar, im_afegir_peu, im_llistar_peu, im_preferit_peu, im_llistaCompra_peu;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.llistar_productes);
        // A missing id_usuari extra reads as 0 and a missing ip_publica reads as null, and both
        // are passed on unchanged to the request and to every screen started here.
        int id_usuari = getIntent().getIntExtra("id_usuari",0);
        String ip_publica = getIntent().getStringExtra("ip_publica");
        //---------------------------------INICIALITZACIÓ BOTONS------------------------------

        im_tornar = findViewById(R.id.tornar);
        im_filtrar = findViewById(R.id.filtrar);
        listView = findViewById(R.id.llista_productes);
        im_afegir_peu = findViewById(R.id.afegir_peu);
        im_llistar_peu= findViewById(R.id.llista_peu);
        im_preferit_peu = findViewById(R.id.preferit_peu);
        im_llistaCompra_peu = findViewById(R.id.llista_compra_preu);

        //-------------------------------------LISTVIEW---------------------------------

        productesList = new ArrayList<>();
        adapter = new ProducteAdapter(this, productesList);
        listView.setAdapter(adapter);

        // The app's single Volley queue is bound to the application context, not to this activity.
        RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
        // Any return value is not used. The list and adapter are passed in so the rows can be
        // filled there, and the screen shows an empty list until they are.
        llistats.llistat_productes(ip_publica, requestQueue,productesList, adapter, getApplicationContext(),getResources());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    Intent intent = new Intent(getApplicationContext(), perfil_producte.class);
                    intent.putExtra("ip_publica",ip_publica);
                    // position is the tapped row, so the third row gives productesList.get(2);
                    // this lookup is correct only while the list is the adapter's backing list.
                    intent.putExtra("id_producte", productesList.get(position).getId());
                    // The marker "llistat" records which list screen the product was opened from;
                    // llistat_productes_filtrats sends "filtrats" under the same key instead.
                    intent.putExtra("tornar","llistat");
                    intent.putExtra("id_usuari",id_usuari);
                    startActivity(intent);
            }
        });


        //---------------------------------------------FUNCIONS BOTONS---------------------------------------------
        im_tornar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tornar();
            }
        });


        im_filtrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent filtrar = new Intent(getApplicationContext(), filtrar_productes.class);
                filtrar.putExtra("ip_publica",ip_publica);
                filtrar.putExtra("id_usuari",id_usuari);
                // "llista" is sent here with the fixed value "llista", whereas
                // llistat_productes_filtrats forwards whatever value it received under this key.
                filtrar.putExtra("llista","llista");
                startActivity(filtrar);

            }
        });

        //-----------------------------------------------MENÚ PEU------------------------------------------------

        /** Listener per el botó d'afegir producte del menú del peu*/

        im_afegir_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // menu builds each footer intent from only the server address and the user id;
                // this screen just starts it.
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
         // Back does not pop this screen. It starts menu_comprador again, which closes this one and
         // the others above the menu on the stack.
         tornar();
    }

    /**
     * The extras are read again from getIntent() because the onCreate locals are out of scope
     * here, and they yield the same values. Both the header back icon and the device Back key come
     * here, and FLAG_ACTIVITY_CLEAR_TOP lets an existing menu_comprador be reused rather than
     * stacking a new one above the list.
     */
    public void tornar(){

        Intent tornar = new Intent(getApplicationContext(),menu_comprador.class);
        tornar.putExtra("ip_publica",getIntent().getStringExtra("ip_publica"));
        tornar.putExtra("id_usuari",getIntent().getIntExtra("id_usuari",0));
        tornar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(tornar);

    }


}
