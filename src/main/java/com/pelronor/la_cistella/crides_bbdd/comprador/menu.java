/*
 * Builds, without starting them, the Intents for the buyer's four main screens: register a
 * product, all products, favourites and the shopping list. Every Intent carries the same
 * ip_publica and id_usuari extras and FLAG_ACTIVITY_CLEAR_TOP. The menu test checks both extras
 * for each footer icon.
 */
package com.pelronor.la_cistella.crides_bbdd.comprador;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.pelronor.la_cistella.comprador.llistat_preferits;
import com.pelronor.la_cistella.comprador.llistat_productes;
import com.pelronor.la_cistella.comprador.registrar_producte;

public class menu extends AppCompatActivity {



    /**
     * The returned Intent has to be started by the caller.
     */
    public static Intent menu_afegir(String ip_publica, int id_usuari, Context applicationContext){

        Intent registrar = new Intent(applicationContext, registrar_producte.class);

        registrar.putExtra("ip_publica", ip_publica);
        registrar.putExtra("id_usuari", id_usuari);
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance of the target already in the task is brought
        // back and the screens above it are finished, so moving between menu items does not keep
        // stacking screens.
        registrar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return registrar;

    }

    public static Intent menu_llistar(String ip_publica, int id_usuari, Context applicationContext){

        Intent llista = new Intent(applicationContext, llistat_productes.class);

        llista.putExtra("ip_publica", ip_publica);
        llista.putExtra("id_usuari", id_usuari);
        llista.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return llista;

    }

    public static Intent menu_preferits(String ip_publica, int id_usuari, Context applicationContext){

        Intent preferits = new Intent(applicationContext, llistat_preferits.class);

        preferits.putExtra("ip_publica", ip_publica);
        preferits.putExtra("id_usuari", id_usuari);
        preferits.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return preferits;

    }


    public static Intent llista_compra(String ip_publica, int id_usuari, Context applicationContext){

        // The screen class is named in full because it is not imported and shares its simple name
        // with this method.
        Intent llista_compra = new Intent(applicationContext, com.pelronor.la_cistella.comprador.llista_compra.class);

        llista_compra.putExtra("ip_publica", ip_publica);
        llista_compra.putExtra("id_usuari", id_usuari);
        llista_compra.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return llista_compra;

    }



}
