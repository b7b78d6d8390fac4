/*
 * Single-method callback, onFinish, taking no arguments and returning nothing.
 */
package com.zenvivel.strong.photo;

public interface OnFinishListener {

	public void onFinish();

}
