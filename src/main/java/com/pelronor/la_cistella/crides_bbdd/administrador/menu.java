/*
 * Builds, without starting them, the Intents that open the administrator's two validation lists;
 * the caller must start the returned Intent itself. Both carry the host as ip_publica and the user
 * id as id_usuari, and the tests read these back from the launched screens.
 */
package com.pelronor.la_cistella.crides_bbdd.administrador;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.pelronor.la_cistella.administrador.llistat_productes_afegit;
import com.pelronor.la_cistella.administrador.llistat_productes_baixa;

public class menu extends AppCompatActivity {

    //Mètode per obrir la pantalla llistat_productes_afegit
    public static Intent menu_alta(String ip_publica, int id_usuari, Context applicationContext){

        Intent alta = new Intent(applicationContext, llistat_productes_afegit.class);

        alta.putExtra("ip_publica", ip_publica);
        alta.putExtra("id_usuari", id_usuari);
        // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an instance of this list already in the task
        // and finish the screens above it, instead of stacking another copy.
        alta.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        return alta;
    }

    //Mètode per obrir la pantalla llistat_productes_baixa
    public static Intent menu_baixa(String ip_publica, int id_usuari, Context applicationContext){

        Intent baixa = new Intent(applicationContext, llistat_productes_baixa.class);

        baixa.putExtra("ip_publica", ip_publica);
        baixa.putExtra("id_usuari", id_usuari);
        baixa.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        return baixa;
    }

}
