package com.example.threelibrary.video;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;

/**
 * Video screen started by VideoIntentHelper: plays the "videoUrl" extra under the "title" extra.
 * Without a "videoUrl" (launchVideoWithCheck sends none) it shows the video's page, the "url"
 * extra, in a WebView instead. The other extras (parentMId, vIndex, from, status, detailType,
 * fun, mId, remenBean) are not needed to play.
 */
public class VideoGSYActivity extends DActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoUrl = getIntent().getStringExtra("videoUrl");
        if (videoUrl == null || videoUrl.isEmpty()) {
            setContentView(R.layout.activity_super_detail);
            ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
            WebView webView = findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            String url = getIntent().getStringExtra("url");
            if (url != null) {
                webView.loadUrl(url);
            }
            return;
        }
        setContentView(R.layout.activity_video);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }
}
