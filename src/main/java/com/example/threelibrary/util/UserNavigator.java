package com.example.threelibrary.util;

import android.content.Intent;
import android.os.Bundle;

import com.example.UniWebView2Activity;
import com.example.threelibrary.App;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.login.InfoActivity;
import com.example.threelibrary.model.Dialog;
import com.example.threelibrary.model.SuperBean;

/**
 * Opens the app's screens from anywhere, through the application context in a new task.
 */
public class UserNavigator {
    /**
     * The screen that shows one item by its id (a Frame_Key extra and the item's mId).
     */
    public static final Class<?> FRAME_ACTIVITY = SuperDetailActivity.class;

    /**
     * Points the intent at the given screen.
     */
    public static Intent withTarget(Intent intent, Class<?> target) {
        return intent.setClass(App.context, target);
    }

    /**
     * Confirmed server dialog of type 2002: opens the signed-in user's page.
     */
    public static void handleDialog(Dialog model) {
        start(new Intent(App.context, InfoActivity.class));
    }

    /**
     * Opens the web app page of the bundle's webUrl, titled with its title.
     */
    public static void openMUniWeb(Bundle bundle) {
        Intent intent = new Intent(App.context, UniWebView2Activity.class);
        intent.putExtras(bundle);
        start(intent);
    }

    /**
     * Opens the page of the intent's webUrl extra in the detail screen.
     */
    public static void openWebPage(Intent intent) {
        start(withTarget(intent, SuperDetailActivity.class));
    }

    /**
     * Opens the page of the user with the bean's uuid.
     */
    public static void openUserPage(SuperBean bean) {
        Intent intent = new Intent(App.context, InfoActivity.class);
        intent.putExtra("queryUuid", bean.getUuid());
        start(intent);
    }

    static void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.context.startActivity(intent);
    }
}
