/*
 * JPA data access for Personne entities through the "PersonnesPU" persistence unit. Reads use a
 * named query, find by id, and JPQL queries filtered by first name, last name, both names, postal
 * code, town, or a weight-to-height ratio. Writes use persist, merge, or find-then-remove inside a
 * resource-local transaction. Errors are logged and rethrown as GestionPersonnesException with a
 * message and a numeric code, and write paths roll back an active transaction first. The two batch
 * methods run the whole list in one transaction, so a failing element undoes the elements handled
 * before it.
 */
package com.torrano.dao;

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
 * Every method builds its own EntityManagerFactory and EntityManager from the persistence unit,
 * in local variables, so calls on the same instance share none of them.
 */
public class PersonneDao implements IPersonneDao {

	/**
	 * One static logger shared by every instance; exceptions are written with string
	 * concatenation, so only their toString appears, not a stack trace.
	 */
	private static final Log log = LogFactory.getLog(PersonneDao.class);
	
	/**
	 * Name passed to Persistence.createEntityManagerFactory; it must match a persistence unit
	 * declared in the JPA configuration, or each call fails and is wrapped with that method's
	 * error code.
	 */
	private final String persistenceUnit="PersonnesPU";
	
	public PersonneDao() {
		super();
	}

	@Override
	public List<Personne> findAll() {

		List<Personne> persons=null;
		
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try {

			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em=emf.createEntityManager();
			
			// The named query "Personne.findAll" must be declared for the entity; an unknown name
			// throws here and surfaces as code 1.
			persons = em.createNamedQuery("Personne.findAll",Personne.class).getResultList();

		} catch (Exception e) {
			// The thrown GestionPersonnesException gets only a message and a code, so the original
			// exception survives only in this log line.
			log.error("Erreur lors de l'execution de la methode, Exception : "+e);
			throw new GestionPersonnesException(
					"Une erreur s'est produite lors de la recupération des personnes.",
					1);
		}  finally {
			// Runs on success and on failure alike, so the returned list comes from a manager that
			// is already closed.
			JPAHelper.closeEntityManagerResources(emf, em);
		}

		log.debug("persons : " + persons);

		return persons;
	}

	
	@Override
	public Personne create(Personne person) {
		
		// A null argument skips all database work and returns null unchanged.
		if(person!=null)
		{
	
			EntityManagerFactory emf = null;
			EntityManager em = null;
			EntityTransaction transaction = null;
			try {

				emf = Persistence.createEntityManagerFactory(persistenceUnit);
				em=emf.createEntityManager();
				transaction = em.getTransaction();
				transaction.begin();
			
				// persist makes the passed object itself managed, so state set during flush, such
				// as a generated id, lands on the same reference that is returned.
				em.persist(person);
			
				transaction.commit();
	
			} catch (Exception e) {
				log.error("Erreur lors de l'execution de la methode, Exception : "+e);
				// A failed commit can leave the transaction inactive; checking isActive keeps
				// rollback from being called on a transaction that has already ended.
				if (transaction != null && transaction.isActive()) {
					transaction.rollback();
				}
				// person is known to be non-null here because of the enclosing check, so building
				// the message cannot dereference null.
				throw new GestionPersonnesException(
						"Une erreur s'est produite lors de la création de la personne : [id = "+person.getIdPersonne()+" , prenom = "+person.getPrenom()+" , nom = "+person.getNom()+"]",
						2);
			} finally {
				JPAHelper.closeEntityManagerResources(emf, em);
			}
		}

		 return person;
	}

	
	@Override
	public Personne update(Personne person) {
		if(person!=null)
		{
			
			EntityManagerFactory emf = null;
			EntityManager em = null;
			EntityTransaction transaction = null;
			try {
				
				emf = Persistence.createEntityManagerFactory(persistenceUnit);
				em=emf.createEntityManager();
				transaction = em.getTransaction();
				transaction.begin();
			
				// merge returns a managed copy rather than attaching the argument; reassigning
				// person makes the method return that copy, not the caller's object.
				person = em.merge(person);

				transaction.commit();

			} catch (Exception e) {
				log.error("Erreur lors de l'execution de la methode, Exception : "+e);
				if (transaction != null && transaction.isActive()) {
					transaction.rollback();
				}
				throw new GestionPersonnesException(
						"Une erreur s'est produite lors de la mise à jour de la personne : [id = "+person.getIdPersonne()+" , prenom = "+person.getPrenom()+" , nom = "+person.getNom()+"]",
						3);
			} finally {
				JPAHelper.closeEntityManagerResources(emf, em);
			}
		}
		 
		return person;
	}

	
	@Override
	public boolean delete(Personne person) {
		
		// Stays false when person is null, because the whole block is skipped.
		boolean isOk=false;
		
		if(person!=null)
		{
			EntityManagerFactory emf = null;
			EntityManager em = null;
			EntityTransaction transaction = null;
			try {

				emf = Persistence.createEntityManagerFactory(persistenceUnit);
				em=emf.createEntityManager();
				transaction = em.getTransaction();
				transaction.begin();
			
				
				// Looks up the stored row by the caller's id; find returns null when no row has
				// that id, and a null id makes find throw an IllegalArgumentException.
				Personne personneStockee = em.find(Personne.class, person.getIdPersonne());
				// The found entity is already managed by em, so merge hands back that same
				// instance, which remove requires to be managed.
				em.remove(em.merge(personneStockee));
				
				
				transaction.commit();

				// Checked after commit with the same manager: once the row is removed, find
				// returns null and the result becomes true.
				isOk=(em.find(Personne.class, person.getIdPersonne()) == null);
				
			} catch (Exception e) {
				log.error("Erreur lors de l'execution de la methode, Exception : "+e);
				if (transaction != null && transaction.isActive()) {
					transaction.rollback();
				}
				throw new GestionPersonnesException(
						"Une erreur s'est produite lors de la suppression de la personne : [id = "+person.getIdPersonne()+" , prenom = "+person.getPrenom()+" , nom = "+person.getNom()+"]",
						4);
			} finally {
				JPAHelper.closeEntityManagerResources(emf, em);
			}
		}
		
		return isOk;
	}

	
	@Override
	public Personne findById(Integer id) {
		
		Personne person=null;

		EntityManagerFactory emf = null;
		EntityManager em = null;
		try {
			
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em=emf.createEntityManager();
			// Returns null when no row matches; a null id makes find throw, which is wrapped with
			// code 5.
			person = em.find(Personne.class, id);

		} catch (Exception e) {
			log.error("Erreur lors de l'execution de la methode, Exception : "+e);
			throw new GestionPersonnesException(
					"Une erreur s'est produite lors de la recupération de la personne [id = "+id+"]",
					5);
		} finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}
		
		return person;
	}

	
	@Override
	public List<Personne> findByPrenom(String prenom) {
		
		List<Personne> personnes=null;

		EntityManagerFactory emf = null;
		EntityManager em = null;
		try {
			
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em=emf.createEntityManager();
			// Bound as a named parameter; a null prenom compares with SQL NULL, so no rows match
			// and the list is empty.
			personnes = em.createQuery("select person from Personne person where person.prenom=:firstName",Personne.class).setParameter("firstName", prenom).getResultList();

		} catch (Exception e) {
			log.error("Erreur lors de l'execution de la methode, Exception : "+e);
			throw new GestionPersonnesException(
					"Une erreur s'est produite lors de la recupération des personnes [prenom = "+prenom+"]",
					6);
		} finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}
		

		return personnes;
	}

	
	@Override
	public List<Personne> findByNom(String nom) {
		
		List<Personne> personnes=null;

		EntityManagerFactory emf = null;
		EntityManager em = null;
		try {
			
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em=emf.createEntityManager();
			personnes = em.createQuery("select person from Personne person where person.nom=:lastName",Personne.class).setParameter("lastName", nom).getResultList();

		} catch (Exception e) {
			log.error("Erreur lors de l'execution de la methode, Exception : "+e);
			throw new GestionPersonnesException(
					"Une erreur s'est produite lors de la recupération des personnes [nom = "+nom+"]",
					7);
		} finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}

		return personnes;
	}

	
	@Override
	public List<Personne> findByPrenomNom(String prenom,String nom) {
		
		List<Personne> personnes=null;

		EntityManagerFactory emf = null;
		EntityManager em = null;
		try {
			
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em=emf.createEntityManager();

			// Both names must match exactly; the error message built below reports only nom.
			personnes = em.createQuery("select person from Personne person where  person.prenom=:firstName and person.nom=:lastName",Personne.class).setParameter("firstName", prenom).setParameter("lastName", nom).getResultList();

		} catch (Exception e) {
			log.error("Erreur lors de l'execution de la methode, Exception : "+e);
			throw new GestionPersonnesException(
					"Une erreur s'est produite lors de la recupération des personnes [nom = "+nom+"]",
					8);
		} finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}

		return personnes;
	}

	
	@Override
	public List<Personne> findByCodePostal(String codePostal) {
		
		List<Personne> personnes=null;

		EntityManagerFactory emf = null;
		EntityManager em = null;
		try {
			
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em=emf.createEntityManager();
			personnes = em.createQuery("select person from Personne person where person.codePostal=:zipCode",Personne.class).setParameter("zipCode", codePostal).getResultList();

		} catch (Exception e) {
			log.error("Erreur lors de l'execution de la methode, Exception : "+e);
			throw new GestionPersonnesException(
					"Une erreur s'est produite lors de la recupération des personnes [codePostal = "+codePostal+"]",
					9);
		} finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}

		return personnes;
	}

	@Override
	public List<Personne> findByVille(String ville) {
		
		List<Personne> personnes=null;

		EntityManagerFactory emf = null;
		EntityManager em = null;
		try {
			
			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em=emf.createEntityManager();
			personnes = em.createQuery("select person from Personne person where person.ville=:town",Personne.class).setParameter("town", ville).getResultList();

		} catch (Exception e) {
			log.error("Erreur lors de l'execution de la methode, Exception : "+e);
			throw new GestionPersonnesException(
					"Une erreur s'est produite lors de la recupération des personnes [ville = "+ville+"]",
					10);
		} finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}

		return personnes;
	}

	
	@Override
	public List<Personne> findPersonnesObese() {
		
		List<Personne> persons=null;
		
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try {

			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em=emf.createEntityManager();
			// Keeps rows whose ratio is strictly above LIMITE_SUP_SURPOIDS. With non-integer
			// fields, poids 90 and taille 180 give 180/100*180/100 = 3.24 and 90/3.24 ≈ 27.8; a
			// value equal to the limit is excluded.
			persons = em.createQuery("select person from Personne person where  person.poids/(person.taille/100 * person.taille/100) >:paramObese",Personne.class).setParameter("paramObese", Constants.LIMITE_SUP_SURPOIDS).getResultList();

		} catch (Exception e) {
			log.error("Erreur lors de l'execution de la methode, Exception : "+e);
			throw new GestionPersonnesException(
					"Une erreur s'est produite lors de la recupération des personnes.",
					1);
		}  finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}

		log.debug("persons : " + persons);

		return persons;
	}

	
	@Override
	public List<Personne> findPersonnesMaigre() {
		
		List<Personne> persons=null;
		
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try {

			emf = Persistence.createEntityManagerFactory(persistenceUnit);
			em=emf.createEntityManager();
			// Keeps rows whose ratio is strictly below LIMITE_INF_MAIGRE, using the same
			// expression as findPersonnesObese.
			persons = em.createQuery("select person from Personne person where  person.poids/(person.taille/100 * person.taille/100) <:paramMaigre",Personne.class).setParameter("paramMaigre", Constants.LIMITE_INF_MAIGRE).getResultList();

		} catch (Exception e) {
			log.error("Erreur lors de l'execution de la methode, Exception : "+e);
			throw new GestionPersonnesException(
					"Une erreur s'est produite lors de la recupération des personnes.",
					1);
		} finally {
			JPAHelper.closeEntityManagerResources(emf, em);
		}

		log.debug("persons : " + persons);

		return persons;
	}

	
	@Override
	public List<Personne> createBatchPersonnes(List<Personne> persons) {
		
		boolean isOk=false;
		int nbPersonneCreated=0;
	
		
		log.debug("1 : persons : " + persons);
		
		// A null or empty list skips the transaction and is returned as is.
		if (persons != null && !persons.isEmpty()) 
		{
			// Created outside any try block, so a failure to build the factory or manager
			// propagates as thrown, not wrapped in GestionPersonnesException.
			EntityManagerFactory emf = Persistence.createEntityManagerFactory(persistenceUnit);
			EntityManager em = emf.createEntityManager();
			EntityTransaction transaction = em.getTransaction();
			transaction.begin();
	
			for (Personne person : persons) 
			{

				// Each element gets its own try block, but all share one transaction. A failure
				// rolls back every element persisted so far, closes the resources, and throws code
				// 6 naming the failing person.
				try {
						
					// The insert may be deferred until flush, so a constraint violation can
					// surface at commit rather than here. Persisting an instance that is already
					// managed, such as the same object listed twice, is ignored but still counted.
					em.persist(person);
					nbPersonneCreated=nbPersonneCreated+1;
					
				} catch (Exception e) {
					log.error("Erreur lors de l'execution de la methode, Exception : "+e);
					
					if (transaction != null && transaction.isActive()) {
						transaction.rollback();
					}
					JPAHelper.closeEntityManagerResources(emf, em);
					
					throw new GestionPersonnesException(
							"Une erreur s'est produite lors de la création en masse des personnes, Exception pour la personne : [id = "+person.getIdPersonne()+" , prenom = "+person.getPrenom()+" , nom = "+person.getNom()+"]",
							6);
				}
				
			}
			
			if (transaction != null && transaction.isActive()) {
				
				try {
					// Commits all queued inserts together; a failure here rolls back the whole
					// batch and reports code 6 without naming a person.
					transaction.commit();
				} catch (Exception e) {
					log.error("Erreur lors de l'execution de la methode, Exception : "+e);
					if (transaction.isActive()) {
						transaction.rollback();
					}
					throw new GestionPersonnesException(
							"Une erreur s'est produite lors de la création en masse des personnes",
							6);
				} finally {
					// Resources are closed after the commit attempt, whether it succeeds or fails.
					JPAHelper.closeEntityManagerResources(emf, em);
				}
			}

			log.debug("2 : persons : " + persons);
			
			if(nbPersonneCreated!=persons.size()) {
				persons=null;
			}

		}

		log.debug("isOk : " + isOk + " , persons : " + persons);

		return persons;
	}

	
	
	@Override
	public Boolean deleteBatchPersonnes(List<Personne> persons) {
		
		boolean isOk=false;
		int nbPersonneDeleted=0;
	
		log.debug("1 : persons : " + persons);
		
		if (persons != null && !persons.isEmpty()) 
		{
			EntityManagerFactory emf = Persistence.createEntityManagerFactory(persistenceUnit);
			EntityManager em = emf.createEntityManager();
			EntityTransaction transaction = em.getTransaction();
			transaction.begin();
	
			for (Personne person : persons) 
			{

				try {
						
					// Same find, merge and remove sequence as delete. A failed lookup or removal
					// for any element rolls back the whole batch and throws code 7.
					Personne personneStockee = em.find(Personne.class, person.getIdPersonne());
					em.remove(em.merge(personneStockee));
					nbPersonneDeleted=nbPersonneDeleted+1;
					
				} catch (Exception e) {
					log.error("Erreur lors de l'execution de la methode, Exception : "+e);
					
					if (transaction != null && transaction.isActive()) {
						transaction.rollback();
					}
					JPAHelper.closeEntityManagerResources(emf, em);
					
					throw new GestionPersonnesException(
							"Une erreur s'est produite lors de la suppresion en masse des personnes, Exception pour la personne : [id = "+person.getIdPersonne()+" , prenom = "+person.getPrenom()+" , nom = "+person.getNom()+"]",
							7);
				}
				
			}
			
			if (transaction != null && transaction.isActive()) {
				
				try {
					// Deletions reach the database only on this commit; a failure here undoes
					// every removal in the list.
					transaction.commit();
				} catch (Exception e) {
					log.error("Erreur lors de l'execution de la methode, Exception : "+e);
					if (transaction.isActive()) {
						transaction.rollback();
					}
					throw new GestionPersonnesException(
							"Une erreur s'est produite lors de la suppresion en masse des personnes",
							7);
				} finally {
					JPAHelper.closeEntityManagerResources(emf, em);
				}
			}

			log.debug("2 : personnes : " + persons);
			
			// The result is true only when the counter reached the list size, meaning every
			// element passed through remove without throwing.
			if(nbPersonneDeleted==persons.size()) {
				isOk=true;
			}

		}

		log.debug("isOk : " + isOk + " , persons : " + persons);

		// Returns false for a null or empty list.
		return isOk;
	}
	

}
