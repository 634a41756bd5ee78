/*
 * Reads and writes Adresse rows through JPA. Each call that reaches the database opens a new
 * EntityManagerFactory and EntityManager from the persistenceUnit name, and closes both in a
 * finally block through JPAHelper.closeEntityManagerResources. Reads use em.find or typed JPQL
 * queries with named parameters. Create, update and delete run inside an EntityTransaction, which
 * is rolled back if an exception leaves it active. Failures are logged and rethrown as
 * GestionPersonnesException with a numeric code, and no state is kept between calls apart from the
 * unit name.
 */
package com.torrano.dao.jpa;

import com.torrano.dao.IAdresseDao;
import com.torrano.dao.JPAHelper;
import com.torrano.entities.Adresse;
import com.torrano.exception.GestionPersonnesException;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe d'acces des données sur les adresses
 */
public class AdresseDao implements IAdresseDao {
    /* Instance de log4j */
    private static final Log log = LogFactory.getLog(AdresseDao.class);
    /**
     * Every method passes this name to Persistence.createEntityManagerFactory, so it must match a
     * unit declared in the JPA persistence configuration.
     */
    private final String persistenceUnit = "PersonnesOneToManyPU";

	@Override
	public List<Adresse> findAll()  
	{
	    List<Adresse> adresses = null;
        
        EntityManagerFactory emf = null;
        EntityManager em = null;
        try{
		emf = Persistence.createEntityManagerFactory(persistenceUnit);
		em = emf.createEntityManager();
        // With no rows the query gives an empty list. The method therefore returns either a list
        // or throws, never null.
        adresses = em.createQuery("select adr from Adresse adr", Adresse.class).getResultList();
        }catch(Exception e)
		{
        log.error("Erreur lors de l'execution de la methode, Exception : " + e);
		throw new GestionPersonnesException("Une erreur s'est produite lors de la recupération des adresses.",15);
		}
		finally{
		        // The finally block also runs after the catch rethrows. emf or em may still be
		        // null here if creating them failed.
		        JPAHelper.closeEntityManagerResources(emf, em);
		        }

        log.debug("adresses : " + adresses);
        return adresses;
	}

	@Override
	public Adresse findById(Integer id) {
		
		Adresse adr = null;
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try{
		   emf = Persistence.createEntityManagerFactory(persistenceUnit);
		   em = emf.createEntityManager();
		   // em.find returns null when no row has this id, so a miss reaches the caller as null. A
		   // null id makes find throw instead, and that ends up as code 16.
		   adr = em.find(Adresse.class, id);
		} catch (Exception e)
		{
		log.error("Erreur lors de l'execution de la methode, Exception : " + e);
		throw new GestionPersonnesException("Une erreur s'est produite lors de la recupération "
					+ "de l'adresse [id = " + id + "]", 16);

		}
		finally{
		        JPAHelper.closeEntityManagerResources(emf, em);
		        }
		return adr;
	}

	@Override
	public List<Adresse> findByRue(String rue) {
		
		List<Adresse> adresses = null;
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try{
		   emf = Persistence.createEntityManagerFactory(persistenceUnit);
		   em = emf.createEntityManager();
		
		   // The value is bound through setParameter rather than concatenated into the JPQL. The
		   // match is exact equality, so a null rue matches no row.
		   adresses = em.createQuery("select adr from Adresse adr where adr.rue=:street", Adresse.class).setParameter("street", rue).getResultList();
		
		} catch (Exception e)
		{
		log.error("Erreur lors de l'execution de la methode, Exception : " + e);
		throw new GestionPersonnesException("Une erreur s'est produite lors de la recupération "
					+ "des adresses [rue = " + rue + "]", 17);

		}
		finally{
		        JPAHelper.closeEntityManagerResources(emf, em);
		        }
		
		return adresses;
	}
	
	@Override
	public List<Adresse> findByCodePostal(String codePostal) {
		
		List<Adresse> adresses = null;
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try{
		   emf = Persistence.createEntityManagerFactory(persistenceUnit);
		   em = emf.createEntityManager();
		
		   adresses = em.createQuery("select adr from Adresse adr where adr.codePostal=:zipCode", Adresse.class).setParameter("zipCode", codePostal).getResultList();
		
		} catch (Exception e)
		{
		log.error("Erreur lors de l'execution de la methode, Exception : " + e);
		throw new GestionPersonnesException("Une erreur s'est produite lors de la recupération "
					+ "des adresses [codePostal = " + codePostal + "]", 18);

		}
		finally{
		        JPAHelper.closeEntityManagerResources(emf, em);
		        }
		
		return adresses;
	}
	
	@Override
	public List<Adresse> findByVille(String ville) {
		
		List<Adresse> adresses = null;
		EntityManagerFactory emf = null;
		EntityManager em = null;
		try{
		   emf = Persistence.createEntityManagerFactory(persistenceUnit);
		   em = emf.createEntityManager();
		
		   adresses = em.createQuery("select adr from Adresse adr where adr.ville=:town", Adresse.class).setParameter("town", ville).getResultList();
		
		} catch (Exception e)
		{
		log.error("Erreur lors de l'execution de la methode, Exception : " + e);
		throw new GestionPersonnesException("Une erreur s'est produite lors de la recupération "
					+ "des adresses [ville = " + ville + "]", 18);

		}
		finally{
		        JPAHelper.closeEntityManagerResources(emf, em);
		        }
		
		return adresses;
	}

	@Override
	public Adresse create(Adresse adr) {
		
		// A null argument comes straight back without opening any JPA resource.
		if(adr == null){
			return adr;
		}

		EntityManagerFactory emf = null;
		EntityManager em = null;
		EntityTransaction transaction = null;
		try{
      		emf = Persistence.createEntityManagerFactory(persistenceUnit);
      		em = emf.createEntityManager();
      
      		transaction = em.getTransaction();
      		transaction.begin();
      		// persist makes the caller's own instance managed, so the returned adr is the same
      		// object that was passed in; the insert is written when commit runs.
      		em.persist(adr);
      		transaction.commit();
        }
    	catch (Exception e) { 
    	log.error("Erreur lors de l'execution de la methode, Exception : " + e);
    	    
        	// The isActive check covers the case where commit itself failed, because the
        	// transaction is then usually no longer active and a rollback would throw.
        	if(transaction != null && transaction.isActive()){
        		transaction.rollback();
        		}
    
        	// adr cannot be null here because of the early return, so building the message from
        	// its fields is safe.
        	throw new GestionPersonnesException("Une erreur s'est produite lors de la" +
        										  	"creation de l'adresse : [id = " + adr.getIdAdresse() + " , rue = " +
        										  	adr.getRue() + " , ville = " + adr.getVille() + "]", 19);
        } 
    	finally{
    		JPAHelper.closeEntityManagerResources(emf, em);
    		}
		
		return adr;
	}

	@Override
	public Adresse update(Adresse adr) {
		
		if(adr == null){
			return adr;
		}

		EntityManagerFactory emf = null;
		EntityManager em = null;
		EntityTransaction transaction = null;
		try{
      		emf = Persistence.createEntityManagerFactory(persistenceUnit);
      		em = emf.createEntityManager();
      
      		transaction = em.getTransaction();
      		transaction.begin();
      		// merge returns a managed copy. Reassigning adr means the caller gets that copy, with
      		// the database state, rather than the instance it passed in.
      		adr = em.merge(adr);
      		transaction.commit();
    
    		} 
    	catch (Exception e) { 
        	log.error("Erreur lors de l'execution de la methode, Exception : " + e);
    
        	if(transaction != null && transaction.isActive()){
        		transaction.rollback();
 				}
    
        	// If merge succeeded but commit failed, adr already refers to the merged copy when
        	// this message is built.
        	throw new GestionPersonnesException("Une erreur s'est produite lors de la" +
        										" mise à jour de l'adresse : [id = " + adr.getIdAdresse() + " , rue = " +
        										adr.getRue() + " , ville = " + adr.getVille() + "]", 20); 
    	} 
    	finally{
    		JPAHelper.closeEntityManagerResources(emf, em);
    		}
    
    	return adr;
	}

	@Override
	public Boolean delete(Adresse adr) {
		
		// A null argument returns false without touching the database.
		Boolean isOk = false;
		
		if(adr == null){
			return isOk;
		}
		
		EntityManagerFactory emf = null;
		EntityManager em = null;
		EntityTransaction transaction = null;
		try{
    		emf = Persistence.createEntityManagerFactory(persistenceUnit);
    		em = emf.createEntityManager();
    
    		transaction = em.getTransaction();
    		transaction.begin();
    
    		// The row is reloaded by id inside the transaction. If none matches, adrStockee is
    		// null and the next step fails, which leads to the catch and code 21.
    		Adresse adrStockee = em.find(Adresse.class, adr.getIdAdresse());
    
    		// remove only accepts an entity managed by this EntityManager; the merge result is
    		// that managed instance.
    		em.remove(em.merge(adrStockee));
    
    		transaction.commit();
    
    		// After the commit the removed entity is gone from the persistence context, so find
    		// queries again and returns null on success. For example, deleting id 7 yields true
    		// only if this lookup finds nothing.
    		isOk = em.find(Adresse.class, adr.getIdAdresse()) == null;
    
    		} 
    	catch (Exception e) 
    	{ 
        	log.error("Erreur lors de l'execution de la methode, Exception : " + e);
    
        	if(transaction != null && transaction.isActive()){
        		transaction.rollback();
        		}
    
        throw new GestionPersonnesException("Une erreur s'est produite lors de la" +
                " suppression de l'adresse : [id = " + adr.getIdAdresse() + " , rue = " +
                adr.getRue() + " , ville = " + adr.getVille() + "]", 21); 
    	} 
    	finally
    	{
    		JPAHelper.closeEntityManagerResources(emf, em);
    	}
    
    	return isOk;
	}
}
