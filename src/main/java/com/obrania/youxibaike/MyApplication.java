/*
 * Application setup: on start it configures shared app settings, the memory cache and libraries.
 * It then starts the third-party SDKs, at once when the cache holds a friendsMessage value, or
 * later when event 999991 arrives. SDK setup runs only in the process named by Values.toutiaoWEBID
 * or when the process name is empty, and push and Mob are initialised on a background thread.
 * Event 10015 reads an item's summary aloud through a TextToSpeech engine that is created on first
 * use.
 */
package com.obrania.youxibaike;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import androidx.multidex.MultiDex;

import cache.MyMemoryCache;

import com.example.threelibrary.App;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.AppInitializer;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.model.SuperBean;
import com.mob.MobSDK;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.PlatformConfig;

import config.Values;

import org.greenrobot.eventbus.Subscribe;

public class MyApplication extends App {


    /**
     * Set in onCreate; the background thread in startSdks passes it to initPush.
     */
    public static MyApplication instance;
    private TextToSpeech reader;

    @Override
    public void initShareConfig() {
        // Registers the WeChat and QQ sharing keys and the FileProvider authority their share
        // intents use.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.obrania.youxibaike.fileProvider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.obrania.youxibaike.fileProvider");
        Tencent.setIsPermissionGranted(true);
    }

    public static String channel;

    @Override
    public void onCreate() {
        super.onCreate();
        APP_AD = false;
        instance = this;
        channel = Values.baiduWEB_FLAG;
        TrStatic.initAppConfig(instance, Values.webApiRoot, Values.imageApiRoot, channel, Values.tengxunWEBID, Values.toutiaoWEBID, Values.baiduWEBID, Values.baiduWEB_FLAG, Values.oppoGDTID, Values.oppoTTID, Values.xiaomiTTID);
        memoryCache = new MyMemoryCache();
        initLibraries(instance);
        new AppInitializer().start();
        // A non-empty friendsMessage entry starts the SDKs right away; otherwise a
        // recommend-switch flag is cached and the SDKs wait for event 999991.
        if (!StringUtils.isEmpty(App.cacheDb.getValue("friendsMessage"))) {
            startSdks();
        }
        else {
            TrStatic.saveCacheString("CacheKey_Recommend_Switch_1005", "has");
        }
    }

    @Override
    @Subscribe
    public void onEvent(EventMessage msg) {
        if (msg.getCode() == 999991)
            startSdks();
        // Code 10015 reads the summary aloud.
        else if (msg.getCode() == 10015)
            read(((SuperBean) msg.getData()).getSummary());
    }

    /** Speaks the text; the engine starts on the first call and speaks once it is ready. */
    public void read(String text) {
        // On the first call the text is spoken from the engine's init callback, which speaks
        // whatever status the engine reports.
        if (reader == null)
            reader = new TextToSpeech(this, status -> reader.speak(text, TextToSpeech.QUEUE_FLUSH, null, "read"));
        else
            reader.speak(text, TextToSpeech.QUEUE_FLUSH, null, "read");
    }

    public void startSdks() {
        // Reported in every process, before the process-name check.
        MobSDK.submitPolicyGrantResult(true);
        String processName = getCurrentProcessName(this);
        // Processes failing this test get no crash, ad, cache, push or Mob setup.
        if (processName.equals(Values.toutiaoWEBID) || StringUtils.isEmpty(processName)) {
            initCrashConfig();
            configureAdSdks();
            TrStatic.refreshAppCache();
            onStartupComplete();
            // Push and Mob setup run off the main thread, started after onStartupComplete has
            // returned.
            Thread t = new Thread() {
                public void run() {
                    initPush(instance);
                    initMobSdk();
                    TrStatic.noOp();
                }
            };
            t.start();
        }
    }

    public void configureAdSdks() {
        App.tengxunAdConfig.setTengxunAdAPPID(Values.tengxunAPPID);
        App.tengxunAdConfig.setTengxunSplashPosID(Values.tengxunSplashPosID);
        App.tengxunAdConfig.setTengxunVideoPosID(Values.tengxunVideoPosID);
        App.tengxunAdConfig.setTengxunVideoPosID_H(Values.tengxunVideoPosID_H);
        App.tengxunAdConfig.setTengxunChapingFull(Values.tengxunChapingFull);
        App.toutiaoAdConfig.setToutiaoappId(Values.toutiaoAppId);
        App.toutiaoAdConfig.setToutiaoContentappId(Values.toutiaoContentAppId);
        App.toutiaoAdConfig.setToutiaoSplash(Values.toutiaoSplash);
        App.toutiaoAdConfig.setToutiaoChapingFull(Values.toutiaoChapingSpalsh);
        App.baiduAdConfig.setBaiduAppSid(Values.baiduAPPID);
        App.baiduAdConfig.setBaiduKaiping(Values.baiduKaiping);
    }

    public void initMobSdk() {
        MobSDK.init(this);
    }

    /**
     * Empty hook, called from startSdks once the synchronous setup steps are done.
     */
    public void onStartupComplete() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate, so classes split across them can be found
        // on devices without native multidex support.
        MultiDex.install(base);
    }
}
