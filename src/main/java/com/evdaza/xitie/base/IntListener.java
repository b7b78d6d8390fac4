/*
 * Callback that receives one int value through onIntResult.
 */
package com.evdaza.xitie.base;

public interface IntListener {
	public void onIntResult(int result);
}
