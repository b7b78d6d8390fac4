/*
 * Handles the confirm button of the about-me edit dialog. A non-empty entry is shown on the
 * fragment's about-me view and uploaded as the FAboutMe body field to user/buiduinfo through an
 * AboutMeUploadCallback. It is also posted on the default EventBus as a LabelCount with count 1.
 */
package com.evdaza.xitie.ui.home;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.http.RequestParams;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.RegisterBuidUInfo;
import com.evdaza.xitie.service.AppUtils;

class AboutMeConfirmListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;
	private final EditText input;

	AboutMeConfirmListener(HomeFragment fragment, EditText input) {
        this.fragment=fragment;
        this.input = input;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Blank input skips the view update, the upload and the event. The keyboard hiding after
        // this block runs on every click.
        if (!TextUtils.isEmpty(input.getText().toString())) {
            fragment.aboutMeView.setText(input.getText().toString());
            ApiRequest<RegisterBuidUInfo> callback = new AboutMeUploadCallback(AboutMeConfirmListener.this, fragment.getActivity());
            RequestParams params = new RequestParams();
            if (!TextUtils.isEmpty(input.getText().toString())) {
                params.addBodyParameter("FAboutMe", input.getText().toString());
            }
            callback.execute("user/buiduinfo", params);

            LabelCount countTemp = new LabelCount();
            countTemp.count = 1;
            countTemp.text = input.getText().toString();
            EventBus.getDefault().post(countTemp);
        }
        AppUtils.hideSoftKeyboard(fragment.getActivity(), input);
    }
}
