/*
 * Serializable holder for a uin, a login key and an account list, with a fixed serialVersionUID so
 * stored copies stay readable as long as that value is unchanged.
 */
package com.alnoVo.Model.New;

import java.io.Serializable;
import java.util.ArrayList;

public class NewLoginData implements Serializable {

	private static final long serialVersionUID = 6637071735651830899L;
	private ArrayList accountList = new ArrayList();
	private String loginKey;
	private Long uin = 0L;

	public ArrayList getAccountList() {
		return accountList;
	}

	public void setAccountList(ArrayList accountList) {
		this.accountList = accountList;
	}

	public String getLoginKey() {
		// An unset key reads back as an empty string rather than null.
		return loginKey == null ? "" : loginKey;
	}

	public void setLoginKey(String loginKey) {
		this.loginKey = loginKey;
	}

	public Long getUin() {
		return uin;
	}

	public void setUin(Long uin) {
		this.uin = uin;
	}
}
