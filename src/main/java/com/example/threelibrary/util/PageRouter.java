package com.example.threelibrary.util;

import android.content.Intent;
import android.os.Bundle;

import com.example.threelibrary.App;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.login.InfoActivity;

/**
 * Opens a screen by route code with the given extras: 2011 the user page (queryUuid, title,
 * isMine), 2012 the village page (queryCunId, title). Other codes open nothing.
 */
public class PageRouter {

    public static void open(int code, Bundle bundle) {
        Class<?> target;
        if (code == 2011) {
            target = InfoActivity.class;
        } else if (code == 2012) {
            target = SuperDetailActivity.class;
        } else {
            return;
        }
        Intent intent = new Intent(App.context, target);
        intent.putExtras(bundle);
        UserNavigator.start(intent);
    }
}
