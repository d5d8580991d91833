package com.example.threelibrary.util;

import android.content.Context;

import java.io.File;

/**
 * Root folder of the app's files: the app's external files folder, else its internal one.
 */
public class RootDirUtil {
    public static String getRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
