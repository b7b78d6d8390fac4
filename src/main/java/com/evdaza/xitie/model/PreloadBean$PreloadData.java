/*
 * Holds a long timestamp, a last_version string and an app_mate; the constructor fills app_mate,
 * leaving last_version null and timestamp 0.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class PreloadBean$PreloadData implements Serializable {
	private static final long serialVersionUID = 173841526858776220L;
	/**
	 * A long, unlike the int counters in other beans, so it can hold values past 2147483647.
	 */
	public long timestamp;
	public String last_version;
	public PreloadBean$AppMate getApp_mate() {
		return app_mate;
	}

	public void setApp_mate(PreloadBean$AppMate app_mate) {
		this.app_mate = app_mate;
	}

	public PreloadBean$AppMate app_mate;
	public PreloadBean$PreloadData(){
		app_mate=new PreloadBean$AppMate();
	}
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getLast_version() {
		return last_version;
	}

	public void setLast_version(String last_version) {
		this.last_version = last_version;
	}
}
