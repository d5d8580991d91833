/*
 * Covers CunminListActivity, the list of villagers for the village given by mId, and
 * Mp3XImaDetailActivity, a music list bound to MusicService. The villager tests page and refresh
 * like the other list screens, open InfoActivity for a tapped villager, and check the empty text
 * drawn on the list's canvas. The music tests set up a real MusicService, bind it through the
 * application shadow, and register five one-second tracks with ShadowMediaPlayer. They then check
 * that the row marked as playing follows the service's current position, both on a tap and on
 * resume.
 */
package com.obrania.youxibaike;

import static com.obrania.youxibaike.TestSupport.idleUntil;
import static com.obrania.youxibaike.TestSupport.launch;
import static com.obrania.youxibaike.TestSupport.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.login.InfoActivity;
import com.example.threelibrary.util.TrStatic;
import com.obrania.youxibaike.service.MusicService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VillagersAndMusicTest {

    @Test
    public void villagersPageByMIdAndARowOpensThatUsersPage() throws Exception {
        ApiServer server = TestSupport.server();
        CunminListActivity a = launch(CunminListActivity.class, "mId", "cun1001");
        // The village cun1001 fills page 1 with 20 rows, and pullUp appends a second page to reach
        // 25.
        RecyclerView rv = list(a, R.id.recyclerView, 20);
        ShowsAndNewsTest.pullUp(a.findViewById(R.id.refreshLayout));
        list(a, R.id.recyclerView, 25);
        assertEquals("2", server.lastRequest("/myCunMinList").get("page"));

        // Row 0 is user u1. The screen starts InfoActivity through the application, and building
        // that intent must load and show the user's name.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("u1", opened.getStringExtra("queryUuid"));
        Activity info = Robolectric.buildActivity(InfoActivity.class, opened).setup().get();
        idleUntil("the user shown", () -> "戏迷小王".equals(((TextView) info.findViewById(R.id.name)).getText().toString()));
    }

    @Test
    public void afterTheEmptyLastPageARefreshLoadsMoreAgain() {
        TestSupport.server();
        // The one extra pull asks for a page past the end before the refresh.
        MyCollectionActivityTest.refreshAfterTheEndLoadsMoreAgain(launch(CunminListActivity.class, "mId", "cun1001"), 1);
    }

    @Test
    public void aVillageWithoutVillagersShowsTheEmptyText() {
        ApiServer server = TestSupport.server();
        CunminListActivity a = launch(CunminListActivity.class, "mId", "cun1002");
        idleUntil("asked", () -> server.lastRequest("/myCunMinList") != null);
        TestSupport.settle();
        List<String> drawn = new ArrayList<>();
        RecyclerView rv = list(a, R.id.recyclerView, 0);
        // cun1002 has no villagers, and the message is drawn onto the list's canvas. The test
        // draws the RecyclerView into a Canvas that records each drawText string and expects
        // exactly that one message.
        rv.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals(List.of("暂时还没有村民加入哦"), drawn);
    }

    /** The music service the screen binds; its tracks last one second each. */
    static MusicService musicService() {
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.setupService(MusicService.class);
        // Any bindService to MusicService now gets this service's binder, so the screen and the
        // test share one instance. This must be set before the screen starts.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        for (int i = 1; i <= 5; i++) {
            // Each of the five track URLs gets a 1000 ms duration with no preparation delay, so a
            // track ends on the looper's clock after one second.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(i)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        return service;
    }

    static String url(int i) {
        return TrStatic.webApiRoot + "/files/music/wq" + i + ".wav";
    }

    static ActivityController<Mp3XImaDetailActivity> openMusic() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(Mp3XImaDetailActivity.class, new Intent(app, Mp3XImaDetailActivity.class).putExtra("title", "广场舞曲")).setup();
    }

    /**
     * Only the row at playing shows the music_playing mark and the other four are GONE; -1 means
     * no row is marked.
     */
    static void assertPlaying(Mp3XImaDetailActivity a, int playing) {
        RecyclerView rv = list(a, R.id.musiclist_recyclerview, 5);
        for (int i = 0; i < 5; i++) {
            View mark = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.music_playing);
            assertEquals("row " + i, i == playing ? View.VISIBLE : View.GONE, mark.getVisibility());
        }
    }

    @Test
    public void theTappedTrackPlaysInTheServiceAndThePlayingRowFollowsIt() {
        ApiServer server = TestSupport.server();
        MusicService service = musicService();
        Mp3XImaDetailActivity a = openMusic().get();
        RecyclerView rv = list(a, R.id.musiclist_recyclerview, 5);
        assertEquals("wuqu", server.lastRequest("/musicList").get("category"));
        // The screen's musicService field is set once binding completes.
        idleUntil("service bound", () -> a.musicService == service);

        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The tap takes effect at once: position 2 is current without idling.
        assertEquals(2, service.getCurrentPosition());
        assertPlaying(a, 2);
        // The track ends after a second: the service plays the next one and the row follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // 1500 ms passes the one-second end of track 2, so the service has moved to track 3 and
        // the list has moved its mark.
        assertEquals(3, service.getCurrentPosition());
        assertPlaying(a, 3);
    }

    @Test
    public void onResumeMarksTheRowTheServiceIsPlaying() {
        TestSupport.server();
        MusicService service = musicService();
        List<String> urls = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            urls.add(url(i));
        }
        // Playback starts at position 1 before the screen opens. Binding alone marks no row; the
        // pause and resume is what brings the mark.
        service.play(urls, 1);
        ActivityController<Mp3XImaDetailActivity> c = openMusic();
        idleUntil("service bound", () -> c.get().musicService == service);
        assertPlaying(c.get(), -1);

        c.pause().resume();
        assertPlaying(c.get(), 1);
    }
}
