package com.obrania.youxibaike.sannong;

import static com.obrania.youxibaike.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.detail.SuperDetailActivity;
import com.obrania.youxibaike.R;
import com.obrania.youxibaike.TestSupport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SannongTest {

    static <A extends android.app.Activity> A launch(Class<A> cls, String mId) {
        return Robolectric.buildActivity(cls, new Intent().putExtra("mId", mId)).setup().get();
    }

    static RecyclerView rows(android.app.Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static View row(android.app.Activity activity, int position) {
        return rows(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(android.app.Activity activity, int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }

    /** Pulls the list up (or down) as a finger would, letting the layout's animation run. */
    static void pull(android.app.Activity activity, boolean up) {
        SmartRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        TestSupport.settle(); // the last request's onFinished, which closes the indicators
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (up) layout.autoLoadMore(); else layout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void itemGridShowsTheCategoriesOfItsMIdAndACellOpensItsScreen() {
        ApiServer server = TestSupport.server();
        SannongItemListActivity activity = launch(SannongItemListActivity.class, "sn1");
        idleUntil("grid", () -> rows(activity).getAdapter().getItemCount() == 6);
        assertEquals("sn1", server.lastRequest("/sannongCategoryList").get("mId"));
        assertEquals(3, ((StaggeredGridLayoutManager) rows(activity).getLayoutManager()).getSpanCount());
        assertEquals("养殖技术", title(activity, 1, R.id.remen_title));

        row(activity, 1).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SannongDetailListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("snc2", started.getStringExtra("mId"));
    }

    @Test
    public void detailListPagesAndARowOpensItsArticle() {
        ApiServer server = TestSupport.server();
        SannongDetailListActivity activity = launch(SannongDetailListActivity.class, "snc1");
        idleUntil("page 1", () -> rows(activity).getAdapter().getItemCount() == 20);
        assertEquals("小麦春季田间管理要点", title(activity, 0, R.id.my_topic_title_text));

        pull(activity, true);
        idleUntil("page 2", () -> rows(activity).getAdapter().getItemCount() == 25);
        assertEquals("snc1", server.lastRequest("/sannongDetailList").get("mId"));
        assertEquals("2", server.lastRequest("/sannongDetailList").get("page"));

        row(activity, 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("sni2", started.getStringExtra("mId"));
        assertEquals("大棚番茄高产种植技术", started.getStringExtra("webTitle"));
        assertEquals(config.Values.webApiRoot + "/article/sni2", started.getStringExtra("webUrl"));
    }

    @Test
    public void pullDownAfterTheEndStartsOverAndPullUpLoadsAgain() {
        ApiServer server = TestSupport.server();
        SannongDetailListActivity activity = launch(SannongDetailListActivity.class, "snc1");
        idleUntil("page 1", () -> rows(activity).getAdapter().getItemCount() == 20);
        pull(activity, true);
        idleUntil("page 2", () -> rows(activity).getAdapter().getItemCount() == 25);
        pull(activity, true);
        idleUntil("empty page 3", () -> "3".equals(server.lastRequest("/sannongDetailList").get("page")));
        TestSupport.settle();

        pull(activity, false);
        idleUntil("page 1 again", () -> "1".equals(server.lastRequest("/sannongDetailList").get("page"))
                && rows(activity).getAdapter().getItemCount() == 20);
        pull(activity, true);
        idleUntil("page 2 again", () -> rows(activity).getAdapter().getItemCount() == 25);
        pull(activity, true);
        idleUntil("page 3 again", () -> "3".equals(server.lastRequest("/sannongDetailList").get("page")));
    }

    @Test
    public void anEmptyFirstPageShowsTheToast() {
        TestSupport.server();
        SannongDetailListActivity activity = launch(SannongDetailListActivity.class, "none");
        idleUntil("toast", () -> "暂时没有加入任何圈子吆".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(activity).getAdapter().getItemCount());
    }
}
