/*
 * Returns an id for this installation. It is created once as a random UUID with its dashes
 * removed, which gives 32 hex characters, and is stored under "installId" in the "install"
 * preferences. It is then cached in a static field for the rest of the process.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Id of this installation: made once, kept in the app's preferences.
 */
public class InstallIdUtil {
    private static String installId;

    /**
     * Synchronized so that two first calls cannot both miss the cache and store different ids.
     */
    public static synchronized String getInstallId(Context context) {
        if (installId == null) {
            SharedPreferences prefs = context.getSharedPreferences("install", Context.MODE_PRIVATE);
            installId = prefs.getString("installId", null);
            if (installId == null) {
                installId = UUID.randomUUID().toString().replaceAll("-", "");
                prefs.edit().putString("installId", installId).apply();
            }
        }
        return installId;
    }
}
