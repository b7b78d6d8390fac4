/*
 * Holds a checkNum string, null until set, tied for life to the RegisterGetSmsNum passed in.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class RegisterGetSmsNum$GetSmsNum implements Serializable {
	private static final long serialVersionUID = -547025843320857809L;
	public String checkNum;
	/**
	 * Not transient, so serializing this object also writes the owner.
	 */
	final RegisterGetSmsNum register;
	public RegisterGetSmsNum$GetSmsNum(RegisterGetSmsNum register) {
		this.register=register;
	}
		
	public String getCheckNum() {
		return checkNum;
	}

	public void setCheckNum(String checkNum) {
		this.checkNum = checkNum;
	}
	
}
