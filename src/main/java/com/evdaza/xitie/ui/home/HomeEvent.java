/*
 * A plain event object; value and refresh carry extra data whose meaning depends on type.
 */
package com.evdaza.xitie.ui.home;

/** Posted on the event bus to HomeActivity: type 0 = recount the unread badge, 1 = go to the user centre. */
public class HomeEvent {
    public int type;
    public int value;
    public boolean refresh;
}
