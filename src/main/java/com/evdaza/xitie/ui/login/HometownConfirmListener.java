/*
 * Confirms the three-wheel hometown dialog. It settles the district and province from the wheels,
 * saves all three names for the next open, writes them into userProfile and builds the text for
 * hometownEdit. selectedCity is not read from a wheel here; it is whatever the fragment's wheel
 * callbacks last set.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;

class HometownConfirmListener implements DialogInterface.OnClickListener {

    final SpouseRequirementFragment owner;

    HometownConfirmListener(final SpouseRequirementFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The district falls back to an empty string when no district data is loaded or when the
        // chosen city has no entry.
        if (owner.districtMap.size() > 0) {
            if (owner.districtMap.get(owner.selectedCity) != null) {
                owner.selectedDistrict = owner.districtMap.get(owner.selectedCity).get(owner.districtWheel.getCurrentItem());
            }
            else {
                owner.selectedDistrict = "";
            }
        }
        else {
            owner.selectedDistrict = "";
        }
        owner.selectedProvince = owner.provinces[owner.provinceWheel.getCurrentItem()].toString();
        // The saved copies are what restoreWheels uses to put the wheels back when the dialog
        // opens again.
        owner.savedProvince = owner.selectedProvince;
        owner.savedCity = owner.selectedCity;
        owner.savedDistrict = owner.selectedDistrict;
        owner.userProfile.setMateBornProvinceId(owner.selectedProvince);
        owner.userProfile.setMateBornCityId(owner.selectedCity);
        owner.userProfile.setMateBornTownId(owner.selectedDistrict);
        // 不限
        if (owner.selectedCity.equals("不限")) {
            owner.hometownEdit.setText(owner.selectedProvince);
        }
        else {
            // 不限
            if (owner.selectedDistrict.equals("不限") && !owner.selectedCity.endsWith("不限")) {
                owner.hometownEdit.setText(owner.selectedProvince + owner.selectedCity);
            }
            else {
                owner.hometownEdit.setText(owner.selectedProvince + owner.selectedCity + owner.selectedDistrict);
            }
        }
        // This check runs after the text above and overrides it when the province and city names
        // are equal. With district 不限 only the province is shown; otherwise the province plus the
        // district, so the shared name appears once.
        if (owner.selectedProvince.equals(owner.selectedCity) && owner.selectedDistrict.equals("不限")) {
            owner.hometownEdit.setText(owner.selectedProvince);
        }
        else if (owner.selectedProvince.equals(owner.selectedCity) && !owner.selectedDistrict.equals("不限")) {
            owner.hometownEdit.setText(owner.selectedProvince + owner.selectedDistrict);
        }
    }
}
