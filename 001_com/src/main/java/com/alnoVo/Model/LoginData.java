/*
 * A read-only Serializable holder. Its fields are filled by Java deserialization, and only getters
 * are offered.
 */
package com.alnoVo.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Login data of the old app versions, as serialized into Params.accountsFile. Only read back
 * (LoginDataLoader converts it to NewLoginData).
 */
public class LoginData implements Serializable {

	/**
	 * Java deserialization checks this value against the saved stream, so it must stay 1 for
	 * existing files to load.
	 */
	private static final long serialVersionUID = 1L;

	private ArrayList accountList = new ArrayList();
	private String loginKey;
	private Long uin = 0L;

	public ArrayList getAccountList() {
		return accountList;
	}

	public String getLoginKey() {
		return loginKey;
	}

	public Long getUin() {
		return uin;
	}
}
