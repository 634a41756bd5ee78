package com.torrano.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Attribut les plus importants : 
//--------------------------------
// - ElementType : Objet Java sur lesquels peuvent etre specifiees les annotations
// - Retention : Specifie jusqu'où l'annotation est retenue
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MyAnnotation {

}
