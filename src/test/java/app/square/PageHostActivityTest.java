/*
 * Robolectric tests that start PageHostActivity with page, id, mId and memberId extras against the
 * ApiServer from TestSupport. Each test waits until the loaded detail appears, then checks the
 * fields shown and the query that was sent. host builds the launching intent and runs the activity
 * through setup. text reads a TextView, and columns reads the span count of the grid that list
 * returns. The cases cover square, photo and comment pages, a null page, an unknown id and missing
 * mId values.
 */
package app.square;

import static com.obrania.youxibaike.TestSupport.find;
import static com.obrania.youxibaike.TestSupport.idleUntil;
import static com.obrania.youxibaike.TestSupport.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.R;
import com.example.threelibrary.XPopup.CustomImageViewerPopup;
import com.example.threelibrary.video.BigVideoActivity;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.obrania.youxibaike.TestSupport;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PageHostActivityTest {
    /**
     * The time field must match this pattern. A formatted day in either of two months passes,
     * while raw numbers or empty text fail.
     */
    static final String DATE = "2024-0[45]-\\d\\d";

    /**
     * Every argument goes in as an extra, nulls included. setup runs the activity up to resumed
     * before this returns.
     */
    static PageHostActivity host(String page, int id, String mId, String memberId) {
        Intent intent = new Intent().putExtra("page", page).putExtra("id", id).putExtra("mId", mId).putExtra("memberId", memberId);
        return Robolectric.buildActivity(PageHostActivity.class, intent).setup().get();
    }

    static String text(PageHostActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Casts whatever layout manager list returns, so a grid with any other manager throws
     * ClassCastException.
     */
    static int columns(PageHostActivity activity) {
        return ((StaggeredGridLayoutManager) list(activity, R.id.recyclerView, 0).getLayoutManager()).getSpanCount();
    }

    @Test
    public void squarePhotoPostShowsItsGridAndAPhotoOpensTheViewerThere() throws Exception {
        ApiServer server = TestSupport.server();
        PageHostActivity activity = host("square", 1, "sq1", null);
        // The detail arrives asynchronously, so the test waits for the author name; asserting
        // earlier would race the response.
        idleUntil("post", () -> text(activity, R.id.name).equals("戏迷小王"));
        assertEquals("1", server.lastRequest("/squareDetail").get("id"));
        assertEquals("sq1", server.lastRequest("/squareDetail").get("mId"));
        assertEquals("今晚村里戏台唱《花木兰》，大家来捧场！", text(activity, R.id.content));
        assertTrue(text(activity, R.id.time).matches(DATE));
        assertEquals(3, list(activity, R.id.recyclerView, 0).getAdapter().getItemCount());
        assertEquals(3, columns(activity));

        RecyclerView grid = list(activity, R.id.recyclerView, 3);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The viewer lives in a dialog window, so it is searched for in the latest dialog's decor
        // view, not in the activity.
        CustomImageViewerPopup viewer = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), CustomImageViewerPopup.class, null);
        assertTrue(viewer.isShow());
        // Paging on in the viewer points it back at that photo of the grid.
        find(viewer, ViewPager.class, null).setCurrentItem(2);
        // srcView is a private field of the viewer's base class, read by reflection. After paging
        // to position 2 it must be the grid's third child.
        Field source = ImageViewerPopupView.class.getDeclaredField("srcView");
        source.setAccessible(true);
        assertSame(grid.getChildAt(2), source.get(viewer));
    }

    @Test
    public void videoPostCoverOpensBigVideoActivityThatPlaysTheUrl() {
        TestSupport.server();
        // A null page still loads a post. On the server, id 2 is a video post, so the waited-for
        // signal is the cover wrapper turning visible.
        PageHostActivity activity = host(null, 2, "sq2", null);
        idleUntil("post", () -> activity.findViewById(R.id.zuopin_wrap).getVisibility() == View.VISIBLE);
        assertEquals("票友老李", text(activity, R.id.name));

        activity.findViewById(R.id.zuopin_wrap).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigVideoActivity.class.getName(), started.getComponent().getClassName());
        // The expected URL is the web API root plus the video path. The same string must reach
        // both the intent extra and the VideoView, so the player uses the URL unchanged.
        String url = config.Values.webApiRoot + "/files/video/sq2.mp4";
        assertEquals(url, started.getStringExtra("videoUrl"));
        BigVideoActivity player = Robolectric.buildActivity(BigVideoActivity.class, started).setup().get();
        assertEquals("视频内容", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertEquals(url, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void photoPageShowsThePhotosOfItsDataObject() {
        ApiServer server = TestSupport.server();
        PageHostActivity activity = host("photo", 3, "sq3", null);
        idleUntil("photos", () -> list(activity, R.id.recyclerView, 0).getAdapter().getItemCount() == 4);
        assertEquals("3", server.lastRequest("/getPhotoDetail").get("id"));
        assertEquals("戏迷小王", text(activity, R.id.name));
        assertEquals("戏曲游戏第十关通关截图", text(activity, R.id.content));
        assertEquals(2, columns(activity));
    }

    @Test
    public void commentPageShowsAuthorTimeAndTextOfTheMember() {
        ApiServer server = TestSupport.server();
        // memberId u2 is sent as the mId of discussDetail, so the comment shown belongs to that
        // member rather than the post's author.
        PageHostActivity activity = host("comment", 1, "sq1", "u2");
        idleUntil("comment", () -> text(activity, R.id.name).equals("票友老李"));
        assertEquals("u2", server.lastRequest("/discussDetail").get("mId"));
        assertEquals("唱得真好，韵味十足！", text(activity, R.id.content));
        assertTrue(text(activity, R.id.time).matches(DATE));
    }

    @Test
    public void anUnknownPostShowsOnlyTheServersMessage() {
        TestSupport.server();
        // Each page type is started with id 99, which the server does not know. The toast is reset
        // first so that an earlier page's toast cannot satisfy the wait.
        for (String page : new String[]{"square", "photo", "comment"}) {
            ShadowToast.reset();
            host(page, 99, "none", "none");
            idleUntil(page, () -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
            // Running the main looper two more seconds shows that no later toast replaces the
            // server's message.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(page, "内容不存在", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anEmptyMIdShowsTheToastAndStillAsks() {
        ApiServer server = TestSupport.server();
        // A null mId shows the toast and still sends the request, with the text null as mId. The
        // comment page then checks its own toast for an empty memberId.
        host("square", 1, null, null);
        idleUntil("square toast", () -> "mId为空，请检查".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("null", server.lastRequest("/squareDetail").get("mId"));
        host("comment", 2, "sq2", "");
        idleUntil("comment toast", () -> "m 为空，请检查".equals(ShadowToast.getTextOfLatestToast()));
    }
}
