/*
 * Tests how `VideoIntentHelper` turns a `RemenBean` into a start of `VideoGSYActivity`, with one
 * bean built per video source. The "from" value decides which ids and titles go into the extras.
 * The offline intent is also fed to the real player, and an unknown source ends in a toast with no
 * screen started.
 */
package com.example.threelibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.threelibrary.R;
import com.example.threelibrary.video.VideoGSYActivity;
import com.google.gson.Gson;
import com.jgl.baselibrary.model.RemenBean;
import com.obrania.youxibaike.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoIntentHelperTest {
    /**
     * The same URL goes into every bean and is expected back unchanged as the "videoUrl" extra.
     */
    private static final String VIDEO = config.Values.webApiRoot + "/files/video/lb2.mp4";

    /**
     * Only "from" and "status" vary: mId v1, parentMId p1, vIndex 2, detailType "2" and fun 3 are
     * fixed, and `open` asserts exactly these values.
     */
    private static RemenBean bean(String from, String status) {
        return new Gson().fromJson("{\"mId\":\"v1\",\"parentMId\":\"p1\",\"vIndex\":2,\"from\":\"" + from + "\",\"videoUrl\":\""
                + VIDEO + "\",\"title\":\"标题\",\"name\":\"名字\",\"status\":\"" + status + "\",\"detailType\":\"2\",\"fun\":3}", RemenBean.class);
    }

    /** Opens the bean and checks the extras every branch sends. */
    private static Intent open(RemenBean bean, String parentMId, String title, String status) {
        // Takes the next started intent, so each call expects exactly one start; the "url" extra
        // is `apiBaseUrl` + "/xiquDetail/" + the mId, here v1.
        VideoIntentHelper.openVideoPage(bean);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Bundle extras = intent.getExtras();
        assertEquals(VideoGSYActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(TrStatic.apiBaseUrl + "/xiquDetail/v1", extras.getString("url"));
        assertEquals(parentMId, extras.getString("parentMId"));
        assertEquals(title, extras.getString("title"));
        assertEquals(status, extras.getString("status"));
        assertEquals(VIDEO, extras.getString("videoUrl"));
        assertEquals(2, extras.getInt("vIndex"));
        assertEquals("2", extras.getString("detailType"));
        assertEquals(3, extras.getInt("fun", -1));
        assertEquals("v1", ((RemenBean) extras.getSerializable("remenBean")).getmId());
        return intent;
    }

    @Test
    public void eachSourceOpensThePlayerWithItsExtras() {
        // 优酷 keeps the bean's parentMId p1, its title and its status, while 戏缘 and cctv send the
        // mId as parentMId, the name as title and 在线 as status.
        open(bean("优酷", "待审"), "p1", "标题", "待审");
        open(bean("戏缘", "待审"), "v1", "名字", "在线");
        open(bean("cctv", "待审"), "v1", "名字", "在线");
        // The 本地 source keeps the bean's 离线 status and alone is checked for an extra "mId".
        Intent offline = open(bean("本地", "离线"), "v1", "名字", "离线");
        assertEquals("v1", offline.getStringExtra("mId"));

        // The offline intent must be enough for the real player to start and show the bean's name
        // in its title view.
        VideoGSYActivity player = Robolectric.buildActivity(VideoGSYActivity.class, offline).setup().get();
        assertEquals("名字", ((TextView) player.findViewById(R.id.title)).getText().toString());

        // A "from" value with no branch shows a toast and starts nothing.
        VideoIntentHelper.openVideoPage(bean("优酷原生", "待审"));
        TestSupport.settle();
        assertEquals("没有设置视频From", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void legacyAndCheckedOpensOfAnOfflineVideoSendFunToo() {
        VideoIntentHelper.openVideoPageLegacy(bean("本地", "离线"));
        // The default of -1 tells an absent "fun" extra apart from the expected 3.
        assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("fun", -1));
        VideoIntentHelper.launchVideoWithCheck(bean("本地", "离线"));
        assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("fun", -1));
    }
}
