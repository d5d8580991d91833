package com.example.threelibrary;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.example.threelibrary.database.AppDatabase;
import com.example.threelibrary.database.down.DownloadDb;
import com.example.threelibrary.database.history.HistoryDb;
import com.example.threelibrary.model.BuildConfigBean;
import com.example.threelibrary.model.ReviewInfo;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.NetworkDialogHelper;
import com.example.threelibrary.util.TrStatic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.x;

import java.util.List;

import cache.CacheDb;
import cache.MyMemoryCache;
import config.AppSettings;
import config.BaiduAdConfig;
import config.TengxunAdConfig;
import config.ToutiaoAdConfig;
import config.Values;
import cache.CacheEntry;
import requestcache.RequestCacheEntry;

/**
 * Application base: opens the stores and holds the app-wide state the library reads. The app's
 * own Application extends it and fills in the SDK hooks.
 */
public class App extends MultiDexApplication {

    public static App instance;
    public static Context context;
    public static Boolean isDebug = Boolean.FALSE;
    public static BuildConfigBean buildConfig;

    public static CacheDb<CacheEntry> cacheDb;
    public static CacheDb<RequestCacheEntry> requestCacheDb;
    public static DownloadDb downloadDb;
    public static HistoryDb historyDb;
    public static MyMemoryCache memoryCache;

    public static ReviewInfo reviewInfo = new ReviewInfo();
    /** Root of the H5 pages, which are addressed as "#/pages/..." after it. */
    public static String webAppUrl = Values.webApiRoot + "/h5/";
    public static String h5BaseUrl = webAppUrl;

    /** Device ids; empty while no SDK has given one. */
    public static String oaid = "";
    public static String deviceToken = "";

    /** Launch statistics sent to /appTongji. */
    public static int launchType;
    public static String launchSource;
    public static long onlineStartMark;
    public static int startTimeSeconds;
    public static boolean firstLaunch;

    public static boolean APP_AD;
    public static TengxunAdConfig tengxunAdConfig = new TengxunAdConfig();
    public static ToutiaoAdConfig toutiaoAdConfig = new ToutiaoAdConfig();
    public static BaiduAdConfig baiduAdConfig = new BaiduAdConfig();

    /** Posted after a failed request while the network is up. */
    public static Runnable networkErrorRunnable = new Runnable() {
        @Override
        public void run() {
            TrStatic.showToastMessage("网络错误，请稍后再试");
        }
    };

    /** Posted after a failed request while there is no network: offers the network settings. */
    public static Runnable noNetworkRunnable = new Runnable() {
        @Override
        public void run() {
            Activity activity = AppActivityManager.getInstance().currentActivity();
            if (activity != null) {
                NetworkDialogHelper.showNetworkSettingsDialog(activity);
            }
        }
    };

    public AppSettings settings = new AppSettings();
    /** Port of the local media server; server URLs name it as 9999. */
    public int localPort = 9999;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        buildConfig = TrStatic.getBuildConfig();
        AppDatabase database = new AppDatabase(this);
        cacheDb = new CacheDb<>(database, "cache", CacheEntry::new);
        requestCacheDb = new CacheDb<>(database, "requestcache", RequestCacheEntry::new);
        downloadDb = new DownloadDb(database);
        historyDb = new HistoryDb(database);
        initShareConfig();
        EventBus.getDefault().register(this);
    }

    /**
     * Sets the share platforms' ids; the app supplies them.
     */
    public void initShareConfig() {
    }

    /**
     * App-wide events; the app handles the codes it knows.
     */
    @Subscribe
    public void onEvent(EventMessage msg) {
    }

    public void initLibraries(App app) {
        x.Ext.init(app);
        x.Ext.setDebug(isDebug);
    }

    /**
     * Name of the process this code runs in, or null when the system does not list it.
     */
    public String getCurrentProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * Logs an uncaught exception, then hands it to the handler that was in place.
     */
    public void initCrashConfig() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e("crash", "uncaught in " + thread.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    /**
     * Registers for push messages; no push service is in this build, so deviceToken stays empty.
     */
    public void initPush(App app) {
    }
}
