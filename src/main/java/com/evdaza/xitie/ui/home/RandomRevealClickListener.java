/*
 * Click handler that starts RandomRevealActivity from the home fragment with no extras, whichever
 * tab is selected.
 */
package com.evdaza.xitie.ui.home;

import android.content.Intent;
import android.view.View;

class RandomRevealClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    RandomRevealClickListener(HomeFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(),RandomRevealActivity.class));
    }
}
