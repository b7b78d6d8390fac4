/*
 * Click handler that opens HomeDisplayActivity from the home fragment, but only while tabIndex is
 * 0; on any other tab the click does nothing.
 */
package com.evdaza.xitie.ui.home;

import android.content.Intent;
import android.view.View;

class HomeDisplayClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	HomeDisplayClickListener(HomeFragment fragment) {
		this.fragment=fragment;
	}

    @Override
    public void onClick(View v) {
    	if(fragment.tabIndex==0){
    		fragment.startActivity(new Intent(fragment.getActivity(),HomeDisplayActivity.class));
    	}
    }
}
