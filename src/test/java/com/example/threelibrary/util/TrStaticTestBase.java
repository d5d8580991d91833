/*
 * Runs a Robolectric test with a `TestSupport.Screens` rule and launches a fresh `DActivity`
 * before each test. Subclasses then drive `TrStatic` and read results through helpers that share
 * one rule: every screen read first advances the main looper, so work posted through handlers has
 * run. `get` waits until the callback reports its end, and `popup` and `toast` look at whatever is
 * showing at that moment.
 */
package com.example.threelibrary.util;

import static com.obrania.youxibaike.TestSupport.find;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.threelibrary.DActivity;
import com.obrania.youxibaike.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A screen in front (with the backend stand-in and the posted events of TestSupport.Screens), and finders for popups, toasts and started screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class TrStaticTestBase {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    protected DActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(DActivity.class).setup().get();
    }

    /**
     * Scans the events in the order they were received and returns the first one whose code
     * matches, or null when none was posted, so a second event with the same code is never
     * returned.
     */
    protected EventMessage posted(int code) {
        for (EventMessage e : screens.events.got) if (e.getCode() == code) return e;
        return null;
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static Intent next() {
        // Running the tasks that are already due on the main looper records any screen start that
        // was posted through a handler before the next started intent is read; with nothing
        // started the result is null.
        idle(0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Sends path (+ name, value pairs) through requestGet; what the callback heard: "ok1", "ok2", "error". */
    protected static List<String> get(String path, String... kv) {
        // A path starting with "http" is used as is, any other path is appended to
        // `TrStatic.apiUrl`; `kv` is read in name/value pairs, so it must hold an even count or
        // `kv[i + 1]` throws.
        RequestParams p = TrStatic.buildRequestParams(path.startsWith("http") ? path : TrStatic.apiUrl + path);
        for (int i = 0; i < kv.length; i += 2) p.addQueryStringParameter(kv[i], kv[i + 1]);
        List<String> heard = new ArrayList<>();
        TrStatic.requestGet(p, new TrStatic.XCallBack() {
            public void onCancelled(Callback.CancelledException e) {
            }

            public void onError(Throwable e, boolean isOnCallback) {
                heard.add("error");
            }

            public void onFinished() {
                heard.add("end");
            }

            public void onSuccess(String result, int stage) {
                heard.add("ok" + stage);
            }
        });
        // The "end" marker from `onFinished` is what the wait checks for, and it is removed after,
        // so a two-stage success returns ["ok1", "ok2"] and a failure returns ["error"].
        TestSupport.idleUntil(path + " answered", () -> heard.contains("end"));
        heard.remove("end");
        return heard;
    }

    /** The shown popup of this type, in the latest dialog or in the screen's own window. */
    protected <T extends View> T popup(Class<T> type) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog is searched only while it is showing, and the search falls back to the
        // activity's own window when it holds no view of that type.
        T found = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), type, null) : null;
        return found != null ? found : find(activity.getWindow().getDecorView(), type, null);
    }

    protected static String toast() {
        idle(0);
        Toast t = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        // Returns null when no toast was shown. A toast made with text returns that text; a toast
        // with a custom view returns the first `TextView` found in its view.
        return t == null ? null : text != null ? text : find(t.getView(), TextView.class, null).getText().toString();
    }
}
