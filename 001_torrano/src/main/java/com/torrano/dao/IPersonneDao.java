/*
 * Declares the operations on Personne entities: lookup and login, create, update and delete, batch
 * variants that take a list, and name, place and weight-based finders.
 */
package com.torrano.dao;

import com.torrano.entities.Personne;

import java.util.List;

/**
 * Interface des méthode implémenté par les classes Doa
 */
public interface IPersonneDao {

    List<Personne> findAll();
    Personne findById(Integer idPersonne);
    Personne authenticate(String login, String password);
    Personne create(Personne personne);
    Personne update(Personne personne);
    Boolean delete(Personne personne);
    List<Personne> createBatchPersonnes(List<Personne> personnes);
    Boolean deleteBatchPersonnes(List<Personne> personnes);
    List<Personne> findByPrenom(String prenom);
    /**
     * Each finder from here on comes in two forms, a plain one and one suffixed WithAdresses, and
     * both forms return a List<Personne>.
     */
    List<Personne> findByPrenomWithAdresses(String prenom);
    List<Personne> findByNom(String nom);
    List<Personne> findByNomWithAdresses(String nom);
    List<Personne> findByPrenomNom(String prenom, String nom);
    List<Personne> findByPrenomNomWithAdresses(String prenom, String nom);
    List<Personne> findByCodePostal(String codePostal);
    List<Personne> findByCodePostalWithAdresses(String codePostal);
    List<Personne> findByVille(String ville);
    List<Personne> findByVilleWithAdresses(String ville);
    List<Personne> findPersonnesObese();
    List<Personne> findPersonnesObeseWithAdresses();
    List<Personne> findPersonnesMaigre();
    List<Personne> findPersonnesMaigreWithAdresses();

}
