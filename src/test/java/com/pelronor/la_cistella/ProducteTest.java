/*
 * Robolectric tests that drive the product screens against the server Prova starts for the class.
 * A buyer adds a product that stays pending and can't be added twice, edits a validated product
 * and sees its price history grow, gets each field error from both the add and the edit form, and
 * attaches a picture from the gallery or the camera. Each next screen is built from the intent the
 * previous screen recorded, found with esperarPantalla and opened with obrir. The database is
 * shared by the whole class, so every test makes its own buyer and product names with unic.
 */
package com.pelronor.la_cistella;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.pelronor.la_cistella.administrador.llistat_productes_afegit;
import com.pelronor.la_cistella.comprador.historic_producte;
import com.pelronor.la_cistella.comprador.menu_comprador;
import com.pelronor.la_cistella.comprador.modificar_producte;
import com.pelronor.la_cistella.comprador.perfil_producte;
import com.pelronor.la_cistella.comprador.registrar_producte;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

public class ProducteTest extends Prova {

    /** Opens the edit form from the product's profile, as a buyer does. */
    private static modificar_producte modificar(int id_usuari, int id_producte) {
        perfil_producte perfil = perfil(id_usuari, id_producte, "llistat");
        clicar(perfil, R.id.modificar);
        // The click only records an intent, so the edit screen is built from it; esperarPantalla
        // fails if the profile started a different screen.
        return (modificar_producte) obrir(esperarPantalla(perfil, modificar_producte.class));
    }

    /** Accepts the edit form and opens the profile that it goes back to. */
    private static perfil_producte acceptar(modificar_producte modificar) {
        clicar(modificar, R.id.acceptar);
        // Runs the main looper's tasks due within the next 1.5 seconds, so work the form posts
        // with a delay is done before the next screen is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        perfil_producte perfil = (perfil_producte) obrir(esperarPantalla(modificar, perfil_producte.class));
        // The reopened profile's name stays empty until the server's answer arrives, so this wait
        // means its fields are loaded.
        esperar(() -> !text(perfil, R.id.nom_producte).isEmpty());
        return perfil;
    }

    /**
     * The picture may be shown rounded or as a plain bitmap, and either way this gives the width
     * of the bitmap itself, not of the view.
     */
    private static int amplada(ImageView imatge) {
        return imatge.getDrawable() instanceof RoundedBitmapDrawable ? ((RoundedBitmapDrawable) imatge.getDrawable()).getBitmap().getWidth()
                : ((BitmapDrawable) imatge.getDrawable()).getBitmap().getWidth();
    }

    /** The width of the picture of the pending product at the end of the administrator's list. */
    private static int ampladaPendent() {
        Activity pendents = obrir(llistat_productes_afegit.class, "id_usuari", ADMIN);
        esperar(() -> files(pendents, R.id.llista_productes_afegit) > 0);
        // The newest pending product is taken to be the last row, as producte_pendent in Prova
        // also assumes.
        return amplada(fila(pendents, R.id.llista_productes_afegit, files(pendents, R.id.llista_productes_afegit) - 1).findViewById(R.id.imatge_producte));
    }

    @Test
    public void afegirUnProducteLeDeixaPendentINoEsRepeteix() {
        int id_usuari = comprador(unic("clara"));
        registrar_producte formulari = obrir(registrar_producte.class, "id_usuari", id_usuari);
        String nom = unic("Formatge");
        // The description is left empty, so it is optional for registering.
        omplir(formulari, nom, "12.5", "Lactic", "Esclat", "");
        clicar(formulari, R.id.registrar);
        esperarToast("S'ha registrat el producte i es troba pendent de validació");
        Intent menu = esperarPantalla(formulari, menu_comprador.class);
        assertEquals(id_usuari, menu.getIntExtra("id_usuari", 0));
        // With no picture chosen, the pending product's picture is 128 pixels wide.
        assertEquals(128, ampladaPendent());
        // The form still holds the same values, so a second submit must hit the duplicate check.
        clicar(formulari, R.id.registrar);
        esperarToast("Ja existeix un producte amb aquestes caracteristiques");
    }

    @Test
    public void modificarUnProducteEnDesaElsValorsIElNouPreu() {
        int id_usuari = comprador(unic("biel"));
        String nom = unic("Fuet");
        // producte also has the administrator validate it, so the buyer can open its profile and
        // edit it.
        int id_producte = producte(id_usuari, nom, "3.10", "Embotit", "Lidl");
        modificar_producte modificar = modificar(id_usuari, id_producte);
        assertEquals(nom, text(modificar, R.id.nom_producte));
        assertEquals("3.10", text(modificar, R.id.preu_producte));
        // Prova's producte_pendent fills the description as "Descripció de " plus the name.
        assertEquals("Descripció de " + nom, text(modificar, R.id.descripcio_producte));
        Spinner supermercats = modificar.findViewById(R.id.supermercat);
        // The supermarket options come from the server, so the list is awaited before its
        // selection and count of 11 are checked.
        esperar(() -> supermercats.getCount() > 2);
        assertEquals("Lidl", supermercats.getSelectedItem());
        assertEquals(11, supermercats.getCount());
        escriure(modificar, R.id.nom_producte, nom + " extra");
        escriure(modificar, R.id.preu_producte, "3.25");
        seleccionar(modificar, R.id.supermercat, "Dia");
        perfil_producte perfil = acceptar(modificar);
        assertEquals(nom + " extra", text(perfil, R.id.nom_producte));
        // The measure was set to kg by omplir, so the profile shows the price as "3.25 €/kg".
        assertEquals("3.25 €/kg", text(perfil, R.id.preu_producte));
        assertEquals("Dia", text(perfil, R.id.supermercat));
        Activity historic = obrir(historic_producte.class, "id_usuari", id_usuari, "id_producte", id_producte, "tornar", "llistat");
        // The history lists the newest price first: 3.25 after the edit, then the original 3.10.
        esperar(() -> files(historic, R.id.llista_preus) == 2);
        assertEquals("3.25", text(fila(historic, R.id.llista_preus, 0), R.id.preuTextView));
        assertEquals("3.10", text(fila(historic, R.id.llista_preus, 1), R.id.preuTextView));
    }

    @Test
    public void elsFormularisDeProducteComprovenElsCampsAbansDEnviar() {
        int id_usuari = comprador(unic("iu"));
        int id_producte = producte(id_usuari, unic("Arròs"), "1", "Cereal", "Consum");
        // new char[99] is filled with '\0', which replace turns into 99 'a' characters. Both forms
        // reject a name or description of this length.
        String llarg = new String(new char[99]).replace('\0', 'a');
        // Each row holds name, price, description and the expected toast. For example "1,20" fails
        // because the decimal separator must be '.'.
        String[][] errors = {{"", "1", "", "S'han d'omplir totes les dades obligatories"},
                {"Arròs bomba", "1,20", "", "El format del preu no es correcte, els enters i decimals s'han de separar per '.'"},
                {llarg, "1", "", "El nom del producte no pot superar els 99 caracters"},
                {"Arròs bomba", "1", llarg, "La descripció del producte no pot superar els 99 caracters"}};
        Activity[] formularis = {obrir(registrar_producte.class, "id_usuari", id_usuari), modificar(id_usuari, id_producte)};
        int[] botons = {R.id.registrar, R.id.acceptar};
        for (int i = 0; i < 2; i++) {
            // Valid values are filled first so the spinners are set. Each case then changes only
            // the three typed fields.
            omplir(formularis[i], "Arròs", "1", "Cereal", "Consum", "");
            for (String[] error : errors) {
                escriure(formularis[i], R.id.nom_producte, error[0]);
                escriure(formularis[i], R.id.preu_producte, error[1]);
                escriure(formularis[i], R.id.descripcio_producte, error[2]);
                clicar(formularis[i], botons[i]);
                // The toast is read at once, without esperar, so each message must appear on the
                // click itself, before any server answer.
                assertEquals(error[3], ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /**
     * Item 1 of the "Origen imatge" dialog asks for the gallery and item 0 for the camera, as the
     * tests below use them.
     */
    private static void triarImatge(Activity formulari, int item) {
        clicar(formulari, R.id.img_producte);
        triar(formulari, "Origen imatge", item);
    }

    @Test
    public void unaFotoDeLaGaleriaOLaCameraEsEnviaIEsTornaAVeure() throws Exception {
        int id_usuari = comprador(unic("gina"));
        int id_producte = producte(id_usuari, unic("Cogombre"), "1.20", "Verdura", "Aldi");
        modificar_producte modificar = modificar(id_usuari, id_producte);
        triarImatge(modificar, 1);
        Intent galeria = shadowOf(modificar).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, galeria.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri foto = Uri.parse("content://galeria/foto.png");
        // The PNG bytes are registered under the content URI so the app can read the chosen
        // picture through its content resolver.
        shadowOf(modificar.getContentResolver()).registerInputStream(foto, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(modificar).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(foto));
        // The 300x200 gallery picture ends up 512 pixels wide on the profile after saving.
        assertEquals(512, amplada(acceptar(modificar).findViewById(R.id.img_producte)));

        registrar_producte formulari = obrir(registrar_producte.class, "id_usuari", id_usuari);
        omplir(formulari, unic("Carbassó"), "1.40", "Verdura", "Aldi", "");
        // A camera activity is registered so that an image capture intent resolves to something on
        // the test device.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(formulari.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        triarImatge(formulari, 0);
        shadowOf(formulari.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted and the answer to request code 100 is delivered directly, as
        // the system would after the app asks for the camera.
        formulari.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent fotografia = shadowOf(formulari).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, fotografia.getAction());
        // The camera's answer carries a 160x120 bitmap in the "data" extra, the thumbnail form of
        // an image capture result.
        shadowOf(formulari).receiveResult(fotografia, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
        clicar(formulari, R.id.registrar);
        esperarToast("S'ha registrat el producte i es troba pendent de validació");
        // Like the gallery picture, the camera picture reaches the administrator's pending list
        // 512 pixels wide.
        assertEquals(512, ampladaPendent());
    }
}
