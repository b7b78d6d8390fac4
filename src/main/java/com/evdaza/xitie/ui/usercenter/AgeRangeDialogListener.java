/*
 * Confirms the age-range dialog. It orders the two bounds held on the fragment, shows them as the
 * label and sends only the age part of the spouse filter, with -1 and null for the other fields.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;

class AgeRangeDialogListener implements DialogInterface.OnClickListener {
	AgeRangeDialogListener(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	final UserCenterFragment fragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The wheels set each bound on its own, so the minimum can end up above the maximum. For
		// example, min 40 and max 25 are swapped to 25 and 40.
		if (fragment.minAge > fragment.maxAge) {
			int temp = fragment.maxAge;
			fragment.maxAge = fragment.minAge;
			fragment.minAge = temp;
		}
		fragment.tvAgeScope.setText(fragment.minAge + "岁~" + fragment.maxAge + "岁");
		fragment.updateSpouseCondition(fragment.minAge, fragment.maxAge, -1, -1, null,
				null, null, -1);
	}
}
