package com.torrano.dao.factory;

import com.torrano.dao.IPersonneDao;
import com.torrano.dao.PersonneDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

//DECLARATION DE LA CLASSE
public class DaoFactory extends AbstractDaoFactory {

//	PROPRIETES
	/** création du logger */
	private static final Log log = LogFactory.getLog(DaoFactory.class);
	/** Cette constante static va essayer d'enregistrer le nom de la classe dans la propriété className */
	private static final String className = DaoFactory.class.getSimpleName();
	
	private IPersonneDao personneDao = null;
	
//	CONSTRUCTEUR pour le pattern Singleton
	private DaoFactory() {
		log.debug("--> ************ Initialisation de " + className + " ************");
		// This single PersonneDao is shared by every caller of getPersonneDao().
		personneDao = new PersonneDao();
		
	} 

 
	
//	SOUS-CLASSE
	private static class MySingletonHolder{
		/**
		 * Built on the first call to getInstance(), when the JVM initializes this holder class;
		 * class initialization runs once and is thread-safe, so no locking is needed.
		 */
		private static final DaoFactory instance = new DaoFactory();
	}
	
//	METHODE STATIQUE
	public static DaoFactory getInstance() {
		if (MySingletonHolder.instance == null) {
			log.debug("--> Nouvelle Instance de " + className);  // non vue dans log sinon on est en double instance
		}else {
			log.debug("--> Re-Utilisation de l'instance " + className + " dejà existante ");
		}
		
		return MySingletonHolder.instance;
	}
	
	
//	METHODES
	@Override
	public IPersonneDao getPersonneDao() {
		
		return this.personneDao;
	}

}
