/*
 * A single record type for both messages and room entries, so the fields that do not apply to one
 * use stay null or zero.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

/** One chat message, or one chat room (lastmsg, lastsendtime). Times are in seconds; type 0 text, 1 image. */
public class MessageBean$Message implements Serializable {
	private static final long serialVersionUID = 1L;
	public String hash;
	public String content;
	public int uid;
	public String username;
	public String avatar_url;
	public long sendtime;
	public int type;
	public long msg_id;
	public String lastmsg;
	public long lastsendtime;
}
