/*
 * Holds one row of a product's price history as three strings (price, date and time), set once by
 * the constructor and only read through getters.
 */
package com.pelronor.la_cistella.objectes;

public class Historic_preu {

    //Objecte per mostrar cada preu de l'historic d'un producte
    private String preu;
    private String data;
    private String hora;

    public Historic_preu(String preu, String data, String hora) {
        this.preu = preu;
        this.data = data;
        this.hora = hora;
    }

    public String getPreu() {
        return preu;
    }

    public String getData() {
        return data;
    }

    public String getHora() {
        return hora;
    }
}
