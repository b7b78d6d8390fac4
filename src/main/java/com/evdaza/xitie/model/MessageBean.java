/*
 * Answer carrying a list of messages or rooms; data starts empty rather than null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<MessageBean$Message> data = new ArrayList<MessageBean$Message>();
}
