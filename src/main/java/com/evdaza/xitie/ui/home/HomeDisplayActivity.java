/*
 * Shows a pull-to-refresh list of sns/pulllist entries and opens a user's profile when one is
 * tapped. onReady sets up the action bar and the list fragment found by tag. It then attaches the
 * adapter, the refresh listener and this activity as item click handler, hides the content and
 * starts the first load. loadPullList builds each request and hands the response to
 * DisplayListCallback, which is given this activity.
 */
package com.evdaza.xitie.ui.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.app.ActionBar;
import com.lidroid.xutils.http.RequestParams;
import com.evdaza.xitie.R;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.model.SnsPullListBean;
import com.evdaza.xitie.ui.usercenter.UserCenterOtherActivity;
import com.evdaza.xitie.service.BaseListAdapter;
import com.evdaza.xitie.widget.GXListFragment;
import com.evdaza.xitie.widget.OnLoadMoreListener;
import com.evdaza.xitie.widget.OnRefreshListener;

public class HomeDisplayActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    OnRefreshListener refreshListener = new HomeDisplayRefreshListener(this);
    GXListFragment listFragment;
    OnLoadMoreListener loadMoreListener = new HomeDisplayLoadMoreListener(this);
    BaseListAdapter<SnsPullListBean.SnsPullList> adapter;

    @Override
    protected void setLayoutByClassName() {
        super.setLayoutByClassName();
        setContentView(R.layout.activity_list);
    }


    @Override
    protected void onReady() {
        super.onReady();
        final ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("向我展示");
        adapter = new HomeListAdapter(this, this);
        listFragment = (GXListFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_list_fragment));
        listFragment.getRefreshListView().setDivider(null);
        listFragment.getRefreshListView().setSelector(new ColorDrawable(0));
        listFragment.getRefreshListView().setDividerHeight(1);
        listFragment.getRefreshListView().setOnRefreshListener(refreshListener);
        listFragment.getRefreshListView().setSelector(new ColorDrawable(0));
        listFragment.getRefreshListView().setOnItemClickListener(this);
        listFragment.setAdapter(adapter);
        // The list stays hidden while the first request is in flight.
        listFragment.setContentShown(false);
        loadPullList(true);
    }

    /**
     * isUp distinguishes a reload from the top from a load of the next page, and is passed on to
     * DisplayListCallback.
     */
    void loadPullList(boolean isUp) {
        final ApiRequest<SnsPullListBean> callback = new DisplayListCallback(this, this, isUp);
        final RequestParams p = new RequestParams();
        // A reload sends p=2. Otherwise the page is the adapter's getLayoutMode() plus one, so a
        // value of 2 requests page 3.
        p.addBodyParameter("p", isUp ? 2 : adapter.getLayoutMode() + 1);
        callback.execute("sns/pulllist", p);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // List positions include the refresh list's header views, so those are subtracted. With
        // one header, position 1 maps to item 0 and position 0 gives -1. The range check skips
        // that case, and also rows at or past getCount().
        int realPosition = position - listFragment.getRefreshListView().getHeaderViewsCount();
        if (realPosition >= 0 && realPosition < adapter.getCount()) {
            SnsPullListBean.SnsPullList item = adapter.getItem(realPosition);
            Intent i = new Intent(this, UserCenterOtherActivity.class);
            i.putExtra("args_uid", item.uid);
            i.putExtra("args_name", item.username);
            i.putExtra("args_avatar", item.avatar_url);
            startActivity(i);
        }
    }
}
