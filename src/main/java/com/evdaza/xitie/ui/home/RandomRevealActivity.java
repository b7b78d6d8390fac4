/*
 * Sends sns/pullrandom when random_view is tapped, and shows how many pulls have been used and how
 * many remain. onReady reads the counts from UserSession. After that, PullRandomCallback writes
 * them to the views directly. When they change, the callback also stores them in the session and
 * fires event 3, which onStatsChanged turns into a view refresh. The activity registers as a
 * session listener in onReady and unregisters in onDestroy.
 */
package com.evdaza.xitie.ui.home;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.base.StatsChangeListener;
import com.evdaza.xitie.model.PullRandomBean;

public class RandomRevealActivity extends BaseActivity implements View.OnClickListener, StatsChangeListener {

    TextView hasPulledView;
    TextView lessPulledView;
    private TextView randomView;

    @Override
    protected void onReady() {
        super.onReady();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("随机展示");
        hasPulledView = (TextView) findViewById(R.id.random_has_view);
        lessPulledView = (TextView) findViewById(R.id.random_less_view);
        randomView = (TextView) findViewById(R.id.random_view);
        randomView.setOnClickListener(this);
        getSession().addListener(this);
        hasPulledView.setText(String.valueOf(UserSession.getInstance().getHasPulledTimes()));
        lessPulledView.setText(String.valueOf(UserSession.getInstance().getLessPulledTimes()));
    }

    @Override
    public void onStatsChanged(int flag) {
        // Does nothing while the activity is finishing; any flag other than 3 is ignored.
        if (!isFinishing()) {
            if (flag == 3) {
                hasPulledView.setText(String.valueOf(UserSession.getInstance().getHasPulledTimes()));
                lessPulledView.setText(String.valueOf(UserSession.getInstance().getLessPulledTimes()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the session stops calling back into a destroyed
        // activity.
        getSession().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.random_view: {
                final ApiRequest<PullRandomBean> callback = new PullRandomCallback(this, this);
                final RequestParams p = new RequestParams();
                // The request carries an empty parameter set.
                callback.execute("sns/pullrandom", p, this, null);
            }
        }
    }

}
