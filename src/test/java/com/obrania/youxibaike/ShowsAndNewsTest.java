package com.obrania.youxibaike;

import static com.obrania.youxibaike.TestSupport.idleUntil;
import static com.obrania.youxibaike.TestSupport.launch;
import static com.obrania.youxibaike.TestSupport.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.util.TrStatic;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShowsAndNewsTest {

    /** What a pull-up past the end does: the layout tells its load-more listener. */
    static void pullUp(SmartRefreshLayout layout) throws Exception {
        java.lang.reflect.Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((OnLoadMoreListener) listener.get(layout)).onLoadMore(layout);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showDetailAndTopGridThenOpenRunsTheDetailOpening() {
        TestSupport.server();
        KanxiInfoActivity a = launch(KanxiInfoActivity.class, "mId", "kx1");
        idleUntil("detail shown", () -> "京剧《锁麟囊》".equals(a.tv_author.getText().toString()));
        assertEquals("长安大戏院", text(a, R.id.tv_catalog_title));
        assertEquals("2024-05-01 19:30", text(a, R.id.tv_describe));
        assertEquals("售票中", text(a, R.id.showstatus));
        assertEquals("80元起", text(a, R.id.price));
        assertEquals("最高680元", text(a, R.id.pricehigh));
        RecyclerView grid = list(a, R.id.rv_recommend_book, 5);
        assertEquals("京剧《锁麟囊》", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());

        a.fl_open_book.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SuperDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(200502, opened.getIntExtra("Frame_Key", 0));
    }

    @Test
    public void newsPagesByMIdAndARowOpensItsArticle() throws Exception {
        ApiServer server = TestSupport.server();
        KanxiNewsListActivity a = launch(KanxiNewsListActivity.class, "mId", "news1");
        RecyclerView rv = list(a, R.id.recyclerView, 20);
        assertEquals("news1", server.lastRequest("/kanxiNewsList").get("mId"));

        pullUp(a.findViewById(R.id.refreshLayout));
        list(a, R.id.recyclerView, 25);
        assertEquals("2", server.lastRequest("/kanxiNewsList").get("page"));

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
        java.lang.reflect.Field noMoreData = MingjueListActivity.class.getDeclaredField("noMoreData");
        noMoreData.setAccessible(true);
        assertTrue("fewer than 20 items: no more data", (Boolean) noMoreData.get(a));

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(SuperDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(TrStatic.webApiRoot + "/article/mingjue/mj1-2", opened.getStringExtra("webUrl"));
        assertEquals("程派唱腔", opened.getStringExtra("webTitle"));
    }
}
