/*
 * Shows a page chosen entirely by the launching intent; the "title" and "url" extras are read once
 * in onCreate and nothing else is kept.
 */
package com.syvolin.xyfapiao.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvolin.xyfapiao.R;

/**
 * Shows the "title" extra and loads the "url" extra in a WebView.
 */
public class FFWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must have id_title as a TextView and id_webview as a WebView, since both are
        // cast unchecked.
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.id_title)).setText(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.id_webview)).loadUrl(getIntent().getStringExtra("url"));
    }
}
