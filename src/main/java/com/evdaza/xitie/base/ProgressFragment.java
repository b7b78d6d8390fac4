/*
 * Inline progress view that BaseActivity adds for event code 4, showing the message argument when
 * one is given.
 */
package com.evdaza.xitie.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaza.xitie.R;

public class ProgressFragment extends BaseFragment {
	
	/**
	 * Public no-argument constructor needed because Fragment.instantiate creates this class by
	 * reflection.
	 */
	public ProgressFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.progress, container, false);
		Bundle args = this.getArguments();
		if (args != null) {
			String message = args.getString("message");
			if (message != null) {
				TextView tv = (TextView)v.findViewById(R.id.progress_message);
				tv.setText(message);
			}
		}
		return v;
	}
	
}
