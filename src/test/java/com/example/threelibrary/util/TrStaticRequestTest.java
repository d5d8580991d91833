/*
 * Tests TrStatic.requestGet through TrStaticTestBase's get helper, which returns the callback
 * stages it heard, such as ok1, ok2 or error. Each test edits the server data to add _typeCode and
 * _msg. The cases cover type codes, replays from requestCacheDb with and without a network call,
 * and failures with and without an active network.
 */
package com.example.threelibrary.util;

import static com.obrania.youxibaike.TestSupport.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.example.threelibrary.App;
import com.example.threelibrary.login.InfoActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.impl.ConfirmPopupView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xutils.common.util.MD5;

import java.util.List;

import requestcache.RequestCacheEntry;

/** requestGet: the server's typeCodes, the app's own request cache and failed requests. */
public class TrStaticRequestTest extends TrStaticTestBase {

    @Test
    public void typeCodesToastStopOrShowTheServerDialog() {
        JsonObject kx1 = screens.server.data("kanxi").getAsJsonArray().get(0).getAsJsonObject();
        // Type code 1001 shows the message as a toast and still delivers the answer. 1004 shows it
        // and delivers nothing.
        kx1.addProperty("_typeCode", 1001);
        kx1.addProperty("_msg", "演出已结束");
        assertEquals(List.of("ok2"), get("/getKanxiDetail", "mId", "kx1"));
        assertEquals("演出已结束", toast());

        JsonObject kx2 = screens.server.data("kanxi").getAsJsonArray().get(1).getAsJsonObject();
        kx2.addProperty("_typeCode", 1004);
        kx2.addProperty("_msg", "暂停访问");
        assertEquals(List.of(), get("/getKanxiDetail", "mId", "kx2"));
        assertEquals("暂停访问", toast());

        JsonObject update = screens.server.data("update").getAsJsonObject();
        update.addProperty("_typeCode", 1002);
        // For 1002 the message is an object. Its text and positive button label build a confirm
        // popup, and this dialog type opens InfoActivity on confirm.
        update.add("_msg", JsonParser.parseString("{\"message\":\"请完善资料\",\"positiveButton\":\"去完善\",\"dialogType\":2002}"));
        assertEquals(List.of("ok2"), get("/appUpdate"));
        ConfirmPopupView dialog = popup(ConfirmPopupView.class);
        assertEquals("请完善资料", dialog.getContentTextView().getText().toString());
        tap(dialog, "去完善");
        assertEquals(InfoActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void cacheReplaysStageOneAndAFreshEntrySkipsTheNetwork() {
        assertEquals(List.of("ok2"), get("/getKanxiDetail", "mId", "kx2"));
        // the stand-in's answers expire at once: replayed, then asked again
        assertEquals(List.of("ok1", "ok2"), get("/getKanxiDetail", "mId", "kx2"));
        // Both calls reached the server, so replaying an expired cached body did not skip the
        // network.
        assertEquals(2, screens.server.requests().size());

        RequestCacheEntry fresh = new RequestCacheEntry();
        // The cache key is the MD5 of the request URL with its query, so the entry must be built
        // the same way to be found.
        fresh.setKey(MD5.md5(TrStatic.buildRequestParams(TrStatic.apiUrl + "/getKanxiDetail").toString() + "&mId=kx2"));
        // sTime of now and expireTime of 60000 keep the entry fresh for a minute. get then answers
        // ok1 from it, and the request count stays at 2.
        fresh.setValue("{\"typeCode\":0,\"sTime\":" + System.currentTimeMillis() + ",\"expireTime\":60000}");
        App.requestCacheDb.save(fresh);
        assertEquals(List.of("ok1"), get("/getKanxiDetail", "mId", "kx2"));
        assertEquals(2, screens.server.requests().size());
    }

    @Test
    public void failedRequestToastsOrOffersNetworkSettings() {
        // Port 1 on loopback refuses the connection, so the request ends with error and a toast.
        assertEquals(List.of("error"), get("http://127.0.0.1:1/down"));
        idle(1000);
        assertEquals("网络错误，请稍后再试", toast());

        ConnectivityManager cm = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the failure shows a settings dialog in place of the toast, and
        // its positive button opens system settings.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(List.of("error"), get("http://127.0.0.1:1/down"));
        idle(1000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接不可用,是否进行设置?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_SETTINGS, next().getAction());
    }
}
