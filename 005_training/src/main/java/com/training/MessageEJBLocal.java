/*
 * Local business view through which callers in the same application reach the bean's sendMessage.
 */
package com.training;

import javax.ejb.Local;

@Local
public interface MessageEJBLocal {
	public String sendMessage();

}
