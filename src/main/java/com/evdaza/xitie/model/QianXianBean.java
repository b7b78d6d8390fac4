/*
 * Carries a PollStatusBean$XiTang directly as data under BaseBean, with no wrapper class; the
 * constructor creates it with all counters at 0.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class QianXianBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = -8994849363030654937L;
	public PollStatusBean$XiTang data;
	public QianXianBean(){
		data=new PollStatusBean$XiTang();
	}
	public PollStatusBean$XiTang getData() {
		return data;
	}
	public void setData(PollStatusBean$XiTang data) {
		this.data = data;
	}
}
