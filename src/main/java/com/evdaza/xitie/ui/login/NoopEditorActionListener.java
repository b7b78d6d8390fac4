/*
 * Ignores every editor action; returning false leaves the event unconsumed, so the keyboard's
 * default action still runs.
 */
package com.evdaza.xitie.ui.login;

import android.view.KeyEvent;
import android.widget.TextView;

class NoopEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    NoopEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return false;
    }
}
