/*
 * Callbacks a PhotoItemFragment uses to tell its host about like toggles and confirmed deletions.
 */
package com.evdaza.xitie.ui.usercenter;

public interface PhotoItemListener{
	public void onLikeChanged(boolean liked);
	public void onPhotoDeleted();
}
