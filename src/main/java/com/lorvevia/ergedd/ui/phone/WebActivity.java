/*
 * Opens the page named by the "url" extra in a WebView with JavaScript on, and retitles the screen
 * after each page finishes loading.
 */
package com.lorvevia.ergedd.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.BaseActivity;

/**
 * Shows a web page (banner and promotion links) inside the app; links on it open here too.
 */
public class WebActivity extends BaseActivity {

    /**
     * onCreate loads this "url" extra as given, so both sides must use the same key.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        showBackButton(true);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Once a WebViewClient is set, links the page follows load in this WebView rather than
        // leaving the app, and onPageFinished retitles the screen on each new page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setTitle(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
