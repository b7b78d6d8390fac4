/*
 * Holds int force plus strings whatnew and download_url; force starts at 0 and both strings at
 * null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class PreloadBean$AppMate implements Serializable{
	private static final long serialVersionUID = 1242856329080640137L;
	/**
	 * Stored as a plain int; the setter checks no range.
	 */
	public int force;
	public String whatnew;
	public String download_url;
	public int getForce() {
		return force;
	}
	public void setForce(int force) {
		this.force = force;
	}
	public String getWhatnew() {
		return whatnew;
	}
	public void setWhatnew(String whatnew) {
		this.whatnew = whatnew;
	}
	public String getDownload_url() {
		return download_url;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}	
}
