/*
 * Commits the province, city and district chosen on the three area wheels of PerfectDataFragment
 * when the area dialog's confirm button is pressed. The province is read from the province wheel's
 * current index. The city is the one the fragment already tracks in selectedCity. The district is
 * found by indexing that city's districtMap list with the district wheel's position. The mode
 * passed by showAreaDialog picks the target: 0 fills the residence fields and any other value
 * fills the hometown fields.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;
import android.widget.TextView;

class AreaConfirmListener implements DialogInterface.OnClickListener {
    final PerfectDataFragment fragment;
    private final int mode;
    private final TextView targetView;

    AreaConfirmListener(PerfectDataFragment perfectDataFragment, int mode, TextView targetView) {
        this.fragment = perfectDataFragment;
        this.mode = mode;
        this.targetView = targetView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A city with no entry in districtMap gets an empty district, because the district wheel
        // then holds only a blank placeholder and has no list to index.
        if (fragment.districtMap.size() > 0 && fragment.districtMap.get(fragment.selectedCity) != null) {
            fragment.selectedDistrict = fragment.districtMap.get(fragment.selectedCity).get(fragment.districtPicker.getCurrentItem());
        } else {
            fragment.selectedDistrict = "";
        }
        fragment.selectedProvince = fragment.provinces[fragment.provincePicker.getCurrentItem()].toString();

        if (this.mode == 0) {
            fragment.addressProvince = fragment.selectedProvince;
            fragment.addressCity = fragment.selectedCity;
            fragment.addressDistrict = fragment.selectedDistrict;
            fragment.userInfo.setLiveProvinceId(fragment.selectedProvince);
            fragment.userInfo.setLiveCityId(fragment.selectedCity);
            fragment.userInfo.setLiveTownId(fragment.selectedDistrict);
        } else {
            fragment.hometownProvince = fragment.selectedProvince;
            fragment.hometownCity = fragment.selectedCity;
            fragment.hometownDistrict = fragment.selectedDistrict;
            fragment.userInfo.setBornProvinceId(fragment.selectedProvince);
            fragment.userInfo.setBornCityId(fragment.selectedCity);
            fragment.userInfo.setBornTownId(fragment.selectedDistrict);
        }
        this.targetView.setText(new StringBuilder(String.valueOf(fragment.selectedProvince))
                .append(fragment.selectedCity).append(fragment.selectedDistrict).toString());
        // When the province and city names are equal, the city part is dropped, so province X with
        // city X and district Y shows as XY instead of XXY.
        if (fragment.selectedProvince.equals(fragment.selectedCity)) {
            this.targetView.setText(new StringBuilder(String.valueOf(fragment.selectedProvince))
                    .append(fragment.selectedDistrict).toString());
        }
    }
}
