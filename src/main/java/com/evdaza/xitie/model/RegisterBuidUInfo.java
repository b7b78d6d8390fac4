/*
 * Answer of the register wizard's save step; it reuses UserInfoBean's profile type for data, which
 * starts as an empty object rather than null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

/**
 * data is the saved profile; it extends LoginDataBean, so after the register wizard it also
 * carries the login data (token, status, random).
 */
public class RegisterBuidUInfo extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public UserInfoBean.UserInfoData data = new UserInfoBean.UserInfoData();
}
