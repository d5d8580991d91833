/*
 * Supplies the download-service hooks DActivity asks for: an Intent naming
 * BaseDownloadAriaService, and the service instance taken from a bound IBinder through
 * ServiceBinderHelper.
 */
package com.obrania.youxibaike;

import android.content.Intent;
import android.os.IBinder;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.service_download.BaseDownloadAriaService;

import helper.ServiceBinderHelper;

public class MActivity  extends DActivity {
    @Override
    public Intent getDownloadAriaServiceIntent() {
        return new Intent(this, BaseDownloadAriaService.class);
    }

    @Override
    public BaseDownloadAriaService getDownloadAriaService(IBinder binder) {
        return ServiceBinderHelper.getService(binder);
    }
}
