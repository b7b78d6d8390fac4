/*
 * Lists the kinds of message content, each carrying a numeric code.
 */
package com.evdaza.xitie.db.provider;

public enum MessageType {
	TEXT(1), IMG(2);
	
	int code;
	MessageType(int code) {
		this.code = code;
	}
}
