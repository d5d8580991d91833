/*
 * Drives an in-app update: a confirm dialog, then a progress dialog while xUtils downloads the APK
 * from url, then the system installer. showUpdateDialog leads to showProgressDialog, which binds
 * the progress views and only then calls startDownload. The download callbacks post what codes to
 * progressHandler: 0 refreshes the bar and percent text from the shared progress field, 1
 * dismisses the dialog and installs, and 2 dismisses it and shows a failure toast. apkPath is
 * rewritten by startDownload and read later by installApk, so both must run on the same instance.
 * withTitle and withMessage only matter if called before showUpdateDialog.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.example.threelibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;

import logging.Logger;

/**
 * 安装包更新
 */
public class ApkUpdater {
    private static final String apkDir = TrStatic.splashCleanDir;
    /**
     * Default target; startDownload replaces it with a name derived from the URL before any bytes
     * are written, and installApk opens whatever path it holds at that point.
     */
    private String apkPath = apkDir + "MyAPP.apk";
    private boolean cancelled = false;
    private Context context;
    private String url;
    private String title = "软件版本更新";
    private String message = "软件版本更新";

    /**
     * Handle to the running xUtils request, kept so that a repeat startDownload or the Cancel
     * button can stop it.
     */
    org.xutils.common.Callback.Cancelable downloadTask = null;

    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Last computed percentage, 0 to 100, set from the download callbacks and read by handler
     * message 0.
     */
    private int progress;

    private Button downloadButton;
    private AlertDialog progressDialog;

    /**
     * Stays 0 until the first onLoading callback sets it to 1; onSuccess reports it, so the server
     * can tell whether any progress callback came before completion.
     */
    int loadState = 0;

    public ApkUpdater(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            FileOutputStream fos;
            try {
                URL mUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
                conn.connect();

                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();

                File file = new File(apkDir);
                if (!file.exists()) {
                    file.mkdir();
                }

                File apkFile = new File(apkPath);
                fos = new FileOutputStream(apkFile);

                int count = 0;
                byte[] buf = new byte[1024];

                do {
                    int numRead = is.read(buf);
                    count += numRead;
                    setProgress((int) (((float) count / length) * 100));

                    progressHandler.sendEmptyMessage(0);

                    if (numRead <= 0) {
                        progressHandler.sendEmptyMessage(1);
                        break;
                    }
                    fos.write(buf, 0, numRead);
                } while (!cancelled);

                fos.close();
                is.close();
            } catch (Exception e) {
                progressHandler.sendEmptyMessage(2);
                e.printStackTrace();
            }
        }
    };


    /**
     * Configures and starts the xUtils GET; results come back only through the callback below,
     * which turns them into handler messages.
     */
    private void startDownload() {
        RequestParams params = new RequestParams(url);
        // Hashing the URL gives a stable file name, so the same URL always maps to the same path,
        // and auto-resume can continue a partial file there instead of starting over.
        String md5 = MD5.md5(url);
        apkPath = TrStatic.splashCleanDir + md5 + ".apk";
        params.setSaveFilePath(apkPath);
        params.setAutoResume(true);
        // Auto-rename stays off so the file keeps exactly apkPath, the path installApk later
        // opens.
        params.setAutoRename(false);
        // Asks for an uncompressed body, so the total passed to onLoading is the real file size
        // rather than a compressed length.
        params.addHeader("Accept-Encoding","identity");


        // Stops an earlier request first so two requests from this updater do not write the same
        // file at once.
        if (downloadTask != null) {
            downloadTask.cancel();
        }

        downloadTask = org.xutils.x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // Reports the finished download to apiUrl plus /updateUnit with loadState and the
                // URL, ignoring the reply, then posts 1 to install.
                RequestParams reportParams = TrStatic.buildRequestParams(TrStatic.apiUrl + "/updateUnit");
                reportParams.addQueryStringParameter("loading", loadState + "");
                reportParams.addQueryStringParameter("url", url);
                TrStatic.requestGet(reportParams, null);

                progressHandler.sendEmptyMessage(1);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressHandler.sendEmptyMessage(2);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Logger.print("onCancelled");
                TrStatic.showToasty("取消了下载");
            }

            @Override
            public void onFinished() {
                Logger.print("onFinished");
            }

            @Override
            public void onWaiting() {
                Logger.print("onWaiting");
            }

            @Override
            public void onStarted() {
                Logger.print("onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                loadState = 1;
                // The float cast avoids integer division: current 512 of total 2048 gives 0.25 *
                // 100 = 25, while long division would give 0 until the very end.
                setProgress((int) (((float) current / total) * 100));
                progressHandler.sendEmptyMessage(0);

                Log.i("JAVA", "current：" + current + "，total：" + total);
            }
        });
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs ApkUpdater;
     * that must be the main thread, since every case touches views.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressText.setText(progress + "%");
                    progressBar.setProgress(progress);
                    break;
                case 1:
                    // Installs only after the dialog is gone; installApk does nothing if the file
                    // is missing.
                    progressDialog.dismiss();
                    installApk();
                    break;
                case 2:
                    progressDialog.dismiss();
                    Toast.makeText(context, "文件下载失败！", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Hands apkPath to the package installer through ACTION_VIEW with the APK MIME type, and
     * returns silently when the file does not exist.
     */
    private void installApk(){
        File apkFile = new File(apkPath);
        if(!apkFile.exists()){
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uriForFile = FileProvider.getUriForFile(context, TrStatic.packageName + ".fileProvider", apkFile);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Dismisses the progress dialog and stops the xUtils request, which then reports through
     * onCancelled; downloadTask is set by startDownload right after the dialog shows, so it is in
     * place before the button can be pressed.
     */
    private void cancelDownload(DialogInterface dialog, int which) {
        dialog.dismiss();
        cancelled = true;

        downloadTask.cancel();
    }

    /**
     * Views are looked up and stored before startDownload, so they are already set when handler
     * messages use them.
     */
    private void showProgressDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pgsbar,null);
        progressBar = view.findViewById(R.id.progressBar);
        progressText = view.findViewById(R.id.tv_bfb);
        downloadButton = view.findViewById(R.id.bt_down);

        builder.setView(view);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        builder.setNeutralButton("Cancel", (dialog,which)->cancelDownload(dialog, which));
        // Not cancelable, so back presses or outside taps cannot close it while the download runs;
        // only the Cancel button stops it.
        builder.setCancelable(false);
        builder.create();
        // show builds and displays the dialog; keeping the returned instance lets the handler
        // dismiss it.
        progressDialog = builder.show();

        startDownload();
    }

    private void setProgress(int progress) {
        this.progress = progress;
    }

    public Context getContext() {
        return context;
    }

    public ApkUpdater withMessage(String message) {
        this.message = message;
        return this;
    }

    public ApkUpdater withTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The positive button opens the progress dialog and starts downloading; the neutral button
     * just closes the prompt, and nothing is downloaded.
     */
    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog();
            }
        });

        builder.setNeutralButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setCancelable(false);
        builder.create();
        builder.show();
    }
}
