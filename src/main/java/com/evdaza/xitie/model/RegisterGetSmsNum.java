/*
 * Wraps a RegisterGetSmsNum$GetSmsNum under BaseBean; the constructor passes this to the payload,
 * so the two reference each other.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class RegisterGetSmsNum extends BaseBean implements Serializable {
	private static final long serialVersionUID = 2741852721426810378L;
	public RegisterGetSmsNum$GetSmsNum data;
	public RegisterGetSmsNum(){
		data=new RegisterGetSmsNum$GetSmsNum(this);
	}
	public RegisterGetSmsNum$GetSmsNum getData() {
		return data;
	}
	public void setData(RegisterGetSmsNum$GetSmsNum data) {
		this.data = data;
	}
}
