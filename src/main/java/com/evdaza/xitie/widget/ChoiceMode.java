/*
 * Enumerates three choice modes, NONE, SINGLE and MULTIPLE, as plain constants.
 */
package com.evdaza.xitie.widget;

public enum ChoiceMode {
	NONE, SINGLE, MULTIPLE;
}
