package com.pelronor.la_cistella.comprador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.pelronor.la_cistella.R;
import com.pelronor.la_cistella.crides_bbdd.comprador.desplegables;
import com.pelronor.la_cistella.crides_bbdd.utils;

import java.util.ArrayList;

//Classe per filtrar la llista de productes dels preferits o de les llistes
public class filtrar_productes extends AppCompatActivity {
    EditText lv_nom_producte;               //Varaible per fixar el nom del producte a consultar
    EditText lv_preu_producte;              //Varaible per fixar el preu del producte a consultar
    EditText lv_descripcio_producte;        //Varaible per fixar la descripció del producte a consultar
    Spinner sp_mesures;                     //Spinner per indicar la mesura del producte a consultar
    Spinner sp_categoria;                   //Spinner per indicar la categoria del producte a consultar
    Spinner sp_supermercat;                 //Spinner per indicar el supermercat del producte a consultar
    Button bt_filtrar;                      //Botó per filtrar la consulta i mostrar els productes filtrats
    ImageView im_tornar;                    //Boto per tornar a la llista des d'on s'ha accedit
    ImageView im_afegir_peu;                //Boto per recdirigir a la pantalla que registra els productes
    ImageView im_llistar_peu;               //Boto per recdirigir a la pantalla que llista els productes
    ImageView im_preferit_peu;              //Boto per recdirigir a la pantalla que llista els productes preferits
    ImageView im_llistaCompra_peu;          //Boto per recdirigir a la pantalla de la llista de la compra
    ArrayList<String> opcions_mesura;       //ArrayList pels items del Spinner de mesures
    ArrayList<String> opcions_categoria;    //ArrayList pels items del Spinner de categories
    ArrayList<String> opcions_supermercat;  //ArrayList pels items del Spinner de supermercats
    ArrayAdapter<String> adapter_mesura;    //Adaptador del Spinner de mesures
    ArrayAdapter<String> adapter_categoria; //Adaptador del Spinner de categories
    ArrayAdapter<String> adapter_supermercat;   //Adaptador del Spinner de supermercats


    //Mètode que s'executa quan es crea la classe
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filtrar_productes); //S'estableix el layout de la classe

        //S´obtenen els valors passats per paràmetre
        String ip_publica = getIntent().getStringExtra("ip_publica");   //IP pública del servidor
        int id_usuari = getIntent().getIntExtra("id_usuari", 0);        //Id de l'usuari que ha accedit a l'aplicació
        String llista = getIntent().getStringExtra("llista");           //LLista des d'on s'ha accedit a la classe

        //S'enllacen la variables amb els elements
        im_tornar = findViewById(R.id.tornar);
        bt_filtrar = findViewById(R.id.filtrar);
        sp_mesures = findViewById(R.id.mesura);
        sp_categoria = findViewById(R.id.categoria);
        sp_supermercat = findViewById(R.id.supermercat);
        lv_nom_producte = findViewById(R.id.nom_producte);
        lv_preu_producte = findViewById(R.id.preu_producte);
        lv_descripcio_producte = findViewById(R.id.descripcio_producte);
        im_afegir_peu = findViewById(R.id.afegir_peu);
        im_llistar_peu = findViewById(R.id.llista_peu);
        im_preferit_peu = findViewById(R.id.preferit_peu);
        im_llistaCompra_peu = findViewById(R.id.llista_compra_preu);

        //S'inicialitzen els ArrayList
        opcions_mesura = new ArrayList<>();
        //S'afegeix el valor buit
        opcions_mesura.add("");
        //S'inicialitza l'àrray adapter
        adapter_mesura = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, opcions_mesura);
        adapter_mesura.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //S'afegeix l'adaptador a l'Spinner de mesures
        sp_mesures.setAdapter(adapter_mesura);

        //S'obté la cua de peticions
        RequestQueue requestQueue = utils.cua_peticions(getApplicationContext());
        //Es llença la query de totes les mesures i es carreguen a l'Spinner
        desplegables.spinner_mesura(ip_publica, requestQueue, opcions_mesura, getApplicationContext(), adapter_mesura);

        opcions_categoria = new ArrayList<>();
        //S'afegeix el valor buit
        opcions_categoria.add("");
        //S'inicialitza l'àrray adapter
        adapter_categoria = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, opcions_categoria);
        adapter_categoria.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //S'afegeix l'adaptador a l'Spinner de categories
        sp_categoria.setAdapter(adapter_categoria);

        //Es llença la query de totes les categories i es carreguen a l'Spinner
        desplegables.spinner_categoria(ip_publica, requestQueue, opcions_categoria, getApplicationContext(), adapter_categoria);

        //S'inicialitzen els ArrayList
        opcions_supermercat= new ArrayList<>();
        //S'afegeix el valor buit
        opcions_supermercat.add("");
        //S'inicialitza l'àrray adapter
        adapter_supermercat = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, opcions_supermercat);
        adapter_supermercat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //S'afegeix l'adaptador a l'Spinner de supermercats
        sp_supermercat.setAdapter(adapter_supermercat);

        //Es llença la query de tots els supermercats i es carreguen a l'Spinner
        desplegables.spinner_supermercat(ip_publica, requestQueue, opcions_supermercat, getApplicationContext(), adapter_supermercat);

        //Si es polsa el botó per de confirmar el filtratge, es defineix un intent a la classe llistat_productes_filtrats
        //S'afegeixen l'IP pública del servidor, l'id de l'usuari i la LLista des d'on s'accedeix a la classe
        //S'afegeixen i el text dels EditText i el contingut dels Spinner com a valor extra
        //S'inicia l'intent
        bt_filtrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), llistat_productes_filtrats.class);
                intent.putExtra("ip_publica", ip_publica);
                intent.putExtra("nom", lv_nom_producte.getText().toString());
                intent.putExtra("preu", lv_preu_producte.getText().toString());
                intent.putExtra("mesura", sp_mesures.getSelectedItem().toString());
                intent.putExtra("categoria", sp_categoria.getSelectedItem().toString());
                intent.putExtra("supermercat", sp_supermercat.getSelectedItem().toString());
                intent.putExtra("descripcio", lv_descripcio_producte.getText().toString());
                intent.putExtra("id_usuari", getIntent().getIntExtra("id_usuari", 0));
                intent.putExtra("llista", llista);
                startActivity(intent);
            }
        });

        //Si es polsa el botó per retornar, es crida al mètode tornar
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
                Intent registrar = new Intent(getApplicationContext(), registrar_producte.class);
                //S'afegeixen l'IP pública del servidor i els l'id de l'usuari que ha accedit a l'aplicació
                registrar.putExtra("ip_publica", ip_publica);
                registrar.putExtra("id_usuari", id_usuari);
                //S'inicia la classe per afegir productes
                startActivity(registrar);
            }
        });

        //Si es polsa el botó per redirigier a la llista de productes es defineix un intent a la classe llistat_productes
        //S'afegeixen l'IP pública del servidor i l'id de l'usuari com a valor extra
        //S'inicia l'intent
        im_llistar_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent llistar = new Intent(getApplicationContext(), llistat_productes.class);
                llistar.putExtra("ip_publica", ip_publica);
                llistar.putExtra("id_usuari", id_usuari);
                startActivity(llistar);
            }
        });

        //Si es polsa el botó per redirigier a la llista de productes preferits es defineix un intent a la classe llistat_preferits
        //S'afegeixen l'IP pública del servidor i l'id de l'usuari com a valor extra
        //S'inicia l'intent
        im_preferit_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent preferits = new Intent(getApplicationContext(), llistat_preferits.class);
                preferits.putExtra("ip_publica", ip_publica);
                preferits.putExtra("id_usuari", id_usuari);
                startActivity(preferits);
            }
        });

        //Si es polsa el botó per redirigier a la llista de la compra es defineix un intent a la classe llista_compra
        //S'afegeixen l'IP pública del servidor i l'id de l'usuari com a valor extra
        //S'inicia l'intent
        im_llistaCompra_peu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent llista_compra = new Intent(getApplicationContext(), llista_compra.class);
                llista_compra.putExtra("ip_publica", ip_publica);
                llista_compra.putExtra("id_usuari", id_usuari);
                startActivity(llista_compra);
            }
        });
    }

    //Mètode per redirigir a la llista des d'on s'ha accedit quan es polsa el botó enrere del dispsitiu
    @Override
    public void onBackPressed() {
        tornar();

    }

    //Mètode per redirigir a la classe que carrega el llistat
    public void tornar(){
        //S'obtenen els valors passats per paràmetre
        String ip_publica = getIntent().getStringExtra("ip_publica");
        int id_usuari = getIntent().getIntExtra("id_usuari", 0);
        String llista = getIntent().getStringExtra("llista");

        //Es declara un Intent nul
        Intent tornar = null;
        //Si la llista és preferits es crea un intent amb la la direcció a la classe llistat_preferits
        if (llista.equals("preferits")){
            tornar = new Intent(getApplicationContext(), llistat_preferits.class);
        }
        //Si la llista és productes es crea un intent amb la la direcció a la classe llistat_productes
        if (llista.equals("llista")){
            tornar = new Intent(getApplicationContext(), llistat_productes.class);
        }
        //S'afegeixen l'IP pública del servidor i els l'id de l'usuari que ha accedit a l'aplicació
        tornar.putExtra("ip_publica",ip_publica);
        tornar.putExtra("id_usuari", id_usuari);
        //S'inici la classe a la qual es redirigeix
        tornar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(tornar);
    }
}
