/*
 * Contract of the person DAOs. It covers create, update and delete of an entity; lookup by id,
 * names, postal code and city; the two body-mass-index categories whose bounds are in Constants;
 * and batch create and delete of a list of persons.
 */
package com.torrano.dao;

import com.torrano.entities.Personne;

import java.util.List;

/**
 * Interface des méthodes implémentées par les classes Dao des personnes
 */
public interface IPersonneDao {

    List<Personne> findAll();
    Personne create(Personne personne);
    Personne update(Personne personne);
    boolean delete(Personne personne);
    Personne findById(Integer idPersonne);
    List<Personne> findByPrenom(String prenom);
    List<Personne> findByNom(String nom);
    List<Personne> findByPrenomNom(String prenom, String nom);
    List<Personne> findByCodePostal(String codePostal);
    List<Personne> findByVille(String ville);
    List<Personne> findPersonnesObese();
    List<Personne> findPersonnesMaigre();
    List<Personne> createBatchPersonnes(List<Personne> personnes);
    Boolean deleteBatchPersonnes(List<Personne> personnes);

}
