/*
 * JPA entity for a postal address, stored in its own table with a database-generated key and an
 * optional many-to-one link to a Personne through the idPersonne join column. Personne maps the
 * same link through mappedBy on this personne field, so this side owns the foreign key. Setting
 * personne here, through the five-argument constructor, is what attaches an address to a person.
 */
package com.torrano.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Entite adresse, d'une personne ou d'aucune
 */
@Entity
public class Adresse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the entity is persisted; the database fills it on insert, which is why the tests
     * check it is non-null after create.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idAdresse;

    private String rue;

    private String ville;

    private String codePostal;

    private String pays;

    @ManyToOne
    @JoinColumn(name = "idPersonne")
    private Personne personne;

    public Adresse() {
    }

    /**
     * Leaves personne null, which gives an address attached to no one.
     */
    public Adresse(String rue, String ville, String codePostal, String pays) {
        this.rue = rue;
        this.ville = ville;
        this.codePostal = codePostal;
        this.pays = pays;
    }

    public Adresse(String rue, String ville, String codePostal, String pays, Personne personne) {
        this(rue, ville, codePostal, pays);
        this.personne = personne;
    }

    public Integer getIdAdresse() {
        return idAdresse;
    }

    public String getRue() {
        return rue;
    }

    public String getVille() {
        return ville;
    }

    // Sans la personne, qui est affichee de son cote
    @Override
    public String toString() {
        return "Adresse [idAdresse=" + idAdresse + ", rue=" + rue + ", ville=" + ville
            + ", codePostal=" + codePostal + ", pays=" + pays + "]";
    }
}
