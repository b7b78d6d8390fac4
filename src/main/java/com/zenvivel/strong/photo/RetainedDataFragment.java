package com.zenvivel.strong.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdaza.xitie.service.AppUtils;

/**
 * A simple non-UI Fragment that stores a single Object instance in its retain
 * instance state.
 */
public class RetainedDataFragment extends Fragment {

	/**
	 * Kept across configuration changes by setRetainInstance, but not across process death.
	 */
	private Object data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retain this fragment across configuration changes.
		setRetainInstance(true);
	}

	/**
	 * Store a single object in this Fragment.
	 * 
	 * @param data
	 *            The object you want to remember.
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * Get the stored object.
	 * 
	 * @return The object stored in this fragment.
	 */
	public Object getData() {
		return data;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Logs the held object when the fragment is finally destroyed.
		AppUtils.logWithTag("BitmapCache", "object:"+data);
	}
}
