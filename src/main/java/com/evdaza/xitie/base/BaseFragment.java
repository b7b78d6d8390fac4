/*
 * Base fragment that, once its host activity is created, keeps the host as a BaseActivity together
 * with its session and then calls onActivityReady. Event dispatch, the photo listener, image
 * options and the image loader are forwarded to the host, doing nothing or returning null before
 * the host is set. Lifecycle steps are logged under one tag, viewReady is true only between
 * onViewCreated and onDestroyView, and two scroll-pause flags survive recreation through the saved
 * state.
 */
package com.evdaza.xitie.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.service.StatusPoller;
import com.evdaza.xitie.widget.OnScrollStateChangedListener;
import com.zenvivel.strong.photo.OnPhotosSelectedListener;

public abstract class BaseFragment extends SherlockFragment implements
OnScrollStateChangedListener {
	public BaseActivity activity;
	public StatusPoller session;

	/**
	 * Lets subclasses check whether their views exist before touching them.
	 */
	protected boolean viewReady = false;

	/**
	 * Default false and true; onCreate reads them back with the same defaults and
	 * onSaveInstanceState writes them.
	 */
	private boolean pauseOnScroll = false;
	private boolean pauseOnFling = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast throws if the host is not a BaseActivity; session may be null if the host
		// skipped its setup.
		this.activity = (BaseActivity) this.getActivity();
		this.session = activity.session;
		onActivityReady(savedInstanceState);
	}

	/**
	 * Hook run after the host and session are set.
	 */
	protected void onActivityReady(Bundle savedInstanceState) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.logWithTag("ACTIVITY LIFE",
				"onCreate " + this.getClass().getSimpleName());
		if (savedInstanceState != null) {
			pauseOnScroll = savedInstanceState.getBoolean(
					"STATE_PAUSE_ON_SCROLL", false);
			pauseOnFling = savedInstanceState.getBoolean(
					"STATE_PAUSE_ON_FLING", true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppUtils.logWithTag("ACTIVITY LIFE",
				"onCreateView " + this.getClass().getSimpleName());
		// Returns no view; subclasses that show anything must override this.
		return null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		AppUtils.logWithTag("ACTIVITY LIFE",
				"onAttach " + this.getClass().getSimpleName());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		AppUtils.logWithTag("ACTIVITY LIFE",
				"onDetach " + this.getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtils.logWithTag("ACTIVITY LIFE",
				"onDestroy " + this.getClass().getSimpleName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.viewReady = false;
		AppUtils.logWithTag("ACTIVITY LIFE",
				"onDestroyView " + this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.logWithTag("ACTIVITY LIFE",
				"onPause " + this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		AppUtils.logWithTag("ACTIVITY LIFE",
				"onResume " + this.getClass().getSimpleName());
	}

	@Override
	public void onStart() {
		super.onStart();
		AppUtils.logWithTag("ACTIVITY LIFE",
				"onStart " + this.getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		AppUtils.logWithTag("ACTIVITY LIFE",
				"onStop " + this.getClass().getSimpleName());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set after super so later checks in subclass code see the view as usable.
		this.viewReady = true;
		AppUtils.logWithTag("ACTIVITY LIFE",
				"onViewCreated " + this.getClass().getSimpleName());
	}

	/**
	 * Passes -1 as the view id.
	 */
	public final void dispatchEvent(int code, Object data) {
		if (this.activity != null) {
			activity.dispatchEvent(code, data, -1);
		}
	}

	protected final void dispatchEvent(int code, Object data, int viewId) {
		if (this.activity != null) {
			activity.dispatchEvent(code, data, viewId);
		}
	}

	public void setPhotoListener(OnPhotosSelectedListener listener) {
		if (this.activity != null) {
			activity.setPhotoListener(listener);
		}
	}

	public DisplayImageOptions getDisplayOptions() {
		if (this.activity != null) {
			return activity.getDisplayOptions();
		}
		return null;
	}

	protected ImageLoader getImageLoader() {
		if (this.activity != null) {
			return activity.getImageLoader();
		}
		return null;
	}

	@Override
	public void onScrollStateChanged(int scrollState) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
		outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
	}
}
