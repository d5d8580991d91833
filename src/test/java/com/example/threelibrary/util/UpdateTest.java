package com.example.threelibrary.util;

import static com.obrania.youxibaike.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.obrania.youxibaike.MActivity;
import com.obrania.youxibaike.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * MIME type that each installer intent must carry.
     */
    private static final String APK = "application/vnd.android.package-archive";

    /** FileProvider keeps the roots it read in a static map; each test has new folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // `sCache` is a private static field of `FileProvider`, so reflection is the only way to
        // empty it between tests.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void updateDialogDownloadsTheApkAndOpensTheInstaller() {
        ApiServer server = TestSupport.server();
        String appUrl = server.data("update").getAsJsonObject().get("appUrl").getAsString();
        MActivity activity = Robolectric.buildActivity(MActivity.class).setup().get();

        TrStatic.checkUpdateWithDialog(false, activity);
        // The update check answers through the looper, so the test waits for the dialog before it
        // reads the title and presses the positive button.
        idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) offer.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The download finishes asynchronously after the click; only after it finishes is the
        // installer intent started from the activity.
        idleUntil("the installer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        // The saved file name is the MD5 of the offered URL plus ".apk" under `splashCleanDir`, so
        // the length check also proves the naming rule.
        assertEquals(65536, new File(TrStatic.splashCleanDir + MD5.md5(appUrl) + ".apk").length());
        assertEquals(appUrl, server.lastRequest("/updateUnit").get("url"));
        // The latest dialog is now the progress dialog opened by the download, and it must be
        // dismissed once the installer starts.
        assertFalse("progress dialog closed", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void versionCheckerDownloadsTheOfferedApk() {
        ApiServer server = TestSupport.server();

        TrStatic.checkUpdate(false, true);
        // `checkUpdate` has no activity, so the started intent is read from the application's
        // shadow.
        idleUntil("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(APK, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
        // Called with these flags, the checker sends auto=0.
        assertEquals("0", server.lastRequest("/appUpdate").get("auto"));
    }

    @Test
    public void noUpdateShowsNoDialogAndTheCheckerSaysSo() {
        ApiServer server = TestSupport.server();
        server.data("update").getAsJsonObject().addProperty("canUpdate", false);
        MActivity activity = Robolectric.buildActivity(MActivity.class).setup().get();

        TrStatic.checkUpdateWithDialog(true, activity);
        TrStatic.checkUpdate(false, true);
        idleUntil("the checker's toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("已经是最新版本，有好的意见可以联系我们哦", ShadowToast.getTextOfLatestToast());
        // Settling lets every pending reply finish, so the null checks prove that neither check
        // opened a dialog or started a screen, not merely that it had not done so yet.
        TestSupport.settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
