package com.obrania.youxibaike;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.App;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheStore;
import com.example.threelibrary.util.EventMessage;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * What the screen tests share: the backend stand-in, a signed-in user, launching screens, their
 * lists, rows and texts, the posted events, and waiting on the main looper.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** The backend stand-in, started once and reset to its data files for each test. */
    public static ApiServer server() {
        ApiServer server = ApiServer.start();
        server.reset();
        return server;
    }

    /** Signs the seed user in the way the sign-in screen does: the user record cached as "userinfo". */
    public static void signIn(String uuid) {
        UserInfo user = new Gson().fromJson("{\"uuid\":\"" + uuid + "\"}", UserInfo.class);
        CacheStore.put(App.context, "userinfo", user);
    }

    /** Starts the screen with string extras given as name, value pairs. */
    public static <A extends Activity> A launch(Class<A> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The list, once it holds at least atLeast rows, laid out so that its rows have views. */
    public static RecyclerView list(Activity a, int id, int atLeast) {
        RecyclerView rv = a.findViewById(id);
        idleUntil(atLeast + " rows", () -> rv.getAdapter().getItemCount() >= atLeast);
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    public static int rows(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    public static View row(Activity a, int id, int position) {
        return list(a, id, position + 1).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view of this type under v, with this text unless text is null. */
    public static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type, text);
            if (t != null) return t;
        }
        return null;
    }

    /** Clicks the text inside root (or the row holding it). */
    public static void tap(View root, String text) {
        View v = find(root, TextView.class, text);
        assertTrue("no " + text, v != null);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The events posted on EventBus while this is registered. */
    public static class Events {
        public final List<EventMessage> got = new ArrayList<>();

        @Subscribe
        public void on(EventMessage e) {
            got.add(e);
        }
    }

    /**
     * A test's screens, as a @Rule: the backend stand-in, the events posted during the test, and the
     * screens it launched, destroyed after it.
     */
    public static class Screens extends ExternalResource {
        public ApiServer server;
        public final Events events = new Events();
        private final List<ActivityController<?>> launched = new ArrayList<>();

        @Override
        protected void before() {
            server = server();
            EventBus.getDefault().register(events);
        }

        @Override
        protected void after() {
            EventBus.getDefault().unregister(events);
            for (ActivityController<?> c : launched) {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            }
        }

        public <T extends Activity> T launch(Class<T> cls, Intent intent) {
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            launched.add(c);
            return c.get();
        }
    }

    /**
     * Once the last request has ended (its onFinished closes the indicators, some after a delay)
     * and the layout rests, pulls it up (load more) or down (refresh); false when it refuses.
     */
    public static boolean pull(SmartRefreshLayout layout, boolean up) {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil("layout at rest", () -> layout.getState() == RefreshState.None);
        return up ? layout.autoLoadMore() : layout.autoRefresh();
    }

    /**
     * Runs the paused main looper, its clock moving on, until the condition holds (xUtils posts its
     * callbacks there; the app's delayed posts and the layouts' animations run on its clock).
     */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, condition.getAsBoolean());
    }

    /** Lets requests already sent come back (for asserting that nothing changed). */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
