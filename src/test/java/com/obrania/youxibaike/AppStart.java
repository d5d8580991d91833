/*
 * The single test waits until the home fragment's three lists and its banner pager all have items.
 * It then reads the banner titles from the fragment's private `banners` list, the row titles of
 * each list and the marquee texts, and collects them into one printed report. Last, it lays the
 * whole window out at a fixed 1080×2340 pixels and draws it into a bitmap. Native graphics mode
 * makes that draw produce real pixels for the PNG.
 */
package com.obrania.youxibaike;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.model.LunBoItemBean;
import com.obrania.youxibaike.tabmain.MainFragment;
import com.xj.marqueeview.MarqueeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The host's part of the start: runs the backend stand-in, launches the launcher, lets the home tab
 * load, prints what it shows and saves target/start.png. Run alone:
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Any one of the three lists, or the banner pager, still being empty keeps the wait going.
        TestSupport.idleUntil("home tab loaded", () -> rows(home, R.id.categoryRecyclerView) > 0
                && rows(home, R.id.topRecyclerView) > 0 && rows(home, R.id.gcwRecyclerView) > 0
                && ((ViewPager) home.findView(R.id.newfragment_main_pager)).getAdapter().getCount() > 0);

        StringBuilder shown = new StringBuilder("== 首页 (home tab)\n");
        // Banners sit in a private field, so they are read by reflection and each entry is cast to
        // `LunBoItemBean`.
        Field banners = MainFragment.class.getDeclaredField("banners");
        banners.setAccessible(true);
        shown.append("banners:");
        for (Object banner : (List<?>) banners.get(home)) {
            shown.append(" [").append(((LunBoItemBean) banner).getTitle()).append(']');
        }
        shown.append("\ncategories:").append(titles(home, R.id.categoryRecyclerView));
        shown.append("\ntop list:").append(titles(home, R.id.topRecyclerView));
        shown.append("\ncircles:").append(titles(home, R.id.gcwRecyclerView));
        shown.append("\nmarquee:");
        MarqueeView marquee = home.findView(R.id.mv_multi_text5);
        // Each marquee child holds its text in `title_text`; the children present now are the ones
        // listed.
        for (int i = 0; i < marquee.getChildCount(); i++) {
            shown.append(" [").append(((TextView) marquee.getChildAt(i).findViewById(R.id.title_text)).getText()).append(']');
        }
        System.out.println(shown);

        View root = activity.getWindow().getDecorView();
        // The window is measured and laid out exactly at the bitmap's size before the draw;
        // without this step the views would keep whatever bounds the test layout gave them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        Bitmap screen = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/start.png");
        // Try-with-resources closes the stream even when `compress` throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static int rows(MainFragment home, int id) {
        return ((RecyclerView) home.findView(id)).getAdapter().getItemCount();
    }

    private static String titles(MainFragment home, int id) {
        // The list is laid out 6000 pixels tall so that it binds as many rows as fit.
        RecyclerView list = home.findView(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // A row whose holder is null was not bound within that height and is left out, so a
            // very long list prints only its first rows.
            if (row != null) {
                // Row titles come from the library's `remen_title` id, not from the app's own R.
                TextView title = row.itemView.findViewById(com.example.threelibrary.R.id.remen_title);
                titles.append(" [").append(title.getText()).append(']');
            }
        }
        return titles.toString();
    }
}
