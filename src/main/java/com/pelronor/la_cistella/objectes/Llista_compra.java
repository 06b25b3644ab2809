/*
 * Holds one shopping-list entry for display: product id, name, quantity and supermarket as text,
 * plus a bitmap. It is a plain mutable holder, and Llista_compraAdapter reads it through its
 * getters.
 */
package com.pelronor.la_cistella.objectes;

import android.graphics.Bitmap;

public class Llista_compra {

    //Objecte per mostrar la nostra llista de productes actual
    private String id_producte;
    /**
     * The id is stored as a String, unlike the int id read when building a Producte in utils.
     */
    private String nom;
    private String quantitat;
    private String supermercat;
    private Bitmap imatge;

    /**
     * No checks are made, so nulls and empty strings are stored as given.
     */
    public Llista_compra(String id_producte, String nom, String quantitat, String supermercat, Bitmap imatge) {
        this.id_producte = id_producte;
        this.nom = nom;
        this.quantitat = quantitat;
        this.supermercat = supermercat;
        this.imatge = imatge;
    }

    public String getId_producte() {
        return id_producte;
    }

    public void setId_producte(String id_producte) {
        this.id_producte = id_producte;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getSupermercat() {
        return supermercat;
    }

    public void setSupermercat(String supermercat) {
        this.supermercat = supermercat;
    }

    public String getQuantitat() {
        return quantitat;
    }

    public void setQuantitat(String quantitat) {
        this.quantitat = quantitat;
    }

    public Bitmap getImatge() {
        return imatge;
    }

    public void setImatge(Bitmap imatge) {
        this.imatge = imatge;
    }
}
