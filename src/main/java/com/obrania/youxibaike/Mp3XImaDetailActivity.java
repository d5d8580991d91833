/*
 * Shows a titled list screen backed by a MusicListHelper built for the fixed category "wuqu", and
 * keeps its highlighted row in step with the shared music service. The helper is created and
 * loaded in onCreate. After that, position changes from the service and each resume push the
 * current playing index into the helper.
 */
package com.obrania.youxibaike;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.example.threelibrary.model.CommenCallBackBean;

import logging.Logger;

import music.MusicListHelper;

public class Mp3XImaDetailActivity extends base.BaseActivity {

    public MusicListHelper player;
    private String category;
    private String title;

    public Mp3XImaDetailActivity() {
        this.category="wuqu";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mp3_xima);
        setupWindow(Mp3XImaDetailActivity.this,true);
        // extras comes from the base activity, and the toolbar keeps its layout title when no
        // title extra is given.
        title = extras.getString("title");
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (title!=null){
            toolbar.setTitle(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        player = new MusicListHelper(musicService, thisActivity, category, 1201, "",config.Constants.MUSIC_TYPE) {
            @Override
            protected void onCallBack(CommenCallBackBean bean) {

            }
        };

        // load runs only after the helper exists, because onResume and onPlayPositionChanged both
        // use player.
        player.load();
    }

    @Override
    protected void onDestroy() {
        Logger.print("子类销毁");
        super.onDestroy();
    }

    @Override
    public void onPlayPositionChanged(Context context, int index) {
        player.setPlayingPosition(index);
    }



    @Override
    protected void onResume() {
        try {
            // Any exception while reading the service position is swallowed, so the resume still
            // goes on to super.onResume.
            if (musicService!=null) player.setPlayingPosition(musicService.getCurrentPosition());
        } catch (Exception ignored) {

        }
        super.onResume();
    }
}
