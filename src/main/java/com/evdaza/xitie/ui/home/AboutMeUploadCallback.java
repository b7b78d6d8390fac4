/*
 * ApiRequest for the about-me upload, typed to RegisterBuidUInfo. It only stores the listener that
 * created it and overrides nothing, so all request handling is ApiRequest's own.
 */
package com.evdaza.xitie.ui.home;

import android.content.Context;

import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.RegisterBuidUInfo;

class AboutMeUploadCallback extends ApiRequest<RegisterBuidUInfo> {
    final AboutMeConfirmListener confirmListener;

    AboutMeUploadCallback(AboutMeConfirmListener confirmListener, Context c) {
        super(c);
        this.confirmListener = confirmListener;
    }


}
