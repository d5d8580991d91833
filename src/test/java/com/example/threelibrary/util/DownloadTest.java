/*
 * Checks TrStatic.requestDownloadUrl end to end. The download service is created and bound by
 * hand. The first request writes one downfile row and a 65536-byte file. A second request for the
 * same item is refused with a toast and adds no row.
 */
package com.example.threelibrary.util;

import static com.obrania.youxibaike.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.example.threelibrary.App;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.service_download.BaseDownloadAriaService;
import com.obrania.youxibaike.MActivity;
import com.obrania.youxibaike.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Test
    public void downloadRecordsTheTaskOnceAndTheFileArrives() {
        TestSupport.server();
        BaseDownloadAriaService service = Robolectric.buildService(BaseDownloadAriaService.class).create().get();
        // Robolectric does not start services on bindService by itself. Mapping this intent to the
        // created service's own binder lets the code under test bind to that instance.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), BaseDownloadAriaService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), BaseDownloadAriaService.class), service.onBind(bind));
        MActivity activity = Robolectric.buildActivity(MActivity.class).setup().get();
        DownFile asked = new DownFile();
        asked.setDetailType("1");

        TrStatic.requestDownloadUrl(asked, activity);
        // The requested DownFile carries only a detail type. The file name and the row's mId, both
        // app, come from the answer to the request.
        File file = new File(TrStatic.downVideoDir + "app");
        idleUntil("the file arrives", () -> file.length() == 65536);
        assertEquals(1, App.downloadDb.select("select * from downfile where mId = ?", "app").size());

        TrStatic.requestDownloadUrl(asked, activity);
        idleUntil("the duplicate is refused", () -> "下载任务已经存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, App.downloadDb.select("select * from downfile where mId = ?", "app").size());
    }
}
