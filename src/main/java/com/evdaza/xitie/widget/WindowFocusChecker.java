/*
 * Base for posted touch tasks: rememberAttachCount records the owner's window attach count, and
 * isAttachedAndFocused later checks that the window has focus and the count is unchanged, so a
 * task posted before a detach and reattach does nothing.
 */
package com.evdaza.xitie.widget;

class WindowFocusChecker {
	/**
	 * Starts at 0, so rememberAttachCount should run before the task is posted.
	 */
	private int attachCount;

	WindowFocusChecker(GXHorizontalScrollView view) {
		this.owner = view;
	}

	final GXHorizontalScrollView owner;

	public void rememberAttachCount() {
		this.attachCount = owner.getWindowAttachCount();
	}

	public boolean isAttachedAndFocused() {
		if ((owner.hasWindowFocus())
				&& (owner.getWindowAttachCount() == this.attachCount)) {
			return true;
		}
		return false;
	}
}
