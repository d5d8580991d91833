package com.example.threelibrary.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;

/**
 * Full-screen player of a square post's video: plays the "videoUrl" extra under the "title" extra.
 */
public class BigVideoActivity extends DActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        String videoUrl = getIntent().getStringExtra("videoUrl");
        if (videoUrl != null) {
            VideoView videoView = findViewById(R.id.videoView);
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
        }
    }
}
