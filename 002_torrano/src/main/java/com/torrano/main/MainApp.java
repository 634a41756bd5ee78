/*
 * Builds one object from each of four example classes between two debug markers, then passes only
 * the first of them to ReflexiveHelper.getFieldsWithAnnotation.
 */
package com.torrano.main;

import com.torrano.examples.Animal;
import com.torrano.examples.Vehicule;
import com.torrano.examples.Voiture;
import com.torrano.examples.Voiture4X4;
import com.torrano.helper.ReflexiveHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MainApp {
    private static final Log log = LogFactory.getLog(MainApp.class);

    /**
     * Static helper instance, created once when the class loads and reused by main.
     */
    private static ReflexiveHelper reflexiveHelper = new ReflexiveHelper();


    public static void main(String ... args){
        log.debug("************* Debut ************");
        Vehicule myVehicule = new Vehicule("Ma Marque Vehicule","Ma Couleur Vehicule", 2000,200.00, true);

        // This object and the two after it are not kept, so any effect comes from their
        // constructors alone.
        new Voiture("Toyota","Gris", 2000,200.00, true, 50);

        new Voiture4X4("BMW 4x4","Blanche", 2000,200.00, true, 50, 500.00);

        new Animal("Lion","Maron", 200.00);

        // Only myVehicule is passed here, and any return value is ignored.
        reflexiveHelper.getFieldsWithAnnotation(myVehicule);
        
        log.debug("************* Fin ************");
    }
}
