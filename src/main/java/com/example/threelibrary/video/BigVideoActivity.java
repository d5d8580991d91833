package com.example.threelibrary.video;

/**
 * Full-screen player of a square post's video: VideoGSYActivity plays the same "videoUrl" extra under the same "title" extra.
 */
public class BigVideoActivity extends VideoGSYActivity {
}
