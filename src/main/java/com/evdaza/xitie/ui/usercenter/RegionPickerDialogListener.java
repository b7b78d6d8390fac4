package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;
import android.widget.TextView;


/**
 * type 1 routes the choice to the filter; any other value updates the profile. Both read the
 * wheels only on confirm.
 */
class RegionPickerDialogListener implements DialogInterface.OnClickListener {
	private final int type;
	private final TextView textView;
	RegionPickerDialogListener(UserCenterFragment fragment, int type,
			TextView textView) {
		this.fragment = fragment;
		this.type = type;
		this.textView = textView;
	}
	final UserCenterFragment fragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Districts are looked up by the recorded city. An empty map or a null entry means there
		// is no sub-level, stored as "".
		if (fragment.districtMap.size() > 0
				&& fragment.districtMap.get(fragment.selectedCityName) != null)
			fragment.selectedTownName = fragment.districtMap
					.get(fragment.selectedCityName).get(
							fragment.wheelDistrict.getCurrentItem());
		else
			fragment.selectedTownName = "";
		// The province comes from the wheel position, while the city passed on is the recorded
		// one.
		fragment.selectedProvinceName = fragment.provinceNames[fragment.wheelProvince
				.getCurrentItem()].toString();
		// Only type 0 fills the residence fields; every other type, 1 included, fills the hometown
		// ones.
		if (type == 0) {
			fragment.liveProvinceId = fragment.selectedProvinceName;
			fragment.liveCityId = fragment.selectedCityName;
			fragment.liveTownId = fragment.selectedTownName;
		} else {
			fragment.bornProvinceId = fragment.selectedProvinceName;
			fragment.bornCityId = fragment.selectedCityName;
			fragment.bornTownId = fragment.selectedTownName;
		}
		// This check differs from the one above, so a type other than 0 or 1 stores hometown values
		// yet updates the profile.
		if (type == 1) {
			fragment.setSpouseLocation(fragment.selectedProvinceName, fragment.selectedCityName, fragment.selectedTownName, textView);
			fragment.updateSpouseCondition(-1, -1, -1, -1, fragment.selectedProvinceName, fragment.selectedCityName,
					fragment.selectedTownName, -1);
		} else {
			fragment.setLocation(fragment.selectedProvinceName, fragment.selectedCityName, fragment.selectedTownName, textView);
			fragment.updateProfile(fragment.selectedProvinceName, fragment.selectedCityName,
					fragment.selectedTownName, -1, -1, -1, -1, -1, null, null, null);
		}
	}
}
