/*
 * Exercises the person DAO from the factory against a live database: create, lookups by each
 * field, update, delete, batch operations, body-mass-index queries, concurrent use and failure
 * handling. Every test goes through the one DAO held in the field. Rows stay in the database
 * between tests, so each test uses its own surnames or towns to find only the rows it made. The
 * failure test compares the database's open session count before and after, to check that errors
 * leave no connection open.
 */
package com.torrano.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torrano.dao.factory.DaoFactory;
import com.torrano.entities.Personne;
import com.torrano.exception.GestionPersonnesException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.junit.Test;

public class PersonneDaoTest {

    /**
     * The first test asserts that the factory returns this same object on every call, so all tests
     * and threads share one DAO.
     */
    private final IPersonneDao personneDao = DaoFactory.getInstance().getPersonneDao();

    /**
     * Reduces persons to their sorted ids so that lists can be compared whatever order the DAO
     * returns them in.
     */
    private static List<Integer> ids(List<Personne> personnes) {
        return personnes.stream().map(Personne::getIdPersonne).sorted().collect(Collectors.toList());
    }

    /**
     * Height is fixed at 100 and the postal code is built from the town, so "Brest" gives "CP
     * Brest" and finders can be checked by town or by code. The tests expect the object that
     * create returns to carry the generated id.
     */
    private Personne creer(String prenom, String nom, Double poids, String ville) {
        return personneDao.create(new Personne(prenom, nom, poids, 100D, "CP " + ville, ville));
    }

    /** Les connexions ouvertes sur la base, hors celle qui compte. */
    private static int connexionsOuvertes() throws SQLException {
        // Opens a separate JDBC connection with the URL from the hibernate.connection.url system
        // property, so the count does not go through the DAO. The try-with-resources closes this
        // connection before returning.
        try (Connection connexion = DriverManager.getConnection(System.getProperty("hibernate.connection.url"), "sa", "");
            ResultSet resultat = connexion.createStatement().executeQuery("select count(*) from information_schema.sessions")) {
            resultat.next();
            // Subtracts one for the session this method opened itself, so a count of 3 returns 2.
            return resultat.getInt(1) - 1;
        }
    }

    /**
     * Fails if the call returns normally: the AssertionError thrown there is not a
     * GestionPersonnesException, so it escapes the catch. Any other exception type also
     * propagates. GestionPersonnesException must be unchecked for the Runnable lambdas to compile.
     */
    private static void erreurAttendue(Runnable appel, String message) {
        try {
            appel.run();
            throw new AssertionError("GestionPersonnesException attendue");
        } catch (GestionPersonnesException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void factoryHandsOutOneSharedDao() {
        assertSame(DaoFactory.getInstance(), DaoFactory.getInstance());
        assertSame(personneDao, DaoFactory.getInstance().getPersonneDao());
    }

    @Test
    public void createFindUpdateDelete() {
        Personne personne = creer("Alain", "Crud", 25D, "Brest");
        assertNotNull(personne.getIdPersonne());
        assertEquals("Crud", personneDao.findById(personne.getIdPersonne()).getNom());
        List<Personne> toutes = personneDao.findAll();
        assertTrue(ids(toutes).contains(personne.getIdPersonne()));

        // update fusionne la meme ligne, sans en creer une autre
        assertEquals(personne.getIdPersonne(), personneDao.update(personne).getIdPersonne());
        assertEquals(toutes.size(), personneDao.findAll().size());

        assertTrue(personneDao.delete(personne));
        assertNull(personneDao.findById(personne.getIdPersonne()));
    }

    @Test
    public void finders() {
        Personne claire = creer("Claire", "Martin", 25D, "Nantes");
        Personne autre = creer("Claire", "Bernard", 25D, "Lille");

        // Exact equality assumes that no other row in the database has the first name Claire. The
        // two unknown-name checks show that findByPrenomNom must match both parts.
        assertEquals(ids(Arrays.asList(claire, autre)), ids(personneDao.findByPrenom("Claire")));
        assertEquals(ids(Arrays.asList(autre)), ids(personneDao.findByNom("Bernard")));
        assertEquals(ids(Arrays.asList(claire)), ids(personneDao.findByPrenomNom("Claire", "Martin")));
        assertTrue(personneDao.findByPrenomNom("Claire", "Inconnu").isEmpty());
        assertTrue(personneDao.findByPrenomNom("Inconnu", "Martin").isEmpty());
        assertEquals(ids(Arrays.asList(claire)), ids(personneDao.findByCodePostal("CP Nantes")));
        assertEquals(ids(Arrays.asList(autre)), ids(personneDao.findByVille("Lille")));
    }

    @Test
    public void bodyMassIndexBounds() {
        // 100 cm : l'indice vaut le poids
        Personne obese = creer("Eve", "Obese", 30.1, "Metz");
        Personne maigre = creer("Eve", "Maigre", 18.4, "Metz");
        // Weights 30.0 and 18.5 sit exactly on the limits and must fall in neither list, so
        // obesity is expected strictly above 30 and thinness strictly below 18.5.
        List<Personne> entreLesDeux = Arrays.asList(creer("Eve", "Haute", 30.0, "Metz"), creer("Eve", "Basse", 18.5, "Metz"));

        List<Integer> obeses = ids(personneDao.findPersonnesObese());
        List<Integer> maigres = ids(personneDao.findPersonnesMaigre());
        assertTrue(obeses.contains(obese.getIdPersonne()));
        assertFalse(obeses.contains(maigre.getIdPersonne()));
        assertTrue(maigres.contains(maigre.getIdPersonne()));
        assertFalse(maigres.contains(obese.getIdPersonne()));
        for (Integer id : ids(entreLesDeux)) {
            assertFalse(obeses.contains(id) || maigres.contains(id));
        }
    }

    @Test
    public void batchCreatesAndDeletesAll() {
        List<Personne> personnes = Arrays.asList(new Personne("Franck", "Lot", 70D, 175D, "29000", "Quimper"),
            new Personne("Gilles", "Lot", 70D, 175D, "29000", "Quimper"));

        assertEquals(2, personneDao.createBatchPersonnes(personnes).size());
        // Comparing with the ids of the original objects relies on the batch writing the generated
        // ids back onto them.
        assertEquals(ids(personnes), ids(personneDao.findByNom("Lot")));

        assertTrue(personneDao.deleteBatchPersonnes(personnes));
        assertTrue(personneDao.findByNom("Lot").isEmpty());
    }

    @Test
    public void twoThreadsShareTheFactoryDao() throws Exception {
        Personne commune = creer("Ines", "Commune", 25D, "Albi");
        ExecutorService threads = Executors.newFixedThreadPool(2);
        List<Future<Integer>> appels = new ArrayList<>();
        // Six calls on a two-thread pool make the shared DAO serve lookups from both threads at
        // once, and each call must find exactly the one person in Albi.
        for (int i = 0; i < 6; i++) {
            appels.add(threads.submit(() -> personneDao.findByVille("Albi").size()));
        }
        for (Future<Integer> appel : appels) {
            assertEquals(Integer.valueOf(1), appel.get());
        }
        threads.shutdown();
        personneDao.delete(commune);
    }

    @Test
    public void failuresGiveDomainExceptionAndCloseResources() throws SQLException {
        // Created and then deleted, so it has an id but no row, and deleting it again is the
        // failing case.
        Personne absente = creer("Henri", "Absent", 25D, "Pau");
        personneDao.delete(absente);
        Personne presente = creer("Henri", "Present", 25D, "Pau");
        // The snapshot is taken after setup, so only the three failing calls below can change the
        // count.
        int connexions = connexionsOuvertes();

        // une personne deja enregistree : persist la refuse, et le lot est annule
        erreurAttendue(() -> personneDao.createBatchPersonnes(Arrays.asList(new Personne("Henri", "Neuf", 25D, 100D, "64000", "Pau"), presente)), "création en masse");
        erreurAttendue(() -> personneDao.delete(absente), "suppression de la personne : [id = " + absente.getIdPersonne());
        erreurAttendue(() -> personneDao.deleteBatchPersonnes(Arrays.asList(presente, absente)), "suppresion en masse");
        assertEquals(connexions, connexionsOuvertes());
        assertTrue(personneDao.findByNom("Neuf").isEmpty());
        // Still present after the failed batch delete that listed it first, so that delete kept
        // nothing.
        assertNotNull(personneDao.findById(presente.getIdPersonne()));
    }

    @Test
    public void errorPaths() {
        // Null arguments give null or false instead of an exception, and an unknown id gives null.
        // Only a null id passed to findById throws.
        assertNull(personneDao.create(null));
        assertNull(personneDao.update(null));
        assertFalse(personneDao.delete(null));
        assertNull(personneDao.findById(-1));
        erreurAttendue(() -> personneDao.findById(null), "[id = null]");
    }
}
