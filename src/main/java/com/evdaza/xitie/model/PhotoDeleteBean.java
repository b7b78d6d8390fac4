/*
 * Wraps a PhotoDeleteBean$PhotoDeleteData under BaseBean; the constructor passes this to the
 * payload, so the two objects reference each other.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class PhotoDeleteBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 548327972448088123L;
	public PhotoDeleteBean$PhotoDeleteData data;
	public PhotoDeleteBean(){
		data=new PhotoDeleteBean$PhotoDeleteData(this);
	}
	public PhotoDeleteBean$PhotoDeleteData getData() {
		return data;
	}
	public void setData(PhotoDeleteBean$PhotoDeleteData data) {
		this.data = data;
	}	
}
