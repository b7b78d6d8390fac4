/*
 * Screen where a registering user supplies avatar, nickname, sex, birthday, height, residence and
 * hometown. Tapping a row opens a dialog: a wheel, a date picker or a text input. That dialog's
 * listener writes the choice into this fragment and into the shared UserSession; the avatar path
 * stays only here. checkInput later validates mostly those session values. Area picking uses three
 * linked wheels: onChanged cascades a province change into refreshCityPicker and a city change
 * into refreshDistrictPicker, keeping the selected* fields in step. onActivityReady must run
 * before any dialog opens, since it loads the area tables and the session.
 */
package com.evdaza.xitie.ui.login;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.base.BaseFragment;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.service.CityData;
import com.evdaza.xitie.widget.GXPortrait;
import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;
import com.evdaza.xitie.widget.wheel.adapters.ArrayWheelAdapter;
import com.evdaza.xitie.widget.wheel.adapters.NumericWheelAdapter;
import com.zenvivel.strong.photo.OnPhotosSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PerfectDataFragment extends BaseFragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnWheelChangedListener,
        OnPhotosSelectedListener {

    private View rootView;

    private GXPortrait avatarView;//头像
    private EditText birthdayView;//出生日期
    EditText statureView;//身高
    EditText nicknameView;//昵称
    private EditText addressView;//现居地
    private EditText hometownView;//家乡
    private RadioGroup sexGroup;//性别

    /**
     * Start date for the birthday dialog; it must stay in yyyy-MM-dd form because
     * showBirthdayPicker splits it on '-'.
     */
    private String birthday = "1986-01-01";
    /**
     * Height in centimetres from the wheel, which starts at 150, so 165 opens it at index 15; it
     * reaches the session only when the dialog is confirmed.
     */
    int height = 165;

    /**
     * Province names from CityData; index i here is position i on the province wheel.
     */
    String[] provinces;
    /**
     * Holds the picked birthday between BirthdayDateSetListener setting its fields and
     * updateBirthday formatting it.
     */
    Calendar birthCalendar = Calendar.getInstance();
    /**
     * Maps a province name to its city names; replaced with CityData's table in onActivityReady.
     */
    private Map<String, ArrayList<String>> cityMap = new HashMap<String, ArrayList<String>>();
    /**
     * Maps a city name to its district names; a city can be missing, which the area code checks
     * for null.
     */
    Map<String, ArrayList<String>> districtMap = new HashMap<String, ArrayList<String>>();
    /**
     * Working selection shared with AreaConfirmListener. It is overwritten each time an area
     * dialog opens, so confirmed values are kept in the address* and hometown* fields instead.
     */
    String selectedProvince = "";
    String selectedCity = "";
    String selectedDistrict = "";
    /**
     * Recreated by every showAreaDialog call; onChanged tells the wheels apart by comparing
     * references with these fields.
     */
    WheelView provincePicker;
    private WheelView cityPicker;
    WheelView districtPicker;
    private String avatarPath;
    UserSession userInfo;
    /**
     * Last confirmed residence and hometown, used to restore the wheels when a dialog reopens;
     * null until the first confirm.
     */
    String addressProvince, addressCity, addressDistrict, hometownProvince,
            hometownCity, hometownDistrict;
    /**
     * 0 until a choice is made, 1 for the man radio button, 2 for any other checked id; checkInput
     * refuses 0.
     */
    private int sex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.perfect_data_layout, null, false);

        avatarView = (GXPortrait) rootView
                .findViewById(R.id.register_avatar_view);
        birthdayView = (EditText) rootView
                .findViewById(R.id.register_birthday_view);
        statureView = (EditText) rootView
                .findViewById(R.id.register_stature_view);
        nicknameView = (EditText) rootView
                .findViewById(R.id.register_nickname_view);
        addressView = (EditText) rootView
                .findViewById(R.id.register_address_view);
        hometownView = (EditText) rootView
                .findViewById(R.id.register_hometown_view);
        sexGroup = (RadioGroup) rootView
                .findViewById(R.id.register_sex_radiogroup);

        // Rows are wired here and the fields inside them in onActivityReady; onClick handles each
        // row and its field as one target.
        rootView.findViewById(R.id.register_birthday_layout)
                .setOnClickListener(this);
        rootView.findViewById(R.id.register_stature_layout)
                .setOnClickListener(this);
        rootView.findViewById(R.id.register_nickname_layout)
                .setOnClickListener(this);
        rootView.findViewById(R.id.register_address_layout)
                .setOnClickListener(this);
        rootView.findViewById(R.id.register_hometown_layout)
                .setOnClickListener(this);

        return rootView;
    }

    /**
     * Loads the area tables and the session before wiring listeners, since every handler reached
     * from them reads these fields.
     */
    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        super.onActivityReady(savedInstanceState);

        provinces = CityData.getInstance().getProvinces();
        cityMap = CityData.getInstance().getCitiesByProvince();
        districtMap = CityData.getInstance().getDistrictsByCity();

        // Registers this fragment to receive onPhotosSelected results.
        setPhotoListener(this);

        userInfo = UserSession.getInstance();

        avatarView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        statureView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        hometownView.setOnClickListener(this);
        sexGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Checks the form in a fixed order and stops at the first gap, toasting its message and
     * returning false. Only the avatar comes from this fragment; the rest is read from
     * UserSession, so only values confirmed through the dialogs count. A nickname of only spaces
     * fails the trimmed empty check before isValidNickname runs.
     */
    public boolean checkInput() {
        if (TextUtils.isEmpty(avatarPath)) {
            AppUtils.showToast(getActivity(), "请上传您的头像");
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getNickname().trim())) {
            AppUtils.showToast(getActivity(), "请输入您的昵称");
            return false;
        }

        if (!AppUtils.isValidNickname(userInfo.getNickname())) {
            AppUtils.showToast(getActivity(), "昵称长度应为2-12个字,不允许特殊字符");
            return false;
        }

        // sex changes only in onCheckedChanged, so an untouched radio group fails here.
        if (sex == 0) {
            AppUtils.showToast(getActivity(), "请选择您的性别");
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getBirthday())) {
            AppUtils.showToast(getActivity(), "请选择出生日期");
            return false;
        }

        if (userInfo.getHeight() <= 0) {
            AppUtils.showToast(getActivity(), "请选择身高");
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getLiveProvinceId())) {
            AppUtils.showToast(getActivity(), "请选择居住地");
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getBornProvinceId())) {
            AppUtils.showToast(getActivity(), "请选择家乡");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.register_avatar_view:
            dispatchEvent(9, 2);
            break;

        case R.id.register_birthday_layout:
        case R.id.register_birthday_view:
            showBirthdayPicker();
            break;

        case R.id.register_stature_layout:
        case R.id.register_stature_view:
            // A new wheel is built per tap offering 150 to 210 CM. StatureChangeListener turns its
            // index back into centimetres and StatureConfirmListener stores that value.
            WheelView heightWheel = new WheelView(getActivity());
            heightWheel.setWheelBackground(R.drawable.color_white_bg);
            heightWheel.setVisibleItems(5);
            heightWheel.setViewAdapter(new NumericWheelAdapter(getActivity(),
                    150, 210, " CM"));
            heightWheel.addChangingListener(new StatureChangeListener(this));

            AlertDialog.Builder statureBuilder = new AlertDialog.Builder(getActivity());
            statureBuilder.setTitle("请选择身高").setIcon(R.drawable.transparent_background)
                    .setView(heightWheel).setPositiveButton("确定", new StatureConfirmListener(this))
                    .setNegativeButton("取消", null).show();

            // Opens the wheel on the current height, e.g. 165 - 150 gives index 15.
            heightWheel.setCurrentItem(height - 150);
            break;

        case R.id.register_nickname_view:
        case R.id.register_nickname_layout: {
            // The same input field is shared by the watcher and both buttons: confirm writes the
            // nickname and cancel only hides the keyboard.
            final EditText nickNameInput = new EditText(getActivity());
            nickNameInput.setSingleLine(true);
            nickNameInput.addTextChangedListener(new NicknameWatcher(this, nickNameInput));

            AlertDialog.Builder nicknameBuilder = new AlertDialog.Builder(getActivity());
            nicknameBuilder.setTitle("请输入昵称").setIcon(R.drawable.transparent_background)
                    .setView(nickNameInput)
                    .setPositiveButton("确定", new NicknameConfirmListener(this, nickNameInput))
                    .setNegativeButton("取消", new NicknameCancelListener(this, nickNameInput)).show();

            AppUtils.showSoftKeyboard(getActivity(), nickNameInput);
            break;
        }
        case R.id.register_address_layout:
        case R.id.register_address_view:
            // Mode 0 sends the confirmed area into the residence fields; the hometown branch below
            // uses mode 1.
            showAreaDialog(addressView, 0);
            break;

        case R.id.register_hometown_layout:
        case R.id.register_hometown_view:
            showAreaDialog(hometownView, 1);
            break;

        default:
            break;
        }

    }

    /**
     * Builds three side-by-side wheels and fills them from the province wheel's current item. If
     * this mode already has a saved district, it moves the wheels to the saved area. The confirm
     * listener gets the mode and the target view so the choice lands in the right fields and text
     * box.
     */
    private void showAreaDialog(final TextView view, final int type) {
        LinearLayout areaLayout = new LinearLayout(getActivity());
        areaLayout.setPadding(0, 5, 0, 5);
        areaLayout.setOrientation(LinearLayout.HORIZONTAL);

        provincePicker = new WheelView(getActivity());
        cityPicker = new WheelView(getActivity());
        districtPicker = new WheelView(getActivity());

        provincePicker.setViewAdapter(new ArrayWheelAdapter<String>(
                getActivity(), provinces));
        // All three wheels report to onChanged, which drives the province to city to district
        // cascade.
        provincePicker.addChangingListener(this);

        cityPicker.addChangingListener(this);
        districtPicker.addChangingListener(this);

        provincePicker.setVisibleItems(5);
        cityPicker.setVisibleItems(5);
        districtPicker.setVisibleItems(5);

        // Equal weight 1.0 on each wheel gives the three wheels equal widths across the row.
        LinearLayout.LayoutParams areaParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        provincePicker.setLayoutParams(areaParams);
        cityPicker.setLayoutParams(areaParams);
        districtPicker.setLayoutParams(areaParams);

        areaLayout.addView(provincePicker);
        areaLayout.addView(cityPicker);
        areaLayout.addView(districtPicker);

        // Fills the city and district wheels for the current province and overwrites
        // selectedProvince and selectedCity to match.
        refreshCityPicker();

        // The saved district decides whether to restore. An area confirmed for a city without
        // districts was saved with an empty district, so it reopens at the first entries instead.
        selectedDistrict = (type == 0) ? addressDistrict : hometownDistrict;
        if (!TextUtils.isEmpty(selectedDistrict)) {
            restorePickerSelection(type);
        }

        AlertDialog.Builder areaBuilder = new AlertDialog.Builder(getActivity());
        areaBuilder
                .setTitle(type == 0 ? "请选择现居住地" : "请选择家乡").setIcon(R.drawable.transparent_background)
                .setView(areaLayout)
                .setPositiveButton("确定", new AreaConfirmListener(this, type, view))
                .setNegativeButton("取消", null).show();
    }

    /**
     * Opens the date dialog at the stored birthday. For example, '1986-01-01' gives year 1986,
     * month index 0 and day 1, since DatePickerDialog months are zero-based. An empty birthday
     * opens no dialog.
     */
    private void showBirthdayPicker() {
        String birthday = this.birthday;
        if (!birthday.equals("")) {
            String[] datePart = birthday.split("-");
            int year = Integer.valueOf(datePart[0]);
            int month = Integer.valueOf(datePart[1]) - 1;
            int date = Integer.valueOf(datePart[2]);
            new DatePickerDialog(getActivity(), new BirthdayDateSetListener(this), year, month,
                    date).show();
        }
    }

    /**
     * Formats birthCalendar as yyyy-MM-dd, shows it, and keeps that text as the next dialog's
     * start date and as the session birthday; the format must match what showBirthdayPicker
     * splits.
     */
    final void updateBirthday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        birthdayView.setText(sdf.format(birthCalendar.getTime()));
        birthday = birthdayView.getText().toString();
        userInfo.setBirthday(birthday);
    }

    @Override
    public void onPhotosSelected(int request, ArrayList<String> paths) {
        if (paths != null && paths.size() > 0) {
            avatarPath = paths.get(0);
            avatarView.setUrl("file://" + avatarPath);
        }
    }

    /**
     * 根据保存的地址信息重设地址picker
     */
    private void restorePickerSelection(int type) {
        // Provinces are matched with endsWith rather than equals, and the loop does not stop at a
        // match, so the last matching index wins.
        selectedProvince = (type == 0) ? addressProvince : hometownProvince;
        // 选中省
        for (int i = 0; i < provinces.length; i++) {
            if (selectedProvince.endsWith(provinces[i].toString())) {
                provincePicker.setCurrentItem(i);
            }
        }

        selectedCity = (type == 0) ? addressCity : hometownCity;
        // The city list is looked up with the saved province string as the exact map key.
        String[] cities = new String[cityMap.get(selectedProvince).size()];
        String[] cityArr = cityMap.get(selectedProvince).toArray(cities);
        for (int i = 0; i < cityArr.length; i++) {
            if (selectedCity.equals(cityArr[i].toString())) {
                // 选中city
                cityPicker.setCurrentItem(i);
                break;
            }
        }

        selectedDistrict = (type == 0) ? addressDistrict : hometownDistrict;
        // A city without districts leaves the district wheel as refreshCityPicker set it.
        String[] districts = new String[districtMap.get(selectedCity) == null ? 0 : districtMap.get(selectedCity).size()];
        String[] districtArr = districtMap.get(selectedCity) == null ? null : districtMap.get(selectedCity).toArray(districts);
        if (districtArr != null) {
            for (int i = 0; i < districtArr.length; i++) {
                if (selectedDistrict.equals(districtArr[i].toString())) {
                    // 选中district
                    districtPicker.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Makes the city at the city wheel's position the selectedCity and reloads the district wheel
     * at its first item. A city missing from districtMap gets a single blank entry so the wheel is
     * never empty; for example, a city with [A, B] shows A and B.
     */
    private void refreshDistrictPicker() {
        int cityIndex = cityPicker.getCurrentItem();
        selectedCity = cityMap.get(selectedProvince).get(cityIndex);
        String[] districts = new String[districtMap.get(selectedCity) == null ? 0 : districtMap.get(selectedCity).size()];
        String[] districtArr = districtMap.get(selectedCity) == null ? null : districtMap.get(selectedCity).toArray(districts);
        if (districtArr == null) {
            districtArr = new String[] { "" };
        }
        districtPicker.setViewAdapter(new ArrayWheelAdapter<String>(
                getActivity(), districtArr));
        districtPicker.setCurrentItem(0);
    }

    /**
     * Takes the province at the wheel's index and reloads the city wheel at item 0. It then
     * cascades into refreshDistrictPicker, so the district wheel follows the new first city.
     */
    private void refreshCityPicker() {
        int provinceIndex = provincePicker.getCurrentItem();
        selectedProvince = provinces[provinceIndex];
        String[] cities = new String[cityMap.get(selectedProvince).size()];
        String[] cityArr = cityMap.get(selectedProvince).toArray(cities);
        if (cityArr == null) {
            cityArr = new String[] { "" };
        }

        cityPicker.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),
                cityArr));
        cityPicker.setCurrentItem(0);
        refreshDistrictPicker();
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Dispatches by wheel identity: province and city changes rebuild the wheels below them, while
     * a district change only records the district name at the new index.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provincePicker) {
            refreshCityPicker();
        } else if (wheel == cityPicker) {
            refreshDistrictPicker();
        } else if (wheel == districtPicker) {
            selectedDistrict = districtMap.get(selectedCity).get(newValue);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.register_man_radio) {
            sex = 1;
        } else {
            sex = 2;
        }
        // The session is updated at once, unlike height, which waits for the dialog's confirm.
        userInfo.setSex(sex);
    }

    /**
     * Local file path of the chosen avatar, null until a photo is picked.
     */
    public String getAvatarPath() {
        return avatarPath;
    }
}
