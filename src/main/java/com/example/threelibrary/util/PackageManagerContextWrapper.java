/*
 * Wraps a Context so that every call passes through to it, except getPackageManager, which returns
 * the PackageManager given to the constructor instead.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

public class PackageManagerContextWrapper extends ContextWrapper {
    private PackageManager packageManager;

    public PackageManagerContextWrapper(Context context, PackageManager packageManager) {
        super(context);
        this.packageManager = packageManager;
    }

    @Override
    public PackageManager getPackageManager() {
        return packageManager;
    }
}
