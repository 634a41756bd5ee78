/*
 * Starts one embeddable EJB container for the whole class. It checks that the message bean answers
 * with the same text through each of its three views, and that the second bean can be looked up
 * and called.
 */
package com.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The beans in one embeddable EJB container, looked up by their global JNDI names.
 */
public class SessionBeansTest {

    /**
     * Ends with "!" so that appending an interface's fully qualified name selects that view of the
     * bean.
     */
    private static final String MESSAGE_EJB = "java:global/005_training/MessageEJB!";

    private static EJBContainer container;
    private static Context context;

    @BeforeClass
    public static void demarrer() {
        container = EJBContainer.createEJBContainer();
        context = container.getContext();
    }

    @AfterClass
    public static void arreter() {
        // Runs once after the last test; both tests use this one container and its context.
        container.close();
    }

    @Test
    public void messageEjbAnswersThroughEachView() throws Exception {
        MessageEJBRemote remote = (MessageEJBRemote) context.lookup(MESSAGE_EJB + MessageEJBRemote.class.getName());
        MessageEJBLocal local = (MessageEJBLocal) context.lookup(MESSAGE_EJB + MessageEJBLocal.class.getName());
        MessageEJB sansInterface = (MessageEJB) context.lookup(MESSAGE_EJB + MessageEJB.class.getName());

        assertEquals("this is our EJB Message", remote.sendMessage());
        assertEquals("this is our EJB Message", local.sendMessage());
        assertEquals("this is our EJB Message", sansInterface.sendMessage());
    }

    @Test
    public void newSessionBeanDeploysAndRuns() throws Exception {
        // No interface suffix here: the standard provides this unqualified name when a bean
        // exposes a single view.
        NewSessionBean bean = (NewSessionBean) context.lookup("java:global/005_training/NewSessionBean");

        assertNotNull(bean);
        bean.businessMethod();
    }
}
