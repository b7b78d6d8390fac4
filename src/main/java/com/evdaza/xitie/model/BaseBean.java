/*
 * Fields shared by every API answer bean, so callers can check errno before they read any data.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

/** What every answer carries: errno (0 = success) and msg. */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int errno;
	public String msg;
	public String getMsg() {
		return msg;
	}
}
