/*
 * Admin home screen: two icons open the addition and removal validation lists, and a third icon
 * logs out. The server address and user id from the launching intent are handed to the menu
 * helpers that build each list's intent. Logging out, by the icon or the system back button, first
 * asks for confirmation and only then returns to iniciar_sessio.
 */
package com.pelronor.la_cistella.administrador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelronor.la_cistella.R;
import com.pelronor.la_cistella.crides_bbdd.administrador.menu;
import com.pelronor.la_cistella.iniciar_sessio;

public class menu_admin extends AppCompatActivity {

    ImageView im_validar_afegit,im_validar_baixa,im_tancar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_administrador);

        // id_usuari defaults to 0 when absent; both values are passed on unchanged to the list
        // screens.
        final int id_usuari=getIntent().getIntExtra("id_usuari",0);
        final String ip_publica=getIntent().getStringExtra("ip_publica");

        im_validar_afegit=findViewById(R.id.afegir);
        im_validar_baixa=findViewById(R.id.baixa);
        im_tancar=findViewById(R.id.logout);

        im_validar_afegit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // menu.menu_alta supplies the intent for the pending-additions list, so the target
                // and its extras are defined in one place shared with the footer icons.
                Intent alta= menu.menu_alta(ip_publica,id_usuari,getApplicationContext());

                //Iniciem l'activitat llistat de productes per validar afegir
                startActivity(alta);
            }
        });

        im_validar_baixa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal list is reached the same way through menu.menu_baixa.
                Intent baixa= menu.menu_baixa(ip_publica,id_usuari,getApplicationContext());

                //Iniciem l'activitat llistat de productes per validar baixa
                startActivity(baixa);
            }
        });

        im_tancar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tancar_sessio();
            }
        });
    }

    /**
     * Back never just closes the admin menu; it asks the same logout question as the logout icon.
     */
    public void onBackPressed() {
        tancar_sessio();
    }

    public void tancar_sessio(){

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Segur que vol tancar la sessió?");

        // Index 0 is "SI" and index 1 is "NO"; choosing NO does nothing beyond the item pick, so
        // the admin stays on this screen.
        builder.setItems(new CharSequence[]{"SI","NO"}, (dialog, which) -> {
            switch (which) {
                case 0:

                    //si es selecciona SI, es torna a l'activitat d'iniciar sessio

                    Intent tornar= new Intent(getApplicationContext(), iniciar_sessio.class);
                    // Only the server address is passed to the login screen; the user id is
                    // deliberately left behind.
                    tornar.putExtra("ip_publica", getIntent().getStringExtra("ip_publica"));

                    // CLEAR_TOP drops the admin activities stacked above an existing
                    // iniciar_sessio, so back from the login screen cannot reopen them.
                    tornar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(tornar);
                    break;

                case 1:
                    break;
            }
        });

        builder.create().show();
    }
}
