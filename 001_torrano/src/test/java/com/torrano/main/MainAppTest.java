/*
 * Runs the demo methods of MainApp against the JPA DAOs and checks what they log and what they
 * leave in the base. A log4j appender is attached to the root logger before each test and removed
 * after it. It records every event as level plus message, so the tests can search the messages and
 * fail on any ERROR line. The class-level setup creates two persons with addresses and requires
 * them to get ids 1 and 2; the expected log lines and the removal test rely on these ids.
 */
package com.torrano.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrano.dao.IAdresseDao;
import com.torrano.dao.IPersonneDao;
import com.torrano.dao.factory.AbstractDaoFactory;
import com.torrano.entities.Adresse;
import com.torrano.entities.Personne;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sur une base neuve : la personne 1 a deux adresses, la personne 2 une adresse a 75000.
 */
public class MainAppTest {

    private static final AbstractDaoFactory factory = AbstractDaoFactory.getFactory(AbstractDaoFactory.FactoryDaoType.JPA_DAO);
    private static final IPersonneDao personneDao = factory.getPersonneDao();
    private static final IAdresseDao adresseDao = factory.getAdresseDao();

    private final List<String> messages = new ArrayList<>();

    /**
     * Keeps events in memory only, so it needs no layout and has nothing to close.
     */
    private final AppenderSkeleton appender = new AppenderSkeleton() {
        @Override
        protected void append(LoggingEvent event) {
            // Puts the level first, as in "ERROR some text"; assertNoError searches for this
            // "ERROR " prefix.
            messages.add(event.getLevel() + " " + event.getRenderedMessage());
        }

        @Override
        public void close() {
        }

        @Override
        public boolean requiresLayout() {
            return false;
        }
    };

    @BeforeClass
    public static void creerPersonnes() {
        Personne paul = personneDao.create(new Personne("Paul", "Martin", 80D, 180D));
        adresseDao.create(new Adresse("rue A", "Paris", "75001", "France", paul));
        adresseDao.create(new Adresse("rue B", "Paris", "75001", "France", paul));
        Personne marie = personneDao.create(new Personne("Marie", "Durand", 60D, 165D));
        adresseDao.create(new Adresse("rue des Lilas", "Paris", "75000", "France", marie));
        // Setup fails unless the ids are 1 and 2, which the tests below look for in the logs and
        // delete.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(paul.getIdPersonne(), marie.getIdPersonne()));
    }

    @Before
    public void attacherAppender() {
        Logger.getRootLogger().addAppender(appender);
    }

    @After
    public void detacherAppender() {
        Logger.getRootLogger().removeAppender(appender);
    }

    private boolean logged(String texte) {
        return messages.stream().anyMatch(message -> message.contains(texte));
    }

    private void assertNoError() {
        assertFalse(messages.toString(), logged("ERROR "));
    }

    @Test
    public void mainListsPostcodeAndCreatesPersonWithAddress() {
        MainApp.main(new String[0]);

        assertNoError();
        // Address id 3 is the third address created in setup, Marie's address at 75000.
        assertTrue(logged("findByCodePostal : IdPersonne : 2 , Adresses : [Adresse [idAdresse=3, rue=rue des Lilas"));
        // main is expected to create exactly one person in the city "Nantes-------", with the
        // first name and street checked below.
        List<Personne> crees = personneDao.findByVilleWithAdresses("Nantes-------");
        assertEquals(1, crees.size());
        assertEquals("Jean-------", crees.get(0).getPrenom());
        assertEquals("rue des heureux-------", crees.get(0).getAdresses().get(0).getRue());
    }

    @Test
    public void configurationRunsEmptyTransaction() {
        MainApp.testConfigurationJpaHibernate();

        assertNoError();
        assertTrue(logged("APRES COMMIT TRANSACTION"));
    }

    @Test
    public void displayThenRemovePersonneOneWithAddresses() {
        MainApp.displayPersonneAdresses();
        assertNoError();
        assertTrue(logged("adresses : [Adresse [idAdresse=1, rue=rue A"));
        assertTrue(logged("rue=rue B"));

        // Removing person 1 must also remove both of its 75001 addresses.
        MainApp.removePersonneAdresse();
        assertNoError();
        assertNull(personneDao.findById(1));
        assertTrue(adresseDao.findByCodePostal("75001").isEmpty());
    }

    @Test
    public void personneTwoAddressesReadAfterManagerClosed() {
        // Each of the four demos must log person 2's address with no ERROR line. Messages are
        // cleared before each run, so every demo is checked on its own.
        for (Runnable demo : Arrays.<Runnable>asList(MainApp::displayPersonneAdressesLazyInitializationException,
            MainApp::solutionOneLazyInitializationException, MainApp::solutionTwoLazyInitializationException,
            MainApp::solutionThreeLazyInitializationException)) {
            messages.clear();
            demo.run();
            assertNoError();
            assertTrue(logged("adresse : Adresse [idAdresse=3, rue=rue des Lilas"));
        }
    }

    @Test
    public void sqlDaoWalk() {
        MainApp.testSqlDao();

        assertNoError();
        assertTrue(logged("personCrud After Update : Personne [idPersonne="));
        assertTrue(logged("After Delete isOk : true , personCrud : null"));
        // testSqlDao must leave no "Jean Bis" person behind and exactly one address on "rue des
        // heureux".
        assertTrue(personneDao.findByPrenom("Jean Bis").isEmpty());
        assertEquals(1, adresseDao.findByRue("rue des heureux").size());
    }
}
