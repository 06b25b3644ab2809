package com.pelronor.la_cistella.comprador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.pelronor.la_cistella.R;
import com.pelronor.la_cistella.crides_bbdd.comprador.llistats;
import com.pelronor.la_cistella.crides_bbdd.comprador.menu;
import com.pelronor.la_cistella.crides_bbdd.utils;
import com.pelronor.la_cistella.objectes.Historic_preu;
import com.pelronor.la_cistella.objectes.Historic_preuAdapter;

import java.util.ArrayList;
import java.util.List;

//Classe que mostra la llista amb el historci de preus d'un protducte
public class historic_producte extends AppCompatActivity {
    ListView listView;                      //List View per mostrar els preus
    Historic_preuAdapter adapter;           //Adaptador de la llista
    List<Historic_preu> preuList;           //Array List per guardar les dades dels preus
    ImageView im_tornar;                    //Boto per tornar a la classe que carrega el producte
    ImageView im_afegir_peu;                //Boto per recdirigir a la pantalla que registra els productes
    ImageView im_llistar_peu;               //Boto per recdirigir a la pantalla que llista els productes
    ImageView im_preferit_peu;              //Boto per recdirigir a la pantalla que llista els productes preferits
    ImageView im_llistaCompra_peu;          //Boto per recdirigir a la pantalla de la llista de la compra

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historic_producte);  //S'estableix el layout de la classe

        //S´obtenen l'IP pública del servidor, l'id de producte i l'usuari passats per paràmetre
        String ip_publica = getIntent().getStringExtra("ip_publica");
        int id_producte = getIntent().getIntExtra("id_producte", 0);
        int id_usuari = getIntent().getIntExtra("id_usuari", 0);

        //S'enllacen les variables amb els elements
        im_afegir_peu = findViewById(R.id.afegir_peu);
        im_llistar_peu = findViewById(R.id.llista_peu);
        im_preferit_peu = findViewById(R.id.preferit_peu);
        im_llistaCompra_peu = findViewById(R.id.llista_compra_preu);
        im_tornar = findViewById(R.id.tornar);
        listView = findViewById(R.id.llista_preus);

        //S'inicialitzen l'ArrayList pels preus
        preuList = new ArrayList<>();

        //S'instancia l'adaptador del llistat de preus
        adapter = new Historic_preuAdapter(this, preuList);
        //S'afegeix l'adaptador a la  llista
        listView.setAdapter(adapter);

        //S'obté la cua de peticions
        RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
        //Es llença la query de les variacions dels preus del producte
        llistats.llistat_historic_producte(ip_publica, id_producte, requestQueue, preuList, adapter, getApplicationContext());

        //Si es polsa el botó per tornar a la informació del producte, es crida al mètode tornar
        im_tornar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tornar();
            }
        });

        //Si es polsa el botó per afegir productes es redirigeix al la pantalla de registre de productes
        im_afegir_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registrar = menu.menu_afegir(ip_publica, id_usuari, getApplicationContext());
                startActivity(registrar);
            }
        });

        //Si es polsa el botó per redirigier a la llista de productes es redirigeix a la pantalla que llista els productes
        im_llistar_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent llistar = menu.menu_llistar(ip_publica, id_usuari, getApplicationContext());
                startActivity(llistar);
            }
        });

        //Si es polsa el botó per redirigier a la llista de productes preferits es redirigeix a la pantalla dels preferits
        im_preferit_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent preferits = menu.menu_preferits(ip_publica, id_usuari, getApplicationContext());
                startActivity(preferits);
            }
        });

        //Si es polsa el botó per redirigier a la llista de la compra es redirigeix a la pantalla de la llista de la compra
        im_llistaCompra_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent llista_compra = menu.llista_compra(ip_publica, id_usuari, getApplicationContext());
                startActivity(llista_compra);
            }
        });

    }

    //Mètode per redirigir a la classe perfil_producte quan es polsa el botó enrere del dispsitiu
    @Override
    public void onBackPressed() {
        tornar();

    }

    //Mètode per redriguir a la classe per mostrar la informació del producte
    public void tornar(){
        //S'inicialitza l'intent a la classe perfil_producte
        Intent tornar = new Intent(getApplicationContext(), perfil_producte.class);
        //S'afegeix l'IP pública del servidor, el id del protducte, l'id de l'usuari, on tornar, la llista, el nom i el preu, la mesura, la caregoria, el supermercat i la descripció al intent
        tornar.putExtra("ip_publica", getIntent().getStringExtra("ip_publica"));
        tornar.putExtra("id_producte", getIntent().getIntExtra("id_producte", 0));
        tornar.putExtra("id_usuari", getIntent().getIntExtra("id_usuari", 0));
        tornar.putExtra("tornar", getIntent().getStringExtra("tornar"));
        tornar.putExtra("llista", getIntent().getStringExtra("llista"));
        tornar.putExtra("nom", getIntent().getStringExtra("nom"));
        tornar.putExtra("preu", getIntent().getStringExtra("preu"));
        tornar.putExtra("mesura", getIntent().getStringExtra("mesura"));
        tornar.putExtra("categoria", getIntent().getStringExtra("categoria"));
        tornar.putExtra("supermercat", getIntent().getStringExtra("supermercat"));
        tornar.putExtra("descripcio", getIntent().getStringExtra("descripcio"));
        //S'inicia la classe
        tornar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(tornar);
    }
}
