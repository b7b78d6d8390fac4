/*
 * Any editor action, whatever its actionId or event, calls attemptRegister; returning false leaves
 * the event unconsumed so default handling also runs.
 */
package com.evdaza.xitie.ui.login;

import android.view.KeyEvent;
import android.widget.TextView;

class SubmitEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    SubmitEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        this.activity.attemptRegister();
        return false;
    }
}
