/*
 * Holds one product for the lists: an int id, name, price, category, supermarket and description
 * as strings, and a Bitmap image. Every field is set once in the constructor and there are no
 * setters, so a changed product needs a new object.
 */
package com.pelronor.la_cistella.objectes;

import android.graphics.Bitmap;

public class Producte {

    //Objecte per mostrar un producte als llistats
    private int id;
    private String nom;
    private String preu;
    private String categoria;
    private String supermercat;
    private String descripcio;
    private Bitmap imatge;

    public Producte(int id, String nom, String preu, String categoria, String supermercat, String descripcio, Bitmap imatge) {
        this.id = id;
        this.nom = nom;
        this.preu = preu;
        this.categoria = categoria;
        this.supermercat = supermercat;
        this.descripcio = descripcio;
        this.imatge = imatge;
    }

    public int getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public String getPreu() {
        return preu;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getSupermercat() {
        return supermercat;
    }

    public String getDescripcio() {
        return descripcio;
    }

    public Bitmap getImatge() {
        return imatge;
    }
}
