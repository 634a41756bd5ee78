/*
 * Abstract factory that hands out the Personne and Adresse DAOs; getFactory returns the DaoFactory
 * singleton for every FactoryDaoType, because the JPA_DAO case and the default case both call
 * DaoFactory.getInstance().
 */
package com.torrano.dao.factory;

import com.torrano.dao.IAdresseDao;
import com.torrano.dao.IPersonneDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractDaoFactory {

	/* Instance de log4j */
	private static final Log log = LogFactory.getLog(AbstractDaoFactory.class);

	// La liste des DAO
	public abstract IPersonneDao getPersonneDao();

	public abstract IAdresseDao getAdresseDao();

	public static AbstractDaoFactory getFactory(FactoryDaoType myTypeDAO) {
		AbstractDaoFactory myFactory = null;

		// A null myTypeDAO throws NullPointerException here, before any case is reached.
		switch (myTypeDAO) {
		case JPA_DAO:
			myFactory = DaoFactory.getInstance();
			break;
		default:
			myFactory = DaoFactory.getInstance();
		}
		return myFactory;
	}

	/**
	 * Enumération qui liste les différents DAO implémentés.
	 */
	public enum FactoryDaoType {
		JPA_DAO
	}
}
