package com.obrania.youxibaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.UniWebView2Activity;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;
import com.obrania.youxibaike.tabmain.MainFragment;
import com.xj.marqueeview.MarqueeView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private ApiServer server;
    private MainActivity activity;
    private MainFragment home;

    @Before
    public void launchHomeTab() {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        TestSupport.idleUntil("home tab loaded", () -> rows(R.id.categoryRecyclerView) > 0
                && rows(R.id.topRecyclerView) > 0 && rows(R.id.gcwRecyclerView) > 0 && banners().getAdapter().getCount() > 0);
    }

    private int rows(int id) {
        RecyclerView list = home.findView(id);
        return list.getAdapter().getItemCount();
    }

    private ViewPager banners() {
        return home.findView(R.id.newfragment_main_pager);
    }

    private View row(int listId, int position) {
        RecyclerView list = home.findView(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(com.example.threelibrary.R.id.remen_title)).getText().toString();
    }

    @Test
    public void showsTheStandInsContentInPlaceOfThePlaceholder() {
        assertEquals(4, banners().getAdapter().getCount());
        assertEquals(10, rows(R.id.categoryRecyclerView));
        assertEquals("看戏资讯", text(row(R.id.categoryRecyclerView, 0)));
        assertEquals(View.GONE, home.findView(R.id.add_cun).getVisibility());
        assertEquals(View.VISIBLE, home.findView(R.id.categoryRecyclerView).getVisibility());
        assertEquals("京剧票友圈", text(row(R.id.gcwRecyclerView, 0)));
        assertTrue(text(row(R.id.topRecyclerView, 0)).length() > 0);
        MarqueeView marquee = home.findView(R.id.mv_multi_text5);
        assertEquals(3, marquee.getChildCount());
    }

    @Test
    public void marqueeTitleOpensItsArticle() {
        MarqueeView marquee = home.findView(R.id.mv_multi_text5);
        marquee.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(TrStatic.webApiRoot + "/article/429bfa4901563032", started.getStringExtra("webUrl"));
        assertEquals("《京城大运河》将演", started.getStringExtra("webTitle"));
        assertEquals(3, started.getIntExtra("fun", 0));
    }

    @Test
    public void circleOpensTheWebRouteWithItsId() {
        row(R.id.gcwRecyclerView, 0).findViewById(R.id.parent).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UniWebView2Activity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("webUrl"), started.getStringExtra("webUrl").contains("#/pages/youxibaike/youxibaikeDetail"));
        assertTrue(started.getStringExtra("webUrl"), started.getStringExtra("webUrl").contains("mId=qz1"));
        assertEquals("京剧票友圈", started.getStringExtra("title"));
    }

    @Test
    public void otherBannerStartsTheNamedScreenWithIntExtras() {
        ViewGroup pager = banners();
        View page = (View) banners().getAdapter().instantiateItem(pager, 2);
        page.findViewById(com.example.threelibrary.R.id.item_find_top_image).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.obrania.youxibaike.KanxiNewsListActivity", started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("fun", 0));
        assertEquals("news1", started.getStringExtra("mId"));
    }

    @Test
    public void categoryItemDispatchesByContentTypeAndEvent10010Reloads() {
        row(R.id.categoryRecyclerView, 1).findViewById(R.id.parent).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.obrania.youxibaike.MingjueListActivity", started.getComponent().getClassName());
        assertEquals("mj1", started.getStringExtra("mId"));

        int before = server.requests().size();
        EventBus.getDefault().post(new EventMessage().setCode(10010));
        TestSupport.idleUntil("categories reloaded", () -> server.requests().subList(before, server.requests().size())
                .stream().anyMatch(r -> r.startsWith("GET /getCategory")));
    }
}
