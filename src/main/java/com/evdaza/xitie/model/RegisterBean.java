/*
 * Uses LoginDataBean as its payload, as LoginBean does, so a register result has the same token,
 * user, status and random fields.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class RegisterBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 6080995862728708874L;
	public LoginDataBean data;
	public RegisterBean(){
		data=new LoginDataBean();
	}
	public LoginDataBean getData() {
		return data;
	}

	public void setData(LoginDataBean data) {
		this.data = data;
	}
}
