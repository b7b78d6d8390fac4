/*
 * Wraps a PollStatusBean$PollStatusData under BaseBean; the constructor builds one, so data and
 * its coin, chatmsg and random start non-null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class PollStatusBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = -3927162241534993540L;
	public PollStatusBean$PollStatusData data;
	public PollStatusBean(){
		data=new PollStatusBean$PollStatusData();
	}
	public PollStatusBean$PollStatusData getData() {
		return data;
	}
	public void setData(PollStatusBean$PollStatusData data) {
		this.data = data;
	}
}
