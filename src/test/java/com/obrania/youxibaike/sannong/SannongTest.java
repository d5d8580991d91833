package com.obrania.youxibaike.sannong;

import static com.obrania.youxibaike.TestSupport.idleUntil;
import static com.obrania.youxibaike.TestSupport.launch;
import static com.obrania.youxibaike.TestSupport.list;
import static com.obrania.youxibaike.TestSupport.pull;
import static com.obrania.youxibaike.TestSupport.row;
import static com.obrania.youxibaike.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.detail.SuperDetailActivity;
import com.google.gson.JsonArray;
import com.obrania.youxibaike.R;
import com.obrania.youxibaike.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SannongTest {

    static String title(android.app.Activity activity, int position, int id) {
        return ((TextView) row(activity, R.id.recyclerView, position).findViewById(id)).getText().toString();
    }

    @Test
    public void itemGridShowsTheCategoriesOfItsMIdAndACellOpensItsScreen() {
        ApiServer server = TestSupport.server();
        SannongItemListActivity activity = launch(SannongItemListActivity.class, "mId", "sn1");
        idleUntil("grid", () -> rows(activity, R.id.recyclerView) == 6);
        assertEquals("sn1", server.lastRequest("/sannongCategoryList").get("mId"));
        assertEquals(3, ((StaggeredGridLayoutManager) list(activity, R.id.recyclerView, 0).getLayoutManager()).getSpanCount());
        assertEquals("养殖技术", title(activity, 1, R.id.remen_title));

        row(activity, R.id.recyclerView, 1).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SannongDetailListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("snc2", started.getStringExtra("mId"));
    }

    @Test
    public void detailListPagesAndARowOpensItsArticle() {
        ApiServer server = TestSupport.server();
        SannongDetailListActivity activity = launch(SannongDetailListActivity.class, "mId", "snc1");
        idleUntil("page 1", () -> rows(activity, R.id.recyclerView) == 20);
        assertEquals("小麦春季田间管理要点", title(activity, 0, R.id.my_topic_title_text));

        pull(activity.findViewById(R.id.refreshLayout), true);
        idleUntil("page 2", () -> rows(activity, R.id.recyclerView) == 25);
        assertEquals("snc1", server.lastRequest("/sannongDetailList").get("mId"));
        assertEquals("2", server.lastRequest("/sannongDetailList").get("page"));

        row(activity, R.id.recyclerView, 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("sni2", started.getStringExtra("mId"));
        assertEquals("大棚番茄高产种植技术", started.getStringExtra("webTitle"));
        assertEquals(config.Values.webApiRoot + "/article/sni2", started.getStringExtra("webUrl"));
    }

    @Test
    public void pullDownAfterTheEndStartsOverAndPullUpLoadsAgain() {
        ApiServer server = TestSupport.server();
        SannongDetailListActivity activity = launch(SannongDetailListActivity.class, "mId", "snc1");
        idleUntil("page 1", () -> rows(activity, R.id.recyclerView) == 20);
        pull(activity.findViewById(R.id.refreshLayout), true);
        idleUntil("page 2", () -> rows(activity, R.id.recyclerView) == 25);
        pull(activity.findViewById(R.id.refreshLayout), true);
        idleUntil("empty page 3", () -> "3".equals(server.lastRequest("/sannongDetailList").get("page")));
        TestSupport.settle();

        pull(activity.findViewById(R.id.refreshLayout), false);
        idleUntil("page 1 again", () -> "1".equals(server.lastRequest("/sannongDetailList").get("page"))
                && rows(activity, R.id.recyclerView) == 20);
        pull(activity.findViewById(R.id.refreshLayout), true);
        idleUntil("page 2 again", () -> rows(activity, R.id.recyclerView) == 25);
        pull(activity.findViewById(R.id.refreshLayout), true);
        idleUntil("page 3 again", () -> "3".equals(server.lastRequest("/sannongDetailList").get("page")));
    }

    @Test
    public void anEmptyFirstPageShowsTheToast() {
        TestSupport.server();
        SannongDetailListActivity activity = launch(SannongDetailListActivity.class, "mId", "none");
        idleUntil("toast", () -> "暂时没有加入任何圈子吆".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(activity, R.id.recyclerView));
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        ApiServer server = TestSupport.server();
        SannongDetailListActivity activity = launch(SannongDetailListActivity.class, "mId", "snc1");
        idleUntil("page 1", () -> rows(activity, R.id.recyclerView) == 20);
        JsonArray items = (JsonArray) server.data("sannong_items");
        items.add(0); // the stand-in answers 500
        pull(activity.findViewById(R.id.refreshLayout), true);
        idleUntil("page 2 asked", () -> "2".equals(server.lastRequest("/sannongDetailList").get("page")));
        items.remove(items.size() - 1);
        pull(activity.findViewById(R.id.refreshLayout), true);
        idleUntil("page 2 shown", () -> rows(activity, R.id.recyclerView) == 25);
        assertEquals("2", server.lastRequest("/sannongDetailList").get("page"));
    }
}
