package com.torrano.dao.factory;

import com.torrano.dao.IAdresseDao;
import com.torrano.dao.IPersonneDao;
import com.torrano.dao.jpa.AdresseDao;
import com.torrano.dao.jpa.PersonneDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A factory for creating Dao objects. Implementer un singleton
 */
public class DaoFactory extends AbstractDaoFactory {
	/* Instance de log4j */
	private static final Log log = LogFactory.getLog(DaoFactory.class);

	// *** Les DAO de la Factory DaoFactory ***/
	private static IPersonneDao personneDao = null;
	/**
	 * Static, but only ever assigned by the private constructor, so they are set once the
	 * singleton exists.
	 */
	private static IAdresseDao adresseDao = null;

	// Nom de la classe courante
	private static String className = DaoFactory.class.getSimpleName();

	/**
	 * Contructeur par défaut
	 */
	private DaoFactory() {

		// Initialise les DAO
		personneDao = new PersonneDao();
		// Each DAO is created once, when the singleton is built, and every caller of the getters
		// shares these objects.
		adresseDao = new AdresseDao();

	}

	/**
	 * Classe interne qui contient le singleton.
	 * C'est le fait d'avoir une classe propre au singleton qui va permettre une initialisation paresseuse.
	 * La classe sera chargée au moment où on en aura besoin et donc on créera l'instance à ce moment-là.
	 */
	private static class MySingletonHolder {
		/** Instance unique de DaoFactory */
		private final static DaoFactory instance = new DaoFactory();
	}

	/**
	 * Point d'accès pour l'instance unique du singleton.
	 */
	public static DaoFactory getInstance() {

		// Reading MySingletonHolder.instance triggers the holder's class initialization, so the
		// instance already exists when it is tested here.
		if (MySingletonHolder.instance == null) {
			log.debug("--> Nouvelle Instance de " + className);

		} else {
			log.debug("--> Re-Utilisation de l'instance " + className
					+ " dejà existante ");
		}
		return MySingletonHolder.instance;
	}

	/**
	 * Retourne un objet DAO pour la gestion des personnes.
	 */
	@Override
	public IPersonneDao getPersonneDao() {
		// Returns the shared instance set by the constructor.
		return personneDao;
	}

	/**
	 * Retourne un objet DAO pour la gestion des Adresses.
	 */
	@Override
	public IAdresseDao getAdresseDao() {
		return adresseDao;
	}

}
