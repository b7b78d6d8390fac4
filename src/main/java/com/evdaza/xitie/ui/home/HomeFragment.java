/*
 * Builds the home list in code from a GXListView, an inflated header and a footer. The header
 * holds the about-me text, the entry buttons and the two tabs; the footer's more bar is handled by
 * HomeDisplayClickListener. onCreateView starts the first load through onRefresh, which also
 * serves pull-to-refresh, and PullListCallback applies the result. Most clicks go to onClick here.
 * Random reveal, the more bar and the about-me dialog's watcher and buttons use small listener
 * classes that are given this fragment. The package-visible fields are what those classes and the
 * adapter reach.
 */
package com.evdaza.xitie.ui.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.base.BaseFragment;
import com.evdaza.xitie.model.SnsPullListBean;
import com.evdaza.xitie.widget.GXListView;
import com.evdaza.xitie.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page: the about-me line, entries to the people lists, random reveal and gaining sugar, and
 * two tabs: tab 0 lists who showed themselves to me (first page of sns/pulllist, the rest in
 * HomeDisplayActivity), tab 1 lists the same rows with their remaining counts.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {

    /**
     * Selected tab, 0 or 1, set in onClick and exposed by getTabIndex; changing it only redraws
     * the rows.
     */
    int tabIndex;
    List<SnsPullListBean.SnsPullList> firstList = new ArrayList<SnsPullListBean.SnsPullList>();
    /**
     * secondList starts as the same list object as firstList, so until one of them is reassigned,
     * both tabs see the same rows.
     */
    List<SnsPullListBean.SnsPullList> secondList = firstList;
    TextView aboutMeView;
    View moreBar;
    GXListView listView;
    HomeSnsAdapter adapter;
    private View header;

    public int getTabIndex() {
        return tabIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is the whole view; the header and footer are added before setAdapter, which
        // older ListView versions require.
        listView = new GXListView(getActivity());
        header = inflater.inflate(R.layout.home_header_layout, null);
        aboutMeView = (TextView) header.findViewById(R.id.home_aboutme_view);
        aboutMeView.setText(UserSession.getInstance().getSignature());
        aboutMeView.setOnClickListener(this);
        header.findViewById(R.id.home_newer_view).setOnClickListener(this);
        header.findViewById(R.id.home_fellow_view).setOnClickListener(this);
        header.findViewById(R.id.home_around_view).setOnClickListener(this);
        header.findViewById(R.id.home_gain_view).setOnClickListener(this);
        header.findViewById(R.id.home_random_view).setOnClickListener(new RandomRevealClickListener(this));
        header.findViewById(R.id.home_tab_one_view).setOnClickListener(this);
        header.findViewById(R.id.home_tab_two_view).setOnClickListener(this);
        // Tab 0 starts selected, matching tabIndex's default value of 0.
        header.findViewById(R.id.home_tab_one_view).setSelected(true);
        View footer = inflater.inflate(R.layout.home_more_layout, null);
        moreBar = footer.findViewById(R.id.home_more_view);
        moreBar.setOnClickListener(new HomeDisplayClickListener(this));
        listView.setOnRefreshListener(this);
        listView.addHeaderView(header);
        // The footer is added as not selectable, so only moreBar's own listener reacts to it.
        listView.addFooterView(footer, null, false);
        adapter = new HomeSnsAdapter(this, getActivity());
        listView.setAdapter(adapter);
        // Loads the first page as soon as the view is built, using the same method that later
        // serves pull-to-refresh.
        onRefresh(listView);
        return listView;
    }

    @Override
    public void onRefresh(AbsListView view) {
        RequestParams p = new RequestParams();
        // Always page 1, because this list never asks for further pages.
        p.addBodyParameter("p", 1);
        new PullListCallback(this, getActivity()).execute("sns/pulllist", p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_aboutme_view:
                EditText input = new EditText(getActivity());
                input.setText(aboutMeView.getText());
                // The dialog starts from the current about-me text; the watcher, the confirm
                // button and the cancel button all get the same EditText, so each of them acts on
                // that field.
                input.addTextChangedListener(new CharLimitTextWatcher(this, input));
                new AlertDialog.Builder(getActivity()).setTitle(R.string.home_about_me).setView(input)
                        .setPositiveButton(R.string.ok, new AboutMeConfirmListener(this, input))
                        .setNegativeButton(R.string.cancel, new KeyboardDismissClickListener(this, input))
                        .show();
                break;
            case R.id.home_gain_view:
                startActivity(new Intent(getActivity(), GainSugarActivity.class));
                break;
            case R.id.home_tab_one_view:
            case R.id.home_tab_two_view:
                // Both tab buttons share this branch: the clicked id decides the index, and both
                // selected states are set so that exactly one tab is highlighted.
                tabIndex = v.getId() == R.id.home_tab_one_view ? 0 : 1;
                header.findViewById(R.id.home_tab_one_view).setSelected(tabIndex == 0);
                header.findViewById(R.id.home_tab_two_view).setSelected(tabIndex == 1);
                // The rows are redrawn for the new tab from data already loaded; nothing is
                // fetched.
                adapter.notifyDataSetChanged();
                break;
            // Any other id ends up here; a view without a tag starts the activity with a null type
            // extra.
            default:
                // The people-list entries carry their list type ("newer", "fellow", "around") as tag.
                startActivity(new Intent(getActivity(), NewPeopleActivity.class).putExtra("type", (String) v.getTag()));
        }
    }
}
