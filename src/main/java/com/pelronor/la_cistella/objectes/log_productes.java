package com.pelronor.la_cistella.objectes;

public class log_productes {

    //Objecte per mostrar una notificació d'un producte
    private String log;

    public log_productes(String log) {
        this.log = log;
    }

    public String getLog() {
        return log;
    }
}
