/*
 * Stores, removes and queries Personne entities through JPA, implementing IPersonneDao. Every
 * operation opens its own EntityManagerFactory and EntityManager from the same persistence unit.
 * It then runs one query or one transaction and passes both objects to
 * JPAHelper.closeEntityManagerResources in a finally block, so nothing carries over between calls
 * and returned entities are detached. Failures are logged and rethrown as
 * GestionPersonnesException with a message and a number tied to the operation. Lookups by name,
 * postal code, city and weight-to-height ratio each come as a plain form and a WithAdresses form,
 * both delegating to one helper whose boolean makes the query also load the address collection.
 */
package com.torrano.dao.jpa;

import com.torrano.dao.IPersonneDao;
import com.torrano.dao.JPAHelper;
import com.torrano.entities.Personne;
import com.torrano.exception.GestionPersonnesException;
import com.torrano.utils.Constants;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe Dao de gestion des personnes avec JPA
 * 
 */
public class PersonneDao  implements IPersonneDao {

	// Initialisation d'un Logger pour le débogage
	private final static Log log = LogFactory.getLog(PersonneDao.class);

	/**
	 * Name passed to Persistence.createEntityManagerFactory at the start of every method; it has
	 * to match a persistence unit in the JPA configuration, otherwise each call fails inside its
	 * try block and surfaces as GestionPersonnesException.
	 */
	private final String persistenceUnit = "PersonnesOneToManyPU";

	/**
	 * Nothing is initialised here because every method builds and releases its own factory and
	 * manager, so an instance holds only the logger and this unit name.
	 */
	public PersonneDao(){

	}

	/**
	 * Loads every stored person with a single JPQL query and returns the list after the manager is
	 * closed. Any failure, including factory creation, is wrapped with code 1, and the finally
	 * block still releases resources before the exception leaves.
	 */
	@Override
	public List<Personne> findAll() {
		List<Personne> persons = null;
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try {
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em = emf.createEntityManager();
			persons = em.createQuery("select person from Personne person",Personne.class).getResultList();
		}catch (Exception e) {
			// Log Error
			log.error("Erreur lors de l'execution de la methode, Exception : " + e);
			throw new GestionPersonnesException("Une erreur s'est produite lors de la recupération des personnes.", 1);
		} finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}
		log.debug("persons : " + persons);
		return persons;
	}

	/**
	 * Primary-key lookup: em.find returns null when no row has this id, and that null is passed
	 * back to the caller. A null id makes em.find throw IllegalArgumentException, which ends up as
	 * code 2.
	 */
	@Override
	public Personne findById(Integer id) {
		Personne person = null;
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try {
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em = emf.createEntityManager();
			person = em.find(Personne.class, id);
		} catch (Exception e) {
			// Log Error
			log.error("Erreur lors de l'execution de la methode, Exception : " + e);
			throw new GestionPersonnesException("Une erreur s'est produite lors de la recupération de la personne [id = " + id + "]", 2);
		} finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}
		return person;
	}

	/**
	 * Matches exact first and last name through findByPrenomNom without fetching addresses. When
	 * several persons share the pair, only the first result is kept. It returns null when none
	 * match, and nothing but the two names is compared.
	 */
	@Override
	public Personne authenticate(final String prenom, final String nom) {
		List<Personne> personnes = findByPrenomNom(prenom, nom);
		Personne person = null;
		if(personnes!=null && !personnes.isEmpty()){
			person=personnes.get(0);
		}
		return person;
	}

	/**
	 * A null argument is returned untouched without opening any resource. Otherwise the entity is
	 * persisted in its own transaction, and the same instance is returned after the manager
	 * closes.
	 */
	@Override
	public Personne create(Personne person) {
		if(person!=null){
			EntityManagerFactory emf = null;
			EntityManager em = null;
			EntityTransaction transaction = null;
			try {
				emf = Persistence.createEntityManagerFactory(persistenceUnit);
				em = emf.createEntityManager();
				transaction = em.getTransaction();
				transaction.begin();
				em.persist(person);
				transaction.commit();
			}catch (Exception e) {
				// Log Error
				log.error("Erreur lors de l'execution de la methode, Exception : " + e);
				// The transaction may no longer be active, for instance when begin failed or when
				// commit already rolled it back. Rollback is only attempted while it is active,
				// since EntityTransaction.rollback throws IllegalStateException otherwise, which
				// would replace the original error.
				if (transaction != null && transaction.isActive())
					transaction.rollback();
				throw new GestionPersonnesException("Une erreur s'est produite lors de la création de la personne : [id = " + person.getIdPersonne() + " , prenom = " + person.getPrenom() + " , nom = " + person.getNom() + "]" , 3);
			} finally {
				JPAHelper.closeEntityManagerResources(emf, em);
			}
		}
		return person;
	}

	@Override
	public Personne update(Personne person) {
		// merge copies the argument's state onto a managed instance and returns that instance, so
		// this method returns the merged copy rather than the caller's object; callers should keep
		// the return value. A null input is returned unchanged.
		if(person!=null){
			EntityManagerFactory emf = null;
			EntityManager em = null;
			EntityTransaction transaction = null;
			try {
				emf = Persistence.createEntityManagerFactory(persistenceUnit);
				em = emf.createEntityManager();
				transaction = em.getTransaction();
				transaction.begin();
				person = em.merge(person);
				transaction.commit();
			}catch (Exception e) {
				// Log Error
				log.error("Erreur lors de l'execution de la methode, Exception : " + e);
				if (transaction != null && transaction.isActive())
					transaction.rollback();
				throw new GestionPersonnesException("Une erreur s'est produite lors de la mise à jour de la personne : [id = " + person.getIdPersonne() + " , prenom = " + person.getPrenom() + " , nom = " + person.getNom() + "]" , 4);
			} finally {
				JPAHelper.closeEntityManagerResources(emf, em);
			}
		}
		return person;
	}

	/**
	 * Returns false for null input without touching the database; otherwise the removal runs in
	 * its own transaction.
	 */
	@Override
	public Boolean delete(Personne person) {
		boolean isOk=false;
		if(person!=null){
			EntityManagerFactory emf = null;
			EntityManager em = null;
			EntityTransaction transaction = null;
			try {
				emf = Persistence.createEntityManagerFactory(persistenceUnit);
				em = emf.createEntityManager();
				transaction = em.getTransaction();
				transaction.begin();
				// The row is reloaded by id inside the transaction. If it does not exist, find
				// yields null and merge(null) throws IllegalArgumentException, so deleting an
				// unknown person raises code 5 instead of returning false.
				Personne personneStockee = em.find(Personne.class, person.getIdPersonne());
				// personneStockee is already managed by this manager, so merge hands back the same
				// instance and remove schedules its deletion for commit.
				em.remove(em.merge(personneStockee));
				transaction.commit();
				// The same manager is asked again after commit; a null result confirms the row is
				// gone and makes the method return true.
				isOk = (em.find(Personne.class, person.getIdPersonne())==null);
			} catch (Exception e) {
				// Log Error
				log.error("Erreur lors de l'execution de la methode, Exception : " + e);
				if (transaction != null && transaction.isActive())
					transaction.rollback();
				throw new GestionPersonnesException("Une erreur s'est produite lors de la suppression de la personne : [id = " + person.getIdPersonne() + " , prenom = " + person.getPrenom() + " , nom = " + person.getNom() + "]" , 5);
			} finally {
				JPAHelper.closeEntityManagerResources(emf, em);
			}
		}
		return isOk;
	}

	/**
	 * Persists all persons in one transaction, so the batch is all or nothing: the first persist
	 * that throws rolls back every earlier insert, and the exception names that person. A null or
	 * empty list is returned as is without opening the persistence unit.
	 */
	@Override
	public List<Personne> createBatchPersonnes(List<Personne> personnes) {
		boolean isOk=false;
		int nbPersonneCreated=0;
		log.debug("1 : personnes : " + personnes);
		if(personnes!=null && !personnes.isEmpty()) {
			EntityManagerFactory emf = Persistence.createEntityManagerFactory(persistenceUnit);
			EntityManager em = emf.createEntityManager();
			EntityTransaction transaction = em.getTransaction();
			transaction.begin();
			for(Personne person : personnes){
				try {
					// Problems such as duplicate keys may only be detected when inserts are
					// flushed at commit. Those surface from the commit block below with code 6 and
					// without naming a person.
					em.persist(person);
					nbPersonneCreated++;
				}catch (Exception e) {
					// Log Error
					log.error("Erreur lors de l'execution de la methode, Exception : " + e);
					if (transaction != null && transaction.isActive())
						transaction.rollback();
					// The loop has no enclosing finally, so the manager and factory are released
					// here before throwing.
					JPAHelper.closeEntityManagerResources(emf, em);
					throw new GestionPersonnesException("Une erreur s'est produite lors de la création en masse des personnes"
							+ ", Exception pour la personne : [id = " + person.getIdPersonne() + " , prenom = " + person.getPrenom() + " , nom = " + person.getNom() + "]",
							6);
				}
			}
			// The finally attached to this commit closes the manager and factory whether commit
			// succeeds or throws.
			if (transaction != null && transaction.isActive()) {
				try {
					transaction.commit();
				} catch (Exception e) {
					// Log Error
					log.error("Erreur lors de l'execution de la methode, Exception : " + e);
					if (transaction.isActive())
						transaction.rollback();
					throw new GestionPersonnesException("Une erreur s'est produite lors de la création en masse des personnes", 6);
				} finally {
					JPAHelper.closeEntityManagerResources(emf, em);
				}
			}
			log.debug("2 : personnes : " + personnes);
			// sur erreur on retourne null
			if(nbPersonneCreated!=personnes.size())
				personnes=null;
		}
		log.debug("isOk : " + isOk + " , personnes : " + personnes);
		return personnes;
	}

	/**
	 * Removes every listed person in one transaction by reloading each by id and removing the
	 * managed copy. A null or empty list returns false without opening the persistence unit. An id
	 * with no stored row makes merge(null) throw; that rolls back every removal already scheduled
	 * in the batch and raises code 7 naming that person.
	 */
	@Override
	public Boolean deleteBatchPersonnes(List<Personne> personnes) {
		boolean isOk=false;
		int nbPersonneDeleted=0;
		log.debug("1 : personnes : " + personnes);
		if(personnes!=null && !personnes.isEmpty()) {
			EntityManagerFactory emf = Persistence.createEntityManagerFactory(persistenceUnit);
			EntityManager em = emf.createEntityManager();
			EntityTransaction transaction = em.getTransaction();
			transaction.begin();
			for(Personne person : personnes){
				try {
					Personne personneStockee = em.find(Personne.class, person.getIdPersonne());
					em.remove(em.merge(personneStockee));
					nbPersonneDeleted++;
				}catch (Exception e) {
					// Log Error
					log.error("Erreur lors de l'execution de la methode, Exception : " + e);
					if (transaction != null && transaction.isActive())
						transaction.rollback();
					JPAHelper.closeEntityManagerResources(emf, em);
					throw new GestionPersonnesException("Une erreur s'est produite lors de la suppresion en masse des personnes"
							+ ", Exception pour la personne : [id = " + person.getIdPersonne() + " , prenom = " + person.getPrenom() + " , nom = " + person.getNom() + "]",
							7);
				}
			}
			if (transaction != null && transaction.isActive()) {
				try {
					transaction.commit();
				} catch (Exception e) {
					// Log Error
					log.error("Erreur lors de l'execution de la methode, Exception : " + e);
					if (transaction.isActive())
						transaction.rollback();
					throw new GestionPersonnesException("Une erreur s'est produite lors de la suppresion en masse des personnes", 7);
				} finally {
					JPAHelper.closeEntityManagerResources(emf, em);
				}
			}
			log.debug("2 : personnes : " + personnes);
			// Example: for three persons whose removals were all scheduled and committed,
			// nbPersonneDeleted is 3, which equals the size 3, so true is returned.
			if(nbPersonneDeleted == personnes.size())
				isOk=true;
		}
		log.debug("isOk : " + isOk + " , personnes : " + personnes);
		return isOk;
	}

	/**
	 * Exact equality on prenom, bound as the named parameter firstName rather than concatenated
	 * into the query text. When nothing matches, getResultList gives an empty list, not null.
	 */
	@Override
	public List<Personne> findByPrenom(final String prenom) {
		List<Personne> personnes = null;
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try{
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em = emf.createEntityManager();
			personnes=em.createQuery("select person from Personne person where person.prenom=:firstName",Personne.class).setParameter("firstName", prenom).getResultList();
		} catch (Exception e) {
			// Log Error
			log.error("Erreur lors de l'execution de la methode, Exception : " + e);
			throw new GestionPersonnesException("Une erreur s'est produite lors de la recupération des personnes [prenom = " + prenom + "]" , 8);
		} finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}
		return personnes;
	}

	/**
	 * LEFT JOIN FETCH loads each person's adresses in the same query and keeps persons with no
	 * address. Because the join yields one row per address, DISTINCT stops a person with three
	 * addresses from appearing three times.
	 */
	@Override
	public List<Personne> findByPrenomWithAdresses(final String prenom) {
		List<Personne> personnes = null;
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try{
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em = emf.createEntityManager();
			personnes=em.createQuery("select DISTINCT person from Personne person LEFT JOIN FETCH person.adresses adrs where person.prenom=:firstName",Personne.class).setParameter("firstName", prenom).getResultList();
		} catch (Exception e) {
			// Log Error
			log.error("Erreur lors de l'execution de la methode, Exception : " + e);
			throw new GestionPersonnesException("Une erreur s'est produite lors de la recupération des personnes [prenom = " + prenom + "]" , 9);
		} finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}
		return personnes;
	}

	/**
	 * Shared by findByNom and findByNomWithAdresses. fetchAdresses swaps the whole select prefix,
	 * and the where clause is appended after a space so either prefix concatenates into valid
	 * JPQL.
	 */
	private List<Personne> findByNom(final String nom, final boolean fetchAdresses) {
		List<Personne> personnes = null;
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try{
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em = emf.createEntityManager();
			String beginQuery="select person from Personne person ";
			if(fetchAdresses)
				beginQuery = "select DISTINCT person from Personne person LEFT JOIN FETCH person.adresses adrs  ";
			personnes=em.createQuery(beginQuery + " where person.nom=:lastName",Personne.class).setParameter("lastName", nom).getResultList();
		} catch (Exception e) {
			// Log Error
			log.error("Erreur lors de l'execution de la methode, Exception : " + e);
			throw new GestionPersonnesException("Une erreur s'est produite lors de la recupération des personnes [nom = " + nom + "]" , 10);
		} finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}
		return personnes;
	}

	/**
	 * Plain variant: the query selects persons only, without the address join.
	 */
	@Override
	public List<Personne> findByNom(final String nom) {
		return findByNom(nom, false);
	}

	@Override
	public List<Personne> findByNomWithAdresses(final String nom) {
		return findByNom(nom, true);
	}

	/**
	 * Public overload used by the two-argument forms and by authenticate; both names must match
	 * exactly. Its error message reports only the last name.
	 */
	public List<Personne> findByPrenomNom(final String prenom, final String nom, final boolean fetchAdresses) {
		List<Personne> personnes = null;
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try{
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em = emf.createEntityManager();
			String beginQuery="select person from Personne person ";
			if(fetchAdresses)
				beginQuery = "select DISTINCT person from Personne person LEFT JOIN FETCH person.adresses adrs  ";
			personnes=em.createQuery(beginQuery + " where  person.prenom=:firstName and person.nom=:lastName",Personne.class).setParameter("firstName", prenom).setParameter("lastName", nom).getResultList();
		} catch (Exception e) {
			// Log Error
			log.error("Erreur lors de l'execution de la methode, Exception : " + e);
			throw new GestionPersonnesException("Une erreur s'est produite lors de la recupération des personnes [nom = " + nom + "]" , 11);
		} finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}
		return personnes;
	}

	@Override
	public List<Personne> findByPrenomNom(final String prenom, final String nom) {
		return findByPrenomNom(prenom, nom, false);
	}

	@Override
	public List<Personne> findByPrenomNomWithAdresses(final String prenom, final String nom) {
		return findByPrenomNom(prenom, nom, true);
	}

	/**
	 * Pairs each Personne with every Adresse, restricted by adr.personne.idPersonne =
	 * person.idPersonne, and filters adr by codePostal. The separate inner join to person.adresses
	 * (alias adrs) becomes "JOIN FETCH" when fetchAdresses is set, so the loaded collection holds
	 * all of the person's addresses, not only those with the requested code. DISTINCT removes the
	 * duplicates produced by both joins.
	 */
	private List<Personne> findByCodePostal(final String codePostal, final boolean fetchAdresses) {
		List<Personne> personnes = null;
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try{
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em = emf.createEntityManager();
			String beginQuery="select DISTINCT person from Personne person , Adresse adr JOIN ";
			if(fetchAdresses)
				beginQuery += " FETCH ";
			personnes=em.createQuery(beginQuery + " person.adresses adrs where adr.personne.idPersonne = person.idPersonne and adr.codePostal=:zipCode",Personne.class).setParameter("zipCode", codePostal).getResultList();
		} catch (Exception e) {
			// Log Error
			log.error("Erreur lors de l'execution de la methode, Exception : " + e);
			throw new GestionPersonnesException("Une erreur s'est produite lors de la recupération des personnes [codePostal = " + codePostal + "]" , 12);
		} finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}
		return personnes;
	}

	/**
	 * Non-fetching form: the inner join to person.adresses is still present, so only persons with
	 * at least one address can match.
	 */
	@Override
	public List<Personne> findByCodePostal(final String codePostal) {
		return findByCodePostal(codePostal, false);
	}

	@Override
	public List<Personne> findByCodePostalWithAdresses(final String codePostal) {
		return findByCodePostal(codePostal, true);
	}

	/**
	 * Same query shape as findByCodePostal, with adr.ville bound as town. A person with two
	 * addresses in the requested city still appears once thanks to DISTINCT.
	 */
	private List<Personne> findByVille(final String ville, final boolean fetchAdresses) {
		List<Personne> personnes = null;
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try{
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em = emf.createEntityManager();
			String beginQuery="select DISTINCT person from Personne person , Adresse adr JOIN ";
			if(fetchAdresses)
				beginQuery += " FETCH ";
			personnes=em.createQuery(beginQuery + " person.adresses adrs where adr.personne.idPersonne = person.idPersonne and adr.ville=:town",Personne.class).setParameter("town", ville).getResultList();
		} catch (Exception e) {
			// Log Error
			log.error("Erreur lors de l'execution de la methode, Exception : " + e);
			throw new GestionPersonnesException("Une erreur s'est produite lors de la recupération des personnes [ville = " + ville + "]" , 13);
		}  finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}
		return personnes;
	}

	@Override
	public List<Personne> findByVille(final String ville) {
		return findByVille(ville, false);
	}

	@Override
	public List<Personne> findByVilleWithAdresses(final String ville) {
		return findByVille(ville, true);
	}

	/**
	 * Keeps persons whose poids divided by the square of taille/100 is strictly above
	 * Constants.LIMITE_SUP_SURPOIDS. The expression evaluates left to right as ((taille/100) *
	 * taille) / 100. With decimal values, poids 90 and taille 180 give 1.8 * 180 / 100 = 3.24 and
	 * 90 / 3.24 ≈ 27.8. The exact arithmetic follows the mapped numeric types of poids and taille.
	 */
	private List<Personne> findPersonnesObese(final boolean fetchAdresses) {
		List<Personne> personnes = null;
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try{
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em = emf.createEntityManager();
			String beginQuery="select person from Personne person ";
			if(fetchAdresses)
				beginQuery="select DISTINCT person from Personne person LEFT JOIN FETCH person.adresses adrs  ";
			personnes=em.createQuery(beginQuery +
					" where  person.poids/(person.taille/100 * person.taille/100) >:paramObese",Personne.class)
					.setParameter("paramObese", Constants.LIMITE_SUP_SURPOIDS).getResultList();
		} catch (Exception e) {
			// Log Error
			log.error("Erreur lors de l'execution de la methode, Exception : " + e);
			throw new GestionPersonnesException("Une erreur s'est produite lors de la recupération des personnes Obeses" , 14);
		}  finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}
		return personnes;
	}

	/**
	 * Delegates with fetchAdresses false, so the plain select prefix is used.
	 */
	@Override
	public List<Personne> findPersonnesObese() {
		return findPersonnesObese(false);
	}

	@Override
	public List<Personne> findPersonnesObeseWithAdresses() {
		return findPersonnesObese(true);
	}

	/**
	 * Mirrors findPersonnesObese with a strict less-than against Constants.LIMITE_INF_MAIGRE. With
	 * decimal values, poids 50 and taille 180 give 50 / 3.24 ≈ 15.4, and the person is kept if
	 * that is below the limit.
	 */
	private List<Personne> findPersonnesMaigre(final boolean fetchAdresses) {
		List<Personne> personnes = null;
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try{
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em = emf.createEntityManager();
			String beginQuery="select person from Personne person ";
			if(fetchAdresses)
				beginQuery="select DISTINCT person from Personne person LEFT JOIN FETCH person.adresses adrs  ";
			personnes=em.createQuery(beginQuery +
					" where  person.poids/(person.taille/100 * person.taille/100) <:paramMaigre",Personne.class)
					.setParameter("paramMaigre", Constants.LIMITE_INF_MAIGRE).getResultList();
		} catch (Exception e) {
			// Log Error
			log.error("Erreur lors de l'execution de la methode, Exception : " + e);
			throw new GestionPersonnesException("Une erreur s'est produite lors de la recupération des personnes Obeses" , 15);
		}  finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}
		return personnes;
	}

	@Override
	public List<Personne> findPersonnesMaigre() {
		return findPersonnesMaigre(false);
	}

	/**
	 * Fetching form: addresses are loaded in the same query, with DISTINCT collapsing the
	 * per-address rows.
	 */
	@Override
	public List<Personne> findPersonnesMaigreWithAdresses() {
		return findPersonnesMaigre(true);
	}



}
