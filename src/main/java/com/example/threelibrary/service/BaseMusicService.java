package com.example.threelibrary.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.example.threelibrary.AppActivityManager;
import com.example.threelibrary.DActivity;

import java.util.ArrayList;
import java.util.List;

import helper.ServiceBinderHelper;

/**
 * Plays a list of track URLs with MediaPlayer, one after the other from the given position; the
 * screen showing the list follows the playing position through DActivity.onPlayPositionChanged.
 */
public class BaseMusicService extends Service {
    private final List<String> urls = new ArrayList<>();
    private MediaPlayer player;
    private int currentPosition = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinderHelper.ServiceBinder(this);
    }

    public void play(List<String> trackUrls, int position) {
        urls.clear();
        urls.addAll(trackUrls);
        currentPosition = position;
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(urls.get(position));
            player.setOnPreparedListener(MediaPlayer::start);
            // At the end of a track the next one of the list plays.
            player.setOnCompletionListener(mp -> {
                if (currentPosition + 1 < urls.size()) {
                    play(new ArrayList<>(urls), currentPosition + 1);
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            release();
        }
        if (AppActivityManager.getInstance().currentActivity() instanceof DActivity) {
            DActivity activity = (DActivity) AppActivityManager.getInstance().currentActivity();
            activity.onPlayPositionChanged(activity, position);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
