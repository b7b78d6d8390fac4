/*
 * Answer to a password change; it adds no fields, so only BaseBean's errno and msg carry the
 * result.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class LoginUpdatePasswd extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
