/*
 * Single-method callback that takes a MotionEvent and returns a boolean decision.
 */
package com.evdaza.xitie.widget;

import android.view.MotionEvent;

public abstract interface TouchInterceptor
{
  public abstract boolean intercept(MotionEvent event);
}
