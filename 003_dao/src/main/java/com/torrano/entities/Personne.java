/*
 * JPA entity for a person with a database-generated id, holding its postal code and city as plain
 * columns. The named query Personne.findAll selects every person and can be run by name through an
 * EntityManager. Weight in kilograms and height in centimetres are the values the body mass index
 * bounds in Constants apply to.
 */
package com.torrano.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;

/**
 * Entite personne, avec son code postal et sa ville
 */
@Entity
@NamedQuery(name = "Personne.findAll", query = "select person from Personne person")
public class Personne implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idPersonne;

    private String prenom;

    private String nom;

    // En kilogrammes
    private Double poids;

    // En centimetres
    private Double taille;

    private String codePostal;

    private String ville;

    public Personne() {
    }

    /**
     * Leaves idPersonne null; it is set only when the entity is persisted.
     */
    public Personne(String prenom, String nom, Double poids, Double taille, String codePostal, String ville) {
        this.prenom = prenom;
        this.nom = nom;
        this.poids = poids;
        this.taille = taille;
        this.codePostal = codePostal;
        this.ville = ville;
    }

    public Integer getIdPersonne() {
        return idPersonne;
    }

    public String getPrenom() {
        return prenom;
    }

    public String getNom() {
        return nom;
    }

    @Override
    public String toString() {
        // Prints every column including the id, which is null before persist.
        return "Personne [idPersonne=" + idPersonne + ", prenom=" + prenom + ", nom=" + nom
            + ", poids=" + poids + ", taille=" + taille + ", codePostal=" + codePostal + ", ville=" + ville + "]";
    }
}
