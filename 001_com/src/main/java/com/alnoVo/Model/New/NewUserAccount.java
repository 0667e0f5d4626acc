/*
 * An account entry whose two values are set only in the constructor. Only the user name has a
 * getter here.
 */
package com.alnoVo.Model.New;

import java.io.Serializable;

/**
 * One saved account in NewLoginData's account list: the user name and the salt the server gave
 * for it (the GP number for an account just registered).
 */
public class NewUserAccount implements Serializable {

	/**
	 * Part of the serialized form; if it changed, saved account lists would fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String userName;
	private String salt;

	public NewUserAccount(String userName, String salt) {
		this.userName = userName;
		this.salt = salt;
	}

	public String getUserName() {
		return userName;
	}
}
