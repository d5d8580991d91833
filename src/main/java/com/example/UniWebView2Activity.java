package com.example;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;

/**
 * Web page screen started by TrStatic.startUniWebActivity: shows the "title" extra and loads
 * the "webUrl" extra.
 */
public class UniWebView2Activity extends DActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_detail);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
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
