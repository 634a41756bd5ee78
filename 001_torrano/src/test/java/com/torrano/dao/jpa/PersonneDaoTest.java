/*
 * JUnit tests of the JPA person DAO, and through it the address DAO, both taken from one
 * AbstractDaoFactory for the JPA_DAO type. Each test creates its own persons with distinct names
 * or postal codes and compares sorted id lists, so row order and rows left by other tests don't
 * matter. Two static helpers are shared with AdresseDaoTest. One counts open database sessions
 * through plain JDBC, to show that failed calls leave no connection open. The other runs a call
 * and requires a GestionPersonnesException whose message holds a given text.
 */
package com.torrano.dao.jpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torrano.dao.IAdresseDao;
import com.torrano.dao.IPersonneDao;
import com.torrano.dao.factory.AbstractDaoFactory;
import com.torrano.dao.factory.DaoFactory;
import com.torrano.entities.Adresse;
import com.torrano.entities.Personne;
import com.torrano.exception.GestionPersonnesException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class PersonneDaoTest {

    private final AbstractDaoFactory factory = AbstractDaoFactory.getFactory(AbstractDaoFactory.FactoryDaoType.JPA_DAO);
    private final IPersonneDao personneDao = factory.getPersonneDao();
    private final IAdresseDao adresseDao = factory.getAdresseDao();

    /**
     * Maps persons to their ids and sorts them, so two lists compare equal whatever order the
     * queries return; for example, persons with ids 7 and 3 give [3, 7].
     */
    private static List<Integer> ids(List<Personne> personnes) {
        return personnes.stream().map(Personne::getIdPersonne).sorted().collect(Collectors.toList());
    }

    /**
     * Persists the person first so that it has an id, then creates one address per postal code
     * pointing to it, reusing the code in the street "rue X" and the city "Ville X". The returned
     * in-memory person does not get these addresses in its list.
     */
    private Personne personneAvecAdresses(String prenom, String nom, String... codesPostaux) {
        Personne personne = personneDao.create(new Personne(prenom, nom, 70D, 175D));
        for (String codePostal : codesPostaux) {
            adresseDao.create(new Adresse("rue " + codePostal, "Ville " + codePostal, codePostal, "France", personne));
        }
        return personne;
    }

    /** Les connexions ouvertes sur la base, hors celle qui compte. */
    static int connexionsOuvertes() throws SQLException {
        // Opens a JDBC connection of its own to the URL in the hibernate.connection.url system
        // property and counts the rows of information_schema.sessions.
        try (Connection connexion = DriverManager.getConnection(System.getProperty("hibernate.connection.url"), "sa", "");
            ResultSet resultat = connexion.createStatement().executeQuery("select count(*) from information_schema.sessions")) {
            resultat.next();
            // The connection used by this query is one of the sessions, so one is taken off: with
            // 3 sessions listed, 2 are reported.
            return resultat.getInt(1) - 1;
        }
    }

    static void erreurAttendue(Runnable appel, String message) {
        try {
            appel.run();
            // Reached only if the call returned normally. The AssertionError is not caught below,
            // so the test fails; any exception other than GestionPersonnesException also
            // propagates.
            throw new AssertionError("GestionPersonnesException attendue");
        } catch (GestionPersonnesException e) {
            // The full message is given as the failure text, so a mismatch shows what was actually
            // thrown.
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void factoryHandsOutOneFactoryAndSharedDaos() {
        // The JPA_DAO factory must be the DaoFactory singleton, and its getters must return the
        // same DAO instances on every call.
        assertSame(DaoFactory.getInstance(), factory);
        assertSame(personneDao, AbstractDaoFactory.getFactory(AbstractDaoFactory.FactoryDaoType.JPA_DAO).getPersonneDao());
        assertSame(adresseDao, DaoFactory.getInstance().getAdresseDao());
    }

    @Test
    public void createFindUpdateDelete() {
        Personne personne = personneDao.create(new Personne("Alain", "Crud", 80D, 180D));
        assertNotNull(personne.getIdPersonne());
        assertEquals("Crud", personneDao.findById(personne.getIdPersonne()).getNom());
        assertTrue(ids(personneDao.findAll()).contains(personne.getIdPersonne()));

        // update receives the detached person after its name is changed, and the new name is read
        // back through findById.
        personne.setNom("Crud Bis");
        personneDao.update(personne);
        assertEquals("Crud Bis", personneDao.findById(personne.getIdPersonne()).getNom());

        assertTrue(personneDao.delete(personne));
        assertNull(personneDao.findById(personne.getIdPersonne()));
    }

    @Test
    public void deleteRemovesAddresses() {
        Personne personne = personneAvecAdresses("Bernard", "Supprime", "13000");
        Integer idAdresse = adresseDao.findByCodePostal("13000").get(0).getIdAdresse();

        // The address is expected to go with the person, as the REMOVE cascade on
        // Personne.adresses provides; the person passed in is freshly loaded by findById.
        assertTrue(personneDao.delete(personneDao.findById(personne.getIdPersonne())));
        assertNull(adresseDao.findById(idAdresse));
    }

    @Test
    public void findersByNames() {
        Personne personne = personneAvecAdresses("Claire", "Nommee", "69000", "69001");
        Personne sansAdresse = personneDao.create(new Personne("Claire", "Autre", 70D, 175D));

        // Both Claires are expected, including the one with no address.
        assertEquals(ids(Arrays.asList(personne, sansAdresse)), ids(personneDao.findByPrenom("Claire")));
        // chaque personne une fois, avec ou sans adresse
        assertEquals(ids(Arrays.asList(personne, sansAdresse)), ids(personneDao.findByPrenomWithAdresses("Claire")));
        assertEquals(ids(Arrays.asList(sansAdresse)), ids(personneDao.findByNom("Autre")));
        assertEquals(ids(Arrays.asList(sansAdresse)), ids(personneDao.findByNomWithAdresses("Autre")));
        assertEquals(ids(Arrays.asList(personne)), ids(personneDao.findByPrenomNom("Claire", "Nommee")));
        assertEquals(ids(Arrays.asList(personne)), ids(personneDao.findByPrenomNomWithAdresses("Claire", "Nommee")));
        // First and last name must match together, so a known first name with an unknown last name
        // gives an empty list.
        assertTrue(personneDao.findByPrenomNom("Claire", "Inconnu").isEmpty());

        // authenticate must return the person matching the first and last name pair, and null when
        // none matches.
        assertEquals(sansAdresse.getIdPersonne(), personneDao.authenticate("Claire", "Autre").getIdPersonne());
        assertNull(personneDao.authenticate("Inconnu", "Autre"));
    }

    @Test
    public void findersThroughAddressesGiveEachPersonOnce() {
        // Two addresses with the same postal code for one person: a join on addresses yields two
        // rows, yet every finder must return the person only once.
        Personne personne = personneAvecAdresses("Denis", "Deux", "33000", "33000");

        assertEquals(ids(Arrays.asList(personne)), ids(personneDao.findByCodePostal("33000")));
        assertEquals(ids(Arrays.asList(personne)), ids(personneDao.findByVille("Ville 33000")));
        List<Personne> avecAdresses = personneDao.findByCodePostalWithAdresses("33000");
        assertEquals(ids(Arrays.asList(personne)), ids(avecAdresses));
        // The WithAdresses variant must return the person with both of its addresses loaded.
        assertEquals(2, avecAdresses.get(0).getAdresses().size());
        assertEquals(ids(Arrays.asList(personne)), ids(personneDao.findByVilleWithAdresses("Ville 33000")));
        assertTrue(personneDao.findByCodePostal("00000").isEmpty());
    }

    @Test
    public void bodyMassIndexBounds() {
        // 100 cm : l'indice vaut le poids
        Personne obese = personneDao.create(new Personne("Eve", "Obese", 30.1, 100D));
        Personne maigre = personneDao.create(new Personne("Eve", "Maigre", 18.4, 100D));
        // 30.0 and 18.5 lie exactly on the bounds and are expected in neither list, so both
        // comparisons are strict: only above 30 is obese, and only below 18.5 is thin.
        Personne normale = personneDao.create(new Personne("Eve", "Normale", 30.0, 100D));
        Personne limite = personneDao.create(new Personne("Eve", "Limite", 18.5, 100D));
        // Only the obese person gets an address. The thin one has none, yet
        // findPersonnesMaigreWithAdresses must still return it.
        adresseDao.create(new Adresse("rue Eve", "Lyon", "69001", "France", obese));

        List<Integer> obeses = ids(personneDao.findPersonnesObese());
        List<Integer> maigres = ids(personneDao.findPersonnesMaigre());
        assertTrue(obeses.contains(obese.getIdPersonne()));
        assertTrue(maigres.contains(maigre.getIdPersonne()));
        for (Personne personne : Arrays.asList(normale, limite)) {
            assertFalse(obeses.contains(personne.getIdPersonne()));
            assertFalse(maigres.contains(personne.getIdPersonne()));
        }
        assertFalse(obeses.contains(maigre.getIdPersonne()));
        assertTrue(ids(personneDao.findPersonnesObeseWithAdresses()).contains(obese.getIdPersonne()));
        assertTrue(ids(personneDao.findPersonnesMaigreWithAdresses()).contains(maigre.getIdPersonne()));
    }

    @Test
    public void batchCreatesAndDeletesAll() {
        List<Personne> personnes = Arrays.asList(new Personne("Franck", "Lot", 70D, 175D), new Personne("Gilles", "Lot", 70D, 175D));

        // One entry per person is expected back, and the given Personne objects must receive their
        // ids, because the next line sorts and compares those ids.
        assertEquals(2, personneDao.createBatchPersonnes(personnes).size());
        assertEquals(ids(personnes), ids(personneDao.findByNom("Lot")));

        assertTrue(personneDao.deleteBatchPersonnes(personnes));
        assertTrue(personneDao.findByNom("Lot").isEmpty());
    }

    @Test
    public void failuresGiveDomainExceptionAndCloseResources() throws SQLException {
        // A person that was created and then deleted, so its id points to no row.
        Personne absente = personneDao.create(new Personne("Henri", "Absent", 70D, 175D));
        personneDao.delete(absente);
        Personne presente = personneDao.create(new Personne("Henri", "Present", 70D, 175D));
        int connexions = connexionsOuvertes();

        // une personne deja enregistree : persist la refuse, et le lot est annule
        erreurAttendue(() -> personneDao.createBatchPersonnes(Arrays.asList(new Personne("Henri", "Neuf", 70D, 175D), presente)), "création en masse");
        // A batch that includes a deleted person must fail, and presente must still be in the base
        // afterwards.
        erreurAttendue(() -> personneDao.deleteBatchPersonnes(Arrays.asList(presente, absente)), "suppresion en masse");
        // The session count is unchanged after both failures, so the DAO must release its
        // resources on the error path as well.
        assertEquals(connexions, connexionsOuvertes());
        // No row named Neuf means the first person of the failed batch was not kept.
        assertTrue(personneDao.findByNom("Neuf").isEmpty());
        assertNotNull(personneDao.findById(presente.getIdPersonne()));
    }

    @Test
    public void errorPaths() {
        assertNull(personneDao.create(null));
        assertNull(personneDao.update(null));
        assertFalse(personneDao.delete(null));
        // An unknown id gives null, while a null id raises the domain exception.
        assertNull(personneDao.findById(-1));
        erreurAttendue(() -> personneDao.findById(null), "[id = null]");
    }
}
