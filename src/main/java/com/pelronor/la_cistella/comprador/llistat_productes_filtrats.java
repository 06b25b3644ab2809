/*
 * Shows the products that match a filter chosen on filtrar_productes. The filter values arrive as
 * string extras (nom, preu, mesura, categoria, supermercat, descripcio) plus llista, and are
 * passed with the user id and server address to llistats.llistat_productes_filtrats, which also
 * receives the empty list and its adapter. Tapping a row sends the same filter values to
 * perfil_producte together with the marker "filtrats". The header and footer icons work as in
 * llistat_productes, and going back leads to menu_comprador.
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

public class llistat_productes_filtrats extends AppCompatActivity {

    /**
     * These fields are private here, unlike on the plain list screen. The click listener reads
     * productesList by row position, so it must stay the adapter's backing list.
     */
    private ListView listView;
    private ProducteAdapter adapter;
    private List<Producte> productesList;

    ImageView im_tornar, im_filtrar, im_afegir_peu, im_llistar_peu, im_preferit_peu, im_llistaCompra_peu;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.llistar_productes_filtrats);

        Intent intent = getIntent();
        String ip_publica= getIntent().getStringExtra("ip_publica");
        // A filter key that is absent from the intent reads as null and is passed on as null, both
        // to the request and to the screens opened later.
        String nom=intent.getStringExtra("nom");
        String preu=intent.getStringExtra("preu");
        String mesura = intent.getStringExtra("mesura");
        String categoria = intent.getStringExtra("categoria");
        String supermercat = intent.getStringExtra("supermercat");
        String descripcio= intent.getStringExtra("descripcio");
        int id_usuari = getIntent().getIntExtra("id_usuari",0);
        // llista is only forwarded, to the request, to perfil_producte and to a new filter screen;
        // this class never reads its value itself.
        String llista = getIntent().getStringExtra("llista");
        //---------------------------------INICIALITZACIÓ BOTONS------------------------------

        im_tornar = findViewById(R.id.tornar);
        im_filtrar = findViewById(R.id.filtrar);
        listView= findViewById(R.id.llista_producte_filtrat);
        im_afegir_peu = findViewById(R.id.afegir_peu);
        im_llistar_peu= findViewById(R.id.llista_peu);
        im_preferit_peu = findViewById(R.id.preferit_peu);
        im_llistaCompra_peu = findViewById(R.id.llista_compra_preu);

        //-------------------------------------LISTVIEW---------------------------------

        productesList = new ArrayList<>();
        adapter = new ProducteAdapter(this, productesList);
        listView.setAdapter(adapter);

        RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
        // The filter arguments follow the order in which the extras were read. The list and
        // adapter are passed so the rows can be filled there, and the screen starts empty until
        // they are.
        llistats.llistat_productes_filtrats(ip_publica,id_usuari,nom,preu,mesura,categoria,supermercat,descripcio,llista,requestQueue,productesList,adapter,getApplicationContext(),getResources());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), perfil_producte.class);
                intent.putExtra("ip_publica",ip_publica);
                intent.putExtra("id_producte", productesList.get(position).getId());
                // "filtrats" marks where the product was opened from. The filter values below
                // travel with it, so the product screen holds the full query that built this list.
                intent.putExtra("tornar","filtrats");
                intent.putExtra("nom",nom);
                intent.putExtra("preu",preu);
                intent.putExtra("mesura",mesura);
                intent.putExtra("categoria",categoria);
                intent.putExtra("supermercat",supermercat);
                intent.putExtra("descripcio",descripcio);
                intent.putExtra("llista",llista);
                intent.putExtra("id_usuari",id_usuari);
                // id_usuari falls back to 0 if the launching intent did not carry it, and tornar()
                // uses the same default.
                startActivity(intent);

            }
        });

        //---------------------------------------------FUNCIONS BOTONS---------------------------------------------

            /** Listener del botó filtrar, el qual et porta a la activity filtrar_producte*/

        im_filtrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only ip_publica, llista and id_usuari are sent; the current filter values are not.
                Intent filtrar = new Intent(getApplicationContext(),filtrar_productes.class);
                filtrar.putExtra("ip_publica",ip_publica);
                filtrar.putExtra("llista",llista);
                filtrar.putExtra("id_usuari",id_usuari);
                startActivity(filtrar);
            }
        });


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
                // The footer intents are built by menu from only the server address and the user
                // id, so the active filter is not carried to those screens.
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
         // Back starts menu_comprador again instead of returning to the filter screen, which closes
         // this one and the others above the menu on the stack.
         tornar();
    }

    /**
     * Only the server address and the user id are read back from getIntent(), so the filter values
     * are dropped when returning. menu_comprador is started with FLAG_ACTIVITY_CLEAR_TOP, the same
     * way as from the full list screen.
     */
    public void tornar(){

        Intent tornar = new Intent(getApplicationContext(),menu_comprador.class);
        tornar.putExtra("ip_publica",getIntent().getStringExtra("ip_publica"));
        tornar.putExtra("id_usuari",getIntent().getIntExtra("id_usuari",0));
        tornar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(tornar);
    }

}
