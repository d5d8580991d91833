/*
 * Tests TrStatic's action helpers on the activity and server prepared by TrStaticTestBase. Its
 * popup, next, posted, toast and idle helpers read what each call left behind. Each test calls one
 * group of helpers, then inspects the intent started, the popup shown, the event posted or the
 * request the server recorded. Most helpers answer asynchronously, so the tests wait with
 * idleUntil before asserting.
 */
package com.example.threelibrary.util;

import static org.junit.Assert.*;
import static com.obrania.youxibaike.TestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.example.UniWebView2Activity;
import com.example.threelibrary.App;
import com.example.threelibrary.XPopup.ShareMenuPopup;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.login.ChooseLoginActivity;
import com.example.threelibrary.model.CollectBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.TongjiBean;
import com.google.gson.Gson;
import com.jgl.baselibrary.model.ShareInfo;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.obrania.youxibaike.TestSupport;
import com.obrania.youxibaike.service.MusicService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Sharing, collecting, reporting, statistics, picking, web pages and the manifest's services, through TrStatic. */
public class TrStaticActionTest extends TrStaticTestBase {
    private static final Gson GSON = new Gson();

    @Test
    public void shareInfoFillsTheScreenAndOpensTheShareMenu() {
        // Here the answer fills activity.shareInfo and opens the share menu. Tapping 更多 then
        // starts a chooser.
        TrStatic.requestShareInfo(true, GSON.fromJson("{\"mId\":\"kx1\",\"fun\":3,\"detailType\":\"1\"}", ShareInfo.class), activity);
        TestSupport.idleUntil("share info", () -> activity.shareInfo != null);
        assertEquals("京剧《锁麟囊》", activity.shareInfo.getTitle());
        tap(popup(ShareMenuPopup.class), "更多");
        // The chooser's EXTRA_INTENT holds the send intent, whose text carries the article link.
        String text = next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.endsWith("/article/kx1"));

        // nothing to share: a notice and no menu
        TrStatic.requestShareInfo(true, GSON.fromJson("{\"detailType\":\"9\"}", ShareInfo.class), activity);
        TestSupport.idleUntil("no share info", () -> "shareInof 为空".equals(toast()));
        assertNull(popup(ShareMenuPopup.class));
    }

    @Test
    public void collectAsksForSignInThenCollects() {
        CollectBean bean = GSON.fromJson("{\"vIndex\":2,\"parentMId\":\"kx1\",\"coverImg\":\"kx1.png\",\"summary\":\"程派\","
                + "\"status\":1,\"detailType\":\"1\",\"title\":\"锁麟囊\"}", CollectBean.class);
        // Signed out, collect posts event 10022 and starts ChooseLoginActivity. After sign-in, the
        // same bean instance becomes the event's data and its title reaches /Ncollect.
        TrStatic.collect(bean);
        TestSupport.idleUntil("answered", () -> posted(10022) != null);
        assertEquals(ChooseLoginActivity.class.getName(), next().getComponent().getClassName());

        // Clears the events so the second wait cannot match the first call's event.
        screens.events.got.clear();
        TestSupport.signIn("u1");
        TrStatic.collect(bean);
        TestSupport.idleUntil("collected", () -> posted(10022) != null);
        assertSame(bean, posted(10022).getData());
        assertEquals("收藏成功", toast());
        assertEquals("锁麟囊", screens.server.lastRequest("/Ncollect").get("title"));
    }

    @Test
    public void reportNoticeErrorsAndStatisticsReachTheServer() {
        TrStatic.showReportDialog(activity, "sq1", 2, 1, "u2");
        // Picking the first reason sends /insertReport, with the reported user passed as toUuid.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TrStatic.markNoticeRead("n1");
        TrStatic.logError("解析失败", "E42", new IllegalStateException("bad"));
        TrStatic.sendTongjiOnStart();
        TrStatic.sendTongjiOnExit();
        // A cached TongjiBean counts as pending. sendPendingTongji sends its fields as a query,
        // which makes three /appTongji requests with the start and exit reports.
        CacheStore.put(App.context, "tongjiBean", GSON.fromJson("{\"deviceToken\":\"old\",\"l_online\":5}", TongjiBean.class));
        TrStatic.sendPendingTongji();
        // The four endpoints are polled together, because each helper returns before its request
        // completes.
        TestSupport.idleUntil("all sent", () -> screens.server.requests().stream().filter(r -> r.contains("/appTongji")).count() == 3
                && screens.server.lastRequest("/insertReport") != null && screens.server.lastRequest("/uploadErrorCode") != null
                && screens.server.lastRequest("/readNotice") != null);
        assertEquals("u2", screens.server.lastRequest("/insertReport").get("toUuid"));
        assertEquals("n1", screens.server.lastRequest("/readNotice").get("relationMId"));
        assertEquals("E42", screens.server.lastRequest("/uploadErrorCode").get("errCode"));
        assertTrue(screens.server.requests().stream().anyMatch(r -> r.contains("deviceToken=old&l_online=5")));
        assertEquals(2, screens.server.requests().stream().filter(r -> r.contains("&l_online=")).count());
    }

    @Test
    public void pickersOpenTheSelectorAndItsResultGivesThePaths() {
        idle(1000); // the selector ignores an open within 600 ms of the last
        TrStatic.pickImageWithPermission(activity, 9);
        Intent pick = next();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), pick.getComponent().getClassName());
        // resolveActivity shows that the manifest declares the selector activity.
        assertNotNull(activity.getPackageManager().resolveActivity(pick, 0));
        // Idles again for the same reason before the avatar picker opens.
        idle(1000);
        TrStatic.pickAvatar(activity, true, TrStatic.buildPermissionTips());
        assertEquals(PictureSelectorSupporterActivity.class.getName(), next().getComponent().getClassName());

        LocalMedia media = new LocalMedia();
        media.setPath("content://media/1");
        media.setCompressed(true);
        media.setCompressPath("/sdcard/c1.jpg");
        // The selector's result key. For a compressed item, the compressed path is returned in
        // place of the content URI.
        Intent picked = new Intent().putParcelableArrayListExtra("extra_result_media", new ArrayList<>(List.of(media)));
        assertEquals(List.of("/sdcard/c1.jpg"), TrStatic.getSelectedImagePaths(picked));
    }

    @Test
    public void storagePermissionIsReportedOrAskedFor() {
        // With an external dir present, the call returns true and reports code 1 at once. With the
        // manage-storage app op set to errored, it returns false and shows a confirm popup
        // instead.
        ShadowEnvironment.addExternalDir("sdcard");
        List<String> heard = new ArrayList<>();
        assertTrue(TrStatic.requestStoragePermission("需要存储权限", r -> heard.add(TrStatic.toJson(r))));
        assertEquals(List.of("{\"code\":1}"), heard);
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                activity.getApplicationInfo().uid, activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(TrStatic.requestStoragePermission("需要存储权限", r -> heard.add(TrStatic.toJson(r))));
        assertTrue(popup(ConfirmPopupView.class) != null);
    }

    @Test
    public void webPagesAppsAndRequestsOutsideXUtils() {
        Bundle page = new Bundle();
        page.putString("title", "锁麟囊");
        TrStatic.openUniWeb(page);
        assertEquals(UniWebView2Activity.class.getName(), next().getComponent().getClassName());
        TrStatic.openFeedbackPage();
        assertEquals(App.h5BaseUrl + "#/pages/common/feedback", next().getStringExtra("webUrl"));
        SuperBean cun = GSON.fromJson("{\"mId\":\"c1\",\"name\":\"李家村\",\"ciId\":\"7\"}", SuperBean.class);
        TrStatic.openFrameActivity(cun);
        Intent frame = next();
        assertEquals(SuperDetailActivity.class.getName(), frame.getComponent().getClassName());
        assertEquals(200502, frame.getIntExtra("Frame_Key", 0));
        TrStatic.openBaike(cun);
        assertTrue(next().getStringExtra("webUrl").contains("xiangzhenbaidubaike?id=7&name=李家村"));
        // An empty SuperBean starts nothing, so next returns null.
        TrStatic.openBaike(new SuperBean());
        assertNull(next());

        String url = TrStatic.webApiRoot + "/article/kx1";
        // Registers an activity for the exact view intent, so the package manager can resolve the
        // URL.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "org.browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        TrStatic.openInBrowser(url);
        assertEquals(url, next().getDataString());
        TrStatic.openAppStore("com.obrania.youxibaike");
        assertEquals("market://details?id=com.obrania.youxibaike", next().getDataString());
        TrStatic.openQQChat();
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        assertTrue(TrStatic.openExternalApp());
        assertEquals("", next().getDataString());

        WebView web = new WebView(activity);
        // loadUrl appends a version parameter to the URL and sends a channel header with the load.
        TrStatic.saveCacheString("friendsMessage", "1");
        TrStatic.loadUrl(web, url);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(url + "?version="));
        assertEquals("vivo", shadowOf(web).getLastAdditionalHttpHeaders().get("channel"));
        // the upload token comes through syncGet on HttpClientHolder's client
        assertEquals(36, TrStatic.getQiniuToken().length());
    }

    @Test
    public void manifestServicesStart() {
        // The service is addressed by its class-name string. resolveService therefore shows the
        // manifest declares it before startService, and onBind must return a binder.
        Intent music = new Intent().setClassName(App.context, TrStatic.musicServiceName);
        assertNotNull(App.context.getPackageManager().resolveService(music, 0));
        TrStatic.startService(music);
        assertEquals(MusicService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNotNull(Robolectric.buildService(MusicService.class).create().get().onBind(music));
    }
}
