package com.torrano.helper;

import com.torrano.annotations.MyAnnotation;
import com.torrano.examples.Vehicule;
import com.torrano.examples.Voiture;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Methods with a try block log reflective failures as errors instead of rethrowing them. The
 * others throw NullPointerException on a null object.
 */
public class ReflexiveHelper {

    private static final Log log = LogFactory.getLog(ReflexiveHelper.class);

    public void displayClassInformations(Object myObject) {

        Class myClassString = null;

        // Class.forName throws the checked ClassNotFoundException. A null myObject also lands in
        // this catch, after the three String blocks have logged "String" and "java.lang.String".
        try {

            // Pouvoir obtenir la Class d'un objet
            myClassString = new String().getClass();

            // Voir les informations de la Class
            log.debug("1--SimpleName : " + myClassString.getSimpleName());
            log.debug("1--Name : " + myClassString.getName());

            // Pouvoir obtenir la Class d'un objet
            myClassString = String.class;

            // Voir les informations de la Class
            log.debug("2--SimpleName : " + myClassString.getSimpleName());
            log.debug("2--Name : " + myClassString.getName());

            // Pouvoir obtenir la Class d'un objet
            myClassString = Class.forName("java.lang.String");

            // Voir les informations de la Class
            log.debug("3--SimpleName : " + myClassString.getSimpleName());
            log.debug("3--Name : " + myClassString.getName());

            // Pouvoir obtenir la Class d'un objet
            Class myObjectClass = myObject.getClass();

            // Voir les informations de la Class
            log.debug("myObject SimpleName : " + myObjectClass.getSimpleName());
            log.debug("myObject Name : " + myObjectClass.getName());

            // Pouvoir obtenir la Class d'un objet
            myObjectClass = Voiture.class;

            // Voir les informations de la Class
            log.debug("Voiture SimpleName : " + myObjectClass.getSimpleName());
            log.debug("Voiture Name : " + myObjectClass.getName());

            // Pouvoir obtenir la Class d'un objet
            myObjectClass = Class.forName("com.torrano.examples.Voiture");

            // Voir les informations de la Class
            log.debug("Voiture forName SimpleName : " + myObjectClass.getSimpleName());
            log.debug("Voiture forName Name : " + myObjectClass.getName());
        }
        catch(Exception e) {
            log.error("Une erreur s'est produite lors de l'execution la methode, "
                + "Exception : " + e.getMessage());
        }
    }

    public void displaySuperClasses(Object myObject) {

        Class myClass = myObject.getClass();

        // Voir les informations de la Class
        log.debug("SimpleName : " + myClass.getSimpleName());
        // Class.toString() prints a prefix, e.g. "class com.torrano.examples.Voiture".
        log.debug("Superclass : " + myClass.getSuperclass());

        // getSuperclass() returns null only past java.lang.Object. For a Voiture4X4 this logs
        // Voiture, Vehicule, then java.lang.Object.
        while ((myClass = myClass.getSuperclass()) != null) {
            log.debug("Name : " + myClass.getName());
        }
    }

    public void displayInterfaces(Object myObject) {

        Class myClass = myObject.getClass();

        // Voir les informations de la Class
        log.debug("SimpleName : " + myClass.getSimpleName());

        // getInterfaces() returns only the interfaces this exact class declares, not those of its
        // superclasses. An empty array logs nothing.
        for (Class oneClass : myClass.getInterfaces()) {
            log.debug("Name : " + oneClass.getName());
        }
    }

    public void displayPackage(Object myObject) {

        Class<?> myClass = myObject.getClass();

        // Voir les informations de la Class
        log.debug("Package : " + myClass.getPackage());
    }

    public void displayMethodInformations(Object myObject, String methodName, Class<?>... parametersTypes) {

        Class<?> myClass = myObject.getClass();

        // Voir les informations de la Class
        log.debug("SimpleName : " + myClass.getSimpleName());

        // Lists public methods, inherited ones included, down to those of Object.
        for (Method oneMethod : myClass.getMethods()) {
            log.debug("MethodName : " + oneMethod.getName());
        }

        try {

            // Parameter types must match exactly, e.g. int.class, not Integer.class. Otherwise
            // NoSuchMethodException is logged.
            Method myMethod = myClass.getMethod(methodName, parametersTypes);

            log.debug("myMethod : " + myMethod.getName());
        }
        catch(Exception e) {
            log.error("Une erreur s'est produite lors de l'execution la methode, "
                + "Exception : " + e.getMessage() + " , " + "Exception : " + e);
        }
    }

    public void displayAllFields(Object myObject) {

        Class<?> myClass = myObject.getClass();

        // Voir les informations de la Class
        log.debug("SimpleName : " + myClass.getSimpleName());

        // Public fields only, inherited ones included. Vehicule and Voiture log none; Voiture4X4
        // logs only puissanceMoteurArriere.
        for (Field field : myClass.getFields()) {
            log.debug("Name : " + field.getName());
        }
    }

    public void displayAllDeclaredFields(Object myObject) {

        Class<?> myClass = myObject.getClass();

        // Voir les informations de la Class
        log.debug("SimpleName : " + myClass.getSimpleName());

        // Every field this class declares, whatever its access and static ones included (e.g.
        // log), but none from superclasses.
        for (Field field : myClass.getDeclaredFields()) {
            log.debug("Name : " + field.getName());
        }
    }

    public void displayAllConstructors(Object myObject, Class<?>[] parameterType) {

        Class<?> myClass = myObject.getClass();

        // Voir les informations de la Class
        log.debug("SimpleName : " + myClass.getSimpleName());

        // Constructors are never inherited, so only this class's public ones appear. getName()
        // gives the class name, so every line reads the same.
        for (Constructor<?> myConstructor : myClass.getConstructors()) {
            log.debug("Name : " + myConstructor.getName());
        }

        try {

            // A Voiture has only its six-argument constructor, so most lookups on it fail here.
            Constructor<?> myConstructor = myClass.getConstructor(parameterType);

            log.debug("myConstructor : " + myConstructor.getName());
        }
        catch(Exception e) {
            log.error("Une erreur s'est produite lors de l'execution la methode, "
                + "Exception : " + e.getMessage() + " , " + "Exception : " + e);
        }
    }

    public void instanciateVehiculeWithoutArgument() {

        Vehicule vehicule = new Vehicule();

        log.debug("vehicule : " + vehicule);

        try {

            Vehicule myReflexiveVehicule = null;

            // Pouvoir obtenir la Class d'un objet
            Class<?> myClass = Class.forName("com.torrano.examples.Vehicule");

            // Needs an accessible no-argument constructor, which Vehicule has.
            Object myObjectVehicule = myClass.newInstance();

            // Voir les informations de la Class
            log.debug("TypeName : " + myObjectVehicule.getClass().getTypeName());

            // If the created object is not a Vehicule, myReflexiveVehicule stays null and "null"
            // is logged.
            if (myObjectVehicule instanceof Vehicule) {

                // Cast Object class to Vehicule class
                myReflexiveVehicule = (Vehicule) myObjectVehicule;
            }

            log.debug("myReflexiveVehicule : " + myReflexiveVehicule);
        }
        catch(Exception e) {
            log.error("Une erreur s'est produite lors de l'execution la methode, "
                + "Exception : " + e.getMessage() + " , " + "Exception : " + e);
        }
    }

    public void instanciateVehiculeWithArgument(String marque, String couleur, String className) {

        Vehicule bmw = new Vehicule(marque, couleur);

        log.debug("bmw : " + bmw);

        try {

            Vehicule myReflexiveBMW = null;

            // Pouvoir obtenir la Class d'un objet
            Class<?> myClass = Class.forName(className);

            Class<?>[] parameterType = { String.class, String.class };

            // className must name a class with a public (String, String) constructor. With a
            // Voiture, NoSuchMethodException is logged and only bmw is printed.
            Constructor<?> myConstructor = myClass.getConstructor(parameterType);

            Object[] parametersValue = { marque, couleur };

            // An exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException, whose getMessage() can be null. The appended e still
            // names it.
            Object myObjectBMW = myConstructor.newInstance(parametersValue);

            if (myObjectBMW instanceof Vehicule) {

                // Cast Object class to Vehicule class
                myReflexiveBMW = (Vehicule) myObjectBMW;
            }

            log.debug("myReflexiveBMW : " + myReflexiveBMW);
        }
        catch(Exception e) {
            log.error("Une erreur s'est produite lors de l'execution la methode, "
                + "Exception : " + e.getMessage() + " , " + "Exception : " + e);
        }
    }

    /**
     * Same steps with fixed values, so both logs print
     * "[marque=BMW,couleur=Noire,annee=0,taille=0.0,estAssure=false]".
     */
    public void instanciateVehiculeWithArgumentBis() {

        Vehicule bmw = new Vehicule("BMW", "Noire");

        log.debug("bmw : " + bmw);

        try {

            Vehicule myReflexiveBMW = null;

            // Pouvoir obtenir la Class d'un objet
            Class<?> myClass = Class.forName("com.torrano.examples.Vehicule");

            Class<?>[] parameterType = { String.class, String.class };

            Constructor<?> myConstructor = myClass.getConstructor(parameterType);

            Object[] parametersValue = { "BMW", "Noire" };

            Object myObjectBMW = myConstructor.newInstance(parametersValue);

            if (myObjectBMW instanceof Vehicule) {

                // Cast Object class to Vehicule class
                myReflexiveBMW = (Vehicule) myObjectBMW;
            }

            log.debug("myReflexiveBMW : " + myReflexiveBMW);
        }
        catch(Exception e) {
            log.error("Une erreur s'est produite lors de l'execution la methode, "
                + "Exception : " + e.getMessage() + " , " + "Exception : " + e);
        }
    }

    public void modifyVehicule(Object myObject, String marque, String couleur) {

        Class<?> myClass = null;

        try {

            // Pouvoir obtenir la Class d'un objet
            myClass = myObject.getClass();

            // One array serves both lookups because each setter takes a single String. getMethod
            // also finds setters inherited from Vehicule.
            Class<?>[] parameterType = { String.class };

            // Pouvoir obtenir la methode setMarque de la class Vehicule
            Method mySetMarqueMethod = myClass.getMethod("setMarque", parameterType);
            
            log.debug("myMethod : " + mySetMarqueMethod.getName());

            Object[] myParamSetMarque = { marque };
            
            
            // Pouvoir appeler la methode setMarque de la class Vehicule
            mySetMarqueMethod.invoke(myObject, myParamSetMarque);
            
            
            
            // Pouvoir obtenir la methode setCouleur de la class Vehicule
            Method mySetCouleurMethod = myClass.getMethod("setCouleur", parameterType);
            
            // setMarque has already run, so a failure from here on leaves the object with the new
            // marque but the old couleur.
            log.debug("myMethod : " + mySetCouleurMethod.getName());

            Object[] myParamSetCouleur = { couleur };
            
            
            // Pouvoir appeler la methode setCouleur de la class Vehicule
            mySetCouleurMethod.invoke(myObject, myParamSetCouleur);

            Vehicule myReflexiveVehicule = null;

            if (myObject instanceof Vehicule) {

                // Cast Object class to Vehicule class
                myReflexiveVehicule = (Vehicule) myObject;

                // Dynamic dispatch runs the subclass override, so a Voiture4X4 logs its own
                // description format.
                myReflexiveVehicule.descriptionVehicule();
            }

            log.debug("myReflexiveVehicule : " + myReflexiveVehicule);
        }
        catch(Exception e) {
            log.error("Une erreur s'est produite lors de l'execution la methode, "
                + "Exception : " + e.getMessage() + " , " + "Exception : " + e);
        }
    }

    public void invokeStaticMethod(String className, String marque, String couleur) {

        Class<?> myClass = null;

        try {

            // Pouvoir obtenir la Class d'un objet
            myClass = Class.forName(className);

            // getMethod searches superclasses, so "com.torrano.examples.Voiture" also finds
            // getMarqueCouleur.
            Class<?>[] parameterType = { String.class, String.class };

            // Pouvoir obtenir la methode getMarqueCouleur de la class Vehicule
            Method myMethod = myClass.getMethod("getMarqueCouleur", parameterType);
            
            log.debug("myMethod : " + myMethod.getName());

            // The null invoke target works only because the method is static. The returned string
            // is dropped, so only its own debug line shows it.
            Object[] myParam = { marque, couleur };
            
            
            // Pouvoir appeler la methode getMarqueCouleur de la class Vehicule
            myMethod.invoke(null, myParam);
        }
        catch(Exception e) {
            log.error("Une erreur s'est produite lors de l'execution la methode, "
                + "Exception : " + e.getMessage() + " , " + "Exception : " + e);
        }
    }

    public void invokeStaticMethodAbsMath() {

        Integer myNumber = null;

        try {

            myNumber = Math.abs(-1);

            log.debug("Standard myNumber : " + myNumber);

            // Math.abs is overloaded for int, long, float and double; int.class selects abs(int).
            Class<?>[] typeAbs = { int.class };

            Object[] paramAbs = { -1 };

            Method myMethodAbs = Math.class.getMethod("abs", typeAbs);

            // invoke unboxes the -1 and returns the int result boxed as Integer, so the instanceof
            // test passes and both logs show 1.
            Object myNumberObject = myMethodAbs.invoke(null, paramAbs);

            if (myNumberObject instanceof Integer) {
                myNumber = (Integer) myNumberObject;

                log.debug("Reflexive myNumber : " + myNumber);
            }

        }
        catch(Exception e) {
            log.error("Une erreur s'est produite lors de l'execution la methode, "
                + "Exception : " + e.getMessage() + " , " + "Exception : " + e);
        }
    }
    

    public List<Field> getFieldsWithAnnotation(Object myObject) {

        List<Field> fields = new ArrayList<>();

        // Pouvoir obtenir la Class d'un objet
        Class<?> myClass = myObject.getClass();

        
        Object myValue = null;
        
        // Voir les informations de la Class
        log.debug("SimpleName : " + myClass.getSimpleName());

        // Only fields declared by the runtime class are seen. A Voiture or Voiture4X4 yields an
        // empty list because the annotated fields belong to Vehicule.
        for (Field currentField : myClass.getDeclaredFields()) {

            // MyAnnotation is visible here only because it has RUNTIME retention.
            if (currentField.isAnnotationPresent(MyAnnotation.class)) {

                log.debug("Name : " + currentField.getName());

                // The list is complete before the try, so a failure while reading values still
                // returns every annotated field.
                fields.add(currentField);
            }
        }
        
        try {
            
            // Definition d'un boolean pour know si currentField est Accessible 
            boolean isAccessible = false;
            
            // Each field is opened just long enough to read its protected value, then set back to
            // the accessibility read first.
            for (Field currentField : fields) {
                
                // currentField IsAccessible value
                isAccessible = currentField.isAccessible();
                
                // Verify if the currentField is Accessible
                if (!isAccessible) {
                    
                    // Rendre le currentField accessible read/write
                     currentField.setAccessible(true);
                }
                
                // Get value of the current Field
                myValue = currentField.get(myObject);
                
                // Restore the default value in Accessible 
                currentField.setAccessible(isAccessible);
                
                log.debug("MyAnnotation Name : " + currentField.getName()  + " , " + 
                    "myValue : " + myValue);
            }
            
        }
        catch(Exception e) {
            log.error("Une erreur s'est produite lors de l'execution la methode, "
                + "Exception : " + e.getMessage() + " , " + "Exception : " + e);
        }

        return fields;
    }
}
