/*
 * Stateless session bean that answers sendMessage with one fixed string through its local, remote
 * and no-interface views.
 */
package com.training;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;

/**
 * Session Bean implementation class MessageEJB
 */
@Stateless
@LocalBean
public class MessageEJB implements MessageEJBRemote, MessageEJBLocal {

    @Override
    public String sendMessage(){
    	return "this is our EJB Message";
    }

    
}
