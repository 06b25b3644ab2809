/*
 * Robolectric tests that drive the login and registration screens against the server at the
 * inherited ip. Each test fills fields or taps views through helpers inherited from Prova. It then
 * checks the toast text, the next screen started, or the extras on that screen's intent.
 * Registration uses names built with unic, so each run creates fresh accounts rather than clashing
 * with earlier ones.
 */
package com.pelronor.la_cistella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.pelronor.la_cistella.administrador.menu_admin;
import com.pelronor.la_cistella.comprador.menu_comprador;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class SessioTest extends Prova {

    @Test
    public void iniciarSessioObreElMenuDelSeuRol() {
        assertTrue(comprador(unic("joan")) > ADMIN);
        // The intent must point at menu_admin and carry the admin id and the server address, so
        // the menu can keep talking to the same server.
        Intent menu = iniciar("admin", "admin");
        assertEquals(menu_admin.class.getName(), menu.getComponent().getClassName());
        assertEquals(ADMIN, menu.getIntExtra("id_usuari", 0));
        assertEquals(ip, menu.getStringExtra("ip_publica"));
    }

    @Test
    public void dadesIncorrectesOServidorInabastableNoObrenCapMenu() throws Exception {
        iniciar_sessio inici = pantallaInici(ip);
        entrar(inici, "admin", "incorrecta");
        esperarToast("Dades incorrectes");
        String tancat;
        // Port 0 makes the OS pick a free port. The socket closes when the try block ends, which
        // leaves an address where nothing listens. The login must then fail to connect rather than
        // on its credentials.
        try (ServerSocket lliure = new ServerSocket(0)) {
            tancat = "127.0.0.1:" + lliure.getLocalPort();
        }
        inici = pantallaInici(tancat);
        entrar(inici, "admin", "admin");
        esperarToast("No s'ha pogut establir la connexió amb el servidor");
        // After the failed connection, no next screen may have been started.
        assertNull(seguent(inici));
    }

    @Test
    public void laIconaDeConfiguracioDesaLAdrecaDelServidor() {
        // Starting with an empty address means the login below can only succeed if the dialog
        // stored ip.
        iniciar_sessio inici = pantallaInici("");
        clicar(inici, R.id.modificar);
        AlertDialog dialeg = dialeg("Editar IP i port");
        // The address field is the first child of the dialog's custom view.
        EditText adreca = (EditText) ((android.view.ViewGroup) dialeg.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        adreca.setText(ip);
        dialeg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the MyIP preferences hold the address, since saving may not finish before
        // the click returns.
        esperar(() -> ip.equals(RuntimeEnvironment.getApplication().getSharedPreferences("MyIP", 0).getString("ip_publica", "")));
        entrar(inici, "admin", "admin");
        esperarPantalla(inici, menu_admin.class);
        // A second, fresh activity shows the address outlived the first instance.
        iniciar_sessio despres = org.robolectric.Robolectric.buildActivity(iniciar_sessio.class).setup().get();
        entrar(despres, "admin", "admin");
        esperarPantalla(despres, menu_admin.class);
    }

    @Test
    public void enrereDemanaSiVolSortirISiTancaLApp() {
        iniciar_sessio inici = pantallaInici(ip);
        inici.onBackPressed();
        // Picks the first option of the exit confirmation dialog.
        triar(inici, "Segur que vol sortir de La Cistella?", 0);
        assertTrue(inici.isFinishing());
    }

    private static void registrar(registrar registre, String nom, String contrasenya, String confirmacio, String correu) {
        escriure(registre, R.id.nom_reg, nom);
        escriure(registre, R.id.contrasenya_reg, contrasenya);
        escriure(registre, R.id.contrasenya_conf_reg, confirmacio);
        escriure(registre, R.id.correu_reg, correu);
        clicar(registre, R.id.registrar);
    }

    @Test
    public void registrarUnUsuariINoRepetirNiNomNiCorreu() {
        String nom = unic("anna");
        registrar registre = obrir(registrar.class);
        registrar(registre, nom, "clau", "clau", nom + "@correu.cat");
        esperarToast("Usuari registrat correctament");
        tancaLesDeSobre(esperarPantalla(registre, iniciar_sessio.class));
        // The name is reused with a new email, then the email with a new name, so each duplicate
        // check is hit on its own.
        registrar(registre, nom, "clau", "clau", "altre" + nom + "@correu.cat");
        esperarToast("Ja existeix un usuari amb aquest nom");
        registrar(registre, "altre" + nom, "clau", "clau", nom + "@correu.cat");
        esperarToast("Ja existeix un usuari amb aquest correu");
        // The new account must open the buyer menu.
        assertEquals(menu_comprador.class.getName(), iniciar(nom, "clau").getComponent().getClassName());
    }

    @Test
    public void elTelefonRebutjaCampsBuitsContrasenyesDiferentsICorreusIncorrectes() {
        registrar registre = obrir(registrar.class);
        // The toast is read at once, without waiting, so these rejections must happen on the phone
        // before any server call.
        registrar(registre, "", "clau", "clau", "nou@correu.cat");
        assertEquals("S'han d'omplir tots els camps", ShadowToast.getTextOfLatestToast());
        registrar(registre, "nou", "clau", "clau2", "nou@correu.cat");
        assertEquals("Contrasenyes no coincideixen", ShadowToast.getTextOfLatestToast());
        registrar(registre, "nou", "clau", "clau", "nou@correu");
        assertEquals("El correu electronic no es valid", ShadowToast.getTextOfLatestToast());
    }
}
