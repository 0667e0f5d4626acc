/*
 * Serializable holder of one stored account's user name; the fixed serialVersionUID lets later
 * builds still read copies that were already stored.
 */
package com.alnoVo.Model;

import java.io.Serializable;

/**
 * One saved account of the old login data (an element of LoginData's account list).
 */
public class UserAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;

	public String getUserName() {
		return userName;
	}
}
