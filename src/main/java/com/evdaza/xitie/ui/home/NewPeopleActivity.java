/*
 * Lists users from sns/finduser in a mode chosen by the type extra of the starting intent: newer,
 * fellow or around. onReady sets the title, adds a round location button over the list in fellow
 * mode, wires the list fragment and makes the first request. loadPeople builds each request from
 * listType, a page number and, when the button exists, locationValue. FindUserCallback writes the
 * response back into this activity's adapter and views. The refresh, load-more and location
 * listeners all drive the list through loadPeople.
 */
package com.evdaza.xitie.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.lidroid.xutils.http.RequestParams;
import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.model.SnsFinduserBean;
import com.evdaza.xitie.model.SnsFinduserBean.SnsFinduserList;
import com.evdaza.xitie.ui.usercenter.UserCenterOtherActivity;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.service.BaseListAdapter;
import com.evdaza.xitie.widget.EmptyViewFactory;
import com.evdaza.xitie.widget.GXListFragment;
import com.evdaza.xitie.widget.OnLoadMoreListener;
import com.evdaza.xitie.widget.OnRefreshListener;

public class NewPeopleActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, EmptyViewFactory {

    GXListFragment listFragment;
    /**
     * Besides the items, holds the paging numbers that FindUserCallback stores: the current page
     * through getLayoutMode and the page count through getSelectedPosition.
     */
    BaseListAdapter<SnsFinduserList> adapter;
    /**
     * Sent as the by parameter; it holds the intent's type, or in fellow mode one of the three
     * filter values below.
     */
    String listType;
    /**
     * These three values are sent as "by"; LocationToggleListener cycles listType through them.
     */
    String provinceFilter = "fellow_province";
    String cityFilter = "fellow_city";
    String townFilter = "fellow_twon";
    OnRefreshListener refreshListener = new NewPeopleRefreshListener(this);
    /**
     * Attached to the list only by FindUserCallback, and only while more pages remain.
     */
    OnLoadMoreListener loadMoreListener = new NewPeopleLoadMoreListener(this);
    /**
     * Created only in fellow mode and null otherwise; loadPeople and FindUserCallback test it to
     * decide whether to send tag and re-enable it.
     */
    TextView locationButton;
    String locationValue;

    @Override
    protected void setLayoutByClassName() {
        super.setLayoutByClassName();
        setContentView(R.layout.activity_list);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null)
            outState.putString("type", listType);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null)
            listType = savedInstanceState.getString("type");
    }

    @Override
    protected void onReady() {
        super.onReady();
        final ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // The type extra must be present, since listType.equals runs on it right below.
        final Intent intent = getIntent();
        if (intent != null)
            listType = intent.getStringExtra("type");
        FrameLayout listFrame = (FrameLayout) findViewById(R.id.list_frame);
        // A type other than newer, fellow or around gets no title and no button, but is still sent
        // as by.
        if (listType.equals("newer"))
            mActionBar.setTitle("新人");
        else if (listType.equals("fellow")) {
            mActionBar.setTitle("老乡");
            locationButton = new TextView(this);
            locationButton
                    .setBackgroundResource(R.color.round_red500_bg_color);
            locationButton.setText(UserSession.getInstance().getProvince());
            locationButton.setGravity(Gravity.CENTER);
            locationButton.setTextColor(Color.WHITE);
            // getDimension returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled a
            // second time.
            locationButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.font_h3));
            // A 60 dp square anchored bottom-right over the list frame, with a 16 dp right margin
            // and a 48 dp bottom margin.
            final FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                    AppUtils.dpToPx(60.0f, this), AppUtils.dpToPx(60.0f, this));
            buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            buttonParams.setMargins(0, 0, AppUtils.dpToPx(16, this),
                    AppUtils.dpToPx(48, this));
            listFrame.addView(locationButton, buttonParams);
            locationButton.setOnClickListener(new LocationToggleListener(this));
            // listType switches from "fellow" to the province filter, which the server and the
            // toggle both rely on.
            listType = provinceFilter;
            locationValue = UserSession.getInstance().getProvince();
        } else if (listType.equals("around"))
            mActionBar.setTitle("附近");
        adapter = new NewPeopleAdapter(this, this);

        listFragment = (GXListFragment) getSupportFragmentManager().findFragmentByTag(
                getResources().getString(R.string.tag_list_fragment));
        listFragment.getRefreshListView().setDivider(null);
        listFragment.getRefreshListView().setOnRefreshListener(refreshListener);
        listFragment.getRefreshListView().setOnEmptyViewListener(this);
        listFragment.getRefreshListView().setSelector(new ColorDrawable(0));
        listFragment.getRefreshListView().setOnItemClickListener(this);
        listFragment.setAdapter(adapter);
        // The list stays hidden until FindUserCallback shows it again after any outcome.
        listFragment.setContentShown(false);
        // First load: page 1, and not a location change, so the button stays enabled.
        loadPeople(true, false);
    }

    /**
     * With isUp it requests page 1, and FindUserCallback clears the adapter; otherwise it requests
     * the adapter's current page plus one, so page 2 leads to p=3. When changeLocation and isUp
     * are both set and the button exists, the button is disabled and the list hidden until the
     * callback finishes. This keeps a second tap from starting an overlapping reload.
     */
    void loadPeople(boolean isUp, boolean changeLocation) {
        if (changeLocation) {
            if (locationButton != null) {
                if (isUp) {
                    locationButton.setEnabled(false);
                    listFragment.setContentShown(false);
                }
            }
        }

        final ApiRequest<SnsFinduserBean> callback = new FindUserCallback(
                this, this, isUp);
        final RequestParams p = new RequestParams();
        p.addBodyParameter("by", listType);
        p.addBodyParameter("p", isUp ? 1 : adapter.getLayoutMode() + 1);
        // tag goes out only in fellow mode, where onReady and the toggle keep locationValue set.
        if (locationButton != null) {
            p.addBodyParameter("tag", locationValue);
        }
        callback.execute("sns/finduser", p);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Header views are subtracted, and out-of-range positions are ignored, as in
        // HomeDisplayActivity.
        int realPosition = position - listFragment.getRefreshListView().getHeaderViewsCount();
        if (realPosition >= 0 && realPosition < adapter.getCount()) {
            Intent i = new Intent(this, UserCenterOtherActivity.class);
            i.putExtra("args_uid",
                    adapter.getItem(realPosition).uid);
            i.putExtra("args_name",
                    adapter.getItem(realPosition).username);
            i.putExtra("args_avatar",
                    adapter.getItem(realPosition).avatar_url);
            startActivity(i);
        }
    }

    /**
     * Supplies the empty-state picture for the refresh list, which gets this activity as its
     * empty-view listener in onReady; the image is centred without scaling.
     */
    @Override
    public View getEmptyView(AbsListView emptyView) {
        ImageView view = new ImageView(this);
        view.setImageResource(R.drawable.nodate);
        view.setScaleType(ImageView.ScaleType.CENTER);
        return view;
    }

}
