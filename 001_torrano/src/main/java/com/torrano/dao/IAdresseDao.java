/*
 * Declares the operations on Adresse entities: lookup by id, street, postal code or town, a full
 * listing, and create, update and delete.
 */
package com.torrano.dao;

import com.torrano.entities.Adresse;

import java.util.List;

/**
 * Interface des méthode implémenté par les classes Doa
 */
public interface IAdresseDao {

    List<Adresse> findAll();
    Adresse findById(Integer idAdr);
    List<Adresse> findByRue(String rue);
    List<Adresse> findByCodePostal(String codePostal);
    List<Adresse> findByVille(String ville);
    Adresse create(Adresse adresse);
    Adresse update(Adresse adresse);
    Boolean delete(Adresse adresse);

}
