/*
 * Runs PhotoProxy.generateThumbs on a list of paths in the background while the proxy's activity
 * shows a progress message. The produced paths then come back on the UI thread together with the
 * request code the task was built with.
 */
package com.zenvivel.strong.photo;

import android.os.AsyncTask;

import java.util.ArrayList;

class PhotoCompressTask extends AsyncTask<Void, Void, ArrayList<String>> {

    final com.zenvivel.strong.photo.PhotoProxy proxy;
    ArrayList<String> paths;
    int requestCode;

	PhotoCompressTask(PhotoProxy proxy, ArrayList<String> paths, int requestCode) {
        this.proxy = proxy;
		this.paths = paths;
        this.requestCode = requestCode;
	}

	/**
	 * proxy.getActivity() must be a BaseActivity here and in deliverResult, or the casts throw
	 * ClassCastException.
	 */
	@Override
	protected void onPreExecute() {

		super.onPreExecute();
        ((com.evdaza.xitie.base.BaseActivity)proxy.getActivity()).showProgress("图片处理中...");

	}

	@Override
	protected ArrayList<String> doInBackground(Void... param) {

        // Runs on the worker thread.
		return proxy.generateThumbs(paths, requestCode);
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {

        deliverResult(result);
	}

	/**
	 * Progress is dismissed even for a null or empty result, and in that case nobody is notified.
	 */
	protected void deliverResult(ArrayList<String> rets) {
		super.onPostExecute(rets);
        ((com.evdaza.xitie.base.BaseActivity)proxy.getActivity()).dismissProgress();

        // The activity is told first, then the optional listener, both with requestCode.
        if(rets != null && rets.size() > 0) {

            ((com.evdaza.xitie.base.BaseActivity)proxy.getActivity()).onListResult(requestCode,rets);

            if(proxy.listener != null) {

                proxy.listener.onPhotosSelected(requestCode, rets);

            }

		}
	}

}
