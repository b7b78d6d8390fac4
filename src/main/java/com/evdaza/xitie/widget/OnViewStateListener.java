/*
 * Callback handing over a view together with a Bundle of state.
 */
package com.evdaza.xitie.widget;

import android.os.Bundle;
import android.view.View;

public abstract interface OnViewStateListener {
	public abstract void onViewState(View v, Bundle state);
}
