package com.training;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;

/**
 * Session Bean implementation class NewSessionBean
 */
@Stateless
@LocalBean
public class NewSessionBean {

    /**
     * Default constructor. 
     */
    public NewSessionBean() {
        
    }

    /**
     * Business method
     */
    public void businessMethod() {
    }

}
