package com.example.threelibrary.service_download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.threelibrary.database.down.DownFile;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

import helper.ServiceBinderHelper;
import logging.Logger;

/**
 * The download service that DActivity.startDownService hands DownFile tasks to: each task's URL
 * is downloaded to the task's path. It downloads with xUtils, not Aria: Aria reads the file length
 * from the "Content-Length" key of HttpURLConnection.getHeaderFields(), which matches on Android
 * but not on the JVM the tests run on (see README).
 */
public class BaseDownloadAriaService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinderHelper.ServiceBinder(this);
    }

    /**
     * Starts downloading the task's URL to its path.
     */
    public Callback.Cancelable download(DownFile downFile) {
        RequestParams params = new RequestParams(downFile.getUrl());
        params.setSaveFilePath(downFile.getPath());
        params.setAutoResume(true);
        params.setAutoRename(false);
        return x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                Logger.print("downloaded " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.error(ex, "download " + downFile.getUrl());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
