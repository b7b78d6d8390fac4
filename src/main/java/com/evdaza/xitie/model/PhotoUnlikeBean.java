/*
 * A BaseBean subtype with no fields of its own beyond serialVersionUID.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class PhotoUnlikeBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 2467915025423382253L;

}
