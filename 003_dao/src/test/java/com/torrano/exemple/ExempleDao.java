/*
 * Uses the person DAO the way a caller would: it takes the DAO from the factory, creates two
 * persons and logs lookups by town and by surname. It then deletes both persons and logs what
 * remains. The object each create returns, not the one passed in, is kept and later handed to
 * delete.
 */
package com.torrano.exemple;

import com.torrano.dao.IPersonneDao;
import com.torrano.dao.factory.DaoFactory;
import com.torrano.entities.Personne;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Exemple d'utilisation de la bibliotheque : le DAO des personnes pris a la DaoFactory.
 */
public class ExempleDao {

    private static final Log log = LogFactory.getLog(ExempleDao.class);

    public static void main(String[] args) {

        IPersonneDao personneDao = DaoFactory.getInstance().getPersonneDao();

        Personne jean = personneDao.create(new Personne("Jean", "Dupont", 90D, 180D, "44000", "Nantes"));
        log.info("create : " + jean);
        Personne marie = personneDao.create(new Personne("Marie", "Durand", 60D, 165D, "69000", "Lyon"));
        log.info("create : " + marie);

        log.info("findAll : " + personneDao.findAll());
        log.info("findByVille(Lyon) : " + personneDao.findByVille("Lyon"));
        log.info("findByNom(Dupont) : " + personneDao.findByNom("Dupont"));

        // Logs the boolean that each delete returns, and the final findAll shows the rows left.
        log.info("delete(jean) : " + personneDao.delete(jean));
        log.info("delete(marie) : " + personneDao.delete(marie));
        log.info("findAll : " + personneDao.findAll());
    }
}
