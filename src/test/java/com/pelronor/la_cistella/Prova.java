package com.pelronor.la_cistella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.RequestQueue;
import com.pelronor.la_cistella.administrador.llistat_productes_afegit;
import com.pelronor.la_cistella.administrador.perfil_producte_afegir;
import com.pelronor.la_cistella.comprador.menu_comprador;
import com.pelronor.la_cistella.comprador.perfil_producte;
import com.pelronor.la_cistella.comprador.registrar_producte;
import com.pelronor.la_cistella.crides_bbdd.utils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Starts the server stand-in of stubs/ on a free port of 127.0.0.1 with a new database for each test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class Prova {
    protected static final int ADMIN = 1;
    private static Process servidor;
    protected static String ip;
    private static int comptador;

    @BeforeClass
    public static void engegar() throws Exception {
        File bbdd = File.createTempFile("la_cistella", ".sqlite");
        bbdd.delete();
        bbdd.deleteOnExit();
        int port;
        try (ServerSocket lliure = new ServerSocket(0)) {
            port = lliure.getLocalPort();
        }
        ProcessBuilder php = new ProcessBuilder("php", "-S", "127.0.0.1:" + port, "stubs/servidor.php");
        php.environment().put("CISTELLA_BBDD", bbdd.getPath());
        servidor = php.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        ip = "127.0.0.1:" + port;
        for (int i = 0; ; i++) {
            try (Socket prova = new Socket("127.0.0.1", port)) {
                return;
            } catch (java.io.IOException e) {
                if (i == 200) throw e;
                Thread.sleep(25);
            }
        }
    }

    @AfterClass
    public static void aturar() {
        servidor.destroy();
    }

    /** A name that no earlier call of this class gave. */
    protected static String unic(String nom) {
        return nom + (++comptador);
    }

    /** Lets Volley's answers and posted work arrive through the main looper until the condition holds. */
    protected static void esperar(BooleanSupplier condicio) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicio.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the condition never held");
    }

    /** Waits for a toast with that text; the toasts shown until then are forgotten. */
    protected static void esperarToast(String text) {
        esperar(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Opens a screen as its callers do: the server's address and the given extras (name, value, ...). */
    protected static <T extends Activity> T obrir(Class<T> pantalla, Object... extres) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), pantalla).putExtra("ip_publica", ip);
        for (int i = 0; i < extres.length; i += 2) {
            if (extres[i + 1] instanceof Integer) intent.putExtra((String) extres[i], (Integer) extres[i + 1]);
            else intent.putExtra((String) extres[i], (String) extres[i + 1]);
        }
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    /** Opens the screen that an intent started by the app names. */
    protected static Activity obrir(Intent intent) {
        try {
            Class<? extends Activity> pantalla = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(pantalla, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void oblidarPantalles(Activity activitat) {
        while (seguent(activitat) != null) ;
    }

    protected static Intent seguent(Activity activitat) {
        return shadowOf(activitat).getNextStartedActivity();
    }

    /** Waits for the next screen that the activity starts and checks which one it is. */
    protected static Intent esperarPantalla(Activity activitat, Class<?> pantalla) {
        Intent[] intent = new Intent[1];
        esperar(() -> (intent[0] = seguent(activitat)) != null);
        assertEquals(pantalla.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    protected static void escriure(Activity activitat, int id, String text) {
        ((EditText) activitat.findViewById(id)).setText(text);
    }

    protected static String text(Activity activitat, int id) {
        return text(activitat.getWindow().getDecorView(), id);
    }

    protected static String text(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    /** Clicks a view; the screens started until then are forgotten. */
    protected static void clicar(Activity activitat, int id) {
        oblidarPantalles(activitat);
        activitat.findViewById(id).performClick();
    }

    protected static void clicarFila(AdapterView<?> llista, int posicio) {
        llista.performItemClick(llista.getAdapter().getView(posicio, null, llista), posicio, posicio);
    }

    /** The list's row at that position, as its adapter draws it. */
    protected static View fila(Activity activitat, int id, int posicio) {
        ListView llista = activitat.findViewById(id);
        return llista.getAdapter().getView(posicio, null, llista);
    }

    /** The position of the row that shows that product name now, or -1. */
    protected static int buscar(Activity activitat, int id, String nom) {
        for (int i = 0; i < files(activitat, id); i++) {
            if (nom.equals(text(fila(activitat, id, i), R.id.nomTextView))) return i;
        }
        return -1;
    }

    /** Waits for the row that shows that product name and gives back its position. */
    protected static int posicio(Activity activitat, int id, String nom) {
        int[] posicio = new int[1];
        esperar(() -> (posicio[0] = buscar(activitat, id, nom)) >= 0);
        return posicio[0];
    }

    /** Taps the product's row and checks the profile that opens: its product and where it goes back to. */
    protected static Intent clicarProducte(Activity llista, int id, String nom, int id_producte, String tornar) {
        clicarFila(llista.findViewById(id), posicio(llista, id, nom));
        Intent intent = esperarPantalla(llista, perfil_producte.class);
        assertEquals(id_producte, intent.getIntExtra("id_producte", 0));
        assertEquals(tornar, intent.getStringExtra("tornar"));
        return intent;
    }

    protected static int files(Activity activitat, int id) {
        return ((ListView) activitat.findViewById(id)).getAdapter().getCount();
    }

    /** The dialog shown last, checked by its title. */
    protected static AlertDialog dialeg(String titol) {
        Dialog dialeg = ShadowDialog.getLatestDialog();
        assertNotNull(dialeg);
        assertEquals(titol, ((TextView) dialeg.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return (AlertDialog) dialeg;
    }

    /** Chooses an item of a dialog built with setItems; the dialogs shown until then are forgotten. */
    protected static void triar(Activity activitat, String titol, int item) {
        oblidarPantalles(activitat);
        clicarFila(dialeg(titol).getListView(), item);
        ShadowDialog.reset();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the server's options are in the spinner, then selects one. */
    protected static void seleccionar(Activity activitat, int id, String opcio) {
        Spinner spinner = activitat.findViewById(id);
        esperar(() -> spinner.getCount() > 2);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (opcio.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        assertEquals(opcio, spinner.getSelectedItem());
    }

    /** Opens an empty list while the app's requests wait a second, as on a slow network: its notice comes only with
     *  the server's answer; then takes the notice's only choice. */
    protected static <T extends Activity> T llistaBuidaAmbXarxaLenta(Supplier<T> pantalla, String titol) {
        RequestQueue cua = utils.cua_peticions(RuntimeEnvironment.getApplication());
        cua.stop();
        ShadowDialog.reset();
        T llista;
        try {
            llista = pantalla.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            cua.start();
        }
        esperar(() -> ShadowDialog.getLatestDialog() != null);
        triar(llista, titol, 0);
        return llista;
    }

    /** Checks that the screen is opened where it already stands in the back stack, closing the screens above it. */
    protected static void tancaLesDeSobre(Intent intent) {
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** Starts the launcher with the server's address saved as the settings icon saves it. */
    protected static iniciar_sessio pantallaInici(String adreca) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyIP", 0).edit().putString("ip_publica", adreca).commit();
        return Robolectric.buildActivity(iniciar_sessio.class).setup().get();
    }

    protected static void entrar(iniciar_sessio inici, String nom, String contrasenya) {
        escriure(inici, R.id.nom_usuari, nom);
        escriure(inici, R.id.contrasenya_usuari, contrasenya);
        clicar(inici, R.id.iniciar);
    }

    /** Logs in from the launcher and gives back the menu that it opens. */
    protected static Intent iniciar(String nom, String contrasenya) {
        iniciar_sessio inici = pantallaInici(ip);
        entrar(inici, nom, contrasenya);
        Intent[] menu = new Intent[1];
        esperar(() -> (menu[0] = seguent(inici)) != null);
        return menu[0];
    }

    /** Registers a buyer on the registration screen and gives back the id that logging in hands on. */
    protected static int comprador(String nom) {
        registrar registre = obrir(registrar.class);
        escriure(registre, R.id.nom_reg, nom);
        escriure(registre, R.id.contrasenya_reg, "secret");
        escriure(registre, R.id.contrasenya_conf_reg, "secret");
        escriure(registre, R.id.correu_reg, nom + "@correu.cat");
        clicar(registre, R.id.registrar);
        esperarToast("Usuari registrat correctament");
        Intent menu = iniciar(nom, "secret");
        assertEquals(menu_comprador.class.getName(), menu.getComponent().getClassName());
        return menu.getIntExtra("id_usuari", 0);
    }

    /** Fills the add-product form with the given values (the price as typed, measure kg). */
    protected static void omplir(Activity formulari, String nom, String preu, String categoria, String supermercat, String descripcio) {
        escriure(formulari, R.id.nom_producte, nom);
        escriure(formulari, R.id.preu_producte, preu);
        seleccionar(formulari, R.id.mesura, "kg");
        seleccionar(formulari, R.id.categoria, categoria);
        seleccionar(formulari, R.id.supermercat, supermercat);
        escriure(formulari, R.id.descripcio_producte, descripcio);
    }

    /** Adds a product on the buyer's form and gives back its id, still pending validation. */
    protected static int producte_pendent(int id_usuari, String nom, String preu, String categoria, String supermercat) {
        registrar_producte formulari = obrir(registrar_producte.class, "id_usuari", id_usuari);
        omplir(formulari, nom, preu, categoria, supermercat, "Descripció de " + nom);
        clicar(formulari, R.id.registrar);
        esperarToast("S'ha registrat el producte i es troba pendent de validació");
        Activity pendents = obrir(llistat_productes_afegit.class, "id_usuari", ADMIN);
        esperar(() -> files(pendents, R.id.llista_productes_afegit) > 0);
        int ultim = files(pendents, R.id.llista_productes_afegit) - 1;
        assertEquals(nom, text(fila(pendents, R.id.llista_productes_afegit, ultim), R.id.nomTextView));
        clicarFila(pendents.findViewById(R.id.llista_productes_afegit), ultim);
        return seguent(pendents).getIntExtra("id_producte", 0);
    }

    /** Adds a product and has the administrator validate it, so that buyers see it. */
    protected static int producte(int id_usuari, String nom, String preu, String categoria, String supermercat) {
        int id_producte = producte_pendent(id_usuari, nom, preu, categoria, supermercat);
        perfil_producte_afegir perfil = obrir(perfil_producte_afegir.class, "id_usuari", ADMIN, "id_producte", id_producte);
        clicar(perfil, R.id.confirmar);
        esperarToast("Producte validat");
        return id_producte;
    }

    /** Opens a product's profile as a buyer's list does and waits until the product and its favourite state are in. */
    protected static perfil_producte perfil(int id_usuari, int id_producte, String tornar) {
        perfil_producte perfil = obrir(perfil_producte.class, "id_usuari", id_usuari, "id_producte", id_producte, "tornar", tornar);
        esperar(() -> !text(perfil, R.id.nom_producte).isEmpty() && ((ImageView) perfil.findViewById(R.id.preferit)).getDrawable() != null);
        return perfil;
    }
}
