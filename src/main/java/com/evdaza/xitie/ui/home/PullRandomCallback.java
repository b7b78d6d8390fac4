/*
 * Applies the response of the request that RandomRevealActivity sends when random_view is tapped.
 * It copies changed coin and reveal counts into the shared UserSession, updates the activity's
 * count views and confirms with a toast. Session listeners get event 1 only when the coins changed
 * and event 3 only when the counts changed; RandomRevealActivity.onStatsChanged handles event 3.
 * Failures only show the message.
 */
package com.evdaza.xitie.ui.home;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.PollStatusBean$XiTang;
import com.evdaza.xitie.model.PullRandomBean;
import com.evdaza.xitie.model.RandomBean;
import com.evdaza.xitie.service.AppUtils;

class PullRandomCallback extends ApiRequest<PullRandomBean> {

    final RandomRevealActivity activity;

    PullRandomCallback(RandomRevealActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    @Override
    protected void onSuccess(PullRandomBean data) {
        super.onSuccess(data);
        final PollStatusBean$XiTang xitang = data.data.status;
        final RandomBean bean = data.data.random;
        final UserSession session = UserSession.getInstance();

        // The coin fields are copied only when active_coin differs from the session's value, and
        // total_coin and updatetime are copied along with it.
        if (xitang.active_coin != session.getActiveCoin()) {
            session.setActiveCoin(xitang.active_coin);
            session.setTotalCoin(xitang.total_coin);
            session.setUpdateTime(xitang.updatetime);
            activity.getSession().notifyEvent(1);
        }
        // If either count differs, both are copied and event 3 is fired.
        if (bean.has_pulledtimes != session.getHasPulledTimes()
                || bean.less_pulledtimes != session.getLessPulledTimes()) {
            session.setHasPulledTimes(bean.has_pulledtimes);
            session.setLessPulledTimes(bean.less_pulledtimes);
            activity.getSession().notifyEvent(3);
        }
        // The views are also set directly, so they update even when no event fired.
        activity.hasPulledView
                .setText(String.valueOf(bean.has_pulledtimes));
        activity.lessPulledView
                .setText(String.valueOf(bean.less_pulledtimes));
        AppUtils.showToast(activity, "展示成功");
    }


    @Override
    protected void onFailure(int code, String message) {
        super.onFailure(code, message);
        AppUtils.showToast(activity, message);
    }


    @Override
    protected void onNetworkError(HttpException e, String message) {
        super.onNetworkError(e, message);
        AppUtils.showToast(activity, message);
    }

}
