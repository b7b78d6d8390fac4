/*
 * Callback for GXHorizontalScrollView scroll-state changes and for scroll updates reporting the
 * visible item range and the total count.
 */
package com.evdaza.xitie.widget;

public abstract interface HorizontalScrollListener
{
  public abstract void onScrollStateChanged(GXHorizontalScrollView view, int scrollState);

  public abstract void onScrolled(GXHorizontalScrollView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
