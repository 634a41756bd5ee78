package com.torrano.main;

import com.torrano.dao.IAdresseDao;
import com.torrano.dao.IPersonneDao;
import com.torrano.dao.factory.AbstractDaoFactory;
import com.torrano.entities.Adresse;
import com.torrano.entities.Personne;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entry point plus standalone demos of the same persistence unit. The static DAOs and the adresses
 * list are shared by main and testSqlDao, so whichever runs last leaves its values in them.
 */
public class MainApp {

    private static final String persistenceUnit = "PersonnesOneToManyPU";
    private static List<Personne> personnes = null;
    private static IPersonneDao personneDao = null;
    private static IAdresseDao adresseDao = null;
    /**
     * Assigned only in testSqlDao. When main runs on its own it is still null at the point a
     * Personne is built from it.
     */
    private static List<Adresse> adresses = null;

    private static final Log log = LogFactory.getLog(MainApp.class);

    public static void main(String[] args) {
    	
		personneDao = AbstractDaoFactory.getFactory(AbstractDaoFactory.FactoryDaoType.JPA_DAO).getPersonneDao();
		adresseDao = AbstractDaoFactory.getFactory(AbstractDaoFactory.FactoryDaoType.JPA_DAO).getAdresseDao();
		
		List<Personne> personnesFindByCodePostal = personneDao.findByCodePostal("75000");
        log.debug("------ personnesFindByCodePostal : " + personnesFindByCodePostal);
        
        for (Personne person : personnesFindByCodePostal) {
            log.debug("------ findByCodePostal : IdPersonne : " + person.getIdPersonne() + " , Adresses : " + person.getAdresses());
        }
        
        // adresses is still null here because main never assigns it, so the new person is created
        // with no address list.
        Personne personCrud = new Personne("Jean-------", "Dupont-------", 90D, 200D, adresses);
        personCrud = personneDao.create(personCrud);
        log.debug("------ personCrud : " + personCrud);

        // The address refers to the person returned by create, not the one built above. The person
        // must be created first so the address points at a persisted row.
        Adresse adresseCrud = new Adresse("rue des heureux-------", "Nantes-------", "44000-------", "France-------", personCrud);
        adresseCrud = adresseDao.create(adresseCrud);
        log.debug("------ adresseCrud : " + adresseCrud);

		
    }

    /**
     * Teste de la configuration de Jpa(Hibernate simple)
     */
    public static void testConfigurationJpaHibernate() {
	// Declared outside the try so the finally block can close whatever was actually opened.
	EntityManagerFactory emf = null;
	EntityManager em = null;
	try {
	    // On créer l'entityManagerFactory
	    emf = Persistence.createEntityManagerFactory(persistenceUnit);
	    log.debug("CREATION EntityManagerFactory AVEC SUCCES");

	    // On créer l'entityManager
	    em = emf.createEntityManager();
	    log.debug("CREATION EntityManager AVEC SUCCES");

	    // On Demarre la transaction
	    log.debug("AVANT BEGIN TRANSACTION");
	    // Begin and commit with no work in between. This only checks that a transaction can be
	    // opened on the configured unit.
	    em.getTransaction().begin();
	    log.debug("APRES BEGIN TRANSACTION");

	    // On Commits de la transaction
	    em.getTransaction().commit();
	    log.debug("APRES COMMIT TRANSACTION");
	} catch (Exception e) {
	    try {
		// If the factory or manager failed to open, em is null and this call throws. The inner
		// catch logs that so the original error is still logged below.
		em.getTransaction().rollback();
	    } catch (Exception exRollBack) {
		log.error("Une erreur s'est produite lors du RollBack, Exception : " + exRollBack.getMessage()
			+ " , Exception : " + exRollBack);
	    }
	    log.error("Une erreur s'est produite lors de l'execution la methode, Exception : " + e.getMessage()
		    + " , Exception : " + e);
	} finally {
	    log.debug("DEBUT FINALEMENT APRES LES CLOSES");
	    try {
		// The manager is closed before the factory that produced it. Either may be null if
		// creation failed part-way.
		if (em != null) {
		    // Fermeture de L'entity Manager
		    em.close();
		}
		if (emf != null) {
		    // Fermeture de l'entity Manager Factory
		    emf.close();
		}
	    } catch (Exception e) {
		log.error("Une erreur s'est produite lors de l'execution la methode, Exception : "
			+ e.getMessage() + " , Exception : " + e);
	    }
	    log.debug("FIN FINALEMENT APRES LES CLOSES");
	}
    }

    /**
     * Afficher personne avec ses adresses
     */
    public static void displayPersonneAdresses() {

	EntityManagerFactory entityManagerFactory = null;
	EntityManager entityManager = null;
	try {

	    entityManagerFactory = Persistence.createEntityManagerFactory(persistenceUnit);
	    entityManager = entityManagerFactory.createEntityManager();

	    // find person with id 1
	    Personne person = entityManager.find(Personne.class, 1);
	    // If no person has id 1, person is null and the next call throws. The catch only logs it.
	    log.debug("person : " + person);

	    // Liste des adresses de la personne
	    List<Adresse> adresses = person.getAdresses();
	    // Addresses are read while the entity manager is still open.
	    log.debug("adresses : " + adresses);

	} catch (Exception e) {
	    log.error("Une erreur s'est produite lors de l'execution la methode, Exception : " + e.getMessage()
		    + " , Exception : " + e);
	} finally {

	    if (entityManager != null) {
		// Fermeture de L'entity Manager
		entityManager.close();
	    }

	    if (entityManagerFactory != null) {
		// Fermeture de l'entity Manager Factory
		entityManagerFactory.close();
	    }
	}
    }

    /**
     * Supprimer personne avec ses adresses
     */
    public static void removePersonneAdresse() {

	EntityManagerFactory entityManagerFactory = null;
	EntityManager entityManager = null;
	EntityTransaction transaction = null;
	try {

	    entityManagerFactory = Persistence.createEntityManagerFactory(persistenceUnit);
	    entityManager = entityManagerFactory.createEntityManager();
	    transaction = entityManager.getTransaction();

	    // Demarrage de la transaction
	    transaction.begin();

	    // find person with id 1
	    Personne person = entityManager.find(Personne.class, 1);
	    // Find and remove run in the same transaction, so the instance passed to remove is
	    // managed. A null result makes remove throw before commit.
	    log.debug("person : " + person);
	    // Suppression dans la base de donnée
	    entityManager.remove(person);
	    // Validation de la transaction.
	    transaction.commit();
	} catch (Exception e) {

	    log.error("Une erreur s'est produite lors de l'execution la methode, Exception : " + e.getMessage()
		    + " , Exception : " + e);
	} finally {

	    if (entityManager != null) {
		// Fermeture de L'entity Manager
		entityManager.close();
	    }

	    if (entityManagerFactory != null) {
		// Fermeture de l'entity Manager Factory
		entityManagerFactory.close();
	    }
	}

    }

    /**
     * Afficher personne avec ses adresses lazy initialization exception
     */
    public static void displayPersonneAdressesLazyInitializationException() {

	EntityManagerFactory entityManagerFactory = null;
	EntityManager entityManager = null;
	Personne person = null;
	List<Adresse> adresses = null;
	try {

	    entityManagerFactory = Persistence.createEntityManagerFactory(persistenceUnit);
	    entityManager = entityManagerFactory.createEntityManager();

	    // find person with id 2
	    person = entityManager.find(Personne.class, 2);
	    log.debug("person : " + person);
	} catch (Exception e) {
	    log.error("Une erreur s'est produite lors de l'execution la methode, Exception : " + e.getMessage()
		    + " , Exception : " + e);
	} finally {

	    if (entityManager != null) {
		// Fermeture de L'entity Manager
		entityManager.close();
	    }

	    if (entityManagerFactory != null) {
		// Fermeture de l'entity Manager Factory
		entityManagerFactory.close();
	    }
	}

	// Runs after the entity manager and factory are closed, so person is detached here. Its
	// addresses are only what was loaded before the close.
	if (person != null) {
	    log.debug("person : " + person);

	    // Liste des adresses de la personne
	    adresses = person.getAdresses();

	    if (adresses != null && !adresses.isEmpty()) {
		for (Adresse adresse : adresses) {
		    log.debug("adresse : " + adresse);
		}
	    }
	}
    }
    
    
    /**
     * Afficher personne avec ses adresses lazy initialization exception
     * Solution 1
     */
    public static void solutionOneLazyInitializationException() {

	EntityManagerFactory entityManagerFactory = null;
	EntityManager entityManager = null;
	Personne person = null;
	List<Adresse> adresses = null;
	try {

	    entityManagerFactory = Persistence.createEntityManagerFactory(persistenceUnit);
	    entityManager = entityManagerFactory.createEntityManager();

	    // find person with id 2
	    person = entityManager.find(Personne.class, 2);
	    log.debug("person : " + person);
	} catch (Exception e) {
	    log.error("Une erreur s'est produite lors de l'execution la methode, Exception : " + e.getMessage()
		    + " , Exception : " + e);
	} finally {

	    if (entityManager != null) {
		// Fermeture de L'entity Manager
		entityManager.close();
	    }

	    if (entityManagerFactory != null) {
		// Fermeture de l'entity Manager Factory
		entityManagerFactory.close();
	    }
	}

	// Same as the previous method: person is detached once the manager is closed, and reading its
	// addresses relies on what was already loaded.
	if (person != null) {
	    log.debug("person : " + person);

	    // Liste des adresses de la personne
	    adresses = person.getAdresses();

	    if (adresses != null && !adresses.isEmpty()) {
		for (Adresse adresse : adresses) {
		    log.debug("adresse : " + adresse);
		}
	    }
	}
    }
    
    /**
     * Afficher personne avec ses adresses lazy initialization exception
     * Solution 2
     */
    public static void solutionTwoLazyInitializationException() {

	EntityManagerFactory entityManagerFactory = null;
	EntityManager entityManager = null;
	Personne person = null;
	List<Adresse> adresses = null;
	try {

	    entityManagerFactory = Persistence.createEntityManagerFactory(persistenceUnit);
	    entityManager = entityManagerFactory.createEntityManager();

	    // find person with id 2
	    person = entityManager.find(Personne.class, 2);
	    log.debug("person : " + person);
	} catch (Exception e) {
	    log.error("Une erreur s'est produite lors de l'execution la methode, Exception : " + e.getMessage()
		    + " , Exception : " + e);
	} finally {

	    if (entityManager != null) {
		// Fermeture de L'entity Manager
		entityManager.close();
	    }

	    if (entityManagerFactory != null) {
		// Fermeture de l'entity Manager Factory
		entityManagerFactory.close();
	    }
	}

	// person is detached here as well; the address list is read after both the manager and the
	// factory are closed.
	if (person != null) {
	    log.debug("person : " + person);

	    // Liste des adresses de la personne
	    adresses = person.getAdresses();

	    if (adresses != null && !adresses.isEmpty()) {
		for (Adresse adresse : adresses) {
		    log.debug("adresse : " + adresse);
		}
	    }
	}
    }
    
    
    /**
     * Afficher personne avec ses adresses lazy initialization exception
     * Solution 3 : JOIN FETCH
     */
    public static void solutionThreeLazyInitializationException() {

	EntityManagerFactory entityManagerFactory = null;
	EntityManager entityManager = null;
	Personne person = null;
	List<Adresse> adresses = null;
	try {

	    entityManagerFactory = Persistence.createEntityManagerFactory(persistenceUnit);
	    entityManager = entityManagerFactory.createEntityManager();

	    // find person with id 2, adresses chargees par JOIN FETCH
	    String jpql="SELECT person FROM Personne person JOIN FETCH person.adresses adrs where person.idPersonne=:idPersonne";
	    // JOIN FETCH loads the addresses in the same query, so they are filled in before the
	    // manager closes. With an inner join, a person with no addresses returns no row.
	    // getSingleResult then throws, and person stays null.
	    person = entityManager.createQuery(jpql,Personne.class)
		  .setParameter("idPersonne", 2)
		  .getSingleResult();
	    log.debug("person : " + person);
	} catch (Exception e) {
	    log.error("Une erreur s'est produite lors de l'execution la methode, Exception : " + e.getMessage()
		    + " , Exception : " + e);
	} finally {

	    if (entityManager != null) {
		// Fermeture de L'entity Manager
		entityManager.close();
	    }

	    if (entityManagerFactory != null) {
		// Fermeture de l'entity Manager Factory
		entityManagerFactory.close();
	    }
	}

	// Reached with person null when the query found no row, so the block is skipped.
	if (person != null) {
	    log.debug("person : " + person);

	    // Liste des adresses de la personne
	    adresses = person.getAdresses();

	    if (adresses != null && !adresses.isEmpty()) {
		for (Adresse adresse : adresses) {
		    log.debug("adresse : " + adresse);
		}
	    }
	}
    }
    
    
    /**
     * Solution 4 : vide
     */
    public static void solutionFourtLazyInitializationException() {
    	
    }

    /**
     * Test JpaImpl dao
     */
    public static void testSqlDao() {

	personneDao = AbstractDaoFactory.getFactory(AbstractDaoFactory.FactoryDaoType.JPA_DAO).getPersonneDao();
	adresseDao = AbstractDaoFactory.getFactory(AbstractDaoFactory.FactoryDaoType.JPA_DAO).getAdresseDao();

	// *************** Test List Personnes
		log.debug("------ personnes : " + personneDao.findAll());
		// findById may return null for a missing id. The value is only logged.
		Personne person = personneDao.findById(5);
		log.debug("personnes (5) : " + person);

	// *************** Test Insert Personnes

		Personne personCrud = new Personne("Jean", "Dupont", 90D, 200D);
		// Creation personne
		personCrud = personneDao.create(personCrud);
		log.debug("personCrud After create : " + personCrud);

		// Test List After Create
		log.debug("------ personnes After create : " + personneDao.findAll());

	// *************** Test Update Personnes
		personCrud.setPrenom("Jean Bis");
		personCrud.setNom("Dupont Bis");

		// Mise à jour personne
		personCrud = personneDao.update(personCrud);
		log.debug("personCrud After Update : " + personCrud);

		// Test List After Update
		log.debug("------ personnes After Update : " + personneDao.findAll());

	// *************** Test Delete Personnes
		// Suppression personne
		Boolean isOk = personneDao.delete(personCrud);

		// Looks up the id kept in the deleted object to show whether the row is still there after
		// delete.
		personCrud = personneDao.findById(personCrud.getIdPersonne());
		log.debug(" personCrud After Delete isOk : " + isOk + " , personCrud : " + personCrud);

		// Test List After Delete
		log.debug("------ personnes After Delete : " + personneDao.findAll());

	// *************** Test List Adresses
		adresses = adresseDao.findAll();
		log.debug("------ adresses : " + adresses);

		Adresse adr = adresseDao.findById(5);
		log.debug("Adresse (5) : " + adr);

	// *************** Test Insert Adresses

		Adresse adresseCrud = new Adresse("rue des heureux", "Nantes", "44000", "France");
		// Creation adresse
		adresseCrud = adresseDao.create(adresseCrud);
		log.debug("adresseCrud After create : " + adresseCrud);

		// Liste des adresses chargee avant la creation
		log.debug("------ personnes After create : " + adresses);
	}

}
