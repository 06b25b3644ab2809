/*
 * Shows the products waiting for an administrator to approve their addition, and lets the
 * administrator open one to decide. The activity reads the server address and user id from its
 * launching intent, binds an empty list to a ProducteAdapter and passes both to
 * llistats.llistat_productes_afegits to be filled from the server. Once utils.quan_respongui runs
 * its callback, an empty list brings up a dialog that leads back to the admin menu. Tapping a row
 * opens perfil_producte_afegir for that product, and the back arrow, the system back button and
 * the footer icons all pass the same two extras on.
 */
package com.pelronor.la_cistella.administrador;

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
import com.pelronor.la_cistella.crides_bbdd.administrador.llistats;
import com.pelronor.la_cistella.crides_bbdd.administrador.menu;
import com.pelronor.la_cistella.crides_bbdd.utils;
import com.pelronor.la_cistella.objectes.Producte;
import com.pelronor.la_cistella.objectes.ProducteAdapter;

import java.util.ArrayList;
import java.util.List;

public class llistat_productes_afegit extends AppCompatActivity {
    ListView listView;
    ProducteAdapter adapter;
    List<Producte> productesList;
    ImageView im_tornar,im_afegir_peu,im_baixa_peu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.llistar_productes_afegit);

        // Both extras are reused by every listener below; id_usuari falls back to 0 when the
        // intent lacks it.
        final String ip_publica=getIntent().getStringExtra("ip_publica");
        final int id_usuari=getIntent().getIntExtra("id_usuari",0);

        im_tornar=findViewById(R.id.tornar);
        listView=findViewById(R.id.llista_productes_afegit);
        im_afegir_peu=findViewById(R.id.afegir_peu);
        im_baixa_peu=findViewById(R.id.baixa_peu);

        //Creacio del llistat
        productesList=new ArrayList<>();
        // The adapter wraps this same list instance, so anything llistats adds to productesList is
        // what the ListView shows.
        adapter=new ProducteAdapter(this,productesList);
        listView.setAdapter(adapter);

        RequestQueue requestQueue= utils.cua_peticions(this);
        llistats.llistat_productes_afegits(ip_publica,requestQueue,productesList,getApplicationContext(),adapter,getResources());

        // The check runs only when utils.quan_respongui invokes the Runnable; if the list is still
        // empty then, a one-item dialog is shown instead of a blank screen.
        utils.quan_respongui(this, adapter, new Runnable() {
            @Override
            public void run() {
                if (productesList.isEmpty()){
                    AlertDialog.Builder builder=new AlertDialog.Builder(llistat_productes_afegit.this);
                    builder.setTitle("No hi ha cap producte pendent de validar");

                    // The only item, "D'acord", has index 0, so choosing it always returns to the
                    // admin menu.
                    builder.setItems(new CharSequence[]{"D'acord"}, (dialog, which) -> {
                        switch (which) {
                            case 0:
                                tornar();
                                break;
                        }
                    });

                    builder.create().show();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //accedim al perfil del producte

                Intent intent= new Intent(getApplicationContext(), perfil_producte_afegir.class);
                intent.putExtra("ip_publica", ip_publica);
                // position indexes productesList directly because it is the adapter's backing
                // list, so row 2 maps to productesList.get(2) and its id.
                intent.putExtra("id_producte", productesList.get(position).getId());
                intent.putExtra("id_usuari", id_usuari);

                //Iniciem l'activitat perfil de producte
                startActivity(intent);
            }
        });

        im_tornar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tornar();
            }
        });

        im_afegir_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Footer shortcut: menu.menu_alta builds the intent from the same server address
                // and user id, as the admin menu does.
                Intent alta= menu.menu_alta(ip_publica,id_usuari,getApplicationContext());
                startActivity(alta);
            }
        });

        im_baixa_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent baixa= menu.menu_baixa(ip_publica,id_usuari,getApplicationContext());
                startActivity(baixa);
            }
        });
    }

    /**
     * Back is rerouted to tornar, so it always goes to menu_admin with the extras instead of just
     * finishing this screen.
     */
    public void onBackPressed() {
        tornar();
    }

    public void tornar(){

        // The address and user id are read again from the launching intent, because the onCreate
        // locals are not fields.
        Intent tornar= new Intent(getApplicationContext(), menu_admin.class);
        tornar.putExtra("ip_publica", getIntent().getStringExtra("ip_publica"));
        tornar.putExtra("id_usuari", getIntent().getIntExtra("id_usuari",0));

        // CLEAR_TOP removes the activities above an existing menu_admin in the task, so repeated
        // back-and-forth does not pile up copies of this list.
        tornar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(tornar);
    }
}
