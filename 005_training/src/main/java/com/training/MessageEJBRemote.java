/*
 * Remote business view offering the same sendMessage to clients outside the application.
 */
package com.training;

import javax.ejb.Remote;

@Remote
public interface MessageEJBRemote {
	public String sendMessage();
}
