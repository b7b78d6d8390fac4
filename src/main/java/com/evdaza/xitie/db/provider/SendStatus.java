/*
 * Send states of a message, stored by their ordinal.
 */
package com.evdaza.xitie.db.provider;

public enum SendStatus {
	SENDING,
	SUCCESS,
	FAIL;
}
