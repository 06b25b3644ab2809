/*
 * Serves as the buyer's home screen. It reads the user id and server address from the launching
 * intent and binds two notification lists to their adapters. It then passes those lists, and the
 * header view, to notificacions calls that share one Volley queue, and wires the footer icons to
 * intents built by menu. The same ip_publica and id_usuari captured in onCreate go to every
 * request and footer intent. Both the logout icon and the back button lead to tancar_sessio, which
 * asks for confirmation before returning to iniciar_sessio.
 */
package com.pelronor.la_cistella.comprador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.pelronor.la_cistella.R;
import com.pelronor.la_cistella.crides_bbdd.comprador.menu;
import com.pelronor.la_cistella.crides_bbdd.comprador.notificacions;
import com.pelronor.la_cistella.crides_bbdd.utils;
import com.pelronor.la_cistella.iniciar_sessio;
import com.pelronor.la_cistella.objectes.log_productes;
import com.pelronor.la_cistella.objectes.log_productesAdapter;

import java.util.ArrayList;
import java.util.List;

public class menu_comprador extends AppCompatActivity {

    ImageView im_logout;
    ImageView im_afegir_peu;
    ImageView im_llistar_peu;
    ImageView im_preferit_peu;
    ImageView im_llistaCompra_peu;

    TextView tv_capçalera;

    ListView listView_preferits;
    ListView listView_compra;

    log_productesAdapter adapter_preferits;
    log_productesAdapter adapter_compra;

    /**
     * Each list is created empty in onCreate and handed, together with its adapter, to one
     * notificacions call.
     */
    List<log_productes> list_log_preferits;
    List<log_productes> list_log_compra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_comprador);

        //recuperam dades del putextra
        int id_usuari = getIntent().getIntExtra("id_usuari", 0);
        // Missing extras fall back to 0 for the id and null for the address; neither is checked
        // before being used in the requests and footer intents below.
        String ip_publica = getIntent().getStringExtra("ip_publica");

        //vincular elements layout i clase
        im_logout = findViewById(R.id.logout);
        listView_preferits = findViewById(R.id.llista_log_preferits);
        listView_compra = findViewById(R.id.llista_log_compra);
        im_afegir_peu = findViewById(R.id.afegir_peu);
        im_llistar_peu= findViewById(R.id.llista_peu);
        im_preferit_peu = findViewById(R.id.preferit_peu);
        im_llistaCompra_peu = findViewById(R.id.llista_compra_preu);
        tv_capçalera = findViewById(R.id.capçalera);

        //llista notificacions preferits
        list_log_preferits = new ArrayList<>();
        // The adapter is bound to the ListView before the request is made, so the view is already
        // attached to the adapter when the call receives the list and adapter.
        adapter_preferits = new log_productesAdapter(this, list_log_preferits);
        listView_preferits.setAdapter(adapter_preferits);
        // One queue is created here and reused by all three notificacions calls in this method.
        RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
        notificacions.notificacio_producte_preferit(ip_publica, id_usuari, requestQueue, list_log_preferits, adapter_preferits, getApplicationContext());

        //llista notificacions compra
        list_log_compra = new ArrayList<>();
        adapter_compra = new log_productesAdapter(this, list_log_compra);
        listView_compra.setAdapter(adapter_compra);
        notificacions.notificacio_producte_llista_compra(ip_publica, id_usuari, requestQueue, list_log_compra, adapter_compra, getApplicationContext());

        //obtenim nom usuari
        // The header keeps its layout text until this request writes the user's name into it.
        notificacions.nom_usuari(ip_publica, id_usuari, tv_capçalera, requestQueue, getApplicationContext());

        //tancar sessió
        im_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tancar_sessio();
            }
        });

        //------------------------ICONES PEU DE PAGINA-------------------------------------------------

        //pagina afegir producte
        im_afegir_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each footer icon asks menu for a ready-made intent built from the address and
                // user id captured above; this screen is not finished, so it stays in the back
                // stack underneath.
                Intent registrar = menu.menu_afegir(ip_publica, id_usuari, getApplicationContext());
                startActivity(registrar);
            }
        });

        //pagina llistar producte
        im_llistar_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent llistar = menu.menu_llistar(ip_publica, id_usuari, getApplicationContext());
                startActivity(llistar);
            }
        });

        //pagina veure preferits
        im_preferit_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent preferits = menu.menu_preferits(ip_publica, id_usuari, getApplicationContext());
                startActivity(preferits);
            }
        });

        //pagina veure llista compra
        im_llistaCompra_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent llista_compra = menu.llista_compra(ip_publica, id_usuari, getApplicationContext());
                startActivity(llista_compra);
            }
        });

    }

    //----------------ACCIONS-----------------------------------

    //funcio tornar enrera
    public void onBackPressed() {
        // Overrides the system back action without calling super, so back never closes this screen
        // directly; it opens the logout confirmation instead.
        tancar_sessio();
    }

    //metode tancar sessio
    public void tancar_sessio(){

        // Item positions map to the switch below: 0 is SI and 1 is NO. Picking an item closes the
        // list dialog, so NO needs no action of its own.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Segur que vol tancar la sessió?");
        builder.setItems(new CharSequence[]{"SI", "NO"}, (dialog, which) -> {

            // switch per implementar les diferents opcions
            switch (which) {
                case 0: //si
                    //canviam de pagina
                    Intent tornar = new Intent(getApplicationContext(), iniciar_sessio.class);
                    // Only the server address is forwarded, read again from this activity's
                    // intent; the user id is not carried back to the login screen.
                    tornar.putExtra("ip_publica", getIntent().getStringExtra("ip_publica"));
                    // If iniciar_sessio is already in the task, the activities above it, this menu
                    // included, are finished instead of another login screen being stacked.
                    tornar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(tornar);
                    break;

                case 1: //no
                    break;
            }

        });

        builder.create().show();

    }

}
