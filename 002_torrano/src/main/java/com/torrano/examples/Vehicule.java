/*
 * Models a vehicle as five protected properties that subclasses read directly, each tagged with
 * the runtime-retained MyAnnotation so reflective code can pick them out. Three constructors fill
 * none, two or all five properties, and any left unset keeps its Java default. toString renders
 * all five as one bracketed list, while descriptionVehicule and getMarqueCouleur only log at debug
 * level or return text.
 */
package com.torrano.examples;

import com.torrano.annotations.MyAnnotation;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Vehicule {

    private static final Log log = LogFactory.getLog(Vehicule.class);

    @MyAnnotation
    protected String marque;

    @MyAnnotation
    protected String couleur;
    
    @MyAnnotation
    protected int annee;

    @MyAnnotation
    protected double taille;

    @MyAnnotation
    protected boolean estAssure;
    
    
    // Constructeur sans Argument
    public Vehicule() {
        // Every field keeps its default, so toString gives
        // "[marque=null,couleur=null,annee=0,taille=0.0,estAssure=false]"; ReflexiveHelper's
        // Class.newInstance call relies on this public no-argument constructor.
        log.debug("Contructeur Vehicule sans argument");
    }
    
    // Constructeur avec Argument
    public Vehicule(String marque, String couleur) {
        // annee, taille and estAssure stay at 0, 0.0 and false.
        this.marque = marque;
        this.couleur = couleur;
        
        log.debug("Contructeur Vehicule(string,string)");
    }
    
    // Constructeur avec Argument
    public Vehicule(String marque, String couleur, int annee, double taille, boolean estAssure) {
        this.marque = marque;
        this.couleur = couleur;
        this.annee = annee;
        this.taille = taille;
        this.estAssure = estAssure;
        
        log.debug("Contructeur Vehicule(string,string,int,double,bool)");
    }
    
    public void descriptionVehicule() {
        // Voiture and Voiture4X4 override this method, so this message is logged only for a plain
        // Vehicule.
        log.debug("Votre vehicule peut être décrit de la façon suivante : " + this.toString());
    }
    
    // Getter
    public String getMarque() {
        return marque;
    }
    
    // Getter
    public String getCouleur() {
        return couleur;
    }
    
    // Getter
    public int getAnnee() {
        return annee;
    }

    // Getter
    public double getTaille() {
        return taille;
    }

    // Getter
    public boolean getEstAssure() {
        return estAssure;
    }
    
    // Setter
    public void setMarque(String marque) {
        this.marque = marque;
    }
    
    // Setter
    public void setCouleur(String couleur) {
        this.couleur = couleur;
    }

    // Setter
    public void setAnnee(int annee) {
        this.annee = annee;
    }
    
    // Setter
    public void setTaille(double taille) {
        this.taille = taille;
    }
    
    // Setter
    public void setEstAssure(boolean estAssure) {
        this.estAssure = estAssure;
    }
    
    /**
     * Static and built only from its arguments, so no instance fields are read; ("BMW", "Noire")
     * returns "Votre Vehicule : [marque=BMW , couleur=Noire]", and a null argument prints as
     * "null".
     */
    public static String getMarqueCouleur(String marque, String couleur) {        
        String marqueCouleur = "Votre Vehicule : [" + "marque=" + marque + " , " + "couleur=" + couleur + "]";
                
        log.debug("marqueCouleur : " + marqueCouleur);        

        return marqueCouleur;
    }
    
    @Override
    public String toString() {
        // Voiture and Voiture4X4 embed this list through super.toString(), so changing this format
        // changes their descriptions too.
        return String.format("[marque=%s,couleur=%s,annee=%s,taille=%s,estAssure=%s]", marque,couleur,annee,taille,estAssure);
    }
}
