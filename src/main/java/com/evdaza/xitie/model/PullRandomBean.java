/*
 * Wraps a PullRandomBean$PullRandomData under BaseBean; the constructor builds it, so data, random
 * and status all start non-null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class PullRandomBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = -8426903684022150335L;
	public PullRandomBean$PullRandomData data;
	public PullRandomBean(){
		data=new PullRandomBean$PullRandomData();
	}
	public PullRandomBean$PullRandomData getData() {
		return data;
	}
	public void setData(PullRandomBean$PullRandomData data) {
		this.data = data;
	}

}
