/*
 * Exercises the show, news and performers screens, each launched with an mId extra that is passed
 * on to its request. KanxiInfoActivity shows a detail and a recommendation grid,
 * KanxiNewsListActivity pages and links articles, and MingjueListActivity has a grid, a short-list
 * end and a second launch. Rows and buttons open SuperDetailActivity with URL and title extras
 * built from TrStatic.webApiRoot, read back from the recorded intent. Load more is triggered
 * through TestSupport.pull or by calling the layout's registered listener with pullUp. Failures
 * are set up by editing the server's live JSON data between pulls.
 */
package com.obrania.youxibaike;

import static com.obrania.youxibaike.TestSupport.idleUntil;
import static com.obrania.youxibaike.TestSupport.launch;
import static com.obrania.youxibaike.TestSupport.list;
import static com.obrania.youxibaike.TestSupport.pull;
import static com.obrania.youxibaike.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShowsAndNewsTest {

    /** What a pull-up past the end does: the layout tells its load-more listener. */
    static void pullUp(SmartRefreshLayout layout) throws Exception {
        // Reads the private mLoadMoreListener field by reflection and calls the listener directly
        // instead of going through autoLoadMore. It throws NoSuchFieldException if the field is
        // absent and NullPointerException if the screen registered no listener.
        java.lang.reflect.Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((OnLoadMoreListener) listener.get(layout)).onLoadMore(layout);
    }

    /**
     * Text of a TextView found in the activity; throws ClassCastException if the id names another
     * view type.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showDetailAndTopGridThenOpenRunsTheDetailOpening() {
        TestSupport.server();
        KanxiInfoActivity a = launch(KanxiInfoActivity.class, "mId", "kx1");
        // Waits until the detail is bound, with tv_author holding the show title, before reading
        // the other fields.
        idleUntil("detail shown", () -> "京剧《锁麟囊》".equals(a.tv_author.getText().toString()));
        assertEquals("长安大戏院", text(a, R.id.tv_catalog_title));
        assertEquals("2024-05-01 19:30", text(a, R.id.tv_describe));
        assertEquals("售票中", text(a, R.id.showstatus));
        assertEquals("80元起", text(a, R.id.price));
        assertEquals("最高680元", text(a, R.id.pricehigh));
        // The recommendation grid must reach five items and be laid out before its first cell is
        // read.
        RecyclerView grid = list(a, R.id.rv_recommend_book, 5);
        assertEquals("京剧《锁麟囊》", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());

        a.fl_open_book.performClick();
        // The opening is found among the intents started on the application; Frame_Key is checked
        // as a fixed int.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SuperDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(200502, opened.getIntExtra("Frame_Key", 0));
    }

    @Test
    public void newsPagesByMIdAndARowOpensItsArticle() throws Exception {
        ApiServer server = TestSupport.server();
        KanxiNewsListActivity a = launch(KanxiNewsListActivity.class, "mId", "news1");
        // list waits for page 1's 20 rows, and the mId given at launch must reach the request.
        RecyclerView rv = list(a, R.id.recyclerView, 20);
        assertEquals("news1", server.lastRequest("/kanxiNewsList").get("mId"));

        // pullUp appends page 2's five rows, and that request carries page 2.
        pullUp(a.findViewById(R.id.refreshLayout));
        list(a, R.id.recyclerView, 25);
        assertEquals("2", server.lastRequest("/kanxiNewsList").get("page"));

        // rv is the same RecyclerView, so position 0's holder opens the first article with its URL
        // and title.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(SuperDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(TrStatic.webApiRoot + "/article/658faee1e84853e6", opened.getStringExtra("webUrl"));
        assertEquals("戏聚北京”大赛落幕", opened.getStringExtra("webTitle"));
    }

    @Test
    public void performersGridOpensTheArticleAndAShortListEndsTheData() throws Exception {
        ApiServer server = TestSupport.server();
        MingjueListActivity a = launch(MingjueListActivity.class, "mId", "mj1");
        RecyclerView rv = list(a, R.id.recyclerView, 6);
        assertEquals("mj1", server.lastRequest("/mingjueList").get("mId"));
        // noMoreData is private and read by reflection. Six items, fewer than a page of 20, must
        // set it.
        java.lang.reflect.Field noMoreData = MingjueListActivity.class.getDeclaredField("noMoreData");
        noMoreData.setAccessible(true);
        assertTrue("fewer than 20 items: no more data", (Boolean) noMoreData.get(a));

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(SuperDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The URL ends in the row's own id, mj1-2 for position 1.
        assertEquals(TrStatic.webApiRoot + "/article/mingjue/mj1-2", opened.getStringExtra("webUrl"));
        assertEquals("程派唱腔", opened.getStringExtra("webTitle"));
    }

    @Test
    public void anUnknownShowGivesItsMessageNotANetworkError() {
        ApiServer server = TestSupport.server();
        KanxiInfoActivity a = launch(KanxiInfoActivity.class, "mId", "none");
        // Once the detail request is recorded, settle lets the reply arrive and two more seconds
        // run delayed posts. A later error toast would therefore appear before the check.
        idleUntil("detail asked", () -> server.lastRequest("/getKanxiDetail") != null);
        TestSupport.settle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast()); // no network error toast
        // Nothing from the reply is bound, so tv_author stays empty.
        assertEquals("", a.tv_author.getText().toString());
    }

    @Test
    public void newsRefreshAfterTheEndAndAFailedPageLoadAgain() {
        ApiServer server = TestSupport.server();
        KanxiNewsListActivity a = launch(KanxiNewsListActivity.class, "mId", "news1");
        SmartRefreshLayout layout = a.findViewById(R.id.refreshLayout);
        idleUntil("page 1", () -> rows(a, R.id.recyclerView) == 20);
        pull(layout, true);
        idleUntil("page 2", () -> rows(a, R.id.recyclerView) == 25);
        pull(layout, true);
        // Page 3 comes back with no rows after 25; the refresh must reset to page 1 and 20 rows.
        idleUntil("empty page 3", () -> "3".equals(server.lastRequest("/kanxiNewsList").get("page")));
        pull(layout, false);
        idleUntil("page 1 again", () -> "1".equals(server.lastRequest("/kanxiNewsList").get("page")) && rows(a, R.id.recyclerView) == 20);
        // news is the server's live array, so changes apply to the next request. The final
        // assertion shows a failed page 2 is asked for again, not skipped.
        JsonArray news = (JsonArray) server.data("news");
        news.add(0); // the stand-in answers 500
        pull(layout, true);
        idleUntil("page 2 asked", () -> "2".equals(server.lastRequest("/kanxiNewsList").get("page")));
        // Removing the element restores the data. The next pull must repeat page 2 and bring the
        // list to 25 rows.
        news.remove(news.size() - 1);
        pull(layout, true);
        idleUntil("page 2 shown", () -> rows(a, R.id.recyclerView) == 25);
        assertEquals("2", server.lastRequest("/kanxiNewsList").get("page"));
    }

    @Test
    public void performersPageOnAndAppend() throws Exception {
        ApiServer server = TestSupport.server();
        JsonArray all = (JsonArray) server.data("mingjue");
        // Copies the first performer 19 times as mj1-7 to mj1-25, making 25 items. Page 1 fills
        // 20, and page 2 adds five with 名角21 at position 20.
        for (int n = 7; n <= 25; n++) {
            JsonObject o = all.get(0).getAsJsonObject().deepCopy();
            o.addProperty("mId", "mj1-" + n);
            o.addProperty("name", "名角" + n);
            all.add(o);
        }
        MingjueListActivity a = launch(MingjueListActivity.class, "mId", "mj1");
        idleUntil("page 1", () -> rows(a, R.id.recyclerView) == 20);
        pullUp(a.findViewById(R.id.refreshLayout));
        idleUntil("page 2 appended", () -> rows(a, R.id.recyclerView) == 25);
        assertEquals("2", server.lastRequest("/mingjueList").get("page"));
        assertEquals("名角21", ((TextView) TestSupport.row(a, R.id.recyclerView, 20).findViewById(R.id.remen_title)).getText().toString());
        MingjueListActivity again = launch(MingjueListActivity.class, "mId", "mj1"); // page 1 cached, then fetched
        // Waiting until the server has recorded more than three requests lets the second screen's
        // fetch arrive. That screen must end at page 1's 20 rows, not the first screen's 25.
        idleUntil("page 1 fetched again", () -> server.requests().size() > 3);
        TestSupport.settle();
        assertEquals(20, rows(again, R.id.recyclerView));
    }
}
