package com.example.threelibrary.detail;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;

/**
 * Detail screen: shows "webTitle" (or "title", or "titleBar" from UserNavigator.openWebPage) and
 * loads "webUrl" in a WebView. Callers also send "fun" and "mId" ("id" too from the search
 * history lists, which send no "webUrl"); the page itself needs only the URL.
 */
public class SuperDetailActivity extends DActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_detail);
        String title = getIntent().getStringExtra("webTitle");
        if (title == null) {
            title = getIntent().getStringExtra("title");
        }
        if (title == null) {
            title = getIntent().getStringExtra("titleBar");
        }
        ((TextView) findViewById(R.id.title)).setText(title);
        WebView webView = findViewById(R.id.webView);
        // The pages are script-driven; links stay inside this screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String webUrl = getIntent().getStringExtra("webUrl");
        if (webUrl != null) {
            webView.loadUrl(webUrl);
        }
    }
}
