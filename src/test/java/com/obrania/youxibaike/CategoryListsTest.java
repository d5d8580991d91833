package com.obrania.youxibaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.obrania.youxibaike.TestSupport.idleUntil;
import static com.obrania.youxibaike.TestSupport.launch;
import static com.obrania.youxibaike.TestSupport.list;
import static com.obrania.youxibaike.TestSupport.pull;
import static com.obrania.youxibaike.TestSupport.row;
import static com.obrania.youxibaike.TestSupport.rows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.JsonArray;
import com.obrania.youxibaike.service.MusicService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryListsTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    @Before
    public void bindMusicService() {
        // As on a device, binding the music service hands over the service's own binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
    }

    /**
     * Reads and removes the next started intent; null when nothing was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** First page, pull-up for the next page (appended), pull-down (page 1 replaces the rows). */
    private void pages(Activity a, String path, int first, int second) {
        // With 20 and 5 the rows go 20, then 25 after the pull-up sends page=2, then back to 20
        // after the pull-down sends page=1.
        int list = R.id.musiclist_recyclerview;
        SmartRefreshLayout layout = a.findViewById(R.id.musiclist_refreshlayout);
        idleUntil("first page", () -> rows(a, list) == first);
        // `pull` must return true for each pull that is expected to load, and a blocked load-more
        // is detected by it returning false.
        assertTrue(pull(layout, true));
        idleUntil("second page appended", () -> rows(a, list) == first + second);
        assertEquals("2", screens.server.lastRequest(path).get("page"));
        assertTrue(pull(layout, false));
        idleUntil("page 1 again", () -> rows(a, list) == first);
        assertEquals("1", screens.server.lastRequest(path).get("page"));
    }

    @Test
    public void categoryListPagesAndRowOpensItsScreen() {
        CategoryListActivity a = launch(CategoryListActivity.class, "title", "分类");
        pages(a, "/getCategoryList", 20, 5);
        // The first row carries mId cat1 and title 京剧 into the second-level screen.
        row(a, R.id.musiclist_recyclerview, 0).performClick();
        Intent next = nextStarted();
        assertEquals(SecontCategoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cat1", next.getStringExtra("mId"));
        assertEquals("京剧", next.getStringExtra("title"));
    }

    /** The four paged lists: the category list, a second-level list, the top list, the joined list. */
    private Activity[] pagedLists() {
        // Signing in as u1 comes first, because the joined list asks for that user's joins.
        TestSupport.signIn("u1");
        return new Activity[]{launch(CategoryListActivity.class, "title", "分类"),
                launch(SecontCategoryListActivity.class, "title", "京剧", "mId", "cat1"),
                launch(TopCategoryListActivity.class, "title", "排行"), launch(MySecontCategoryListActivity.class, "title", "我的圈子")};
    }

    /**
     * Indexed in step with the array from `pagedLists`, so the two orders must match.
     */
    private static final String[] PATHS = {"/getCategoryList", "/getSecontCategoryList", "/getTopList", "/getJoin"};

    @Test
    public void emptyPageEndsPagingUntilRefresh() {
        Activity[] lists = pagedLists();
        for (int i = 0; i < lists.length; i++) emptyPageEndsPagingUntilRefresh(lists[i], PATHS[i]);
    }

    private void emptyPageEndsPagingUntilRefresh(Activity a, String path) {
        SmartRefreshLayout layout = a.findViewById(R.id.musiclist_refreshlayout);
        idleUntil("first page", () -> rows(a, R.id.musiclist_recyclerview) == 20);
        for (String page : new String[]{"2", "3"}) {
            assertTrue(pull(layout, true));
            idleUntil("page " + page, () -> page.equals(screens.server.lastRequest(path).get("page")));
        }
        // Settling lets the empty page 3 reply be handled before the next pull.
        TestSupport.settle();
        assertTrue(pull(layout, true)); // the empty page 3 set no-more-data
        // With no more data, a further pull-up is refused.
        assertFalse(pull(layout, true));
        // The pull-down asks for page 1 again and clears the no-more-data state, so page 2 loads
        // and one more pull-up is still accepted.
        assertTrue(pull(layout, false));
        idleUntil("refreshed", () -> "1".equals(screens.server.lastRequest(path).get("page")));
        assertTrue(pull(layout, true));
        idleUntil("page 2 again", () -> "2".equals(screens.server.lastRequest(path).get("page")));
        assertTrue(path + ": paging goes on after a refresh", pull(layout, true));
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() {
        Activity[] lists = pagedLists();
        String[] data = {"category_list", "subcategories", "toplist", "joins"};
        for (int i = 0; i < lists.length; i++) {
            Activity a = lists[i];
            String path = PATHS[i];
            SmartRefreshLayout layout = a.findViewById(R.id.musiclist_refreshlayout);
            idleUntil("first page", () -> rows(a, R.id.musiclist_recyclerview) == 20);
            JsonArray items = (JsonArray) screens.server.data(data[i]);
            items.add(0); // the stand-in answers 500
            assertTrue(pull(layout, true));
            idleUntil("page 2 failed", () -> "2".equals(screens.server.lastRequest(path).get("page")));
            items.remove(items.size() - 1);
            assertTrue(pull(layout, true));
            idleUntil(path + ": page 2 asked again", () -> rows(a, R.id.musiclist_recyclerview) > 20);
            assertEquals("2", screens.server.lastRequest(path).get("page"));
        }
    }

    @Test
    public void playPositionChangeLeavesTheListsStanding() {
        for (Activity a : pagedLists()) {
            ((com.example.threelibrary.DActivity) a).onPlayPositionChanged(a, 2);
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void failedRequestLeavesRows() {
        CategoryListActivity a = launch(CategoryListActivity.class, "title", "分类");
        idleUntil("first page", () -> rows(a, R.id.musiclist_recyclerview) == 20);
        ((JsonArray) screens.server.data("category_list")).add(0); // the stand-in answers 500 from now on
        SmartRefreshLayout layout = a.findViewById(R.id.musiclist_refreshlayout);
        assertTrue(pull(layout, false));
        // The wait needs both a request after the first load and the layout back at rest; the 20
        // rows from before the failed refresh must remain.
        idleUntil("refresh ended", () -> screens.server.requests().size() > 1 && layout.getState() == RefreshState.None);
        assertEquals(20, rows(a, R.id.musiclist_recyclerview));
    }

    @Test
    public void topListPagesAndRowOpensItsLink() {
        TopCategoryListActivity a = launch(TopCategoryListActivity.class, "title", "排行", "mId", "top");
        pages(a, "/getTopList", 20, 5);
        String url = TrStatic.apiBaseUrl + "/article/top1";
        // A fake browser is registered for this exact view intent, so a start of it can resolve;
        // the row click must then start `ACTION_VIEW` with the article URL.
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)), browser);
        row(a, R.id.musiclist_recyclerview, 0).performClick();
        Intent next = nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(url, next.getDataString());
    }

    @Test
    public void secondLevelListPagesTheCategoryOfItsMId() {
        SecontCategoryListActivity a = launch(SecontCategoryListActivity.class, "title", "京剧", "mId", "cat1");
        pages(a, "/getSecontCategoryList", 20, 5);
        // The mId from the launch extras is sent as the "mId" query parameter.
        assertEquals("cat1", screens.server.lastRequest("/getSecontCategoryList").get("mId"));
    }

    @Test
    public void joinedListPagesOpensAVillageAndEmptyFirstPageToasts() {
        TestSupport.signIn("u1");
        MySecontCategoryListActivity joined = launch(MySecontCategoryListActivity.class, "title", "我的圈子");
        // The joined list has 20 rows on its first page and 6 more on its second.
        pages(joined, "/getJoin", 20, 6);
        row(joined, R.id.musiclist_recyclerview, 0).performClick(); // the village joined last
        Intent villagers = nextStarted();
        assertEquals(CunminListActivity.class.getName(), villagers.getComponent().getClassName());
        assertEquals("cun1001", villagers.getStringExtra("mId"));
        // The user "nobody" has no joins, so the first page comes back empty and the screen shows
        // a toast.
        TestSupport.signIn("nobody");
        launch(MySecontCategoryListActivity.class, "title", "我的圈子");
        idleUntil("toast", () -> "暂时没有加入任何圈子吆".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchCategoryPicksACircleAndOpensSearch() {
        TestSupport.signIn("u1");
        SearchCategoryActivity a = launch(SearchCategoryActivity.class);
        // With u1 signed in, 10 joined circles and 4 categories load, and the recent area is
        // shown.
        idleUntil("both lists", () -> rows(a, R.id.joinRecyclerView) == 10 && rows(a, R.id.categoryRecyclerView) == 4);
        assertEquals(View.VISIBLE, a.findViewById(R.id.recentLayout).getVisibility());
        // Tapping the search field opens the search screen with categoryTypes 10001.
        a.titleBar.searchEditText.performClick();
        Intent next = nextStarted();
        assertEquals(SearchParentBaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10001, next.getIntExtra("categoryTypes", 0));
        // Picking a category posts event 10008 whose data is the picked circle, then closes the
        // screen without starting another one.
        row(a, R.id.categoryRecyclerView, 0).performClick();
        assertEquals(10008, screens.events.got.get(0).getCode());
        assertEquals("qz1", ((LunBoItemBean) screens.events.got.get(0).getData()).getmId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchCategoryHidesEmptyRecentAndClosesOn10009() {
        SearchCategoryActivity a = launch(SearchCategoryActivity.class);
        // Without a sign-in the recent area ends up hidden.
        idleUntil("recent hidden", () -> a.findViewById(R.id.recentLayout).getVisibility() == View.GONE);
        SmartRefreshLayout layout = a.findViewById(R.id.refreshLayout);
        assertTrue(pull(layout, true));
        idleUntil("load-more ends", () -> layout.getState() == RefreshState.None);
        // Event 10009 closes the screen at once, with no looper idle needed before the check.
        TrStatic.postEvent(10009, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchScreenPicksAResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchParentBaseActivity.class).putExtra("categoryTypes", 10001);
        SearchParentBaseActivity a = Robolectric.buildActivity(SearchParentBaseActivity.class, intent).setup().get();
        ((EditText) a.findViewById(com.example.threelibrary.R.id.search_edit)).setText("豫剧");
        idleUntil("results", () -> rows(a, com.example.threelibrary.R.id.recyclerView) == 1);
        // The int extra reaches the server as the string "10001".
        assertEquals("10001", screens.server.lastRequest("/search").get("categoryTypes"));
        row(a, com.example.threelibrary.R.id.recyclerView, 0).performClick();
        assertEquals(10008, screens.events.got.get(0).getCode());
        assertEquals("豫剧爱好者", ((LunBoItemBean) screens.events.got.get(0).getData()).getTitle());
        assertTrue(a.isFinishing());
        // Picking the result only posts event 10008 and closes the screen; no other screen is
        // started.
        assertNull(nextStarted());
    }
}
