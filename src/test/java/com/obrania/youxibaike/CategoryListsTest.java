package com.obrania.youxibaike;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.JsonArray;
import com.obrania.youxibaike.service.MusicService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryListsTest {
    private ApiServer server;
    private final List<EventMessage> events = new ArrayList<>();

    public class Events {
        @Subscribe
        public void on(EventMessage e) {
            events.add(e);
        }
    }

    private final Events subscriber = new Events();

    @Before
    public void setUp() {
        server = TestSupport.server();
        EventBus.getDefault().register(subscriber);
        // As on a device, binding the music service hands over the service's own binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
    }

    private static <T extends Activity> T launch(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Idles the main looper, letting time pass for the refresh layout's animations. */
    private static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static int rows(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    private static void tap(Activity a, int id, int row) {
        list(a, id).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the layout rests, then pulls it up (load more) or down (refresh). */
    private static boolean pull(SmartRefreshLayout layout, boolean up) {
        waitFor("layout at rest", () -> layout.getState() == RefreshState.None);
        return up ? layout.autoLoadMore() : layout.autoRefresh();
    }

    /** First page, pull-up for the next page (appended), pull-down (page 1 replaces the rows). */
    private void pages(Activity a, String path, int first, int second) {
        int list = R.id.musiclist_recyclerview;
        SmartRefreshLayout layout = a.findViewById(R.id.musiclist_refreshlayout);
        TestSupport.idleUntil("first page", () -> rows(a, list) == first);
        assertTrue(pull(layout, true));
        waitFor("second page appended", () -> rows(a, list) == first + second);
        assertEquals("2", server.lastRequest(path).get("page"));
        assertTrue(pull(layout, false));
        waitFor("page 1 again", () -> rows(a, list) == first);
        assertEquals("1", server.lastRequest(path).get("page"));
    }

    @Test
    public void categoryListPagesAndRowOpensItsScreen() {
        CategoryListActivity a = launch(CategoryListActivity.class, "title", "分类");
        pages(a, "/getCategoryList", 20, 5);
        tap(a, R.id.musiclist_recyclerview, 0);
        Intent next = nextStarted();
        assertEquals(SecontCategoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cat1", next.getStringExtra("mId"));
        assertEquals("京剧", next.getStringExtra("title"));
    }

    @Test
    public void emptyPageEndsPagingUntilRefresh() {
        CategoryListActivity a = launch(CategoryListActivity.class, "title", "分类");
        SmartRefreshLayout layout = a.findViewById(R.id.musiclist_refreshlayout);
        TestSupport.idleUntil("first page", () -> rows(a, R.id.musiclist_recyclerview) == 20);
        for (String page : new String[]{"2", "3"}) {
            assertTrue(pull(layout, true));
            waitFor("page " + page, () -> page.equals(server.lastRequest("/getCategoryList").get("page")));
        }
        TestSupport.settle();
        assertTrue(pull(layout, true)); // the empty page 3 set no-more-data
        assertFalse(pull(layout, true));
        assertTrue(pull(layout, false));
        waitFor("refreshed", () -> "1".equals(server.lastRequest("/getCategoryList").get("page")));
        assertTrue(pull(layout, true));
        waitFor("page 2 again", () -> "2".equals(server.lastRequest("/getCategoryList").get("page")));
        assertTrue("paging goes on after a refresh", pull(layout, true));
    }

    @Test
    public void failedRequestLeavesRows() {
        CategoryListActivity a = launch(CategoryListActivity.class, "title", "分类");
        TestSupport.idleUntil("first page", () -> rows(a, R.id.musiclist_recyclerview) == 20);
        ((JsonArray) server.data("category_list")).add(0); // the stand-in answers 500 from now on
        SmartRefreshLayout layout = a.findViewById(R.id.musiclist_refreshlayout);
        assertTrue(pull(layout, false));
        waitFor("refresh ended", () -> server.requests().size() > 1 && layout.getState() == RefreshState.None);
        assertEquals(20, rows(a, R.id.musiclist_recyclerview));
    }

    @Test
    public void topListPagesAndRowOpensItsLink() {
        TopCategoryListActivity a = launch(TopCategoryListActivity.class, "title", "排行", "mId", "top");
        pages(a, "/getTopList", 20, 5);
        String url = TrStatic.apiBaseUrl + "/article/top1";
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)), browser);
        tap(a, R.id.musiclist_recyclerview, 0);
        Intent next = nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(url, next.getDataString());
    }

    @Test
    public void secondLevelListPagesTheCategoryOfItsMId() {
        SecontCategoryListActivity a = launch(SecontCategoryListActivity.class, "title", "京剧", "mId", "cat1");
        pages(a, "/getSecontCategoryList", 20, 5);
        assertEquals("cat1", server.lastRequest("/getSecontCategoryList").get("mId"));
    }

    @Test
    public void joinedListPagesOpensAVillageAndEmptyFirstPageToasts() {
        TestSupport.signIn("u1");
        MySecontCategoryListActivity joined = launch(MySecontCategoryListActivity.class, "title", "我的圈子");
        pages(joined, "/getJoin", 20, 6);
        tap(joined, R.id.musiclist_recyclerview, 0); // the village joined last
        Intent villagers = nextStarted();
        assertEquals(CunminListActivity.class.getName(), villagers.getComponent().getClassName());
        assertEquals("cun1001", villagers.getStringExtra("mId"));
        TestSupport.signIn("nobody");
        launch(MySecontCategoryListActivity.class, "title", "我的圈子");
        TestSupport.idleUntil("toast", () -> "暂时没有加入任何圈子吆".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchCategoryPicksACircleAndOpensSearch() {
        TestSupport.signIn("u1");
        SearchCategoryActivity a = launch(SearchCategoryActivity.class);
        TestSupport.idleUntil("both lists", () -> rows(a, R.id.joinRecyclerView) == 10 && rows(a, R.id.categoryRecyclerView) == 4);
        assertEquals(View.VISIBLE, a.findViewById(R.id.recentLayout).getVisibility());
        a.titleBar.searchEditText.performClick();
        Intent next = nextStarted();
        assertEquals(SearchParentBaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10001, next.getIntExtra("categoryTypes", 0));
        tap(a, R.id.categoryRecyclerView, 0);
        assertEquals(10008, events.get(0).getCode());
        assertEquals("qz1", ((LunBoItemBean) events.get(0).getData()).getmId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchCategoryHidesEmptyRecentAndClosesOn10009() {
        SearchCategoryActivity a = launch(SearchCategoryActivity.class);
        TestSupport.idleUntil("recent hidden", () -> a.findViewById(R.id.recentLayout).getVisibility() == View.GONE);
        TrStatic.postEvent(10009, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchScreenPicksAResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchParentBaseActivity.class).putExtra("categoryTypes", 10001);
        SearchParentBaseActivity a = Robolectric.buildActivity(SearchParentBaseActivity.class, intent).setup().get();
        ((EditText) a.findViewById(com.example.threelibrary.R.id.search_edit)).setText("豫剧");
        TestSupport.idleUntil("results", () -> rows(a, com.example.threelibrary.R.id.recyclerView) == 1);
        assertEquals("10001", server.lastRequest("/search").get("categoryTypes"));
        tap(a, com.example.threelibrary.R.id.recyclerView, 0);
        assertEquals(10008, events.get(0).getCode());
        assertEquals("豫剧爱好者", ((LunBoItemBean) events.get(0).getData()).getTitle());
        assertTrue(a.isFinishing());
        assertNull(nextStarted());
    }
}
