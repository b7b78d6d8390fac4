/*
 * Wraps a PhotoListDataBean under BaseBean, creating an empty one in the constructor so getData
 * starts non-null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class PhotoListBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = -467478885879536581L;
	public PhotoListDataBean data;
	public PhotoListBean() {
		data=new PhotoListDataBean();
	}
	public PhotoListDataBean getData() {
		return data;
	}
	public void setData(PhotoListDataBean data) {
		this.data = data;
	}
}
