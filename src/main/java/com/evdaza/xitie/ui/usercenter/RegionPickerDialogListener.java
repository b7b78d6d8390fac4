package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * type 1 routes the choice to the filter; any other value updates the profile. Both read the
 * wheels only on confirm.
 */
class RegionPickerDialogListener implements DialogInterface.OnClickListener {
	private final int type;
	private final TextView textView;
	RegionPickerDialogListener(UserCenterFragment aThis, int type,
			TextView textView) {
		this.fragment = aThis;
		this.type = type;
		this.textView = textView;
	}
	final UserCenterFragment fragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Secondary items are indexed by primaryIndex. An empty list or a null entry means there
		// is no sub-level, stored as "".
		if (fragment.secondaryItems.size() > 0
				&& fragment.secondaryItems.get(fragment.primaryIndex) != null)
			fragment.secondarySelected = (String) ((ArrayList) fragment.secondaryItems
					.get(fragment.primaryIndex)).get(
							fragment.secondaryWheel.getCurrentItem());
		else
			fragment.secondarySelected = "";
		// The primary text comes from the wheel position, while the index passed on is
		// primaryIndex.
		fragment.primarySelected = fragment.primaryItems[fragment.primaryWheel
				.getCurrentItem()].toString();
		// Only type 0 fills the saved fields; every other type, 1 included, fills the pending
		// ones.
		if (type == 0) {
			fragment.savedPrimary = fragment.primarySelected;
			fragment.savedPrimaryIndex = fragment.primaryIndex;
			fragment.savedSecondary = fragment.secondarySelected;
		} else {
			fragment.pendingPrimary = fragment.primarySelected;
			fragment.pendingPrimaryIndex = fragment.primaryIndex;
			fragment.pendingSecondary = fragment.secondarySelected;
		}
		// This check differs from the one above, so a type other than 0 or 1 stores pending values
		// yet updates the profile.
		if (type == 1) {
			fragment.applyPendingRegion(fragment.primarySelected, fragment.primaryIndex, fragment.secondarySelected, textView);
			fragment.updateFilter(-1, -1, -1, -1, fragment.primarySelected, fragment.primaryIndex,
					fragment.secondarySelected, -1);
		} else {
			fragment.applyRegion(fragment.primarySelected, fragment.primaryIndex, fragment.secondarySelected, textView);
			fragment.updateProfile(fragment.primarySelected, fragment.primaryIndex,
					fragment.secondarySelected, -1, -1, -1, -1, -1, null, null, null);
		}
	}
}
