/*
 * Handles push broadcasts by switching on the integer "action" extra. Action 10002 carries a
 * client id, which is posted to system/regclient through a RegisterClientCallback request.
 */
package com.evdaza.xitie.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.http.RequestParams;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.BaseBean;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		// Any action other than the two handled codes falls through to default and does nothing.
		switch (bundle.getInt("action")) {

		// 收到透传消息
		case 10001:
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				String data = new String(payload);
			}

			break;

		// 获取到clientid，向服务器注册
		case 10002:

			String cid = bundle.getString("clientid");
			// The request gets this receiver and the broadcast context; its callbacks only pass
			// the result on to the ApiRequest base class.
			ApiRequest<BaseBean> request = new RegisterClientCallback(this, context);
			RequestParams params = new RequestParams();
			params.addBodyParameter("clientid", cid);
			request.execute("system/regclient", params);
			break;

		default:
			break;
		}
	}
}
