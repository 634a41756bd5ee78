/*
 * Example class implementing IAnimal whose actions only write debug log lines with the species;
 * marcher also logs the colour and weight. The constructor logs a fixed message, which the
 * reflection tests look for.
 */
package com.torrano.examples;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Animal implements IAnimal {

    private static final Log log = LogFactory.getLog(Animal.class);

    private String espece;

    private String couleur;

    private double poids;

    // Constructeur avec Argument
    public Animal(String espece, String couleur, double poids) {
        this.espece = espece;
        this.couleur = couleur;
        this.poids = poids;

        log.debug("Contructeur Animal(string,string,double)");
    }

    @Override
    public void crie() {
        log.debug("L'animal " + espece + " crie");
    }

    @Override
    public void marcher() {
        log.debug("L'animal " + espece + " (" + couleur + ", " + poids + ") marche");
    }
}
