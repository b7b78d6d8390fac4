/*
 * Holds a poll result: a coin record, a list of chat messages and a RandomBean. The constructor
 * creates all three empty, so a fresh object has a zero-length chatmsg rather than null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PollStatusBean$PollStatusData implements Serializable {
	private static final long serialVersionUID = -811768944212147901L;
	public PollStatusBean$PollStatusData(){
		coin=new PollStatusBean$XiTang();
		random=new RandomBean();
		chatmsg=new ArrayList<MessageBean$Message>();
	}
	public PollStatusBean$XiTang coin;
	public ArrayList<MessageBean$Message> chatmsg;
	public RandomBean random;
	public PollStatusBean$XiTang getCoin() {
		return coin;
	}
	public void setCoin(PollStatusBean$XiTang coin) {
		this.coin = coin;
	}

	/**
	 * Returns the stored list itself, so callers who add to it change this object.
	 */
	public ArrayList<MessageBean$Message> getChatmsg() {
		return chatmsg;
	}
	public void setChatmsg(ArrayList<MessageBean$Message> chatmsg) {
		this.chatmsg = chatmsg;
	}
	public RandomBean getRandom() {
		return random;
	}
	public void setRandom(RandomBean random) {
		this.random = random;
	}
}
