/*
 * Shows the buyer's favourite products, loaded by llistats.llistat_productes_preferits into
 * productesList, which backs the adapter. Tapping a row opens that product's profile, the filter
 * image opens filtrar_productes for favourites, and the footer images reach the other buyer
 * sections. An empty result shows a dialog that leads back, and both back paths go through tornar
 * to the buyer menu.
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

public class llistat_preferits extends AppCompatActivity {

    private ListView listView;
    private List<Producte> productesList;
    private ProducteAdapter adapter;
    ImageView im_tornar, im_filtrar, im_afegir_peu, im_llistar_peu, im_preferit_peu, im_llistaCompra_peu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.llistat_preferits);

        // A missing user id becomes 0; both values are forwarded to every screen opened from here.
        int id_usuari = getIntent().getIntExtra("id_usuari", 0);
        String ip_publica = getIntent().getStringExtra("ip_publica");

        listView = findViewById(R.id.llista_productes_preferits);
        im_tornar = findViewById(R.id.tornar);
        im_filtrar = findViewById(R.id.filtrar);
        im_afegir_peu = findViewById(R.id.afegir_peu);
        im_llistar_peu = findViewById(R.id.llista_peu);
        im_preferit_peu = findViewById(R.id.preferit_peu);
        im_llistaCompra_peu = findViewById(R.id.llista_compra_preu);

        // Created and attached before the load, so the loader can fill this same list and notify
        // the adapter.
        productesList = new ArrayList<>();
        adapter = new ProducteAdapter(this, productesList);

        listView.setAdapter(adapter);
        RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
        llistats.llistat_productes_preferits(ip_publica, id_usuari, requestQueue, productesList, adapter, getApplicationContext(), getResources());

        // Runs once the load reports back through utils.quan_respongui; an empty list gets a
        // one-option dialog whose index 0 returns to the buyer menu.
        utils.quan_respongui(this, adapter, new Runnable() {
            @Override
            public void run() {
                if (productesList.isEmpty()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(llistat_preferits.this);
                    builder.setTitle("No tens cap producte preferit");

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

        //Si s'ha fet clic a un item de la llista de preferits
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The product is taken from productesList at the clicked position, so the
                // adapter's row order must match that list.
                Intent intent = new Intent(getApplicationContext(), perfil_producte.class);
                intent.putExtra("ip_publica", ip_publica);
                intent.putExtra("id_producte", productesList.get(position).getId());
                intent.putExtra("tornar", "preferits");
                intent.putExtra("id_usuari", id_usuari);
                startActivity(intent);
            }
        });

        //Si s'ha pitjat el tornar
        im_tornar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tornar();
            }
        });

        //Si s'ha clicat el botó filtrar_productes
        im_filtrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the shopping list, which filters in place, filtering here happens in a
                // separate activity; this screen passes its context through extras and does not
                // wait for a result.
                Intent filtrar = new Intent(getApplicationContext(), filtrar_productes.class);
                filtrar.putExtra("ip_publica", ip_publica);
                filtrar.putExtra("id_usuari", id_usuari);
                filtrar.putExtra("llista", "preferits");
                startActivity(filtrar);
            }
        });

        //S'ha clicat el afegir del peu
        im_afegir_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent registrar = menu.menu_afegir(ip_publica, id_usuari, getApplicationContext());
                startActivity(registrar);
            }
        });

        //S'ha clicat el llistar del peu
        im_llistar_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent llistar = menu.menu_llistar(ip_publica, id_usuari, getApplicationContext());
                startActivity(llistar);
            }
        });

        //S'ha clicat el preferits del peu
        im_preferit_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent preferits = menu.menu_preferits(ip_publica, id_usuari, getApplicationContext());
                startActivity(preferits);
            }
        });

        //S'ha clicat el llista de la compra del peu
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
        // Back always routes to the buyer menu rather than finishing this screen.
        tornar();
    }

    //Es torna al menú del comprador
    public void tornar(){
        // Rebuilds the address and user id from this activity's own intent; CLEAR_TOP finishes
        // whatever sits above an existing buyer menu in the task, so repeated navigation does not
        // keep stacking screens.
        Intent tornar = new Intent(getApplicationContext(), menu_comprador.class);
        tornar.putExtra("ip_publica", getIntent().getStringExtra("ip_publica"));
        tornar.putExtra("id_usuari", getIntent().getIntExtra("id_usuari", 0));
        tornar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(tornar);
    }
}
