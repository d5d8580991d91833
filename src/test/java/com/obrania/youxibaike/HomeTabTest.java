package com.obrania.youxibaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.obrania.youxibaike.TestSupport.find;
import static com.obrania.youxibaike.TestSupport.row;
import static com.obrania.youxibaike.TestSupport.rows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.UniWebView2Activity;
import com.example.threelibrary.circle.PublichCircleActivity;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.video.VideoGSYActivity;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.obrania.youxibaike.cun.ProvinceActivity;
import com.obrania.youxibaike.tabmain.MainFragment;
import com.xj.marqueeview.MarqueeView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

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
        TestSupport.idleUntil("home tab loaded", () -> rows(activity, R.id.categoryRecyclerView) > 0
                && rows(activity, R.id.topRecyclerView) > 0 && rows(activity, R.id.gcwRecyclerView) > 0 && banners().getAdapter().getCount() > 0);
    }

    private ViewPager banners() {
        return home.findView(R.id.newfragment_main_pager);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(com.example.threelibrary.R.id.remen_title)).getText().toString();
    }

    @Test
    public void showsTheStandInsContentInPlaceOfThePlaceholder() {
        assertEquals(4, banners().getAdapter().getCount());
        assertEquals(13, rows(activity, R.id.categoryRecyclerView));
        assertEquals("看戏资讯", text(row(activity, R.id.categoryRecyclerView, 0)));
        // With categories shown, the add-village button is hidden.
        assertEquals(View.GONE, home.findView(R.id.add_cun).getVisibility());
        assertEquals(View.VISIBLE, home.findView(R.id.categoryRecyclerView).getVisibility());
        assertEquals("京剧票友圈", text(row(activity, R.id.gcwRecyclerView, 0)));
        assertTrue(text(row(activity, R.id.topRecyclerView, 0)).length() > 0);
        MarqueeView marquee = home.findView(R.id.mv_multi_text5);
        assertEquals(3, marquee.getChildCount());
    }

    @Test
    public void writeAddVillageAndSubmitOpenTheirScreens() {
        // Buttons and target screens are paired by index; both write and submit open the circle
        // publisher.
        int[] buttons = {R.id.write, R.id.add_cun, R.id.submit_button};
        Class<?>[] screens = {PublichCircleActivity.class, ProvinceActivity.class, PublichCircleActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findView(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void marqueeTitleOpensItsArticle() {
        MarqueeView marquee = home.findView(R.id.mv_multi_text5);
        // The second marquee item opens its article at `webApiRoot` plus its path, with fun 3.
        marquee.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(TrStatic.webApiRoot + "/article/429bfa4901563032", started.getStringExtra("webUrl"));
        assertEquals("《京城大运河》将演", started.getStringExtra("webTitle"));
        assertEquals(3, started.getIntExtra("fun", 0));
    }

    @Test
    public void circleOpensTheWebRouteWithItsId() {
        // The click goes to the row's `parent` child, not to the row itself.
        row(activity, R.id.gcwRecyclerView, 0).findViewById(R.id.parent).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UniWebView2Activity.class.getName(), started.getComponent().getClassName());
        // The URL itself is the failure message, so a miss shows what was opened.
        assertTrue(started.getStringExtra("webUrl"), started.getStringExtra("webUrl").contains("#/pages/youxibaike/youxibaikeDetail"));
        assertTrue(started.getStringExtra("webUrl"), started.getStringExtra("webUrl").contains("mId=qz1"));
        assertEquals("京剧票友圈", started.getStringExtra("title"));
    }

    @Test
    public void everyBannerAndTheLastHomeItemsOpenTheirScreens() {
        String[] screens = {SuperDetailActivity.class.getName(), VideoGSYActivity.class.getName(),
                "com.obrania.youxibaike.KanxiNewsListActivity", "com.obrania.youxibaike.cun.ProvinceActivity"};
        for (int i = 0; i < screens.length; i++) {
            // `instantiateItem` builds page i directly, so each banner can be clicked whatever
            // page the pager shows; only banner 2 is checked for the extras fun 3 and news1.
            View page = (View) banners().getAdapter().instantiateItem(banners(), i);
            page.findViewById(com.example.threelibrary.R.id.item_find_top_image).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i], started.getComponent().getClassName());
            if (i == 2) {
                assertEquals(3, started.getIntExtra("fun", 0));
                assertEquals("news1", started.getStringExtra("mId"));
            }
        }
        String[] items = {"com.obrania.youxibaike.KanxiInfoActivity", "com.obrania.youxibaike.CunminListActivity",
                "com.obrania.youxibaike.Mp3XImaDetailActivity"};
        for (int i = 0; i < items.length; i++) {
            // Rows 10, 11 and 12 are the last three of the 13 categories.
            row(activity, R.id.categoryRecyclerView, 10 + i).findViewById(R.id.parent).performClick();
            assertEquals(items[i], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void categoryItemDispatchesByContentTypeAndEvent10010Reloads() {
        row(activity, R.id.categoryRecyclerView, 1).findViewById(R.id.parent).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.obrania.youxibaike.MingjueListActivity", started.getComponent().getClassName());
        assertEquals("mj1", started.getStringExtra("mId"));

        // Only requests made after the event are searched, and any GET starting with /getCategory
        // counts as the reload.
        int before = server.requests().size();
        EventBus.getDefault().post(new EventMessage().setCode(10010));
        TestSupport.idleUntil("categories reloaded", () -> server.requests().subList(before, server.requests().size())
                .stream().anyMatch(r -> r.startsWith("GET /getCategory")));
    }

    @Test
    public void longPressMenuReadsTheTopListTitleAloud() {
        TextView title = row(activity, R.id.topRecyclerView, 0).findViewById(com.example.threelibrary.R.id.remen_title);
        title.performLongClick();
        // The long press opens the menu inside the latest dialog; the first entry of its first
        // child is the read-aloud item.
        AttachListPopupView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AttachListPopupView.class, null);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        // Letting 200 ms pass gives the menu click time to create the text-to-speech instance.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowTextToSpeech reader = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test fires the init callback with SUCCESS itself; after that, the last spoken text
        // must equal the row's title.
        reader.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(title.getText().toString(), reader.getLastSpokenText());
    }
}
