/*
 * Wraps a PreloadBean$PreloadData under BaseBean; the constructor builds it, so data and its
 * app_mate start non-null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class PreloadBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = -6528788265489958350L;
	public PreloadBean$PreloadData data;
	public PreloadBean(){
		data=new PreloadBean$PreloadData();
	}
	public PreloadBean$PreloadData getData() {
		return data;
	}
	public void setData(PreloadBean$PreloadData data) {
		this.data = data;
	}
}
