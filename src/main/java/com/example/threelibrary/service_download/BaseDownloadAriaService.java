package com.example.threelibrary.service_download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import helper.ServiceBinderHelper;

/**
 * The download service that DActivity.startDownService hands DownFile tasks to.
 */
public class BaseDownloadAriaService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinderHelper.ServiceBinder(this);
    }
}
