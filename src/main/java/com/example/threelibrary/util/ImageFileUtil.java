package com.example.threelibrary.util;

import java.io.File;

/**
 * Paths of images the app saves.
 */
public class ImageFileUtil {
    /** A new PNG path under the app's cache folder. */
    public static String newImagePath() {
        return TrStatic.cacheDir + "/img/" + System.currentTimeMillis() + ".png";
    }

    /** Makes the folder of the given file path; true when it exists afterwards. */
    public static boolean ensureDir(String path) {
        File dir = new File(path).getParentFile();
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.isDirectory();
    }
}
