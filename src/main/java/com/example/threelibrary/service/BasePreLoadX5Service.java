package com.example.threelibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Would preload the X5 web core, a host SDK that is not part of this build; the service starts and
 * stops itself, and the app's WebViews use the system WebView.
 */
public class BasePreLoadX5Service extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
