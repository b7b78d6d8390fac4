/*
 * Request type used by PushReceiver to register a push client id; its three result callbacks only
 * delegate to the ApiRequest base implementations.
 */
package com.evdaza.xitie.push;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.BaseBean;

class RegisterClientCallback extends ApiRequest<BaseBean> {

	/**
	 * Receiver that started this registration, passed in by PushReceiver.
	 */
	final PushReceiver receiver;

	RegisterClientCallback(PushReceiver receiver, Context context) {
		super(context);
		this.receiver = receiver;
	}

	@Override
	protected void onSuccess(BaseBean data) {
		super.onSuccess(data);
	}

	@Override
	protected void onFailure(int errorCode, String errorMessage) {
		super.onFailure(errorCode, errorMessage);
	}

	@Override
	protected void onNetworkError(HttpException errorType, String errorMessage) {
		super.onNetworkError(errorType, errorMessage);
	}
}
