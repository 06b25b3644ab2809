/*
 * Robolectric tests of the administrator's screens: the menu's navigation and logout, validating
 * newly added products, and approving or rejecting removal requests. Helpers such as obrir,
 * clicar, esperar and esperarPantalla come from Prova. Each validation test checks that its
 * pending list is empty both at the start and at the end, so every product a test creates must be
 * resolved within that test, or the next run's opening check fails.
 */
package com.pelronor.la_cistella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.pelronor.la_cistella.administrador.llistat_productes_afegit;
import com.pelronor.la_cistella.administrador.llistat_productes_baixa;
import com.pelronor.la_cistella.administrador.menu_admin;
import com.pelronor.la_cistella.administrador.perfil_producte_afegir;
import com.pelronor.la_cistella.administrador.perfil_producte_baixa;
import com.pelronor.la_cistella.comprador.llistat_productes;
import com.pelronor.la_cistella.comprador.perfil_producte;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdministradorTest extends Prova {

    /** Opens an administrator's list; when nothing waits there, checks its dialog, which goes back to the menu. */
    private static void llistaBuida(Class<? extends Activity> pantalla, String titol) {
        esperarPantalla(llistaBuidaAmbXarxaLenta(() -> obrir(pantalla, "id_usuari", ADMIN), titol), menu_admin.class);
    }

    /** The buyer's list of all products, once the product named there has arrived. */
    private static Activity llistatAmb(int id_usuari, String nom) {
        // Waiting for nom before returning means any later check that a name is absent runs on a
        // list that has already loaded.
        llistat_productes llistat = obrir(llistat_productes.class, "id_usuari", id_usuari);
        posicio(llistat, R.id.llista_productes, nom);
        return llistat;
    }

    /**
     * Checks that each menu button opens the expected screen with the admin id and host, and that
     * logout asks for confirmation first.
     */
    @Test
    public void elMenuObreLesDuesValidacionsITancaLaSessio() {
        menu_admin menu = obrir(menu_admin.class, "id_usuari", ADMIN);
        clicar(menu, R.id.afegir);
        assertEquals(ADMIN, esperarPantalla(menu, llistat_productes_afegit.class).getIntExtra("id_usuari", 0));
        clicar(menu, R.id.baixa);
        assertEquals(ip, esperarPantalla(menu, llistat_productes_baixa.class).getStringExtra("ip_publica"));
        clicar(menu, R.id.logout);
        // Choice 1 in the logout dialog starts nothing, so no next screen is recorded.
        triar(menu, "Segur que vol tancar la sessió?", 1);
        assertNull(seguent(menu));
        // The back button opens the same dialog; choice 0 there leads to iniciar_sessio.
        menu.onBackPressed();
        triar(menu, "Segur que vol tancar la sessió?", 0);
        tancaLesDeSobre(esperarPantalla(menu, iniciar_sessio.class));
    }

    @Test
    public void validarProductesNousElsMostraOElsDescarta() {
        // Starts from an empty pending list; the matching call at the end restores that state.
        llistaBuida(llistat_productes_afegit.class, "No hi ha cap producte pendent de validar");
        int id_usuari = comprador(unic("xavi"));
        String[] noms = {unic("Kiwi"), unic("Mango")};
        int confirmat = producte_pendent(id_usuari, noms[0], "3.99", "Fruita", "Mercadona");
        int descartat = producte_pendent(id_usuari, noms[1], "2.49", "Fruita", "Mercadona");
        perfil_producte_afegir perfil = obrir(perfil_producte_afegir.class, "id_usuari", ADMIN, "id_producte", confirmat);
        esperar(() -> text(perfil, R.id.nom_producte).equals(noms[0]));
        // A price stored as "3.99" must read "3.99 €/kg" on the profile.
        assertEquals("3.99 €/kg", text(perfil, R.id.preu_producte));
        assertEquals("Fruita", text(perfil, R.id.categoria));
        assertEquals("Mercadona", text(perfil, R.id.supermercat));
        assertEquals("Descripció de " + noms[0], text(perfil, R.id.descripcio_producte));
        assertNotNull(((ImageView) perfil.findViewById(R.id.img_producte)).getDrawable());
        clicar(perfil, R.id.confirmar);
        esperarToast("Producte validat");
        // After each decision, the profile returns to the pending list.
        esperarPantalla(perfil, llistat_productes_afegit.class);
        perfil_producte_afegir altre = obrir(perfil_producte_afegir.class, "id_usuari", ADMIN, "id_producte", descartat);
        clicar(altre, R.id.descartar);
        esperarToast("Producte descartat");
        esperarPantalla(altre, llistat_productes_afegit.class);
        // Only the confirmed product reaches the buyer list: llistatAmb waits for noms[0], and
        // buscar returning -1 shows noms[1] is absent.
        assertEquals(-1, buscar(llistatAmb(id_usuari, noms[0]), R.id.llista_productes, noms[1]));
        llistaBuida(llistat_productes_afegit.class, "No hi ha cap producte pendent de validar");
    }

    @Test
    public void validarBaixesTreuElProducteOElMante() {
        // This test uses the same empty-before and empty-after pattern as the new-product test,
        // here on the removal list.
        llistaBuida(llistat_productes_baixa.class, "No hi ha cap baixa de producte pendent de validar");
        int id_usuari = comprador(unic("lia"));
        String[] noms = {unic("Vedella"), unic("Porc")};
        int[] productes = new int[2];
        for (int i = 0; i < 2; i++) {
            productes[i] = producte(id_usuari, noms[i], "11", "Carn", "Consum");
            perfil_producte perfil = perfil(id_usuari, productes[i], "llistat");
            clicar(perfil, R.id.baixa);
            esperar(() -> ShadowDialog.getLatestDialog() != null);
            // Choice 0 confirms the buyer's removal request, which puts the product on the admin
            // list.
            triar(perfil, "Confirmar solicitud baixa?", 0);
            esperarToast("S'ha solicitat la baixa del producte");
        }
        Activity baixes = obrir(llistat_productes_baixa.class, "id_usuari", ADMIN);
        // The row is clicked at the position where noms[0] was found, and the resulting Intent
        // must carry that product's id.
        clicarFila(baixes.findViewById(R.id.llista_productes_baixa), posicio(baixes, R.id.llista_productes_baixa, noms[0]));
        Intent intent = esperarPantalla(baixes, perfil_producte_baixa.class);
        assertEquals(productes[0], intent.getIntExtra("id_producte", 0));
        perfil_producte_baixa perfil = (perfil_producte_baixa) obrir(intent);
        esperar(() -> text(perfil, R.id.nom_producte).equals(noms[0]));
        clicar(perfil, R.id.confirmar);
        esperarToast("La baixa del producte s'ha aprovat");
        esperarPantalla(perfil, llistat_productes_baixa.class);
        // The second request is rejected from a profile opened directly by id rather than through
        // the list.
        perfil_producte_baixa altre = obrir(perfil_producte_baixa.class, "id_usuari", ADMIN, "id_producte", productes[1]);
        clicar(altre, R.id.descartar);
        esperarToast("La baixa del producte no s'ha aprovat");
        // The approved product leaves the buyer list and the rejected one stays: the list is
        // awaited until noms[1] appears, and then noms[0] must be missing.
        assertEquals(-1, buscar(llistatAmb(id_usuari, noms[1]), R.id.llista_productes, noms[0]));
        llistaBuida(llistat_productes_baixa.class, "No hi ha cap baixa de producte pendent de validar");
    }
}
