/*
 * Starts an embeddable EJB container, which deploys the modules it finds on the classpath. It then
 * looks up the message bean through its remote, local and no-interface views and calls each one,
 * and finally calls the other session bean.
 */
package com.training;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.Context;

/**
 * Exemple : le role de l'hote, un conteneur EJB embarque qui deploie les beans, puis leurs appels.
 */
public class ExempleEJB {

    public static void main(String[] args) throws Exception {
        EJBContainer container = EJBContainer.createEJBContainer();
        try {
            Context context = container.getContext();
            // This is the portable global name java:global, module, bean. Each lookup appends "!"
            // and an interface name to choose a view.
            String bean = "java:global/005_training/MessageEJB";

            MessageEJBRemote remote = (MessageEJBRemote) context.lookup(bean + "!com.training.MessageEJBRemote");
            System.out.println("MessageEJBRemote : " + remote.sendMessage());
            MessageEJBLocal local = (MessageEJBLocal) context.lookup(bean + "!com.training.MessageEJBLocal");
            System.out.println("MessageEJBLocal : " + local.sendMessage());
            MessageEJB sansInterface = (MessageEJB) context.lookup(bean + "!com.training.MessageEJB");
            System.out.println("MessageEJB : " + sansInterface.sendMessage());

            NewSessionBean newSessionBean = (NewSessionBean) context.lookup("java:global/005_training/NewSessionBean");
            newSessionBean.businessMethod();
            System.out.println("NewSessionBean.businessMethod() appelee");
        } finally {
            // Closing in finally shuts the container down even if a lookup or a call throws.
            container.close();
        }
    }
}
