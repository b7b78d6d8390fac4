package com.zenvivel.strong.photo;

import java.util.ArrayList;

/**
 * reqCode is the request code passed to PhotoCompressTask.
 */
public interface OnPhotosSelectedListener {

	public void onPhotosSelected(int reqCode, ArrayList<String> path);

}
