/*
 * Adds one int property, longueurParchoque, to Vehicule and sets it after the five-argument parent
 * constructor has filled the inherited fields. Its descriptionVehicule override logs the parent's
 * toString list followed by the extra field. Voiture does not override toString, so printing a
 * Voiture omits longueurParchoque.
 */
package com.torrano.examples;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Voiture extends Vehicule {

    private static final Log log = LogFactory.getLog(Voiture.class);
    private int longueurParchoque;
    
    // Constructeur avec Argument
    public Voiture(String marque, String couleur, int annee, double taille, boolean estAssure,
        int longueurParchoque) {
        super(marque, couleur, annee, taille, estAssure);
        
        this.longueurParchoque = longueurParchoque;        

        log.debug("Contructeur Voiture(string,string,int,double,bool,int)");
    }
    
    @Override
    public void descriptionVehicule() {
        log.debug(String.format("Votre voiture peut être décrit de la façon suivante : [%s,longueurParchoque=%s]", super.toString(),longueurParchoque));
    }
    
    public int getLongueurParchoque() {
        return longueurParchoque;
    }
    
    // Setter
    public void setLongueurParchoque(int longueurParchoque) {
        this.longueurParchoque = longueurParchoque;
    }
}
