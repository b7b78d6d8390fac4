/*
 * Fills the screen with a WebView built in code and loads the address from the "args_url" extra,
 * so every caller must put that extra on the Intent.
 */
package com.evdaza.xitie;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page given in the "args_url" extra.
 */
public class WebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("args_url"));
    }
}
