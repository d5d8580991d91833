package com.obrania.youxibaike;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.threelibrary.App;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheStore;
import com.google.gson.Gson;

import java.util.function.BooleanSupplier;

import server.ApiServer;

/** What the screen tests share: the backend stand-in, a signed-in user, and waiting on the main looper. */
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

    /** Idles the paused main looper until the condition holds (xUtils posts its callbacks there). */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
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
