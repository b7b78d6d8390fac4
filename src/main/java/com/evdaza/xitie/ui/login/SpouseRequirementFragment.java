/*
 * Collects partner requirements during registration: age range, height range, hometown and whether
 * divorce is accepted. Each is picked in a wheel dialog opened by tapping its row or its text
 * field. Package-private fields hold the working state that the separate wheel and confirm
 * listeners read and write, so they all share one set of values. Wheel listeners only track
 * positions; the confirm listeners turn them into text and save them to the UserSession singleton,
 * which isInputValid checks later.
 */
package com.evdaza.xitie.ui.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.base.BaseFragment;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.service.CityData;
import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;
import com.evdaza.xitie.widget.wheel.adapters.ArrayWheelAdapter;
import com.evdaza.xitie.widget.wheel.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpouseRequirementFragment extends BaseFragment implements View.OnClickListener, OnWheelChangedListener {

    /**
     * The hometown as of the last OK press. It is kept apart from the selected fields, which
     * change as the wheels move, so reopening the dialog can restore the last confirmed choice.
     */
    String savedProvince;
    String savedCity;
    String savedDistrict;

    /**
     * The shared UserSession singleton where confirmed choices are stored; it is set in
     * onActivityReady.
     */
    UserSession userProfile;
    /**
     * -1 means nothing has been chosen yet. It is reset to -1 each time the dialog opens.
     */
    int dissociationIndex;
    private View rootView;

    EditText ageEdit;
    EditText statureEdit;
    EditText hometownEdit;
    EditText dissociationEdit;

    // 婚姻观数组
    String[] amativenessOptions;

    // 省
    String[] provinces;
    // 省对应市
    private Map<String, ArrayList<String>> cityMap = new HashMap<String, ArrayList<String>>();
    // 市对应县
    Map<String, ArrayList<String>> districtMap = new HashMap<String, ArrayList<String>>();

    // 省
    WheelView provinceWheel;
    // 市
    private WheelView cityWheel;
    // 县
    WheelView districtWheel;

    /**
     * Age wheels list minAgeLimit to maxAgeLimit, so an age maps to wheel index age minus
     * minAgeLimit; the defaults 18 and 26 open the wheels at indexes 0 and 8.
     */
    int selectedMinAge = 18;
    int selectedMaxAge = 26;
    int minAgeLimit = 18;
    // 最大年龄
    private int maxAgeLimit = 99;

    // 最小身高
    int minStature = 150;
    // 最大身高
    private int maxStature = 210;
    /**
     * Height wheels start at minStature, so the defaults 150 and 165 map to indexes 0 and 15.
     */
    int selectedMinStature = 150;
    int selectedMaxStature = 165;
    // 当前省份
    String selectedProvince = "";
    // 当前城市
    String selectedCity = "";
    // 当前县/区
    String selectedDistrict = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.perfect_data2_layout, null, false);
        ageEdit = (EditText) rootView.findViewById(R.id.register_spouse_age_view);
        statureEdit = (EditText) rootView.findViewById(R.id.register_spouse_stature_view);
        hometownEdit = (EditText) rootView.findViewById(R.id.register_spouse_hometown_view);
        dissociationEdit = (EditText) rootView.findViewById(R.id.register_spouse_dissociaton_view);
        // Both each whole row and its EditText open the same dialog, which is why onClick lists
        // two ids for each case.
        rootView.findViewById(R.id.register_spouse_age_layout).setOnClickListener(this);
        rootView.findViewById(R.id.register_spouse_stature_layout).setOnClickListener(this);
        rootView.findViewById(R.id.register_spouse_hometown_layout).setOnClickListener(this);
        rootView.findViewById(R.id.register_spouse_dissociaton_layout).setOnClickListener(this);

        return rootView;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        super.onActivityReady(savedInstanceState);
        // This uses the EditTexts bound in onCreateView, so it needs that method to have run
        // first.
        userProfile = UserSession.getInstance();
        // The province list and the province-to-city and city-to-district maps come from the
        // CityData singleton. They replace the empty maps the fields start with.
        provinces = CityData.getInstance().getAllProvinces();
        cityMap = CityData.getInstance().getAllCitiesByProvince();
        districtMap = CityData.getInstance().getAllDistrictsByCity();
        // The EditTexts get the same handler as their rows, so a tap on either one opens the
        // dialog.
        ageEdit.setOnClickListener(this);
        statureEdit.setOnClickListener(this);
        hometownEdit.setOnClickListener(this);
        dissociationEdit.setOnClickListener(this);
        amativenessOptions = getResources().getStringArray(R.array.amativeness_array);
        dissociationIndex = -1;
    }

    /**
     * Moves all three wheels to the saved hometown. selectedProvince must be a key of cityMap; a
     * savedCity with no districtMap entry leaves the district wheel as it is.
     */
    private void restoreWheels() {
        // There is no break, so if more than one province name is a suffix of selectedProvince,
        // the last matching index wins.
        for (int i = 0; i < provinces.length; i++) {
            if (selectedProvince.endsWith(provinces[i].toString())) {
                provinceWheel.setCurrentItem(i);
            }
        }

        // City and district are taken from the saved values after the province wheel has moved, so
        // any value set while it moved is replaced.
        selectedCity = savedCity;
        // Looks the city up by exact name in the saved province's list; a name that is not found
        // leaves the city wheel where it is.
        String[] cities = cityMap.get(selectedProvince).toArray(new String[cityMap.get(selectedProvince).size()]);
        for (int i = 0; i < cities.length; i++) {
            if (selectedCity.equals(cities[i].toString())) {
                cityWheel.setCurrentItem(i);
                break;
            }
        }

        selectedDistrict = savedDistrict;
        // A saved city with no district entry gives null here, and the district loop is skipped.
        String[] areas = districtMap.get(selectedCity) == null ? null : districtMap.get(selectedCity).toArray(new String[districtMap.get(selectedCity).size()]);
        if (areas != null) {
            for (int i = 0; i < areas.length; i++) {
                if (selectedDistrict.equals(areas[i].toString())) {
                    districtWheel.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Reads the city under the city wheel from selectedProvince's list, then rebuilds the district
     * wheel for that city and moves it to its first item. selectedDistrict is not changed here,
     * because HometownConfirmListener reads the district wheel directly.
     */
    private void updateCityWheel() {
        int pCurrent = cityWheel.getCurrentItem();
        selectedCity = cityMap.get(selectedProvince).get(pCurrent);
        String[] areas = districtMap.get(selectedCity) == null ? null : districtMap.get(selectedCity).toArray(new String[districtMap.get(selectedCity).size()]);
        if (areas == null) {
            // A city with no district entry gets a one-item wheel holding an empty string, so the
            // wheel is never empty.
            areas = new String[] { "" };
        }
        districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), areas));
        districtWheel.setCurrentItem(0);
    }

    /**
     * Cascades a province change: selectedProvince follows the wheel, the city wheel is refilled
     * and reset to index 0, and updateCityWheel then refills the district wheel to match.
     */
    private void updateProvinceWheel() {
        int pCurrent = provinceWheel.getCurrentItem();
        selectedProvince = provinces[pCurrent];
        String[] cities = cityMap.get(selectedProvince).toArray(new String[cityMap.get(selectedProvince).size()]);
        if (cities == null) {
            cities = new String[] { "" };
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cities));
        cityWheel.setCurrentItem(0);
        updateCityWheel();
    }

    /**
     * 验证输入 年龄、身高、择偶家乡、是否接受离异不能为空<br/>
     */
    public boolean isInputValid() {
        // The checks run in order and stop at the first failure. A minimum age or height of 0 or
        // less counts as not chosen, an empty or null province id as no hometown, and a
        // dissociation of -1 or less as no choice.
        if (userProfile.getMinAge() <= 0) {
            AppUtils.showToast(getActivity(), "请选择年龄");
            return false;
        }
        else if (userProfile.getMinStature() <= 0) {
            AppUtils.showToast(getActivity(), "请选择身高");
            return false;
        }
        else if (TextUtils.isEmpty(userProfile.getMateBornProvinceId())) {
            AppUtils.showToast(getActivity(), "请选择择偶家乡");
            return false;
        }
        else if (userProfile.getDissociation() <= -1) {
            AppUtils.showToast(getActivity(), "请选择是否接受离异");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 年龄
            case R.id.register_spouse_age_layout:
            case R.id.register_spouse_age_view: {
                // A fresh pair of wheels is built on every open, with equal weights so they split
                // the width.
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                final WheelView wv1 = new WheelView(getActivity());
                final WheelView wv2 = new WheelView(getActivity());
                layout.addView(wv1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                layout.addView(wv2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                wv1.setWheelBackground(R.drawable.color_white_bg);
                wv2.setWheelBackground(R.drawable.color_white_bg);
                wv2.setVisibleItems(5);
                wv1.setVisibleItems(5);
                wv1.setViewAdapter(new NumericWheelAdapter(getActivity(), minAgeLimit, maxAgeLimit, "岁"));
                wv2.setViewAdapter(new NumericWheelAdapter(getActivity(), minAgeLimit, maxAgeLimit, "岁"));
                // Cancel has no listener, so positions already written into selectedMinAge and
                // selectedMaxAge stay and the next open starts from them. userProfile and ageEdit
                // keep the last confirmed range.
                wv1.addChangingListener(new AgeMinWheelListener(this));
                wv2.addChangingListener(new AgeMaxWheelListener(this));
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity()).setTitle("请选择年龄范围").setIcon(R.drawable.transparent_background)
                        .setView(layout).setPositiveButton("确定", new AgeConfirmListener(this)).setNegativeButton("取消",
                                null);
                b.show();
                // Positions are set after show(); the defaults 18 and 26 give indexes 0 and 8.
                wv1.setCurrentItem(selectedMinAge - minAgeLimit);
                wv2.setCurrentItem(selectedMaxAge - minAgeLimit);
                break;
            }
            // 身高
            case R.id.register_spouse_stature_layout:
            case R.id.register_spouse_stature_view: {
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                final WheelView wv1 = new WheelView(getActivity());
                final WheelView wv2 = new WheelView(getActivity());
                layout.addView(wv1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                layout.addView(wv2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                wv1.setWheelBackground(R.drawable.color_white_bg);
                wv2.setWheelBackground(R.drawable.color_white_bg);
                wv2.setVisibleItems(5);
                wv1.setVisibleItems(5);
                // The same two-wheel layout for height, from minStature to maxStature;
                // StatureRangeConfirmListener handles OK.
                wv1.setViewAdapter(new NumericWheelAdapter(getActivity(), minStature, maxStature, "CM"));
                wv2.setViewAdapter(new NumericWheelAdapter(getActivity(), minStature, maxStature, "CM"));
                wv1.addChangingListener(new StatureMinWheelListener(this));
                wv2.addChangingListener(new StatureMaxWheelListener(this));
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity()).setTitle("请选择身高范围").setIcon(R.drawable.transparent_background)
                        .setView(layout).setPositiveButton("确定", new StatureRangeConfirmListener(this)).setNegativeButton("取消",
                                null);
                b.show();
                // With the defaults 150 and 165, the wheels open at indexes 0 and 15.
                wv1.setCurrentItem(selectedMinStature - minStature);
                wv2.setCurrentItem(selectedMaxStature - minStature);
                break;
            }
            // 择偶家乡
            case R.id.register_spouse_hometown_layout:
            case R.id.register_spouse_hometown_view: {
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setPadding(0, 5, 0, 5);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                // The three wheels are new objects on each open and replace the fields, so
                // onChanged compares only against the wheels of the latest dialog.
                provinceWheel = new WheelView(getActivity());
                cityWheel = new WheelView(getActivity());
                districtWheel = new WheelView(getActivity());

                provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), provinces));
                // This fragment is the change listener for all three wheels; onChanged tells them
                // apart by identity.
                provinceWheel.addChangingListener(this);
                cityWheel.addChangingListener(this);
                districtWheel.addChangingListener(this);

                provinceWheel.setVisibleItems(5);
                cityWheel.setVisibleItems(5);
                districtWheel.setVisibleItems(5);
                // One LayoutParams with weight 1 is shared, so the three wheels get equal widths.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                provinceWheel.setLayoutParams(params);
                cityWheel.setLayoutParams(params);
                districtWheel.setLayoutParams(params);

                layout.addView(provinceWheel);
                layout.addView(cityWheel);
                layout.addView(districtWheel);
                // Starting at province index 0, this fills the city and district wheels with that
                // province's first city and its districts.
                updateProvinceWheel();
                updateCityWheel();

                // On the first open savedProvince is null. isEmpty treats that as empty, so the
                // restore step is skipped and selectedProvince stays the wheel's province.
                if (!TextUtils.isEmpty(savedProvince)) {
                    // restoreWheels looks cities up by selectedProvince, so it must hold the saved
                    // province before the call.
                    selectedProvince = savedProvince;
                    restoreWheels();
                }

                AlertDialog.Builder b = new AlertDialog.Builder(getActivity()).setTitle("请选择TA的家乡").setIcon(R.drawable.transparent_background)
                        .setView(layout).setPositiveButton("确定", new HometownConfirmListener(this)).setNegativeButton("取消",
                                null);
                b.show();
                break;
            }
            // 是否接受离异
            case R.id.register_spouse_dissociaton_layout:
            case R.id.register_spouse_dissociaton_view: {
                final WheelView wv1 = new WheelView(getActivity());
                wv1.setWheelBackground(R.drawable.color_white_bg);
                wv1.setVisibleItems(5);
                wv1.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), amativenessOptions));
                // Reset before the listener is attached and before the wheel is positioned, so
                // only a change reported by this dialog's wheel sets it again.
                dissociationIndex = -1;
                wv1.addChangingListener(new DissociationWheelListener(this));
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity()).setTitle("请选择是否接受离异").setIcon(R.drawable.transparent_background)
                        .setView(wv1).setPositiveButton("确定", new DissociationConfirmListener(this)).setNegativeButton("取消", null);
                b.show();
                // Runs after show() and preselects the option whose text equals what
                // dissociationEdit shows. If nothing matches, as on the first open, the wheel
                // stays where it starts.
                for (int i = 0; i < amativenessOptions.length; i++) {
                    if (dissociationEdit.getText().toString().equals(amativenessOptions[i].toString())) {
                        wv1.setCurrentItem(i);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Province and city changes cascade through updateProvinceWheel and updateCityWheel; a
        // district change only stores the name at newValue in selectedCity's list.
        if (wheel == provinceWheel) {
            updateProvinceWheel();
        }
        else if (wheel == cityWheel) {
            updateCityWheel();
        }
        else if (wheel == districtWheel) {
            selectedDistrict = districtMap.get(selectedCity).get(newValue);
        }
    }

}
