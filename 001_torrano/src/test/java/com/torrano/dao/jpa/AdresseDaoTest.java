/*
 * JUnit tests of the JPA address DAO that AbstractDaoFactory hands out for the JPA_DAO type. They
 * cover a create/find/update/delete round trip, six concurrent queries from two threads on the one
 * shared DAO, and the null and failure paths. The concurrency test uses
 * PersonneDaoTest.connexionsOuvertes to check that the number of open database sessions is the
 * same before and after the queries. The failure test uses its erreurAttendue helper to require a
 * GestionPersonnesException whose message holds a given text.
 */
package com.torrano.dao.jpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrano.dao.IAdresseDao;
import com.torrano.dao.factory.AbstractDaoFactory;
import com.torrano.entities.Adresse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class AdresseDaoTest {

    private final IAdresseDao adresseDao = AbstractDaoFactory.getFactory(AbstractDaoFactory.FactoryDaoType.JPA_DAO).getAdresseDao();

    @Test
    public void createFindUpdateDelete() {
        Adresse adresse = adresseDao.create(new Adresse("rue de la Paix", "Paris", "75002", "France"));
        assertNotNull(adresse.getIdAdresse());
        assertEquals("rue de la Paix", adresseDao.findById(adresse.getIdAdresse()).getRue());
        // A count of 1 requires that no other address is in the base when this test runs.
        assertEquals(1, adresseDao.findAll().size());
        assertEquals(1, adresseDao.findByRue("rue de la Paix").size());
        assertEquals(1, adresseDao.findByCodePostal("75002").size());
        assertEquals(1, adresseDao.findByVille("Paris").size());
        assertTrue(adresseDao.findByVille("Lille").isEmpty());

        // update fusionne la meme ligne, sans en creer une autre
        assertEquals(adresse.getIdAdresse(), adresseDao.update(adresse).getIdAdresse());
        assertEquals(1, adresseDao.findAll().size());

        assertTrue(adresseDao.delete(adresse));
        assertNull(adresseDao.findById(adresse.getIdAdresse()));
    }

    @Test
    public void twoThreadsShareTheFactoryDao() throws Exception {
        // The one Lyon address that every query must find; it is deleted at the end of the test.
        Adresse commune = adresseDao.create(new Adresse("rue Commune", "Lyon", "69002", "France"));
        // The count is taken after create, so the final comparison measures only what the six
        // queries leave open.
        int connexions = PersonneDaoTest.connexionsOuvertes();
        ExecutorService threads = Executors.newFixedThreadPool(2);
        List<Future<Integer>> appels = new ArrayList<>();
        // Six tasks on a pool of two threads means at least one thread makes several calls through
        // the same DAO instance.
        for (int i = 0; i < 6; i++) {
            appels.add(threads.submit(() -> adresseDao.findByVille("Lyon").size()));
        }
        for (Future<Integer> appel : appels) {
            // get blocks until the task ends and rethrows any failure wrapped in
            // ExecutionException, so an exception inside a thread fails the test.
            assertEquals(Integer.valueOf(1), appel.get());
        }
        threads.shutdown();
        assertEquals(connexions, PersonneDaoTest.connexionsOuvertes());
        adresseDao.delete(commune);
    }

    @Test
    public void errorPaths() {
        assertNull(adresseDao.create(null));
        assertNull(adresseDao.update(null));
        assertFalse(adresseDao.delete(null));
        Adresse absente = adresseDao.create(new Adresse("rue Absente", "Paris", "75003", "France"));
        adresseDao.delete(absente);
        // Deleting an address whose row is already gone must raise the domain exception, with a
        // message naming its id.
        PersonneDaoTest.erreurAttendue(() -> adresseDao.delete(absente), "suppression de l'adresse : [id = " + absente.getIdAdresse());
        PersonneDaoTest.erreurAttendue(() -> adresseDao.findById(null), "[id = null]");
    }
}
