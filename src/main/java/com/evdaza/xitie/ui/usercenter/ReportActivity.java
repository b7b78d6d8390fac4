/*
 * Feedback screen that titles the action bar, finds the report EditText and raises the keyboard
 * once it is ready. A submit action item, always shown, posts the typed text to "system/report" as
 * the "content" body parameter, and ReportCallback closes the screen on success. Empty or blank
 * input is refused with a toast and nothing is sent.
 */
package com.evdaza.xitie.ui.usercenter;

import android.text.TextUtils;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.evdaza.xitie.R;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.service.AppUtils;

public class ReportActivity extends BaseActivity {

    private EditText reportInput;

    @Override
    protected void onReady() {
        super.onReady();
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle("意见反馈");

        reportInput = (EditText) findViewById(R.id.report_view);
        AppUtils.showSoftKeyboard(this, reportInput);
    }

    @Override
    protected void onHomePressed() {
        // The keyboard is hidden before leaving so it does not stay open over the previous screen.
        AppUtils.hideSoftKeyboard(this, reportInput);
        super.onHomePressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.actionbar_next_step, 1, "提交").setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionbar_next_step: {
                // The text is trimmed only for this check; it is sent as typed, surrounding spaces
                // included.
                if (!TextUtils.isEmpty(reportInput.getText().toString().trim())) {
                    ApiRequest<BaseBean> api = new ReportCallback(this, this);
                    com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
                    params.addBodyParameter("content", reportInput.getText().toString());
                    api.execute("system/report", params, this, "提交中...");
                    // This case has no break, so after sending, control falls through to default
                    // and the item is also passed to super.
                    AppUtils.hideSoftKeyboard(this, reportInput);
                } else {
                    AppUtils.showToast(this, "意见不能为空");
                    // Returning false reports the item as not handled and skips super.
                    return false;
                }
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
