/*
 * Wraps one MessageBean$Message under BaseBean; the constructor creates an empty message, so data
 * stays non-null until setData changes it.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class MsgPostBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = -3803219899153826467L;
	public MessageBean$Message data;

	public MsgPostBean() {
		data = new MessageBean$Message();
	}

	public MessageBean$Message getData() {
		return data;
	}

	public void setData(MessageBean$Message data) {
		this.data = data;
	}
}
