/*
 * Robolectric tests of the buyer screens, each creating its own user and products through Prova
 * helpers and then driving the UI. They cover the menu with its header, notifications and footer
 * links; the product list and filter; favourites; the product profile with its favourite toggle
 * and quantities; the way back from a profile; removal requests; price history; similar products;
 * and the shopping list. Several tests count Volley network threads before and after, to show that
 * repeated actions add no request queue. Empty lists are checked through llistaBuidaAmbXarxaLenta,
 * whose result must open the screen the list came from.
 */
package com.pelronor.la_cistella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.pelronor.la_cistella.comprador.filtrar_productes;
import com.pelronor.la_cistella.comprador.historic_producte;
import com.pelronor.la_cistella.comprador.llista_compra;
import com.pelronor.la_cistella.comprador.llistat_preferits;
import com.pelronor.la_cistella.comprador.llistat_productes;
import com.pelronor.la_cistella.comprador.llistat_productes_filtrats;
import com.pelronor.la_cistella.comprador.llistat_productes_similars;
import com.pelronor.la_cistella.comprador.menu_comprador;
import com.pelronor.la_cistella.comprador.modificar_producte;
import com.pelronor.la_cistella.comprador.perfil_producte;
import com.pelronor.la_cistella.comprador.registrar_producte;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class CompradorTest extends Prova {

    /** How many of Volley's network threads are alive: each new request queue starts four more. */
    private static long filsXarxa() {
        // Counts by thread type over all live threads; a count no higher than before an action
        // means no queue was created during it.
        return Thread.getAllStackTraces().keySet().stream().filter(fil -> fil instanceof NetworkDispatcher).count();
    }

    /**
     * Robolectric records which drawable resource the favourite icon was built from, so the result
     * can be compared with R.drawable.preferit_si or preferit_no.
     */
    private static int preferit(perfil_producte perfil) {
        return shadowOf(((ImageView) perfil.findViewById(R.id.preferit)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Setup makes the product a favourite, puts it on the shopping list and then saves it
     * unchanged, so one modification notice should reach each notification list.
     */
    @Test
    public void elMenuMostraElNomLesNotificacionsIObreLesPantallesDelComprador() {
        String nom = unic("marta");
        int id_usuari = comprador(nom);
        int id_producte = producte(id_usuari, unic("Llet"), "1.10", "Lactic", "Dia");
        perfil_producte perfil = perfil(id_usuari, id_producte, "llistat");
        clicar(perfil, R.id.preferit);
        clicar(perfil, R.id.afegir_llista);
        esperar(() -> text(perfil, R.id.llista_compra).equals("1") && preferit(perfil) == R.drawable.preferit_si);
        clicar(perfil, R.id.modificar);
        modificar_producte modificar = (modificar_producte) obrir(esperarPantalla(perfil, modificar_producte.class));
        clicar(modificar, R.id.acceptar);
        // Advances the main looper's clock by 1.5 seconds, so work queued on the main thread
        // within that time runs before the return to the profile is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        esperarPantalla(modificar, perfil_producte.class);

        menu_comprador menu = obrir(menu_comprador.class, "id_usuari", id_usuari);
        // All three conditions are awaited together because the header and the two lists load
        // through separate requests that can finish in any order.
        esperar(() -> text(menu, R.id.capçalera).equals(nom) && files(menu, R.id.llista_log_preferits) == 1 && files(menu, R.id.llista_log_compra) == 1);
        // Each log line is checked only by its ending, so any prefix in the log text does not
        // affect the test.
        assertTrue(text(fila(menu, R.id.llista_log_preferits, 0), R.id.log).endsWith("S'ha modificat el producte " + text(perfil, R.id.nom_producte)));
        assertTrue(text(fila(menu, R.id.llista_log_compra, 0), R.id.log).endsWith("S'ha modificat el producte " + text(perfil, R.id.nom_producte)));
        // icones and pantalles are parallel arrays: the icon at index i must open the screen at
        // index i with the same user and host extras.
        int[] icones = {R.id.afegir_peu, R.id.llista_peu, R.id.preferit_peu, R.id.llista_compra_preu};
        Class<?>[] pantalles = {registrar_producte.class, llistat_productes.class, llistat_preferits.class, llista_compra.class};
        for (int i = 0; i < icones.length; i++) {
            clicar(menu, icones[i]);
            Intent intent = esperarPantalla(menu, pantalles[i]);
            assertEquals(id_usuari, intent.getIntExtra("id_usuari", 0));
            assertEquals(ip, intent.getStringExtra("ip_publica"));
        }
        clicar(menu, R.id.logout);
        // Logout works as on the admin menu: choice 1 stays, and back plus choice 0 goes to
        // iniciar_sessio.
        triar(menu, "Segur que vol tancar la sessió?", 1);
        assertEquals(null, seguent(menu));
        menu.onBackPressed();
        triar(menu, "Segur que vol tancar la sessió?", 0);
        tancaLesDeSobre(esperarPantalla(menu, iniciar_sessio.class));
    }

    @Test
    public void elLlistatMostraCadaProducteIObreElSeuPerfil() {
        int id_usuari = comprador(unic("pau"));
        String nom = unic("Lluç");
        int id_producte = producte(id_usuari, nom, "9.95", "Peix", "Esclat");
        llistat_productes llistat = obrir(llistat_productes.class, "id_usuari", id_usuari);
        int posicio = posicio(llistat, R.id.llista_productes, nom);
        View fila = fila(llistat, R.id.llista_productes, posicio);
        // Each row shows the price with "€/kg" added, the category, the supermarket and a
        // description asserted as "Descripció de " plus the name.
        assertEquals("9.95 €/kg", text(fila, R.id.preuTextView));
        assertEquals("Peix", text(fila, R.id.categoriaTextView));
        assertEquals("Esclat", text(fila, R.id.supermercatTextView));
        assertEquals("Descripció de " + nom, text(fila, R.id.descripcioTextView));
        assertNotNull(((ImageView) fila.findViewById(R.id.imatge_producte)).getDrawable());
        clicarProducte(llistat, R.id.llista_productes, nom, id_producte, "llistat");
    }

    @Test
    public void filtrarElLlistatObreElsProductesQueCompleixenElFiltre() {
        int id_usuari = comprador(unic("nuria"));
        String nom = unic("Pastanaga");
        int id_producte = producte(id_usuari, nom, "0.80", "Verdura", "Consum");
        // The second product shares the name but has another category, so only the category filter
        // can separate the two.
        producte(id_usuari, nom + " ecològica", "0.80", "Fruita", "Consum");
        llistat_productes llistat = obrir(llistat_productes.class, "id_usuari", id_usuari);
        clicar(llistat, R.id.filtrar);
        Activity filtre = obrir(esperarPantalla(llistat, filtrar_productes.class));
        // The name is typed in lower case, so the match must ignore case.
        escriure(filtre, R.id.nom_producte, nom.toLowerCase());
        seleccionar(filtre, R.id.categoria, "Verdura");
        clicar(filtre, R.id.filtrar);
        Intent intent = esperarPantalla(filtre, llistat_productes_filtrats.class);
        // Filtering from the full list marks the result with llista set to "llista", not
        // "preferits".
        assertEquals("llista", intent.getStringExtra("llista"));
        Activity filtrats = obrir(intent);
        Intent perfil = clicarProducte(filtrats, R.id.llista_producte_filtrat, nom, id_producte, "filtrats");
        // Exactly one row remains: the "ecològica" product matches the name but not the Verdura
        // category.
        assertEquals(1, files(filtrats, R.id.llista_producte_filtrat));
        assertEquals("Verdura", perfil.getStringExtra("categoria"));
    }

    /** Opens the filtered list with the values that filtrar_productes hands on; every case here finds something. */
    private static int filtrats(int id_usuari, String llista, String nom, String preu, String supermercat, String descripcio) {
        // categoria is always empty and mesura always "kg" here, so only the other fields narrow
        // the result.
        Activity filtrats = obrir(llistat_productes_filtrats.class, "id_usuari", id_usuari, "llista", llista, "nom", nom, "preu", preu,
                "mesura", "kg", "categoria", "", "supermercat", supermercat, "descripcio", descripcio);
        // The count is read as soon as any row has arrived, so an expected count of 2 relies on
        // both rows arriving together.
        esperar(() -> files(filtrats, R.id.llista_producte_filtrat) > 0);
        return files(filtrats, R.id.llista_producte_filtrat);
    }

    /**
     * Two yogurts share the key, one at 2.00 from Lidl and one at 3.50 from Aldi; each filter
     * field below must keep exactly one of them.
     */
    @Test
    public void cadaCampDelFiltreLimitaElsProductes() {
        int id_usuari = comprador(unic("jordi"));
        String clau = unic("Iogurt");
        int id_producte = producte(id_usuari, clau + " natural", "2.00", "Lactic", "Lidl");
        producte(id_usuari, clau + " grec", "3.50", "Lactic", "Aldi");
        assertEquals(2, filtrats(id_usuari, "llista", clau, "", "", ""));
        // A price of "2.5", which lies between 2.00 and 3.50, keeps one of the two products.
        assertEquals(1, filtrats(id_usuari, "llista", clau, "2.5", "", ""));
        assertEquals(1, filtrats(id_usuari, "llista", clau, "", "Aldi", ""));
        // The description filter ignores case and matches inside the text: "DE " plus the key in
        // capitals plus " NAT" hits only "Descripció de <key> natural".
        assertEquals(1, filtrats(id_usuari, "llista", "", "", "", "DE " + clau.toUpperCase() + " NAT"));
        perfil_producte perfil = perfil(id_usuari, id_producte, "llistat");
        clicar(perfil, R.id.preferit);
        esperar(() -> preferit(perfil) == R.drawable.preferit_si);
        // With llista set to "preferits", only the favourite natural yogurt counts, though both
        // match the name.
        assertEquals(1, filtrats(id_usuari, "preferits", clau, "", "", ""));
    }

    /**
     * The empty favourites list must show its notice and return to the buyer menu; once one
     * product is a favourite, the list opens its profile with origin "preferits".
     */
    @Test
    public void senseCapPreferitEsMostraUnAvisIAmbUnEsLlista() {
        int id_usuari = comprador(unic("laia"));
        esperarPantalla(llistaBuidaAmbXarxaLenta(() -> obrir(llistat_preferits.class, "id_usuari", id_usuari), "No tens cap producte preferit"),
                menu_comprador.class);
        String nom = unic("Pernil");
        int id_producte = producte(id_usuari, nom, "25", "Embotit", "Hipercor");
        perfil_producte perfil = perfil(id_usuari, id_producte, "llistat");
        clicar(perfil, R.id.preferit);
        esperar(() -> preferit(perfil) == R.drawable.preferit_si);
        llistat_preferits preferits = obrir(llistat_preferits.class, "id_usuari", id_usuari);
        clicarProducte(preferits, R.id.llista_productes_preferits, nom, id_producte, "preferits");
    }

    @Test
    public void elPerfilMostraElProducteIGestionaPreferitIQuantitat() {
        int id_usuari = comprador(unic("roger"));
        String nom = unic("Macarrons");
        int id_producte = producte(id_usuari, nom, "1.35", "Cereal", "Mercadona");
        // fils is sampled before the profile opens, so the final check covers every click in
        // between.
        long fils = filsXarxa();
        perfil_producte perfil = perfil(id_usuari, id_producte, "llistat");
        assertEquals(nom, text(perfil, R.id.nom_producte));
        assertEquals("1.35 €/kg", text(perfil, R.id.preu_producte));
        assertEquals("Cereal", text(perfil, R.id.categoria));
        assertEquals("Mercadona", text(perfil, R.id.supermercat));
        assertEquals("Descripció de " + nom, text(perfil, R.id.descripcio_producte));
        // A new product starts with quantity 0 on the user's shopping list.
        assertEquals("0", text(perfil, R.id.llista_compra));
        assertNotNull(((ImageView) perfil.findViewById(R.id.imatge_super)).getDrawable());
        assertNotNull(((ImageView) perfil.findViewById(R.id.img_producte)).getDrawable());
        assertEquals(R.drawable.preferit_no, preferit(perfil));
        clicar(perfil, R.id.preferit);
        esperar(() -> preferit(perfil) == R.drawable.preferit_si);
        clicar(perfil, R.id.preferit);
        esperar(() -> preferit(perfil) == R.drawable.preferit_no);
        // A freshly opened profile still shows the favourite off, so the toggle is stored and not
        // only drawn.
        assertEquals(R.drawable.preferit_no, preferit(perfil(id_usuari, id_producte, "llistat")));
        // These are the expected quantities after each click: two adds give 1 then 2, and three
        // removes give 1, 0 and again 0, so removing at 0 keeps it at 0.
        String[] quantitats = {"1", "2", "1", "0", "0"};
        for (int i = 0; i < quantitats.length; i++) {
            String quantitat = quantitats[i];
            ((TextView) perfil.findViewById(R.id.llista_compra)).setText("");
            clicar(perfil, i < 2 ? R.id.afegir_llista : R.id.treure_llista);
            esperar(() -> text(perfil, R.id.llista_compra).equals(quantitat));
        }
        clicar(perfil, R.id.afegir_llista);
        esperar(() -> text(perfil, R.id.llista_compra).equals("1"));
        // A fresh profile must read the stored quantity 1.
        assertEquals("1", text(perfil(id_usuari, id_producte, "llistat"), R.id.llista_compra));
        assertTrue(filsXarxa() <= fils);
    }

    @Test
    public void elPerfilTornaALaPantallaDOnVe() {
        int id_usuari = comprador(unic("berta"));
        int id_producte = producte(id_usuari, unic("Sardines"), "4.20", "Peix", "Eroski");
        // origens and pantalles are parallel: each tornar value must lead to the matching screen.
        String[] origens = {"llistat", "preferits", "filtrats"};
        Class<?>[] pantalles = {llistat_productes.class, llistat_preferits.class, llistat_productes_filtrats.class};
        for (int i = 0; i < origens.length; i++) {
            perfil_producte perfil = obrir(perfil_producte.class, "id_usuari", id_usuari, "id_producte", id_producte, "tornar", origens[i],
                    "llista", "preferits", "nom", "Sard");
            clicar(perfil, R.id.tornar);
            Intent intent = esperarPantalla(perfil, pantalles[i]);
            assertEquals(id_usuari, intent.getIntExtra("id_usuari", 0));
            // Only the return to the filtered list carries the nom extra; the other two screens
            // get none.
            assertEquals(i == 2 ? "Sard" : null, intent.getStringExtra("nom"));
        }
    }

    @Test
    public void demanarLaBaixaDUnProducteNomesUnCop() {
        int id_usuari = comprador(unic("ona"));
        int id_producte = producte(id_usuari, unic("Cervesa"), "0.90", "Beguda", "Carrefour");
        long fils = filsXarxa();
        perfil_producte perfil = perfil(id_usuari, id_producte, "llistat");
        clicar(perfil, R.id.baixa);
        esperar(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // Choice 1 sends no request, so the toast that follows comes only from the second dialog.
        triar(perfil, "Confirmar solicitud baixa?", 1);
        clicar(perfil, R.id.baixa);
        esperar(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        triar(perfil, "Confirmar solicitud baixa?", 0);
        esperarToast("S'ha solicitat la baixa del producte");
        // The third click shows the already-requested toast without any dialog being answered.
        clicar(perfil, R.id.baixa);
        esperarToast("La baixa d'aquest producte ja està solicitada");
        assertTrue(filsXarxa() <= fils);
    }

    @Test
    public void lHistoricMostraPreuDataIHora() {
        int id_usuari = comprador(unic("pol"));
        Activity historic = obrir(historic_producte.class, "id_usuari", id_usuari,
                "id_producte", producte(id_usuari, unic("Oli"), "7.45", "Cereal", "Dia"), "tornar", "llistat");
        // A new product has exactly one history row, for its initial price.
        esperar(() -> files(historic, R.id.llista_preus) == 1);
        View fila = fila(historic, R.id.llista_preus, 0);
        assertEquals("7.45", text(fila, R.id.preuTextView));
        // The date must be two digits, two digits and four digits separated by slashes, and the
        // time three two-digit parts separated by colons.
        assertTrue(text(fila, R.id.dataTextView).matches("\\d{2}/\\d{2}/\\d{4}"));
        assertTrue(text(fila, R.id.horaTextView).matches("\\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void elsSimilarsComparteixenUnaParaulaDelNom() {
        int id_usuari = comprador(unic("eric"));
        String clau = unic("Tomata");
        int id_producte = producte(id_usuari, clau + " Kumato", "3", "Verdura", "Alcampo");
        // The similar product holds the key in lower case inside a longer name, so matching
        // ignores case and word position; the onion shares no word.
        int similar = producte(id_usuari, "Salsa de " + clau.toLowerCase(), "1.5", "Verdura", "Alcampo");
        producte(id_usuari, unic("Ceba"), "1", "Verdura", "Alcampo");
        perfil_producte perfil = perfil(id_usuari, id_producte, "preferits");
        clicar(perfil, R.id.similars);
        Activity similars = obrir(esperarPantalla(perfil, llistat_productes_similars.class));
        clicarProducte(similars, R.id.llista_productes, "Salsa de " + clau.toLowerCase(), similar, "preferits");
        // Only one row is listed: the source product is not shown among its own similars, and the
        // onion is left out.
        assertEquals(1, files(similars, R.id.llista_productes));

        perfil_producte sense = perfil(id_usuari, producte(id_usuari, unic("Alvocat"), "2", "Fruita", "Alcampo"), "llistat");
        clicar(sense, R.id.similars);
        Intent cap = esperarPantalla(sense, llistat_productes_similars.class);
        // A product whose name matches no other gets the empty notice, which returns to
        // perfil_producte.
        esperarPantalla(llistaBuidaAmbXarxaLenta(() -> obrir(cap), "No existeix cap producte similar"), perfil_producte.class);
    }

    @Test
    public void laLlistaDeLaCompraCanviaQuantitatsIFiltraPerSupermercat() {
        int id_usuari = comprador(unic("aina"));
        esperarPantalla(llistaBuidaAmbXarxaLenta(() -> obrir(llista_compra.class, "id_usuari", id_usuari), "No hi ha productes a la llista de la compra"),
                menu_comprador.class);
        String[] noms = {unic("Pomes"), unic("Peres"), unic("Prunes")};
        String[] supermercats = {"Lidl", "Aldi", "Lidl"};
        for (int i = 0; i < 3; i++) {
            perfil_producte perfil = perfil(id_usuari, producte(id_usuari, noms[i], "2", "Fruita", supermercats[i]), "llistat");
            clicar(perfil, R.id.afegir_llista);
            esperar(() -> text(perfil, R.id.llista_compra).equals("1"));
        }
        // At a 200dp height the list has more rows than child views, so a scrolled row View gets
        // reused; the wait below expects 3 rows with 2 children.
        RuntimeEnvironment.setQualifiers("+h200dp");
        llista_compra llista = obrir(llista_compra.class, "id_usuari", id_usuari);
        ListView vista = llista.findViewById(R.id.llista_compra);
        esperar(() -> files(llista, R.id.llista_compra) == 3 && vista.getChildCount() == 2);
        View fila = vista.getChildAt(0);
        assertEquals("1", text(fila, R.id.quantitatTextView));
        // Tapping the row and then its own add and remove buttons changes that product's quantity
        // to 2 and back to 1.
        vista.performItemClick(fila, 0, 0);
        fila.findViewById(R.id.afegir).performClick();
        esperar(() -> text(fila, R.id.quantitatTextView).equals("2"));
        fila.findViewById(R.id.treure).performClick();
        esperar(() -> text(fila, R.id.quantitatTextView).equals("1"));
        // Two rows fit on this screen: scrolling by one row shows the last product in the row that was tapped
        String primer = text(fila, R.id.nomTextView);
        vista.scrollListBy(fila.getHeight() + 1);
        String ultim = text(fila, R.id.nomTextView);
        assertNotEquals(primer, ultim);
        // Pressing add on the reused View must change ultim, the product it now shows, and not
        // primer.
        fila.findViewById(R.id.afegir).performClick();
        // The quantity is looked up by name because ultim's row position is not fixed after
        // scrolling.
        esperar(() -> text(fila(llista, R.id.llista_compra, buscar(llista, R.id.llista_compra, ultim)), R.id.quantitatTextView).equals("2"));

        clicar(llista, R.id.filtrar);
        esperar(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // Choice 2 in the supermarket dialog leaves only the Aldi product, noms[1]; choice 0 below
        // shows all three again.
        triar(llista, "Selecciona un supermercat", 2);
        esperar(() -> files(llista, R.id.llista_compra) == 1);
        assertEquals(noms[1], text(fila(llista, R.id.llista_compra, 0), R.id.nomTextView));
        clicar(llista, R.id.filtrar);
        esperar(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        triar(llista, "Selecciona un supermercat", 0);
        esperar(() -> files(llista, R.id.llista_compra) == 3);
    }
}
