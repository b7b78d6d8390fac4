/*
 * Holds a fragment reference and otherwise relies entirely on BaseListAdapter for its String
 * items.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;

import com.evdaza.xitie.service.BaseListAdapter;

/**
 * String list adapter tied to UserCenterFragment; it adds no overrides.
 */
class ProfileListAdapter extends BaseListAdapter<String> {

    /**
     * Kept for the fragment's use; no method in this class reads it.
     */
    final UserCenterFragment fragment;

    ProfileListAdapter(UserCenterFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
}
