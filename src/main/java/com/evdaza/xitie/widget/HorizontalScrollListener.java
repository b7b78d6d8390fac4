package com.evdaza.xitie.widget;

/**
 * Callbacks for scroll state changes and scroll updates of a GXHorizontalScrollView.
 */
public abstract interface HorizontalScrollListener
{
  public abstract void onScrollStateChanged(GXHorizontalScrollView paramGXListView, int paramInt);

  public abstract void onScrolled(GXHorizontalScrollView paramGXListView, int paramInt1, int paramInt2, int paramInt3);
}
