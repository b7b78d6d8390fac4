/*
 * Two orientations, HORIZONTAL and VERTICAL, as plain enum constants.
 */
package com.evdaza.xitie.widget;

public enum Orientation {
	HORIZONTAL, VERTICAL;
}
