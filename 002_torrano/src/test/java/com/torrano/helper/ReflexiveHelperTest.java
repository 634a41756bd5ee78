/*
 * JUnit tests of ReflexiveHelper and of MainApp from the reflection examples, checked only through
 * what they log. A log4j appender on the root logger records each event as level plus message for
 * the length of a test. The cases cover lookup of classes, superclasses, interfaces and packages;
 * lookup of methods, fields and constructors; instantiation by reflection; field modification;
 * static method calls; and the collection of fields that carry MyAnnotation.
 */
package com.torrano.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrano.examples.Animal;
import com.torrano.examples.Vehicule;
import com.torrano.examples.Voiture;
import com.torrano.examples.Voiture4X4;
import com.torrano.main.MainApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ReflexiveHelperTest {

    private final ReflexiveHelper helper = new ReflexiveHelper();

    private final List<String> messages = new ArrayList<>();

    private final AppenderSkeleton appender = new AppenderSkeleton() {
        @Override
        protected void append(LoggingEvent event) {
            messages.add(event.getLevel() + " " + event.getRenderedMessage());
        }

        @Override
        public void close() {
        }

        @Override
        public boolean requiresLayout() {
            return false;
        }
    };

    @Before
    public void attacherAppender() {
        Logger.getRootLogger().addAppender(appender);
    }

    @After
    public void detacherAppender() {
        Logger.getRootLogger().removeAppender(appender);
    }

    private boolean logged(String texte) {
        return messages.stream().anyMatch(message -> message.contains(texte));
    }

    private Voiture4X4 voiture4X4() {
        // The logged description in modifyVehiculeLogsOwnDescription expects year 2000, size
        // 200.0, insured and rear engine power 500.0 from this object.
        return new Voiture4X4("BMW 4x4", "Blanche", 2000, 200.00, true, 50, 500.00);
    }

    @Test
    public void mainLogsAnnotatedFieldsWithValues() {
        // main must build an Animal and log each annotated vehicle field together with its value.
        MainApp.main();

        assertTrue(logged("Contructeur Animal(string,string,double)"));
        assertTrue(logged("MyAnnotation Name : marque , myValue : Ma Marque Vehicule"));
        assertTrue(logged("MyAnnotation Name : couleur , myValue : Ma Couleur Vehicule"));
        assertTrue(logged("MyAnnotation Name : annee , myValue : 2000"));
        assertTrue(logged("MyAnnotation Name : taille , myValue : 200.0"));
        assertTrue(logged("MyAnnotation Name : estAssure , myValue : true"));
    }

    @Test
    public void classInformations() {
        helper.displayClassInformations(voiture4X4());
        assertTrue(logged("myObject Name : com.torrano.examples.Voiture4X4"));
        assertTrue(logged("Voiture forName Name : com.torrano.examples.Voiture"));

        helper.displaySuperClasses(voiture4X4());
        // The superclass chain of a Voiture4X4 is expected to run Voiture, then Vehicule, then
        // java.lang.Object.
        assertTrue(logged("Name : com.torrano.examples.Voiture"));
        assertTrue(logged("Name : com.torrano.examples.Vehicule"));
        assertTrue(logged("Name : java.lang.Object"));

        helper.displayInterfaces(new Animal("Lion", "Maron", 200.00));
        assertTrue(logged("Name : com.torrano.examples.IAnimal"));

        helper.displayPackage(voiture4X4());
        assertTrue(logged("Package : package com.torrano.examples"));
    }

    @Test
    public void membersInformations() {
        helper.displayMethodInformations(new Vehicule(), "setAnnee", int.class);
        assertTrue(logged("myMethod : setAnnee"));
        // Reflection matches parameter types exactly, so Integer.class does not find the method
        // found above with int. The helper is expected to log an error rather than throw.
        helper.displayMethodInformations(new Vehicule(), "setAnnee", Integer.class);
        assertTrue(logged("ERROR Une erreur s'est produite"));

        // Earlier messages are cleared so that the absence of "Name : marque" checks only the
        // output of displayAllFields.
        messages.clear();
        helper.displayAllFields(voiture4X4());
        assertTrue(logged("Name : puissanceMoteurArriere"));
        // displayAllFields must list puissanceMoteurArriere but not marque, while
        // displayAllDeclaredFields on a Vehicule does list marque.
        assertFalse(logged("Name : marque"));

        helper.displayAllDeclaredFields(new Vehicule());
        assertTrue(logged("Name : marque"));

        helper.displayAllConstructors(new Vehicule(), new Class<?>[] { String.class, String.class });
        assertTrue(logged("myConstructor : com.torrano.examples.Vehicule"));
    }

    @Test
    public void reflexiveInstanciation() {
        helper.instanciateVehiculeWithoutArgument();
        // No-argument instantiation leaves every field at its Java default: null strings, 0, 0.0
        // and false.
        assertTrue(logged("myReflexiveVehicule : [marque=null,couleur=null,annee=0,taille=0.0,estAssure=false]"));

        helper.instanciateVehiculeWithArgument("Audi", "Rouge", "com.torrano.examples.Vehicule");
        assertTrue(logged("myReflexiveBMW : [marque=Audi,couleur=Rouge,annee=0,taille=0.0,estAssure=false]"));

        helper.instanciateVehiculeWithArgumentBis();
        assertTrue(logged("myReflexiveBMW : [marque=BMW,couleur=Noire,annee=0,taille=0.0,estAssure=false]"));

        // Vehicule is built from two Strings, but Voiture is expected to have no such constructor.
        // The helper must log the NoSuchMethodException and create nothing.
        messages.clear();
        helper.instanciateVehiculeWithArgument("Audi", "Rouge", "com.torrano.examples.Voiture");
        assertTrue(logged("java.lang.NoSuchMethodException"));
        assertFalse(logged("myReflexiveBMW"));
    }

    @Test
    public void modifyVehiculeLogsOwnDescription() {
        Voiture4X4 voiture = voiture4X4();

        helper.modifyVehicule(voiture, "Jeep", "Verte");

        assertEquals("Jeep", voiture.getMarque());
        assertEquals("Verte", voiture.getCouleur());
        // The expected text is the Voiture4X4 description after the change: its Vehicule part in
        // inner brackets, followed by its own field.
        assertTrue(logged("Votre voiture 4X4 peut être décrit de la façon suivante : "
            + "[[marque=Jeep,couleur=Verte,annee=2000,taille=200.0,estAssure=true],puissanceMoteurArriere=500.0]"));
    }

    @Test
    public void invokeStaticMethods() {
        helper.invokeStaticMethod("com.torrano.examples.Voiture", "BMW", "Noire");
        assertTrue(logged("marqueCouleur : Votre Vehicule : [marque=BMW , couleur=Noire]"));

        helper.invokeStaticMethodAbsMath();
        assertTrue(logged("Reflexive myNumber : 1"));
    }

    @Test
    public void fieldsWithAnnotation() {
        List<Field> fields = helper.getFieldsWithAnnotation(new Vehicule("BMW", "Noire"));

        // All five fields of a Vehicule carry MyAnnotation and are logged with their values. A
        // Voiture4X4 is expected to give an empty list, so fields declared in its superclass
        // Vehicule are not collected.
        assertEquals(5, fields.size());
        assertTrue(logged("MyAnnotation Name : couleur , myValue : Noire"));
        assertTrue(helper.getFieldsWithAnnotation(voiture4X4()).isEmpty());
    }
}
