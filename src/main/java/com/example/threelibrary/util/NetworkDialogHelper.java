/*
 * Checks connectivity through the application context, and offers a dialog that opens system
 * settings when the network is down. isNetworkAvailable reads App.context rather than taking a
 * parameter, so it returns false before that field is set. The dialog uses the caller's context,
 * and that same context starts the settings screen.
 */
package com.example.threelibrary.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.example.threelibrary.App;

public abstract class NetworkDialogHelper {
    static AlertDialog.Builder dialogBuilder;

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network, or a null App.context, gives false.
     */
    public static boolean isNetworkAvailable(){
        Context context = App.context;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isConnected();
            }
        }
        return false;
    }


    public static void showNetworkSettingsDialog(final Context context) {
        if (dialogBuilder != null) {
            dialogBuilder.setCancelable(true);
        }

        // A new builder is made on each call and stored in the static field, replacing the
        // previous one.
        dialogBuilder = new AlertDialog.Builder(context);//创建
        //打开设置页面
        dialogBuilder.setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The intent carries no FLAG_ACTIVITY_NEW_TASK, so the context passed in
                        // should be an Activity for this start to succeed.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        context.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
