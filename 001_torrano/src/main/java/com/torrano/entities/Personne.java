/*
 * JPA entity for a person with a name, a weight and a height, and the inverse side of the Adresse
 * relation. The adresses list is filled by JPA from the personne column of Adresse and is loaded
 * together with the person. Removing a person cascades the removal to those addresses. Adding an
 * Adresse to this list does not write the foreign key by itself: the Adresse has to point to the
 * person.
 */
package com.torrano.entities;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

/**
 * Entite personne, avec ses adresses
 */
@Entity
public class Personne implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null before persist, then filled by the database identity column.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idPersonne;

    private String prenom;

    private String nom;

    // En kilogrammes
    private Double poids;

    // En centimetres
    private Double taille;

    // Chargees avec la personne, et supprimees avec elle
    @OneToMany(mappedBy = "personne", fetch = FetchType.EAGER, cascade = CascadeType.REMOVE)
    private List<Adresse> adresses;

    public Personne() {
    }

    public Personne(String prenom, String nom, Double poids, Double taille) {
        this.prenom = prenom;
        this.nom = nom;
        this.poids = poids;
        this.taille = taille;
    }

    /**
     * The list is kept as given. Because this is the inverse side, the constructor writes no
     * address link to the base.
     */
    public Personne(String prenom, String nom, Double poids, Double taille, List<Adresse> adresses) {
        this(prenom, nom, poids, taille);
        this.adresses = adresses;
    }

    public Integer getIdPersonne() {
        return idPersonne;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public List<Adresse> getAdresses() {
        return adresses;
    }

    @Override
    public String toString() {
        // Leaves out adresses, and each Adresse prints without its person, so printing one side
        // never walks back into the other.
        return "Personne [idPersonne=" + idPersonne + ", prenom=" + prenom + ", nom=" + nom
            + ", poids=" + poids + ", taille=" + taille + "]";
    }
}
