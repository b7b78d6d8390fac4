/*
 * Displays one user's profile and, when that profile is the signed-in user's own, lets each field
 * be edited through dialogs. The profile sits in list headers as three tabbed panels: basic data,
 * detail data and partner conditions. The lifecycle builds every view first and then calls
 * loadUserInfo, whose response flows into bindUserInfo. bindUserInfo copies the server data into
 * the TextViews and into shared fields such as uid, the age and height ranges and the region
 * names. Edits go out through updateProfile, whose reply is bound again, or through
 * updateSpouseCondition, where the dialog sets the shown text itself. The region dialog shares
 * three WheelViews, two name maps and the selected*Name fields with onChanged, fillCityWheel and
 * fillDistrictWheel.
 */
package com.evdaza.xitie.ui.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.lidroid.xutils.http.RequestParams;
import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.base.BaseFragment;
import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.model.QianXianBean;
import com.evdaza.xitie.model.RegisterBuidUInfo;
import com.evdaza.xitie.model.UploadAvatarBean;
import com.evdaza.xitie.model.UserInfoBean;
import com.evdaza.xitie.model.UserInfoBean.UserInfoData;
import com.evdaza.xitie.model.UserInfoBean.UserPhotos;
import com.evdaza.xitie.ui.chat.ChatActivity;
import com.evdaza.xitie.ui.home.LabelCount;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.service.BaseListAdapter;
import com.evdaza.xitie.service.CityData;
import com.evdaza.xitie.widget.AnimTabsView1;
import com.evdaza.xitie.widget.GXListView;
import com.evdaza.xitie.widget.GXPortrait;
import com.evdaza.xitie.widget.OnTabSelectListener;
import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;
import com.evdaza.xitie.widget.wheel.adapters.ArrayWheelAdapter;
import com.evdaza.xitie.widget.wheel.adapters.NumericWheelAdapter;
import com.zenvivel.strong.photo.OnPhotosSelectedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click, wheel-change, tab and photo-selection listener. onClick therefore tells
 * its sources apart by view id, while onChanged and onTabSelected compare the wheel or tab bar
 * they receive against the fields that hold them.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, OnWheelChangedListener,
        OnTabSelectListener ,OnPhotosSelectedListener{

    GXPortrait avatarView;
    /**
     * Last profile response; null until the first load succeeds, which is why onClick, the options
     * menu and the block toggle check it before reading data. The user_next case replaces its data
     * with the next user in place.
     */
    UserInfoBean userInfo;
    /**
     * Id of the profile on screen. It starts from the arguments and is overwritten by bindUserInfo
     * with the bound user's id, so later requests (message, sns/pull, block, unblock) go to
     * whoever is currently shown.
     */
    int uid;
    SubMenu moreMenu;
    private TextView tvStatus;
    private TextView tvName;
    private TextView tvHeat;
    private MenuItem blackMenuItem;
    WheelView wheelProvince;
    private WheelView wheelCity;
    WheelView wheelDistrict;
    String[] provinceNames;
    /**
     * Residence region of the own profile, filled by bindUserInfo and by the residence dialog.
     * showRegionPicker restores its wheels from these whenever the town value is non-empty.
     */
    String liveProvinceId;
    String liveCityId;
    String liveTownId;
    /**
     * Partner-hometown region, filled from user_mate in bindUserInfo and by the region dialog
     * opened with fromFlag 1; the same values are passed to updateSpouseCondition.
     */
    String bornProvinceId;
    String bornCityId;
    String bornTownId;

    private String avatarUrl;
    private String userName;
    /**
     * Partner age range shown in the panel and used to preset the age dialog; bindUserInfo
     * replaces it with user_mate values when present. ageBase is the age of wheel item 0, so item
     * = age - ageBase; for the default maximum of 26 that is item 8. ageUpperLimit is the top
     * value given to both age wheel adapters.
     */
    int minAge = 18, maxAge = 26, ageBase = 18;
    private int ageUpperLimit =99;
    /**
     * heightBase plays the same role for the height wheels: with heightBase 150, a height of 165
     * is item 15. heightUpperLimit is the top value given to their adapters, and minHeight and
     * maxHeight hold the current partner range.
     */
    int heightBase = 150;
    private int heightUpperLimit =210;
    int minHeight = 150, maxHeight = 165;

    private CityData optionProvider;
    private TextView tvSex;
    private TextView tvQianXian;
    private TextView tvPrivateLetter;
    private View rootView;
    private TextView tvAge;
    private TextView tvDomicile;
    private TextView tvHometown;
    private TextView tvStature;
    private TextView tvConstellation;
    TextView tvWork;
    TextView tvWorkDuration;
    TextView tvYearIncome;
    TextView tvAreaAcceptance;
    TextView tvMarriageStatus;
    TextView tvHaveChild;
    TextView tvAboutMe;
    TextView tvAgeScope;
    TextView tvStatureScope;
    private TextView tvHometownScope;
    TextView tvDissociation;
    TextView tvExpectation;
    private TextView tvExpectationLabel;
    private LinearLayout photoLayout;

    GXListView listView;
    AnimTabsView1 tabsView;
    private AnimTabsView1 headerTabsView;
    private BaseListAdapter<String> listAdapter;
    private View basicDataView;
    private View detailDataView;
    private View spouseDataView;
    /**
     * Index of the visible panel. onTabSelected compares against it before mirroring a selection
     * to the other tab bar and only updates it at the end.
     */
    private int currentTab = 0;
    /**
     * Defaults to true when the argument is missing. It decides whether edit controls get
     * listeners and are visible, whether the event bus is used, and whether the block menu and the
     * bottom bar appear.
     */
    private boolean isSelf = true;
    /**
     * Region name lists keyed by province name (cityMap) and by city name (districtMap).
     * showRegionPicker replaces both with the set matching its fromFlag before any wheel is
     * filled.
     */
    private Map<String, ArrayList<String>> cityMap = new HashMap<String, ArrayList<String>>();
    Map<String, ArrayList<String>> districtMap = new HashMap<String, ArrayList<String>>();
    /**
     * Current choices in the region dialog, kept up to date by fillCityWheel, fillDistrictWheel
     * and onChanged. The confirm button reads the province and city from here.
     */
    String selectedProvinceName = "", selectedCityName = "", selectedTownName = "";
    /**
     * Wheel positions for the single-choice dialogs. Each is written only by its wheel's changing
     * listener or by the reset before a dialog opens, and is read when that dialog is confirmed.
     */
    int workYearsIndex, incomeIndex,diffAreaIndex,marriageIndex,haveChildIndex;
    com.evdaza.xitie.base.IntListener coinListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, uid stays 0 and isSelf stays true. With arguments, a missing args_uid
        // falls back to the signed-in user's id, and a missing args_oneself counts as one's own
        // profile.
        Bundle arguments = getArguments();
        if(arguments != null) {
            uid = arguments.getInt("args_uid", UserSession.getInstance().getUid());
            avatarUrl = arguments.getString("args_avatar");
            userName = arguments.getString("args_name");
            isSelf = arguments.getBoolean("args_oneself", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_center_fragment, null, false);
        listView = (GXListView)rootView.findViewById(R.id.listview);
        tabsView = (AnimTabsView1)rootView.findViewById(R.id.tabs);
        View bottomView = rootView.findViewById(R.id.bottom_layout);
        // The bottom bar is hidden on one's own profile and shown for anyone else.
        bottomView.setVisibility(isSelf?View.GONE:View.VISIBLE);
        tvQianXian = (TextView)rootView.findViewById(R.id.user_qianxian);
        tvQianXian.setOnClickListener(this);
        tvPrivateLetter = (TextView) rootView.findViewById(R.id.user_private_letter);
        tvPrivateLetter.setOnClickListener(this);
        rootView.findViewById(R.id.user_next).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables the options menu. onCreateOptionsMenu then adds the block submenu, but only for
        // another user's profile.
        setHasOptionsMenu(true);
        listAdapter = new ProfileListAdapter(this, getActivity());
        optionProvider = CityData.getInstance();
        // Header block with the avatar, status, photo strip and about-me text. Its setting and
        // upload-avatar controls are shown only for one's own profile.
        View view =  LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_head_layout, null,false);
        tvAboutMe = (TextView)view.findViewById(R.id.user_aboutMe_view);
        tvAboutMe.setOnClickListener(this);
        photoLayout = (LinearLayout)view.findViewById(R.id.usercenter_photo_layout);
        avatarView = (GXPortrait)view.findViewById(R.id.user_avatar);
        avatarView.setOnClickListener(this);
        tvStatus = (TextView)view.findViewById(R.id.user_status);
        view.findViewById(R.id.usercenter_photo_layout).setOnClickListener(this);
        view.findViewById(R.id.user_setting_view).setOnClickListener(this);
        view.findViewById(R.id.user_upload_avatar_view).setOnClickListener(this);
        view.findViewById(R.id.user_setting_view).setVisibility(isSelf?View.VISIBLE:View.GONE);
        view.findViewById(R.id.user_upload_avatar_view).setVisibility(isSelf?View.VISIBLE:View.GONE);
        listView.addHeaderView(view, null, false);
        // Two tab bars carry the same three labels. headerTabsView scrolls with the list as its
        // second header, while tabsView comes from the layout, and onTabSelected keeps their
        // selection in step.
        headerTabsView = new AnimTabsView1(getActivity());
        headerTabsView.addTab("基本资料");
        headerTabsView.addTab("详细资料");
        headerTabsView.addTab("择偶条件");
        tabsView.addTab("基本资料");
        tabsView.addTab("详细资料");
        tabsView.addTab("择偶条件");
        listView.addHeaderView(headerTabsView, null, false);

        // The three panels are stacked in one FrameLayout that becomes the third header, and
        // visibility decides which panel shows. Basic starts visible and the other two start gone.
        FrameLayout infoLayout = new FrameLayout(getActivity());
        // These builders must run before loadUserInfo, because bindUserInfo writes into the
        // TextViews they look up and store in fields.
        basicDataView = createBasicDataView();
        detailDataView = createDetailDataView();
        spouseDataView = createSpouseDataView();
        detailDataView.setVisibility(View.GONE);
        spouseDataView.setVisibility(View.GONE);
        infoLayout.addView(basicDataView);
        infoLayout.addView(detailDataView);
        infoLayout.addView(spouseDataView);
        listView.addHeaderView(infoLayout, null, false);


        listView.setAdapter(listAdapter);

        listView.setOnScrollListener(new ListScrollListener(this));
        headerTabsView.setOnTabsItemClickListener(this);
        tabsView.setOnTabsItemClickListener(this);

        listView.setDivider(null);

        // Only the own-profile screen listens for LabelCount events. onDestroy unregisters under
        // the same isSelf test, so the two checks have to stay matched.
        if(isSelf) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }

        // Called last so that every view bindUserInfo touches already exists when the reply
        // arrives.
        loadUserInfo(uid);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if(!isSelf) {
            // Only another user's profile gets the more submenu, which holds a single block or
            // unblock item.
            moreMenu = menu.addSubMenu(0, R.id.actionbar_user_more, 0, "更多");
            moreMenu.setIcon(R.drawable.topbar_btn_more);
            // The block item stays disabled until the profile's block state is known (bindUserInfo
            // enables it, or the profile has loaded before the menu is built).
            moreMenu.add(0, R.id.actionbar_user_black, 0, userInfo != null && userInfo.data.hasblock != 0 ? "取消拉黑" : "拉黑").setEnabled(userInfo != null);

            // getItem returns the submenu's own action-bar entry, and that entry is set to always
            // show as an action.
            blackMenuItem = moreMenu.getItem();
            blackMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.actionbar_user_black:
                // Passes the current state: a non-zero hasblock means the user is blocked, so the
                // tap unblocks them; zero means the tap blocks.
                if(userInfo != null)
                    toggleBlock(userInfo.data.hasblock != 0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches user/userinfo for the given uid. The reply is kept in userInfo for later taps and
     * the menu, then handed to bindUserInfo.
     */
    void loadUserInfo(int uid) {
        ApiRequest<UserInfoBean> request = new ApiRequest<UserInfoBean>(getActivity()) {
            @Override
            protected void onSuccess(UserInfoBean response) {

                userInfo = response;
                bindUserInfo(userInfo.data);

            }
        };

        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        // One's own profile uses the two-argument execute. Another user's profile uses the
        // four-argument form with the hosting activity and a null last argument, the position
        // where uploadAvatar passes its progress text.
        if(isSelf) {
            request.execute("user/userinfo", params);
        } else {
            request.execute("user/userinfo", params, activity, null);
        }
    }

    void bindUserInfo(UserInfoData data) {
        // Skips binding when the reply carried no data or the fragment has no live activity, since
        // the steps below call getActivity(), getResources() and the action bar.
        if(data == null || getActivity() == null || getActivity().isFinishing()) return;

        /*加载照片*/
        showPhotos(data.photos);

        if(data.user == null) {
            return;
        }
        // These three fields follow the bound user. The message button and the menu requests send
        // them, so after user_next they point at the next user.
        uid = data.user.uid;
        userName = data.user.username;
        avatarUrl = data.user.avatar_url;

        /*user menu*/
        if(!isSelf) {
            // The title reflects the current state: hasblock 0 offers blocking, anything else
            // offers unblocking. A menu not built yet takes the state when it is built.
            if(moreMenu != null) moreMenu.findItem(R.id.actionbar_user_black).setTitle(data.hasblock == 0 ? "拉黑" : "取消拉黑");
            if(moreMenu != null) moreMenu.findItem(R.id.actionbar_user_black).setEnabled(true);
            // The action bar title becomes the other user's name.
            getSherlockActivity().getSupportActionBar().setTitle(data.user.username);
            // A need count of 0 shows the bare label; otherwise the count is appended, so
            // sendmsg_need 5 gives 私信(5). poll_need on the 展示 button uses the same pattern.
            tvPrivateLetter.setText(data.sendmsg_need == 0 ?"私信":"私信("+data.sendmsg_need+")");
            tvQianXian.setText(data.poll_need == 0 ?"展示":"展示("+data.poll_need+")");
        }

        avatarView.setUrl(data.user.avatar_url);
        tvName.setText(data.user.username);
        // A wantmarry of 1 selects the first text of each pair here and in the expectation label;
        // any other value selects the second. A sex of 1 shows 男, and any other value shows 女.
        tvStatus.setText(data.user.wantmarry == 1 ? "想恋爱" : "想结婚");
        tvSex.setText(data.user.sex == 1 ? "男" : "女");
        tvHeat.setText(data.user.heat + "℃");
        tvExpectationLabel.setText(data.user.wantmarry == 1 ?"我喜欢的类型":"对婚姻的期望");
        tvAge.setText(data.user.age+"岁");
        
        if(data.user_ext != null) {
            /*基本资料*/
            liveProvinceId = data.user_ext.FliveProvinceID;
            liveCityId = data.user_ext.FLiveCityID;
            liveTownId = data.user_ext.FLiveTwonID;

            setLocation(data.user_ext.FliveProvinceID, data.user_ext.FLiveCityID, data.user_ext.FLiveTwonID, tvDomicile);
            setLocation(data.user_ext.FBornProvinceID, data.user_ext.FBornCityID, data.user_ext.FBornTwonID, tvHometown);
            tvStature.setText(data.user_ext.FHeight+"CM");
            tvConstellation.setText(data.user_ext.FConstellation);
            // Only one's own profile copies the hometown names into UserSession.
            if(isSelf) {
                UserSession.getInstance().setBornProvinceId(data.user_ext.FBornProvinceID);
                UserSession.getInstance().setBornCityId(data.user_ext.FBornCityID);
                UserSession.getInstance().setBornTownId(data.user_ext.FBornTwonID);
            }

            /*详细资料*/
            tvWork.setText(data.user_ext.FJobList);
            // FWorkYears and FYearIncome are used directly as array indexes, and a value at or
            // past the end shows entry 0. With six options, FWorkYears 3 shows entry 3, while 6
            // shows entry 0.
            tvWorkDuration.setText(optionProvider.getAgeLimitOptions()[data.user_ext.FWorkYears>=optionProvider.getAgeLimitOptions().length? 0 : data.user_ext.FWorkYears]);
            tvYearIncome.setText(optionProvider.getIncomeOptions()[data.user_ext.FYearIncome>=optionProvider.getIncomeOptions().length? 0:data.user_ext.FYearIncome]);
            // FDiffArea, FMarryStatus and FHaveChild are one-based: value v shows entry v-1,
            // values 0 and -1 show entry 0, and a v-1 at or past the array length also shows entry
            // 0. For example, FMarryStatus 2 shows entry 1. updateProfile adds 1 when sending, so
            // a wheel index comes back to the same entry.
            tvAreaAcceptance.setText(optionProvider.getAmativenessOptions()[ data.user_ext.FDiffArea-1<optionProvider.getAmativenessOptions().length? (data.user_ext.FDiffArea == -1 || data.user_ext.FDiffArea == 0? 0 : data.user_ext.FDiffArea-1):0]);
            tvMarriageStatus.setText(optionProvider.getMarriageOptions()[ data.user_ext.FMarryStatus-1<optionProvider.getMarriageOptions().length?(data.user_ext.FMarryStatus == -1 || data.user_ext.FMarryStatus == 0 ? 0 : data.user_ext.FMarryStatus-1):0]);
            tvHaveChild.setText(optionProvider.getOffspringOptions()[ data.user_ext.FHaveChild-1<optionProvider.getOffspringOptions().length?(data.user_ext.FHaveChild == -1 || data.user_ext.FHaveChild == 0 ? 0 :data.user_ext.FHaveChild-1):0]);
            tvAboutMe.setText(data.user_ext.FAboutMe);
            tvExpectation.setText(data.user_ext.FExpectation);

            /*择偶条件*/
            if(data.user_mate != null) {
                // These replace the default ranges so the age and height dialogs open on the saved
                // values.
                minAge = data.user_mate.FAgeMin;
                maxAge = data.user_mate.FAgeMax;
                minHeight = data.user_mate.FHeightMin;
                maxHeight = data.user_mate.FHeightMax;
                bornProvinceId = data.user_mate.FBornProvinceID;
                bornCityId = data.user_mate.FBornCityID;
                bornTownId = data.user_mate.FBornTwonID;
                tvAgeScope.setText(minAge + "-" + maxAge+"岁");
                tvStatureScope.setText(minHeight + "-" + maxHeight+"CM");
                // FAcceptLY uses the same one-based mapping as FDiffArea and reads the same option
                // list.
                tvDissociation.setText(optionProvider.getAmativenessOptions()[ data.user_mate.FAcceptLY-1<optionProvider.getAmativenessOptions().length?(data.user_mate.FAcceptLY== -1 || data.user_mate.FAcceptLY == 0 ? 0 : data.user_mate.FAcceptLY-1):0].toString());
                // The partner hometown text is set only when a province is saved; otherwise the
                // panel keeps the text it already had.
                if(!TextUtils.isEmpty(bornProvinceId)) {
                    setSpouseLocation(bornProvinceId, bornCityId, bornTownId, tvHometownScope);
                }
            }
        }
    }


    /**获取基本资料视图*/
    private View createBasicDataView() {
        // Inflates the basic panel and stores its TextViews in fields; bindUserInfo writes into
        // these.
        View view =  LayoutInflater.from(getActivity()).inflate(R.layout.user_basic_data_layout, null,false);

        tvAge = (TextView) view.findViewById(R.id.user_age_view);
        tvDomicile = (TextView)view.findViewById(R.id.user_domicile_view);
        tvHometown = (TextView)view.findViewById(R.id.user_hometown_view);
        tvStature = (TextView)view.findViewById(R.id.user_stature_view);
        tvConstellation = (TextView)view.findViewById(R.id.user_constellation_view);
        tvName = (TextView)view.findViewById(R.id.user_name_view);
        tvHeat = (TextView)view.findViewById(R.id.user_heat_view);
        tvSex = (TextView) view.findViewById(R.id.user_sex_view);

        // Change listeners are attached only for one's own profile.
        if(isSelf) {
            view.findViewById(R.id.user_age_change_view).setOnClickListener(this);
            view.findViewById(R.id.user_domicile_change_view).setOnClickListener(this);
            view.findViewById(R.id.user_hometown_change_view).setOnClickListener(this);
            view.findViewById(R.id.user_stature_change_view).setOnClickListener(this);
            view.findViewById(R.id.user_constellation_change_view).setOnClickListener(this);
            view.findViewById(R.id.user_domicile_change_layout).setOnClickListener(this);
        }

        // Of the change controls here, only the residence one is shown for one's own profile. The
        // age, hometown, stature and constellation controls stay hidden whatever isSelf is, even
        // though their listeners are set.
        view.findViewById(R.id.user_age_change_view).setVisibility(View.GONE);
        view.findViewById(R.id.user_domicile_change_view).setVisibility(isSelf?View.VISIBLE:View.GONE);
        view.findViewById(R.id.user_hometown_change_view).setVisibility(View.GONE);
        view.findViewById(R.id.user_stature_change_view).setVisibility(View.GONE);
        view.findViewById(R.id.user_constellation_change_view).setVisibility(View.GONE);

        return view;
    }

    /**获取详细资料视图*/
    private View createDetailDataView() {
        View view =  LayoutInflater.from(getActivity()).inflate(R.layout.user_detail_data_layout, null,false);

       tvWork = (TextView) view.findViewById(R.id.user_work_view);
       tvWorkDuration = (TextView) view.findViewById(R.id.user_workduration_view);
        tvYearIncome = (TextView) view.findViewById(R.id.user_yearincome_view);
        tvAreaAcceptance = (TextView) view.findViewById(R.id.user_yidilian_view);
        tvMarriageStatus = (TextView) view.findViewById(R.id.user_marriage_status_view);
        tvHaveChild = (TextView) view.findViewById(R.id.user_have_child_view);

        // Both the small change control and the whole row layout of each field open the same
        // dialog in onClick, and only for one's own profile. Other users see the rows without edit
        // controls.
        if(isSelf) {
            view.findViewById(R.id.user_work_change_view).setOnClickListener(this);
            view.findViewById(R.id.user_workduration_change_view).setOnClickListener(this);
            view.findViewById(R.id.user_yearincome_change_view).setOnClickListener(this);
            view.findViewById(R.id.user_yidilian_change_view).setOnClickListener(this);
            view.findViewById(R.id.user_marriage_status_change_view).setOnClickListener(this);
            view.findViewById(R.id.user_have_child_change_view).setOnClickListener(this);

            view.findViewById(R.id.user_work_change_layout).setOnClickListener(this);
            view.findViewById(R.id.user_workduration_change_layout).setOnClickListener(this);
            view.findViewById(R.id.user_yearincome_change_layout).setOnClickListener(this);
            view.findViewById(R.id.user_yidilian_change_layout).setOnClickListener(this);
            view.findViewById(R.id.user_marriage_status_change_layout).setOnClickListener(this);
            view.findViewById(R.id.user_have_child_change_layout).setOnClickListener(this);
        }

        view.findViewById(R.id.user_work_change_view).setVisibility(isSelf?View.VISIBLE:View.GONE);
        view.findViewById(R.id.user_workduration_change_view).setVisibility(isSelf?View.VISIBLE:View.GONE);
        view.findViewById(R.id.user_yearincome_change_view).setVisibility(isSelf?View.VISIBLE:View.GONE);
        view.findViewById(R.id.user_yidilian_change_view).setVisibility(isSelf?View.VISIBLE:View.GONE);
        view.findViewById(R.id.user_marriage_status_change_view).setVisibility(isSelf?View.VISIBLE:View.GONE);
        view.findViewById(R.id.user_have_child_change_view).setVisibility(isSelf?View.VISIBLE:View.GONE);
        return view;
    }

    /**获取择偶条件视图*/
    private View createSpouseDataView() {
        View view =  LayoutInflater.from(getActivity()).inflate(R.layout.user_spouse_condition_layout, null,false);

        tvAgeScope = (TextView) view.findViewById(R.id.user_age_scope_view);
        tvStatureScope = (TextView) view.findViewById(R.id.user_stature_scope_view);
        tvHometownScope = (TextView) view.findViewById(R.id.user_hometown1_view);
        tvDissociation = (TextView) view.findViewById(R.id.user_dissociaton_view);
        tvExpectation = (TextView)view.findViewById(R.id.user_expectation_view);
        // bindUserInfo relabels tvExpectationLabel from wantmarry, and the expectation dialog
        // title in onClick follows the same choice.
        tvExpectationLabel = (TextView)view.findViewById(R.id.user_expectation_textview);

        if(isSelf) {
            view.findViewById(R.id.user_agescope_change_view).setOnClickListener(this);
            view.findViewById(R.id.user_agescope_change_layout).setOnClickListener(this);
            view.findViewById(R.id.user_staturescope_change_view).setOnClickListener(this);
            view.findViewById(R.id.user_staturescope_change_layout).setOnClickListener(this);
            view.findViewById(R.id.user_hometown1_change_view).setOnClickListener(this);
            view.findViewById(R.id.user_hometown1_change_layout).setOnClickListener(this);
            view.findViewById(R.id.user_dissociaton_change_view).setOnClickListener(this);
            view.findViewById(R.id.user_dissociaton_change_layout).setOnClickListener(this);
            view.findViewById(R.id.user_expectation_change_view).setOnClickListener(this);
            view.findViewById(R.id.user_expectation_change_layout).setOnClickListener(this);
        }

        view.findViewById(R.id.user_agescope_change_view).setVisibility(isSelf?View.VISIBLE:View.GONE);
        view.findViewById(R.id.user_staturescope_change_view).setVisibility(isSelf?View.VISIBLE:View.GONE);
        view.findViewById(R.id.user_hometown1_change_view).setVisibility(isSelf?View.VISIBLE:View.GONE);
        view.findViewById(R.id.user_dissociaton_change_view).setVisibility(isSelf?View.VISIBLE:View.GONE);
        view.findViewById(R.id.user_expectation_change_view).setVisibility(isSelf?View.VISIBLE:View.GONE);

        return view;
    }

    @Override
    public void onTabSelected(AnimTabsView1 tabs, int position) {
        // Selecting a tab on either bar moves the other bar to the same position, so both bars
        // show the same tab.
        if(tabs == headerTabsView &&  currentTab != position) {
            tabsView.setCurrentItem(position);
        } else if(tabs == tabsView && currentTab != position) {
            headerTabsView.setCurrentItem(position);
        }
        // Position 0 shows the basic panel, 1 the detail panel, and any other value the partner
        // panel. Exactly one panel is visible afterwards.
        if(position == 0) {
            basicDataView.setVisibility(View.VISIBLE);
            detailDataView.setVisibility(View.GONE);
            spouseDataView.setVisibility(View.GONE);
        } else if(position == 1) {
            detailDataView.setVisibility(View.VISIBLE);
            basicDataView.setVisibility(View.GONE);
            spouseDataView.setVisibility(View.GONE);
        } else {
            spouseDataView.setVisibility(View.VISIBLE);
            detailDataView.setVisibility(View.GONE);
            basicDataView.setVisibility(View.GONE);
        }
        currentTab = position;
        // The soft keyboard is hidden on every tab change.
        AppUtils.hideSoftKeyboard(getActivity(), rootView);
    }

    @Override
    public void onClick(View v) {
        // This first switch handles taps that do not need loaded profile data or check it
        // themselves. Everything after the null check below relies on userInfo.
        switch (v.getId()) {
            // On one's own profile the tap starts the photo flow: this fragment is passed to
            // setPhotoListener before dispatchEvent, and onPhotosSelected later uploads the first
            // chosen path. For another user, it opens PhotoViewActivity in single mode with the
            // avatar URL once the profile is loaded.
            case R.id.user_avatar :
            case R.id.user_upload_avatar_view:
                if(isSelf) {
                    setPhotoListener(this);
                    dispatchEvent(9, 2, 1);
                    return;
                } else if(userInfo != null) {
                    Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                    intent.putExtra(PhotoViewActivity.EXTRA_PHOTO_URL, userInfo.data.user.avatar_url);
                    intent.putExtra(PhotoViewActivity.EXTRA_PHOTO_TYPE, PhotoViewActivity.TYPE_SINGLE);
                    startActivity(intent);
                }
                // break leads on to the second switch, which has no case for these ids.
                break;

            case R.id.user_private_letter:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "privateletter");
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // The extras come from fields that bindUserInfo keeps current. The thread key is
                // built from this profile's id and the signed-in user's id by makePairKey.
                intent.putExtra("userid", uid);
                intent.putExtra("nickname", userName);
                intent.putExtra("thread", AppUtils.makePairKey(uid, UserSession.getInstance().getUid()));
                intent.putExtra("avatar", avatarUrl);
                startActivity(intent);
                break;

            case R.id.user_qianxian:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "show");
                // The request sends only the uid of the profile on screen, and CoinInfoCallback
                // handles the reply.
                ApiRequest<QianXianBean> request = new CoinInfoCallback(this, getActivity());

                RequestParams params = new RequestParams();
                params.addBodyParameter("uid", uid);
                request.execute("sns/pull", params, activity, null);
                break;
            case R.id.usercenter_photo_layout:
                // Opens the photo list once the profile is loaded: always for one's own profile,
                // and for others only when they have photos. Only the own case waits for a result,
                // which onActivityResult handles under request code 1101.
                if(userInfo!=null && (isSelf || userInfo.data.photos.size() != 0)) {
                    Intent intentPhoto = new Intent(getActivity(), PhotoListActivity.class);
                    intentPhoto.putExtra("avatar", userInfo.data.user.avatar_url);
                    intentPhoto.putExtra("nickname", userInfo.data.user.username);
                    intentPhoto.putExtra("wantmarry", userInfo.data.user.wantmarry);
                    intentPhoto.putExtra("uid", uid);
                    if(isSelf) {
                        startActivityForResult(intentPhoto, 1101);
                    } else {
                        startActivity(intentPhoto);
                    }
                }
                // return skips the second switch.
                return;

            case R.id.user_setting_view:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;

        }
        if(userInfo == null) return;
        switch (v.getId()) {

            case R.id.user_next:
                // Shows the next user from the already loaded response without a new request.
                // userInfo follows, and bindUserInfo switches uid to that user.
                if(userInfo.data.nextuser == null) break;
                userInfo.data = userInfo.data.nextuser;
                bindUserInfo(userInfo.data);
                break;

            case R.id.user_aboutMe_view:
                if (isSelf) {
                    final EditText editText = new EditText(getActivity());
                    editText.setText(tvAboutMe.getText().toString());
                    editText.setMaxLines(5);
                    editText.setSelection(tvAboutMe.getText().toString().length());
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            String content = editable.toString();
                            // Caps the signature at 70 characters:
                            // content.length()-(content.length()-70) is 70, so a 75-character text
                            // loses characters 70 to 74. setText runs this watcher again with 70
                            // characters, which passes the check, so the trim does not repeat.
                            if (content.length() > 70) {
                                editable.delete(content.length()-(content.length()-70), content.length());
                                editText.setText(editable.toString());
                                editText.setSelection(editable.length());
                                Toast.makeText(getActivity(), "签名内容控制在70字之内", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    new AlertDialog.Builder(getActivity())
                            .setTitle("请输入个性签名")
                            .setIcon(R.drawable.transparent_background)
                            .setView(editText)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unchanged text only shows a toast. Otherwise only FAboutMe
                                    // is sent, because updateProfile drops empty strings and -1
                                    // values, and the shown text changes when the reply is bound.
                                    if (tvAboutMe.getText().toString().equals(editText.getText().toString())) {
                                        Toast.makeText(getActivity(), "内容没改变", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    updateProfile("", "", "", -1, -1, -1, -1, -1, "", editText.getText().toString(),"");
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.hideSoftKeyboard(getActivity(), editText);
                                }
                            })
                            .show();

                    // The keyboard is opened for the EditText right after the dialog shows; only
                    // the cancel button hides it here.
                    AppUtils.showSoftKeyboard(getActivity(), editText);
                }
                break;

            case R.id.user_domicile_change_view:
            case R.id.user_domicile_change_layout:
                // fromFlag 0 edits the residence using the limited region lists.
                showRegionPicker(tvDomicile, 0);
                break;

            case R.id.user_work_change_view:
            case R.id.user_work_change_layout:
                final EditText workEditText = new EditText(getActivity());
                workEditText.setText(tvWork.getText().toString());
                workEditText.setMaxLines(2);
                workEditText.setSelection(tvWork.getText().toString().length());
                workEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String content = editable.toString();
                        // Same trimming as the signature field, but capped at 50 characters.
                        if(content.length()>50) {
                            editable.delete(content.length()-(content.length()-50),content.length());
                            workEditText.setText(editable.toString());
                            workEditText.setSelection(editable.length());
                            Toast.makeText(getActivity(), "内容控制在50字之内", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                    new AlertDialog.Builder(getActivity())
                            .setTitle("请输入做过的工作")
                            .setIcon(R.drawable.transparent_background)
                            .setView(workEditText)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(tvWork.getText().toString().equals(workEditText.getText().toString())){
                                        Toast.makeText(getActivity(), "内容没改变", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Sends only FJobList; the shown work text updates from the
                                    // bound reply.
                                    updateProfile("", "", "", -1, -1, -1, -1, -1, workEditText.getText().toString(), "", "");
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.hideSoftKeyboard(getActivity(), workEditText);
                                }
                            })
                            .show();
                    AppUtils.showSoftKeyboard(getActivity(), workEditText);

                break;

            case R.id.user_workduration_change_view:
            case R.id.user_workduration_change_layout:
                // The wheel dialogs below share one pattern. A listener stores the wheel index in
                // a field, and confirm compares that option's text with the text on screen,
                // sending the index only when they differ. After show(), a loop moves the wheel to
                // the option equal to the current text.
                final String[] workDurationArr = CityData.getInstance().getAgeLimitOptions();
                WheelView workWheelView = new WheelView(getActivity());
                workWheelView.setWheelBackground(R.drawable.color_white_bg);

                workWheelView.setVisibleItems(5);
                workWheelView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), workDurationArr));
                workWheelView.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        workYearsIndex = newValue;
                    }
                });
                // The wheel starts at item 2; if the shown text matches an option, the loop below
                // moves it there instead.
                workWheelView.setCurrentItem(2);
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择工作年限")
                        .setIcon(R.drawable.transparent_background)
                        .setView(workWheelView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(tvWorkDuration.getText().toString().equals(workDurationArr[workYearsIndex])){
                                    Toast.makeText(getActivity(), "内容没改变", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Work years and income are sent as the raw index, and
                                // bindUserInfo reads them back without an offset.
                                updateProfile("", "", "", workYearsIndex, -1, -1, -1, -1, "", "", "");
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                for(int i=0;i<workDurationArr.length;i++){
                    if(tvWorkDuration.getText().toString().equals(workDurationArr[i].toString())) workWheelView.setCurrentItem(i);
                }
                break;

            case R.id.user_yearincome_change_view:
            case R.id.user_yearincome_change_layout:
                final String[] yearIncomeArr = CityData.getInstance().getIncomeOptions();
                WheelView yearIncomeWheelView = new WheelView(getActivity());
                yearIncomeWheelView.setWheelBackground(R.drawable.color_white_bg);
                yearIncomeWheelView.setVisibleItems(5);
                yearIncomeWheelView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), yearIncomeArr));
                yearIncomeWheelView.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        incomeIndex = newValue;
                    }
                });
                yearIncomeWheelView.setCurrentItem(0);
                // The index is reset to 0 to match the first wheel position before the matching
                // loop runs.
                incomeIndex = 0;
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择年收入")
                        .setIcon(R.drawable.transparent_background)
                        .setView(yearIncomeWheelView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(tvYearIncome.getText().toString().equals(yearIncomeArr[incomeIndex])){
                                    Toast.makeText(getActivity(), "内容没改变", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                updateProfile("", "", "", -1, incomeIndex, -1, -1, -1, "", "", "");
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                for(int i=0;i<yearIncomeArr.length;i++){
                    if(tvYearIncome.getText().toString().equals(yearIncomeArr[i].toString())) yearIncomeWheelView.setCurrentItem(i);
                }
                break;

            case R.id.user_yidilian_change_view:
            case R.id.user_yidilian_change_layout:
                final String[] amativenessArr = CityData.getInstance().getAmativenessOptions();
                WheelView amativenessWheelView = new WheelView(getActivity());
                amativenessWheelView.setWheelBackground(R.drawable.color_white_bg);
                amativenessWheelView.setVisibleItems(5);
                amativenessWheelView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), amativenessArr));
                amativenessWheelView.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        diffAreaIndex = newValue;
                    }
                });
                // diffAreaIndex starts at 0 each time this dialog is built.
                diffAreaIndex = 0;
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择是否接受异地恋")
                        .setIcon(R.drawable.transparent_background)
                        .setView(amativenessWheelView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(tvAreaAcceptance.getText().toString().equals(amativenessArr[diffAreaIndex])){
                                    Toast.makeText(getActivity(), "内容没改变", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // updateProfile adds 1 to this index before sending, as it does
                                // for the marriage and child indexes.
                                updateProfile("", "", "", -1, -1, diffAreaIndex, -1, -1, "", "", "");
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                for(int i=0;i<amativenessArr.length;i++){
                    if(tvAreaAcceptance.getText().toString().equals(amativenessArr[i].toString())) amativenessWheelView.setCurrentItem(i);
                }
                break;

            case R.id.user_marriage_status_change_view:
            case R.id.user_marriage_status_change_layout:
                final String[] marriageArr = CityData.getInstance().getMarriageOptions();
                WheelView marriageWheelView = new WheelView(getActivity());
                marriageWheelView.setWheelBackground(R.drawable.color_white_bg);
                marriageWheelView.setVisibleItems(5);
                marriageWheelView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), marriageArr));
                marriageWheelView.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        marriageIndex = newValue;
                    }
                });
                marriageIndex = 0;
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择婚姻状况")
                        .setIcon(R.drawable.transparent_background)
                        .setView(marriageWheelView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(tvMarriageStatus.getText().toString().equals(marriageArr[marriageIndex])){
                                    Toast.makeText(getActivity(), "内容没改变", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                updateProfile("", "", "", -1, -1, -1, marriageIndex, -1, "", "", "");
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                for(int i=0;i<marriageArr.length;i++){
                    if(tvMarriageStatus.getText().toString().equals(marriageArr[i].toString())) marriageWheelView.setCurrentItem(i);
                }
                break;

            case R.id.user_have_child_change_view:
            case R.id.user_have_child_change_layout:
               final String[] childArr = CityData.getInstance().getOffspringOptions();
                WheelView childWheelView = new WheelView(getActivity());
                childWheelView.setWheelBackground(R.drawable.color_white_bg);
                childWheelView.setVisibleItems(5);
                childWheelView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), childArr));
                childWheelView.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        haveChildIndex = newValue;
                    }
                });
                haveChildIndex = 0;
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择是否有孩子")
                        .setIcon(R.drawable.transparent_background)
                        .setView(childWheelView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(tvHaveChild.getText().toString().equals(childArr[haveChildIndex])){
                                    Toast.makeText(getActivity(), "内容没改变", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                updateProfile("", "", "", -1, -1, -1, -1, haveChildIndex, "", "", "");
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                for(int i=0;i<childArr.length;i++){
                    if(tvHaveChild.getText().toString().equals(childArr[i].toString())) childWheelView.setCurrentItem(i);
                }
                break;

            case R.id.user_agescope_change_view:
            case R.id.user_agescope_change_layout:
                // Two equal-weight wheels sit side by side, both covering ageBase to
                // ageUpperLimit. Each listener turns the item back into an age by adding ageBase,
                // so item 4 gives 22.
                LinearLayout scopeLayout = new LinearLayout(getActivity());
                scopeLayout.setOrientation(LinearLayout.HORIZONTAL);
                WheelView wvAgeMin = new WheelView(getActivity());
                WheelView wvAgeMax = new WheelView(getActivity());
                scopeLayout.addView(wvAgeMin, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                scopeLayout.addView(wvAgeMax, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                wvAgeMin.setWheelBackground(R.drawable.color_white_bg);
                wvAgeMax.setWheelBackground(R.drawable.color_white_bg);
                wvAgeMax.setVisibleItems(5);
                wvAgeMin.setVisibleItems(5);
                wvAgeMin.setViewAdapter(new NumericWheelAdapter(getActivity(), ageBase, ageUpperLimit, "岁"));
                wvAgeMax.setViewAdapter(new NumericWheelAdapter(getActivity(), ageBase, ageUpperLimit, "岁"));
                wvAgeMin.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        minAge = ageBase + wheel.getCurrentItem();
                    }
                });
                wvAgeMax.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        maxAge = ageBase + wheel.getCurrentItem();
                    }
                });
                // The range fields change while the wheels turn, so their values are captured
                // before the dialog opens for the cancel button to restore.
                final int savedMinAge = minAge, savedMaxAge = maxAge;
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择年龄范围")
                        .setIcon(R.drawable.transparent_background)
                        .setView(scopeLayout)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An inverted range such as 30-25 is rejected with a toast, and
                                // nothing is sent.
                                if(minAge > maxAge) {
                                    Toast.makeText(getActivity(), "年龄范围无效", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                tvAgeScope.setText(minAge + "-" + maxAge+"岁");
                                // The -1 heights, empty strings and -1 divorce value are left out
                                // of the request, so only FAgeMin and FAgeMax are sent. The text
                                // is set here because the spouse request binds nothing on success.
                                updateSpouseCondition(minAge, maxAge, -1, -1, "", "", "", -1);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Turns that are cancelled leave the saved range as it was.
                                minAge = savedMinAge;
                                maxAge = savedMaxAge;
                            }
                        })
                        .show();
                // Positions the wheels on the current range; with ageBase 18, a minimum age of 22
                // is item 4.
                wvAgeMin.setCurrentItem(minAge-ageBase);
                wvAgeMax.setCurrentItem(maxAge-ageBase);
                break;

            case R.id.user_staturescope_change_view:
            case R.id.user_staturescope_change_layout:
                LinearLayout scopeLayout1 = new LinearLayout(getActivity());
                scopeLayout1.setOrientation(LinearLayout.HORIZONTAL);
                WheelView wvStatureMin = new WheelView(getActivity());
                WheelView wvStatureMax = new WheelView(getActivity());
                scopeLayout1.addView(wvStatureMin, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                scopeLayout1.addView(wvStatureMax, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                wvStatureMin.setWheelBackground(R.drawable.color_white_bg);
                wvStatureMax.setWheelBackground(R.drawable.color_white_bg);
                wvStatureMax.setVisibleItems(5);
                wvStatureMin.setVisibleItems(5);
                wvStatureMin.setViewAdapter(new NumericWheelAdapter(getActivity(), heightBase, heightUpperLimit, "CM"));
                wvStatureMax.setViewAdapter(new NumericWheelAdapter(getActivity(), heightBase, heightUpperLimit, "CM"));
                wvStatureMin.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        minHeight = heightBase + wheel.getCurrentItem();
                    }
                });
                wvStatureMax.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        maxHeight = heightBase + wheel.getCurrentItem();
                    }
                });
                // Same capture-and-restore scheme as the age dialog, for the height range.
                final int savedMinHeight = minHeight, savedMaxHeight = maxHeight;
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择身高范围")
                        .setIcon(R.drawable.transparent_background)
                        .setView(scopeLayout1)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(minHeight > maxHeight) {
                                    Toast.makeText(getActivity(), "身高范围无效", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                tvStatureScope.setText(minHeight + "-" + maxHeight+"CM");
                                // Only FHeightMin and FHeightMax are sent, because
                                // updateSpouseCondition drops values that are not above 0.
                                updateSpouseCondition(-1, -1, minHeight, maxHeight, "", "", "", -1);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                minHeight = savedMinHeight;
                                maxHeight = savedMaxHeight;
                            }
                        })
                        .show();
                // With heightBase 150, a range of 155-170 puts the wheels on items 5 and 20.
                wvStatureMin.setCurrentItem(minHeight-heightBase);
                wvStatureMax.setCurrentItem(maxHeight-heightBase);
                break;

            case R.id.user_hometown1_change_view:
            case R.id.user_hometown1_change_layout:
                // fromFlag 1 edits the partner hometown using the full region lists.
                showRegionPicker(tvHometownScope, 1);
                break;

            case R.id.user_expectation_change_view:
            case R.id.user_expectation_change_layout:
                final EditText expectationEditText = new EditText(getActivity());
                expectationEditText.setText(tvExpectation.getText().toString());
                expectationEditText.setMaxLines(3);
                expectationEditText.setSelection(tvExpectation.getText().toString().length());

                    // This dialog has no length cap and no unchanged check. An empty text sends
                    // nothing, because updateProfile skips empty strings.
                    new AlertDialog.Builder(getActivity())
                            .setTitle(userInfo ==null || userInfo.data.user.wantmarry == 1 ?  "请输入喜欢的类型" : "请输入对婚姻的期望")
                            .setIcon(R.drawable.transparent_background)
                            .setView(expectationEditText)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateProfile("", "", "", -1, -1, -1, -1, -1, "", "", expectationEditText.getText().toString());
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.hideSoftKeyboard(getActivity(), expectationEditText);
                                }
                            })
                            .show();
                AppUtils.showSoftKeyboard(getActivity(), expectationEditText);
                break;

            case R.id.user_dissociaton_change_view:
            case R.id.user_dissociaton_change_layout:
                final String[] dissociationArr = CityData.getInstance().getAmativenessOptions();
                WheelView dissociationWheelView = new WheelView(getActivity());
                dissociationWheelView.setWheelBackground(R.drawable.color_white_bg);
                dissociationWheelView.setVisibleItems(5);
                dissociationWheelView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), dissociationArr));
                dissociationWheelView.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        // This wheel stores its index in marriageIndex, the field the marriage
                        // dialog also uses; the next statement resets it to 0 before the dialog
                        // shows.
                        marriageIndex = newValue;
                    }
                });
                marriageIndex = 0;
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择是否接受离异")
                        .setIcon(R.drawable.transparent_background)
                        .setView(dissociationWheelView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(tvDissociation.getText().toString().equals(dissociationArr[marriageIndex])){
                                    Toast.makeText(getActivity(), "内容没改变", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Unlike the profile dialogs, the text is set here before the
                                // request, because updateSpouseCondition's success handler binds
                                // nothing.
                                tvDissociation.setText(dissociationArr[marriageIndex]);
                                updateSpouseCondition(-1,-1,-1, -1, "","", "",marriageIndex);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                for(int i=0;i<dissociationArr.length;i++){
                    if(tvDissociation.getText().toString().equals(dissociationArr[i].toString())) dissociationWheelView.setCurrentItem(i);
                }
                break;
        }
    }

    private void showPhotos(ArrayList<UserPhotos> photos) {
        if(photoLayout == null) return;

        // Side of each square thumbnail: a quarter of the screen width after subtracting 30 dp.
        // With 1080 pixels of width and dpToPx(30) returning 90, each side is (1080-90)/4 = 247
        // pixels.
        int photoImageParams = (getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(30.0F, getActivity())) / 4;

        // The strip is rebuilt from scratch, so repeated binds or results from the photo list
        // never stack old thumbnails.
        photoLayout.removeAllViews();
        photoLayout.setGravity(Gravity.CENTER_VERTICAL);

        // An empty list shows a centered placeholder text instead of images.
        if(photos.size() == 0) {
            photoLayout.setGravity(Gravity.CENTER);
            TextView textView = new TextView(getActivity());
            textView.setText("还没有上传任何照片");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_h3));
            textView.setTextColor(getResources().getColor(R.color.color_g2));
            photoLayout.addView(textView);
        } else {
            // Four or more photos are centered horizontally; fewer photos keep the CENTER_VERTICAL
            // gravity set above.
            if(photos.size() >= 4) {
                photoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            // At most four thumbnails (indexes 0 to 3) are shown, each with 3 dp of margin on both
            // sides. AvatarImageLoadingListener is given each ImageView for its load callbacks.
            for(int i=0; i<photos.size() && i<=3; i++) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoImageParams, photoImageParams);
                params.setMargins(AppUtils.dpToPx(3, getActivity()), 0, AppUtils.dpToPx(3, getActivity()), 0);
                imageView.setLayoutParams(params);
                getImageLoader().displayImage(photos.get(i).photo_url, imageView, getDisplayOptions(), new AvatarImageLoadingListener(this, imageView));

                photoLayout.addView(imageView);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1101 from one's own photo list is handled. The returned URL list replaces
        // the photos in userInfo, and the strip is redrawn from it.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1101:
                    if(data.getStringArrayListExtra("args_photo_list") != null) {
                        userInfo.data.photos.clear();
                        ArrayList<String> photos = data.getStringArrayListExtra("args_photo_list");
                        for(int i=0; i<photos.size(); i++) {
                            UserInfoBean.UserPhotos userPhotos = new UserInfoBean.UserPhotos();
                            userPhotos.setPhoto_url(photos.get(i));
                            userInfo.data.photos.add(userPhotos);
                        }
                        showPhotos(userInfo.data.photos);
                    }
                    break;
            }
        }
    }

    /**
     * isRemove true unblocks and false blocks. The local flag and menu title change before the
     * request is sent; a failed request puts them back.
     */
    private void toggleBlock(boolean isRemove) {
        // The uid sent is the one bindUserInfo last set, meaning the user on screen. The reply
        // goes to UnblockUserCallback or BlockUserCallback.
        if(isRemove) {
            userInfo.data.setHasblock(0);
            moreMenu.findItem(R.id.actionbar_user_black).setTitle("拉黑");

            ApiRequest<BaseBean> unblockRequest = new UnblockUserCallback(this, getActivity());
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", uid);
            unblockRequest.execute("sns/unblock", params);
        } else {
            userInfo.data.setHasblock(1);
            moreMenu.findItem(R.id.actionbar_user_black).setTitle("取消拉黑");

            ApiRequest<BaseBean> blockRequest = new BlockUserCallback(this, getActivity());
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", uid);
            blockRequest.execute("sns/block", params);
        }
    }

    private void restoreRegionSelection(int fromFlag){
        // The *Id fields hold region names, not numeric ids. These names are the keys of cityMap
        // and districtMap and are also concatenated into the displayed text. This lookup needs the
        // stored province to be present as a key.
        selectedProvinceName = fromFlag == 0 ? liveProvinceId : bornProvinceId;
        // Province matching uses endsWith and does not stop at the first hit, so the last listed
        // name that the stored name ends with is selected.
        for (int i = 0; i < provinceNames.length; i++) {
            if (selectedProvinceName.endsWith(provinceNames[i].toString())) {
                wheelProvince.setCurrentItem(i);
            }
        }
        // City and district use exact equality and stop at the first match. When the city has no
        // district list, the district wheel stays where fillDistrictWheel left it.
        selectedCityName = fromFlag == 0 ? liveCityId : bornCityId;
        String[] cityArrTemp = new String[cityMap.get(selectedProvinceName).size()];
        String[] cityArr = cityMap.get(selectedProvinceName).toArray(cityArrTemp);
        for (int i = 0; i < cityArr.length; i++) {
            if (selectedCityName.equals(cityArr[i].toString())) {
                wheelCity.setCurrentItem(i);
                break;
            }
        }
        selectedTownName = fromFlag == 0 ? liveTownId : bornTownId;
        String[] districtArrTemp = new String[districtMap.get(selectedCityName) == null ? 0 : districtMap.get(selectedCityName).size()];
        String[] districtArr = districtMap.get(selectedCityName) == null ? null : districtMap.get(selectedCityName).toArray(districtArrTemp);
        if(districtArr != null) {
            for (int i = 0; i < districtArr.length; i++) {
                if (selectedTownName.equals(districtArr[i].toString())) {
                    wheelDistrict.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    private void showRegionPicker(final TextView choosedTextView,final int fromFlag) {
        // fromFlag 0 uses getProvinces and its two maps, and any other value uses the getAll* set.
        // The names and both maps are always swapped together, so lookups by name match the
        // wheels' contents.
        if(fromFlag == 0){
            provinceNames = CityData.getInstance().getProvinces();
            cityMap = CityData.getInstance().getCitiesByProvince();
            districtMap = CityData.getInstance().getDistrictsByCity();
        }else{
            provinceNames = CityData.getInstance().getAllProvinces();
            cityMap = CityData.getInstance().getAllCitiesByProvince();
            districtMap = CityData.getInstance().getAllDistrictsByCity();
        }

        LinearLayout alertDialogLayout = new LinearLayout(getActivity());
        alertDialogLayout.setPadding(0, 5, 0, 5);
        alertDialogLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The three wheels are created anew for each dialog and stored in fields, so onChanged can
        // tell them apart by identity.
        wheelProvince = new WheelView(getActivity());
        wheelCity = new WheelView(getActivity());
        wheelDistrict = new WheelView(getActivity());

        ArrayWheelAdapter<String> wheelProvinceAdapter = new ArrayWheelAdapter<String>(getActivity(), provinceNames);

        wheelProvince.setViewAdapter(wheelProvinceAdapter);

        wheelProvince.addChangingListener(UserCenterFragment.this);
        wheelCity.addChangingListener(UserCenterFragment.this);
        wheelDistrict.addChangingListener(UserCenterFragment.this);

        wheelProvince.setVisibleItems(5);
        wheelCity.setVisibleItems(5);
        wheelDistrict.setVisibleItems(5);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,1);
        wheelProvince.setLayoutParams(layoutParams);
        wheelCity.setLayoutParams(layoutParams);
        wheelDistrict.setLayoutParams(layoutParams);
        alertDialogLayout.addView(wheelProvince);
        alertDialogLayout.addView(wheelCity);
        alertDialogLayout.addView(wheelDistrict);

        // Fills the city and district wheels from province item 0 before any restore runs.
        fillCityWheel();

        if(fromFlag == 0){
            selectedTownName = liveTownId;
        }else{
            selectedTownName = bornTownId;
        }

        // The restore runs only when a town name is saved; otherwise the dialog opens on the first
        // province.
        if(!TextUtils.isEmpty(selectedTownName)) {
            restoreRegionSelection(fromFlag);
        }

        new AlertDialog.Builder(getActivity())
                .setTitle(fromFlag == 0 ? "请选择现居住地" : "请选择择偶的家乡")
                .setIcon(R.drawable.transparent_background)
                .setView(alertDialogLayout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The province and city come from the fields the wheel callbacks keep. The
                        // town is read from the district wheel's position, or set to 不限 when the
                        // city has no district list or an empty one.
                        final String province = selectedProvinceName;
                        final String city = selectedCityName;
                        String town;
                        if(districtMap.get(city) == null){
                            town = "不限";
                        }else if(districtMap.get(city).size() == 0){
                            town = "不限";
                        }else{
                            town = districtMap.get(city).get(wheelDistrict.getCurrentItem());
                        }

                        // For the residence, the fields, the shown text and the server are all
                        // updated. The partner hometown does the same through setSpouseLocation
                        // and updateSpouseCondition.
                        if(fromFlag == 0){
                            liveProvinceId = province;
                            liveCityId = city;
                            liveTownId = town;
                            setLocation(province, city, town, choosedTextView);
                            updateProfile(province, city, town, -1, -1, -1, -1, -1, "", "","");
                        }else{
                            bornProvinceId = province;
                            bornCityId = city;
                            bornTownId = town;
                            setSpouseLocation(province, city, town, choosedTextView);
                            updateSpouseCondition(-1,-1,-1,-1,bornProvinceId,bornCityId,bornTownId,-1);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * When the province and city are the same string, the city is left out: (P, P, T) shows PT,
     * while (P, C, T) shows PCT.
     */
    final void setLocation(String province, String city, String town, TextView textView) {
        if (province.equals(city)) {
            textView.setText(province + town);
        } else {
            textView.setText(province + city + town);
        }
    }

    /**
     * Runs two passes, and the second overrides the first when the province equals the city.
     * First, a city of 不限 shows the province alone, a town of 不限 with any other city shows
     * province plus city, and anything else joins all three. Then, if the province equals the
     * city, a 不限 town shows the province alone and any other town shows province plus town, so (P,
     * P, T) becomes PT.
     */
    final void setSpouseLocation(String province, String city, String town, TextView textView) {
        if (city.equals("不限")) {
            textView.setText(province);
        } else if (town.equals("不限") && !city.endsWith("不限")) {
            textView.setText(province + city);
        } else {
            textView.setText(province + city + town);
        }

        if (province.equals(city) && town.equals("不限")) {
            textView.setText(province);
        } else if (province.equals(city) && !town.equals("不限")) {
            textView.setText(province + town);
        }
    }

    /**
     * Takes the city name at the city wheel's position from the selected province's list and
     * stores it. It then rebuilds the district wheel from districtMap, using a single empty entry
     * when the city has no list, and resets it to item 0.
     */
    private void fillDistrictWheel() {
        int pCurrent = wheelCity.getCurrentItem();
        selectedCityName = cityMap.get(selectedProvinceName).get(pCurrent);
        String[] districtStrArrTemp = new String[districtMap.get(selectedCityName) == null ? 0 : districtMap.get(selectedCityName).size()];
        String[] districtStrArr = districtMap.get(selectedCityName) == null ? null : districtMap.get(selectedCityName).toArray(districtStrArrTemp);
        // 重建区
        if (districtStrArr == null) {
            districtStrArr = new String[]{""};
        }
        wheelDistrict.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), districtStrArr));
        wheelDistrict.setCurrentItem(0);
    }

    /**
     * Reads the province at the province wheel's position and rebuilds the city wheel from
     * cityMap, reset to item 0. It then rebuilds the districts, so one province change cascades
     * down both lower wheels.
     */
    private void fillCityWheel() {

        String[] cityStrArrTemp;

        int pCurrent = wheelProvince.getCurrentItem();
        selectedProvinceName = provinceNames[pCurrent];

        cityStrArrTemp = new String[cityMap.get(selectedProvinceName).size()];
        String[] cityStrArr = cityMap.get(selectedProvinceName).toArray(cityStrArrTemp);
        // 建市
        if (cityStrArr == null) {
            cityStrArr = new String[]{""};
        }
        wheelCity.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cityStrArr));
        wheelCity.setCurrentItem(0);
        fillDistrictWheel();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        // This handler is shared by the three region wheels. A district change only records the
        // town name; the confirm button reads the district wheel's position again itself.
        if (wheel == wheelProvince) {
            fillCityWheel();
        } else if (wheel == wheelCity) {
            fillDistrictWheel();
        } else if (wheel == wheelDistrict) {
            selectedTownName = districtMap.get(selectedCityName).get(newValue);
        }
    }

    /**
     * Sends only the fields that carry a value, with empty strings and -1 meaning leave unchanged.
     * The three one-based fields are raised by 1, so marriage index 0 goes out as FMarryStatus 1,
     * matching the v-1 decoding in bindUserInfo. The reply's data is bound again, which refreshes
     * every panel.
     */
    public void updateProfile(String FliveProvinceID, String FLiveCityID,
                                    String FLiveTwonID, int FWorkYears, int FYearIncome,
                                    int FDiffArea, int FMarryStatus, int FHaveChild,
                                    String FJobList, String FAboutMe,String  FExpectation) {
        ApiRequest<RegisterBuidUInfo> request = new ApiRequest<RegisterBuidUInfo>(getActivity()) {
            @Override
            protected void onSuccess(RegisterBuidUInfo result) {

                bindUserInfo(result.data);
            }
        };

        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(FliveProvinceID)) params.addBodyParameter("FliveProvinceID", FliveProvinceID);
        if (!TextUtils.isEmpty(FLiveCityID)) params.addBodyParameter("FLiveCityID", FLiveCityID);
        if (!TextUtils.isEmpty(FLiveTwonID)) params.addBodyParameter("FLiveTwonID", FLiveTwonID);
        if (FWorkYears != -1) params.addBodyParameter("FWorkYears", FWorkYears);
        if (FYearIncome != -1) params.addBodyParameter("FYearIncome", FYearIncome);
        if (FDiffArea != -1) params.addBodyParameter("FDiffArea", FDiffArea+1);
        if (FMarryStatus != -1) params.addBodyParameter("FMarryStatus", FMarryStatus+1);
        if (FHaveChild != -1) params.addBodyParameter("FHaveChild", FHaveChild+1);
        if (!TextUtils.isEmpty(FJobList)) params.addBodyParameter("FJobList", FJobList);
        if (!TextUtils.isEmpty(FAboutMe)) params.addBodyParameter("FAboutMe", FAboutMe);
        if (!TextUtils.isEmpty(FExpectation)) params.addBodyParameter("FExpectation", FExpectation);

        request.execute("user/buiduinfo", params);
    }

    /**
     * Numbers are included only when above 0, so both -1 and 0 mean not sent; strings are included
     * only when non-empty. FAcceptLY gets the +1 offset. The success handler is empty, so callers
     * set the shown text themselves.
     */
    final void updateSpouseCondition(int minAge,int maxAge,int minHeight,int maxHeight,String bornProvince,String bornCity,String bornTown,int isDivorce){
        ApiRequest<BaseBean> request = new ApiRequest<BaseBean>(getActivity()) {
            @Override
            protected void onSuccess(BaseBean result) {
            }
        };

        RequestParams params = new RequestParams();
        if(minAge > 0) params.addBodyParameter("FAgeMin", minAge);
        if(maxAge > 0) params.addBodyParameter("FAgeMax", maxAge);
        if(minHeight > 0) params.addBodyParameter("FHeightMin", minHeight);
        if(maxHeight > 0) params.addBodyParameter("FHeightMax", maxHeight);
        if(!TextUtils.isEmpty(bornProvince)) params.addBodyParameter("FBornProvinceID", bornProvince);
        if(!TextUtils.isEmpty(bornCity)) params.addBodyParameter("FBornCityID", bornCity);
        if(!TextUtils.isEmpty(bornTown)) params.addBodyParameter("FBornTwonID", bornTown);
        if(isDivorce != -1) params.addBodyParameter("FAcceptLY", isDivorce+1);

        request.execute("user/buidumate", params);
    }

    @Override
    public void onPhotosSelected(int requestCode, ArrayList<String> path) {
        // A null or empty selection does nothing; otherwise only the first path is uploaded.
        if(path == null || path.size() <= 0) return;

        uploadAvatar(path.get(0));
    }

    /**
     * Posts the file under the body key filekey with a progress text; AvatarUploadCallback handles
     * the reply.
     */
    private void uploadAvatar(String path) {
        ApiRequest<UploadAvatarBean> request = new AvatarUploadCallback(this, getActivity());

        RequestParams params = new RequestParams();
        File uploadFile = new File(path);
        params.addBodyParameter("filekey", uploadFile);
        request.execute("upload/avatar", params, activity, "上传头像中...");
    }

    /**
     * EventBus calls this on the main thread for LabelCount posts while the fragment is
     * registered, which happens only for one's own profile. A count of 1 carries a new about-me
     * text and a count of 0 a new avatar URL; other counts are ignored.
     */
    public void onEventMainThread(LabelCount label) {
        if(label.count == 1) {
            tvAboutMe.setText(label.text);
        } else if(label.count == 0) {
            avatarView.setUrl(label.text);
        }
    }

    @Override
    public void onDestroy() {
        // The isSelf test matches the one around register in onActivityCreated.
        if(isSelf)
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
