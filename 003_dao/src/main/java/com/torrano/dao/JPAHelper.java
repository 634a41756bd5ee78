package com.torrano.dao;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * Fermeture des ressources JPA ouvertes par les classes Dao
 */
public final class JPAHelper {

    private JPAHelper() {
    }

    /**
     * Ferme l'entityManager puis l'entityManagerFactory, chacun s'il existe et est ouvert.
     */
    public static void closeEntityManagerResources(EntityManagerFactory emf, EntityManager em) {
        if (em != null && em.isOpen()) {
            // Fermeture de L'entity Manager
            em.close();
        }
        if (emf != null && emf.isOpen()) {
            // Fermeture de l'entity Manager Factory
            emf.close();
        }
    }
}
