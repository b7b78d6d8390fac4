/*
 * Holds a login payload as a LoginDataBean on top of BaseBean; the constructor creates an empty
 * one, so data starts non-null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class LoginBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 4164996515360317839L;
	public LoginDataBean data;
	public LoginBean(){
		data=new LoginDataBean();
	}
	public LoginDataBean getData() {
		return data;
	}
	public void setData(LoginDataBean data) {
		this.data = data;
	}


}
