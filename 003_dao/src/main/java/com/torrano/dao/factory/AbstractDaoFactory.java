package com.torrano.dao.factory;

import com.torrano.dao.IPersonneDao;

public abstract class AbstractDaoFactory {

	// La liste des DAO
	public abstract IPersonneDao getPersonneDao();

}
