/*
 * Callback receiving the AnimTabsView1 and the index of the selected tab.
 */
package com.evdaza.xitie.widget;

public interface OnTabSelectListener {
  void onTabSelected(AnimTabsView1 view, int index);
}
