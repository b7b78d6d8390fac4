package com.evdaza.xitie.widget;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evdaza.xitie.R;
import com.evdaza.xitie.base.BaseFragment;

/**
 * A list fragment holding a {@link GXListView} (pull-to-refresh, load-more, empty view) and a
 * progress spinner shown instead of the list until the content is ready.
 */
public class GXListFragment extends BaseFragment {
	GXListView list;
	private View progressView;
	private final Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		list = new GXListView(getActivity());
		list.setId(android.R.id.list);
		list.setOnItemClickListener(new ItemClickForwarder(this));
		list.setOnEmptyViewListener(new EmptyViewProvider(this));
		root.addView(list, new FrameLayout.LayoutParams(-1, -1));
		progressView = new ProgressBar(getActivity());
		progressView.setVisibility(View.GONE);
		root.addView(progressView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		handler.post(new FocusAvailableTask(this));
	}

	public GXListView getRefreshListView() {
		return list;
	}

	public void setAdapter(ListAdapter adapter) {
		list.setAdapter(adapter);
	}

	/**
	 * False shows the progress spinner in place of the list, true shows the list.
	 */
	public void setContentShown(boolean shown) {
		list.setVisibility(shown ? View.VISIBLE : View.GONE);
		progressView.setVisibility(shown ? View.GONE : View.VISIBLE);
	}

	/**
	 * Turns the pull-to-refresh gesture on or off.
	 */
	public void setRefreshEnabled(boolean enabled) {
		list.pullEnabled = enabled;
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	protected View createEmptyView() {
		ImageView view = new ImageView(getActivity());
		view.setImageResource(R.drawable.nodate);
		return view;
	}
}
