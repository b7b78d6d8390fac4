/*
 * Carries a login result: a token string plus user, status and random sub-objects. The constructor
 * fills the three sub-objects with fresh empty instances, so only token starts null, and a setter
 * can still replace any of them with null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class LoginDataBean implements Serializable {
	private static final long serialVersionUID = -6147151235568515182L;
	public String token;
	public LoginDataBean(){
		user=new UserBean();
		status=new PollStatusBean$XiTang();
		random=new RandomBean();
	}
	public UserBean user;
	public PollStatusBean$XiTang status;
	public RandomBean random;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public UserBean getUser() {
		return user;
	}
	public void setUser(UserBean user) {
		this.user = user;
	}
	public PollStatusBean$XiTang getStatus() {
		return status;
	}
	public void setStatus(PollStatusBean$XiTang status) {
		this.status = status;
	}
	public RandomBean getRandom() {
		return random;
	}
	public void setRandom(RandomBean random) {
		this.random = random;
	}
}
