package com.example.threelibrary;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.service.BaseMusicService;
import com.example.threelibrary.service_download.BaseDownloadAriaService;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;
import com.jgl.baselibrary.model.ShareInfo;
import com.lxj.xpopup.impl.LoadingPopupView;

import helper.ServiceBinderHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: reads the start extras, keeps the screen in AppActivityManager, offers a
 * loading spinner, receives EventBus events when hasEvenBus is set, and binds the music and
 * download services for the screens that use them.
 */
public class DActivity extends AppCompatActivity {
    /**
     * The extras the screen was started with; null when it was started without any.
     */
    public Bundle extras;
    /**
     * The "mId" extra: the id of the item the screen shows.
     */
    public String mId;
    /**
     * This screen, for the calls that need an Activity or a Context.
     */
    public Activity thisActivity;
    /**
     * Spinner shown while a request runs; the screen dismisses it when the request ends.
     */
    public LoadingPopupView loading;
    /**
     * Set by a screen in onCreate to receive EventBus events in onEvent until it is destroyed.
     */
    public boolean hasEvenBus;
    /**
     * The screen's title; setupWindow shows it.
     */
    public String titleBar;
    /**
     * The music service, once setupWindow(activity, true) has bound it; null before.
     */
    public BaseMusicService musicService;
    /**
     * Share data of the shown item, filled by TrStatic.requestShareInfo.
     */
    public ShareInfo shareInfo;
    /**
     * The raw answer for the shown item, stored with the downloads started from this screen.
     */
    public String apiResult;

    private boolean musicBound;
    private BaseDownloadAriaService downloadService;
    private boolean downloadBound;
    private final List<DownFile> pendingDownloads = new ArrayList<>();
    private final ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadService = getDownloadAriaService(service);
            for (DownFile downFile : pendingDownloads) {
                downloadService.download(downFile);
            }
            pendingDownloads.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
        }
    };
    private final ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService = ServiceBinderHelper.getService(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        extras = getIntent().getExtras();
        if (extras != null) {
            mId = extras.getString("mId");
        }
        loading = TrStatic.createLoading(this);
        AppActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Screens set hasEvenBus after super.onCreate, so registering waits until now.
        if (hasEvenBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (musicBound) {
            unbindService(musicConnection);
            musicBound = false;
        }
        if (downloadBound) {
            unbindService(downloadConnection);
            downloadBound = false;
        }
        loading.dismiss();
        AppActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Sets the screen up after setContentView: shows titleBar as the title (also in the layout's
     * R.id.title view when it has one), fills the fields annotated with @BindView, and with
     * withMusic binds the music service into musicService.
     */
    public void setupWindow(Activity activity, boolean withMusic) {
        if (titleBar != null) {
            activity.setTitle(titleBar);
            View titleView = activity.findViewById(R.id.title);
            if (titleView instanceof TextView) {
                ((TextView) titleView).setText(titleBar);
            }
        }
        ButterKnife.bind(activity);
        if (withMusic && !musicBound && !TextUtils.isEmpty(TrStatic.musicServiceName)) {
            Intent intent = new Intent().setClassName(this, TrStatic.musicServiceName);
            musicBound = bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public <T extends View> T $(int id) {
        return findViewById(id);
    }

    public TextView findTextView(int id) {
        return findViewById(id);
    }

    /**
     * Told the music service's playing position when it changes; screens with a play list
     * override it.
     */
    public void onPlayPositionChanged(Context context, int position) {
    }

    /**
     * Receives the events posted on EventBus while hasEvenBus is set. Screens override it for
     * their codes and call super.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
    }

    /**
     * Hands the download to the download service, binding it first when it is not bound yet.
     */
    public void startDownService(DownFile downFile) {
        if (downloadService != null) {
            downloadService.download(downFile);
            return;
        }
        pendingDownloads.add(downFile);
        if (!downloadBound) {
            downloadBound = bindService(getDownloadAriaServiceIntent(), downloadConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public Intent getDownloadAriaServiceIntent() {
        return new Intent(this, BaseDownloadAriaService.class);
    }

    public BaseDownloadAriaService getDownloadAriaService(IBinder binder) {
        return ServiceBinderHelper.getService(binder);
    }
}
