/*
 * Mutable message record whose setters return the same object so calls can be chained; build
 * returns it unchanged.
 */
package com.evdaza.xitie.service;

public class PushMessage {
	private int id;
	private String title;
	private String content;
	/**
	 * No setter exists for type, so it stays 0, which NotificationHelper shows as text content.
	 */
	private int type;
	private String subtitle;

	public int getId() {
		return id;
	}

	public PushMessage setId(int id) {
		this.id = id;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public PushMessage setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getContent() {
		return content;
	}

	public PushMessage setContent(String content) {
		this.content = content;
		return this;
	}

	public int getType() {
		return type;
	}

	public PushMessage build() {
		return this;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public PushMessage setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}

}
