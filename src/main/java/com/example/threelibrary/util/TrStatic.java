/*
 * Static hub that the app's screens call for HTTP requests, response decryption, key/value
 * caching, popups, image loading, media picking, downloads, statistics and navigation.
 * initAppConfig must run first: it stores the App instance and derives the API, gateway and
 * service names and the cache folders that many other methods read. Requests are built by
 * buildRequestParams, which appends version, user, channel and device data, and are then sent by
 * requestGet or requestPost. Both replay a stored body first, decrypt bodies with
 * decryptResponseBody, save the raw body under the MD5 of the full URL, and report to an XCallBack
 * with stage 1 for a cached body and stage 2 for a network body. Popups are built on
 * AppActivityManager's current activity, and notifications go out on the default EventBus as
 * numeric codes.
 */
package com.example.threelibrary.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.example.UniWebView2Activity;
import com.example.threelibrary.App;
import com.example.threelibrary.AppActivityManager;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.XPopup.CustomImageViewerPopup;
import com.example.threelibrary.XPopup.ShareMenuPopup;
import com.example.threelibrary.XPopup.ZhihuCommentPopup;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.login.ChooseLoginActivity;
import com.example.threelibrary.login.InfoActivity;
import com.example.threelibrary.model.AliOssBean;
import com.example.threelibrary.model.BuildConfigBean;
import com.example.threelibrary.model.CollectBean;
import com.example.threelibrary.model.CommonBean;
import com.example.threelibrary.model.Dialog;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.QiniuBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.TongjiBean;
import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.model.UpdateBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.model.XimaMp3;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jgl.baselibrary.model.RemenBean;
import com.jgl.baselibrary.model.ShareInfo;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.custom.PopupNotificationPermission;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.vn.info.Vp9uDopenSsl;
import com.xiqu.delete2019818.DopenSsl;

import bottompopup.BottomPopup;
import cache.CacheEntry;
import channel.ChannelReader;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnRenameListener;
import config.AppSettings;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;
import es.dmoral.toasty.Toasty;
import org.greenrobot.eventbus.EventBus;
import helper.AppHelper;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import logging.Logger;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.config.VideoQuality;
import pickselector.PermissionDeniedHandler;
import pickselector.PermissionTipHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import requestcache.RequestCacheEntry;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import selectdialog.SelectDialog;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.core.http.HttpHeaders;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * All members are static, so every field is shared by the whole process and is read and written
 * without synchronisation.
 */
public class TrStatic {
    /**
     * Holds the share menu that showSharePopup opened last; that method dismisses it before
     * opening a new one, so repeated share taps do not stack menus.
     */
    private static BasePopupView sharePopup;

    /**
     * Application instance stored by initAppConfig; methods that dereference it, such as pxToDp,
     * getScreenWidth and loadResource, throw a NullPointerException if they are called before
     * initAppConfig.
     */
    public static App app;

    /** 频道代码，默认为空 */
    public static String channelCode = "";

    /** 用户类型，默认为空 */
    public static String userType = "";

    /** 纬度坐标，默认天安门广场纬度 */
    public static Double latitude = 39.90469;

    /** 经度坐标，默认天安门广场经度 */
    public static Double longitude = 116.40717;

    /** 媒体域名，默认为空 */
    public static String mediaHost = "";

    public static String baseHost;

    public static String resourceKey;

    public static String secondaryKey;

    /** 应用基础 API 地址（包含 /appapi 前缀） */
    public static String apiBaseUrl;

    /**
     * Base that most endpoint paths here are appended to, as in apiUrl + "/insertReport";
     * initAppConfig also derives gatewayUrl from this value.
     */
    public static String apiUrl;

    /** 网关地址（端口号调整为 9001） */
    public static String gatewayUrl;

    /** 应用 ID */
    public static String appId;

    // ========== 缓存路径配置 ==========
    public static String cacheDir = "";
    /**
     * After initAppConfig this holds the same folder as cacheDir; videoCacheDir is built from this
     * field rather than from cacheDir.
     */
    public static String downloadRoot = "";
    public static String videoCacheDir = "";
    /**
     * These paths are computed once at class load from the initial cacheDir, and initAppConfig
     * recomputes each of them from the real root folder, so read them only after initAppConfig has
     * run.
     */
    public static String epubDir = TrStatic.cacheDir + "/epub";
    public static String downEpubDir = TrStatic.cacheDir + "/downepub";
    public static String downVideoDir = TrStatic.cacheDir + "/downvideo/";
    public static String gameDir = TrStatic.cacheDir + "/game/";
    public static String downVideoAdDir = TrStatic.cacheDir + "/downvideoAd/";
    public static String rootDir = TrStatic.cacheDir + "";
    public static String splashCleanDir = TrStatic.cacheDir + "/qidongshanchu/";
    public static String downMp3Dir = TrStatic.cacheDir + "/downmp3/";
    public static String bookDir = TrStatic.cacheDir + "/book/";
    public static String gameCacheDir = TrStatic.cacheDir + "/game/";
    /**
     * initAppConfig prefixes squareImgPath and squareVideoPath with appId and a slash, so a second
     * call would add the prefix twice; otherImgPath is never prefixed.
     */
    public static String squareImgPath = "square/img/";
    public static String otherImgPath = "other/img/";
    public static String squareVideoPath = "square/video/";

    // ========== 静态配置字段 ==========

    public static String packageName = "";
    /**
     * Set by initAppConfig to apiBaseUrl with "/appapi" removed.
     */
    public static String webApiRoot = "";
    /**
     * These three are set by initAppConfig to packageName plus a fixed suffix, so they match
     * classes inside the host app's package.
     */
    public static String categoryComponent = "";
    public static String musicServiceName = "";
    public static String locationServiceName = "";
    public static String fallbackValue = "";
    public static String defaultImageUrl = "http://qiniu-web.site-three.example/@/upload/topic/images/20180520/1526800565016308745.png";
    public static String secondaryValue = "";
    public static String extraValue = "";
    /**
     * resolveImageUrl puts one of these two hosts in front of relative image paths; the check at
     * that method's second branch decides between them, and no slash is added between host and
     * path.
     */
    public static String imageHost = "http://img.site-one.example/";
    public static String imageHostAlt = "http://img.site-two.example/";

    // ========== 回调 ==========

    public interface OnReadClick {
        /**
         * bindReadView calls this from its click handler, after posting any read-aloud event, with
         * the view that was clicked.
         */
        void onClick(View clickedView);
    }

    /**
     * Callback used by requestGet and requestPost. onSuccess may run twice for one request: once
     * with a body replayed from the local cache and once with the network body. Both bodies are
     * passed as the server sent them, before decryptResponseBody.
     */
    public interface XCallBack {
        void onCancelled(Callback.CancelledException e);

        void onError(Throwable e, boolean isOnCallback);

        void onFinished();

        /**
         * stage is 1 for a cached body and 2 for a network body; callbacks that must act only
         * once, such as the one in requestDownloadUrl, check for stage 2.
         */
        void onSuccess(String result, int stage);
    }

    /**
     * Generic result callback. The result may be null, because showOkDialog passes null, and where
     * a code is set it means 1 for confirmed or granted, 0 for cancelled and 2 for partly granted,
     * depending on the caller.
     */
    public interface OnCommonListener {
        void callback(CommonResult result);
    }

    public interface IFFmpegListener {
        void onCancel();

        void onError(String message);

        void onFinish();

        void onProgress(int percent, long durationMs);
    }

    /**
     * Reads the cached ResultBean under a fixed key, converts each item of its data list to
     * SuperBean with convertBean, and returns the first item's mId. It returns "-1" when nothing
     * is cached, the list is empty or that mId is null; checkVillageJoined and buildRequestParams
     * read "-1" as not joined.
     */
    public static String getFirstSuperBeanId() {
        ResultBean cachedResult = CacheStore.get(App.instance, "", ResultBean.class);
        List<SuperBean> superBeanList = new ArrayList<>();
        if (cachedResult == null) {
            return "-1";
        }
        for (int i = 0; i < cachedResult.getDataList().size(); i++) {
            superBeanList.add((SuperBean) convertBean(cachedResult.getDataList().get(i), SuperBean.class));
        }

        if (superBeanList.size() > 0) {
            if (superBeanList.get(0).getmId() == null) {
                return "-1";
            } else {
                return superBeanList.get(0).getmId();
            }
        } else {
            return "-1";
        }
    }

    /**
     * 显示服务端返回的对话框
     *
     * @param dialog 服务端返回的对话框数据
     */
    public static void showDialogFromServer(Dialog dialog) {
        // The popup is built on the current activity, and whether tapping outside or pressing back
        // closes it follows the two flags on the Dialog. On confirm, only dialogType 2002 does
        // anything, handing the dialog to UserNavigator.handleDialog; cancel does nothing.
        ConfirmPopupView popupView = new XPopup.Builder(AppActivityManager.getInstance().currentActivity())
                .dismissOnTouchOutside(dialog.isCanceledOnTouchOutside())
                .dismissOnBackPressed(dialog.isCanceleable())
                .asConfirm(dialog.getTitle(), dialog.getMessage(), dialog.getNegativeButton(), dialog.getPositiveButton(), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (dialog.getDialogType() == 2002) {
                            UserNavigator.handleDialog(dialog);
                        }
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }, false);
        // Gravity is set after asConfirm creates the content view and before show, so the popup
        // opens with the message already left-aligned.
        popupView.getContentTextView().setGravity(Gravity.LEFT);
        popupView.show();
    }

    public static void showOkDialog(String message, OnCommonListener listener) {
        // Confirming calls the listener with a null result, so the listener must not dereference
        // it; cancelling never calls the listener.
        ConfirmPopupView popupView = new XPopup.Builder(AppActivityManager.getInstance().currentActivity())
                .asConfirm("", message, "", "", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        listener.callback(null);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }, false);
        popupView.getContentTextView().setGravity(Gravity.LEFT);
        popupView.show();
    }

    /**
     * 获取当前用户服务器 UUID
     */
    public static String getUserUuid() {
        // Returns "-1" instead of null when no user is cached or the uuid is null.
        // buildRequestParams sends this value as the uuid parameter on every request, and callers
        // compare against "-1".
        UserInfo userInfo = CacheStore.get(app, "userinfo", UserInfo.class);
        return (userInfo == null || userInfo.getUuid() == null) ? "-1" : userInfo.getUuid();
    }

    public static void postEventCode(int code) {
        // Posts an EventMessage that carries only a code, for example 981 after recommendations
        // are switched on and 10014 when the user agrees to join a village.
        EventBus.getDefault().post(new EventMessage().setCode(code));
    }

    public static boolean hasAdSdk() {
        // Checks three of the ad SDK flags on App.buildConfig; the other two flags that
        // getAdSdkNames reads are not considered here.
        BuildConfigBean config = App.buildConfig;
        return config.hasBaiqingteng || config.hasChuanshanjia || config.hasGuangdiantong;
    }

    /**
     * 设置 TextView 文字颜色（通过颜色资源ID）
     */
    public static TextView setTextColorRes(TextView view, int colorResId) {
        view.setTextColor(App.instance.getResources().getColor(colorResId));
        return view;
    }

    public static String getAdSdkNames() {
        // Calls getBuildConfig once for each flag, so the asset file is read and parsed five times
        // per call. The names are joined with commas, and null is returned, not an empty string,
        // when no flag is set.
        List<String> sdkNames = new ArrayList<>();

        if (TrStatic.getBuildConfig().hasVivo) {
            sdkNames.add("");
        }
        if (TrStatic.getBuildConfig().hasBaiqingteng) {
            sdkNames.add("");
        }
        if (TrStatic.getBuildConfig().hasChuanshanjia) {
            sdkNames.add("");
        }
        if (TrStatic.getBuildConfig().hasGuangdiantong) {
            sdkNames.add("");
        }
        if (TrStatic.getBuildConfig().hasHuawei) {
            sdkNames.add("");
        }

        if (sdkNames.size() > 0) {
            return String.join(",", sdkNames);
        } else {
            return null;
        }
    }

    /**
     * 获取颜色资源值（整数）
     */
    public static int getColorRes(int colorResId) {
        return App.instance.getResources().getColor(colorResId);
    }

    /**
     * 获取版本名（如 "1.2.3"）
     */
    public static String getVersionName(Context context) {
        String versionName;
        // Falls back to an empty string when the package manager cannot find the package.
        PackageManager pm = context.getPackageManager();
        try {
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * 带权限提示语的打开相册
     */
    public static void pickImageWithPermission(Activity activity, final int maxCount) {
        // Opens the multi-select gallery with no preselection and with the album and camera
        // rationale texts from buildPermissionTips; results arrive under request code 3, as in
        // pickImages.
        pickImages(activity, maxCount, null, buildPermissionTips());
    }

    public static String getSupportedAbis() {
        // Puts a comma after every ABI, including the last one, for example
        // "arm64-v8a,armeabi-v7a,"; sendTongjiOnStart sends this string as it is.
        try {
            String[] abis = Build.SUPPORTED_ABIS;
            StringBuilder sb = new StringBuilder();
            for (String abi : abis) {
                sb.append(abi);
                sb.append(',');
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 从 assets 的 mbuildconfig.json 读取构建配置
     */
    public static BuildConfigBean getBuildConfig() {
        // Parses mbuildconfig.json from the assets on every call, with no caching in this method.
        // It returns null after printing the stack trace when the asset is missing or is not valid
        // JSON.
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = App.instance.getAssets().open("mbuildconfig.json");
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] tempBuffer = new byte[4096];
            int bytesRead;
            // Keeps reading 4 KB blocks until read returns -1, so the whole file is collected
            // whatever its size.
            while ((bytesRead = inputStream.read(tempBuffer)) != -1) {
                byteArrayOutputStream.write(tempBuffer, 0, bytesRead);
            }
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String jsonStr = new String(byteArrayOutputStream.toByteArray());
            return new Gson().fromJson(jsonStr, BuildConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (byteArrayOutputStream != null) byteArrayOutputStream.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * 推荐开关缓存为空时返回 true
     */
    public static boolean isRecommendOn() {
        // Recommendations count as on while the switch key is missing or empty in cacheDb. Saving
        // any non-empty value turns them off, and removing the key, as offerPersonalizedRecommend
        // does, turns them back on.
        if (StringUtils.isEmpty(getCacheValue("CacheKey_Recommend_Switch_1005"))) {
            return true;
        }
        return false;
    }

    /**
     * 获取用户信息实体
     */
    public static UserInfo getUserInfo() {
        // Same CacheStore lookup as getUserUuid, but returns the whole object; the result is null
        // when no user is signed in.
        return CacheStore.get(app, "userinfo", UserInfo.class);
    }

    /**
     * 获取版本号（字符串形式，如 "123"）
     */
    public static String getVersionCode(Context context) {
        // Reads the deprecated int versionCode and returns it as a string, for example "123", or
        // "" when the lookup fails; buildRequestParams sends it as the version parameter.
        String versionCode = "";
        PackageManager pm = context.getPackageManager();
        try {
            versionCode = "" + pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 提示是否打开个性化推荐
     */
    public static void offerPersonalizedRecommend() {
        // On confirm, after a 200 ms delay on the xUtils task handler, the switch key is removed
        // so isRecommendOn becomes true, a toast is shown, and code 981 is posted so the waiting
        // screen can retry. The cancel branch only schedules an empty runnable and changes
        // nothing.
        new XPopup.Builder(AppActivityManager.getInstance().currentActivity()).asConfirm("",
                "此功能需要打开个性化推荐，才能正常使用，是否打开个性化推荐功能？", "", "", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                removeCache("CacheKey_Recommend_Switch_1005");
                                showToasty("已经打开个性化推荐功能，请继续刚才的操作。");
                                TrStatic.postEventCode(981);
                            }
                        }, 200L);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 200L);

                    }
                }, false).show();
    }

    /**
     * 弹出底部菜单
     */
    public static BottomPopup showBottomMenu(Activity activity, String title, final LinearLayout layout) {
        // Tapping outside does not close this popup. The title is optional, the caller's layout
        // becomes the content, and the popup is returned after show.
        BottomPopup bottomPopup = new BottomPopup(activity, null);
        bottomPopup.loadAnimation = Boolean.TRUE;
        bottomPopup.outsideTouchable = false;
        if (title != null) {
            bottomPopup.setTitle(title);
        }
        bottomPopup.setContentLayout(layout);
        bottomPopup.show();
        return bottomPopup;
    }

    /**
     * 在当前 Activity 上显示通知权限提示框
     */
    public static PopupNotificationPermission showNotificationPermissionDefault(String title, String content, int iconResId) {
        // Same as showNotificationPermission, using whatever activity is on top.
        return showNotificationPermission(AppActivityManager.getInstance().currentActivity(), title, content, iconResId);
    }

    public static boolean is24HourClock() {
        return DateFormat.is24HourFormat(App.instance);
    }

    /**
     * 从顶部弹出通知权限提示框
     */
    public static PopupNotificationPermission showNotificationPermission(Activity activity, String title, String content, int iconResId) {
        // The popup is created on the given activity, while the XPopup builder uses the current
        // activity. asCustom sets the slide-from-top animation and destroy-on-dismiss on the popup
        // before show is called on the popup itself.
        PopupNotificationPermission permission = new PopupNotificationPermission(activity);
        permission.setTitle(title);
        permission.setContent(content);
        permission.setIcon(iconResId);
        new XPopup.Builder(AppActivityManager.getInstance().currentActivity()).isDestroyOnDismiss(true).popupAnimation(PopupAnimation.TranslateFromTop).asCustom(permission);
        permission.show();
        return permission;
    }

    /**
     * 申请权限提示语
     */
    public static PickConfig buildPermissionTips() {
        // Keys without a prefix hold the album permission texts, and the keys starting with "s"
        // hold the camera texts. PermissionTipHandler and PermissionDeniedHandler receive this
        // PickConfig.
        PickConfig config = new PickConfig();
        config.put("title", "打开相册提醒");
        config.put("content", "该功能，需要使用你的相册功能才能选择头像，你可以自主选择打开相册权限");
        config.put("confirmStr", "");
        config.put("cancelStr", "");

        config.put("stitle", "打开相机的提醒");
        config.put("scontent", "该功能，需要使用相机权限,你可以自主选择打开相关权限");
        config.put("sconfirmStr", "");
        config.put("scancelStr", "");
        return config;
    }

    /**
     * 应用 ID 转为整数
     */
    public static int getAppIdAsInt() {
        // Integer.parseInt throws NumberFormatException when appId is null or is not a decimal
        // integer.
        return Integer.parseInt(appId);
    }

    public static int pxToDp(float pxValue) {
        // Dividing by density and adding 0.5 before the int cast rounds to the nearest dp: 47 px
        // at density 3.0 gives 15.67 + 0.5 = 16.17, which becomes 16.
        final float scale = app.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 以 UniWebView2Activity 打开页面
     *
     * @param intent 意图
     * @param bundle 数据，如 webUrl、title
     */
    public static boolean startUniWebActivity(Intent intent, Bundle bundle) {
        // The bundle extras, such as webUrl and title, are copied into the intent first. Whatever
        // countUniWebActivities returns, the intent targets UniWebView2Activity started from the
        // current activity, and the method returns true unless startActivity throws.
        intent.putExtras(bundle);

        if (countUniWebActivities() == 0) {
            intent.setClass(AppActivityManager.getInstance().currentActivity(), UniWebView2Activity.class);
        } else {
            intent.setClass(AppActivityManager.getInstance().currentActivity(), UniWebView2Activity.class);
        }
        AppActivityManager.getInstance().currentActivity().startActivity(intent);
        return true;
    }

    public static AppHelper createHelper() {
        return new AppHelper();
    }

    public static int getScreenHeight() {
        // Size in pixels, read from the default display through WindowManager; getScreenWidth
        // reads the width the same way.
        return ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public static int countUniWebActivities() {
        // Counts activities on the stack whose simple class name contains "UniWebView", taken from
        // the default toString form "package.Class@hash". For
        // "com.example.UniWebView2Activity@1a2b" the part between the last dot and "@" is
        // "UniWebView2Activity". An activity whose toString has no "@" makes substring throw.
        int count = 0;
        Stack<Activity> stack = AppActivityManager.getInstance().getActivityStack();
        if (stack != null) {
            for (int i = 0; i < stack.size(); i++) {
                String activityName = stack.get(i).toString();
                String extractedName = activityName.substring(activityName.lastIndexOf(".") + 1, activityName.indexOf("@"));
                if (extractedName.indexOf("UniWebView") > -1) {
                    count += 1;
                }
            }
        }
        return count;
    }

    public static Long getOnlineSeconds() {
        // Returns 0 when OnlineTimer reports no session index (-1); otherwise returns that
        // session's online time, boxed.
        Long onlineTime = 0L;
        int sessionIndex = OnlineTimer.getSessionIndex(app);
        return sessionIndex != -1 ? Long.valueOf(OnlineTimer.getOnlineTime(sessionIndex)) : onlineTime;
    }

    public static int getDaysSinceFirstLogin() {
        int count = 0;
        try {

            // firstLoginTime is stored in seconds, and one day (86400 s) is subtracted before
            // dividing, so the count is 1 on the day of first login. For example, stored 1,000,000
            // and now 1,003,600 give (1,003,600 - 913,600) / 86400 = 1. A missing or non-numeric
            // value is swallowed and the method returns 0.
            Integer firstLoginTime = Integer.parseInt(App.cacheDb.getValue("firstLoginTime")) - 3600 * 24;
            count = (Integer.parseInt((System.currentTimeMillis() / 1000) + "") - firstLoginTime) / 60 / 60 / 24;
        } catch (Exception e) {
        }
        return count;
    }

    public static void previewPhoto(Photo model, ImageView imageView) {
        // Writes the resolved URL back into the caller's Photo before wrapping it in a one-item
        // list; no RecyclerView is passed, so the viewer's source view stays the given ImageView.
        model.setImgUrl(resolveUrl(model.getImgUrl()));
        List<Photo> list = new ArrayList<Photo>();
        list.add(model);
        showPhotoViewer(list, 0, imageView, null);
    }

    /**
     * 将LunBoItemBean转为json串
     */
    public static String toJsonLunBo(LunBoItemBean lunBoItemBean) {
        return new Gson().toJson(lunBoItemBean);
    }

    /**
     * 比较两个对象序列化后是否相等
     */
    public static boolean jsonEquals(Object first, Object second) {
        // Compares the two fastjson serialisations, so objects of different classes with the same
        // field values are equal, while a difference in field order in the output makes them
        // unequal.
        return JSON.toJSONString(first).equals(JSON.toJSONString(second));
    }

    public static void showReportDialog(Context context, String mId, Integer fun, Integer discussType, String toUuid) {
        // The chosen label is sent as typeName to /insertReport, together with the content id,
        // function, discussType and target uuid. Which toast appears depends on the chosen label,
        // and errors are silent.
        final String[] options = new String[]{"", "", "", "", "", "", "", ""};
        new SelectDialog(context, options, new SelectDialog.OnSelectListener() {
            @Override
            public void onSelect(int selectedIndex) {
                RequestParams params = buildRequestParams(apiUrl + "/insertReport");
                params.addQueryStringParameter("typeName", options[selectedIndex]);
                params.addQueryStringParameter("", "" + mId);
                params.addQueryStringParameter("", "" + String.valueOf(fun));
                params.addQueryStringParameter("discussType", "" + String.valueOf(discussType));
                params.addQueryStringParameter("toUuid", "" + toUuid);
                requestGet(params, new XCallBack() {
                    @Override
                    public void onSuccess(String result, int stage) {
                        // This handler ignores stage, so when a cached entry for the same URL
                        // exists it runs for the cached replay (stage 1) as well as for the
                        // network reply (stage 2).
                        if (options[selectedIndex].equals("")) {
                            showToasty("屏蔽该用户成功，刷下后不在显示该用户发布的内容");
                        } else {
                            showToasty("");
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        }).show();
    }

    public static void recordUniApp(String url) {
        // Fire-and-forget GET with a null callback; loadUrl calls it in debug builds for every
        // page it opens.
        RequestParams request = buildRequestParams(apiUrl + "/recordUniApp");
        request.addQueryStringParameter("url", url);
        requestGet(request, null);
    }

    public static void pickImages(final Activity activity, int maxCount, List selectedList, PickConfig pickConfig) {
        // A null selection becomes an empty list, so setSelectedData always gets a list. maxCount
        // is passed unchanged here, while pickVideos subtracts the number already selected.
        List list = selectedList == null ? new ArrayList<>() : selectedList;
        // Multi-select image gallery with a camera entry. Picked files are first copied into the
        // app sandbox, then compressed by Luban, and the results reach activity.onActivityResult
        // under request code 3.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(maxCount)
                .setSelectedData(list)
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new PermissionTipHandler(pickConfig))
                .setPermissionDeniedListener(new PermissionDeniedHandler(pickConfig))
                .setSandboxFileEngine(new UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String source, String mimeType, OnKeyValueResultCallbackListener listener) {
                        if (listener != null) {
                            // Maps each source to its sandbox copy path; the null check keeps the
                            // engine from failing when no listener is supplied.
                            listener.onCallback(source, SandboxTransformUtils.copyPathToSandbox(context, source, mimeType));
                        }
                    }
                })
                .setImageEngine(PictureImageEngine.create())
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, final OnKeyValueResultCallbackListener call) {
                        Luban.with(context)
                                .load(source)
                                .ignoreBy(100)
                                .setRenameListener(new OnRenameListener() {
                                    @Override
                                    public String rename(String filePath) {
                                        // Keeps the original extension and falls back to ".jpg"
                                        // when the path has no dot, so "/a/b.png" is renamed to a
                                        // generated name ending in ".png".
                                        int dotIndex = filePath.lastIndexOf(".");
                                        String postfix = dotIndex != -1 ? filePath.substring(dotIndex) : ".jpg";
                                        return DateUtils.getCreateFileName("") + postfix;
                                    }
                                })
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        // Local image paths are always compressed; any other path
                                        // is compressed unless it is a GIF, so GIFs keep their
                                        // animation frames.
                                        if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
                                            return true;
                                        }
                                        return !PictureMimeType.isUrlHasGif(path);
                                    }
                                }).setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onError(String source, Throwable e) {
                                        // On failure the source maps to null, so there is no
                                        // compress path; getMediaPath then falls back to the
                                        // sandbox, real or original path.
                                        if (call != null) {
                                            call.onCallback(source, null);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String source, File compressFile) {
                                        if (call != null) {
                                            call.onCallback(source, compressFile.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onStart() {

                                    }
                                }).launch();
                    }
                }).forResult(3);
    }

    /**
     * 生成去掉横线的随机 UUID
     */
    public static final String randomId() {
        // Produces 32 lowercase hex characters, the UUID's five groups joined without dashes.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }

    /**
     * Maps a type code to a label through a chain of equality checks, and code 3 gets a fixed text
     * suffix. Code 20 is not listed, so it and any value outside 1 to 29 reach the final return;
     * for example 20 gives "20_".
     */
    public static String getTypeLabel(int type) {
        if (type == 1) {
            return type + "";
        }
        if (type == 2) {
            return type + "";
        }
        if (type == 3) {
            return type + "_妈妈的广场舞";
        }
        if (type == 4) {
            return type + "";
        }
        if (type == 5) {
            return type + "";
        }
        if (type == 6) {
            return type + "";
        }
        if (type == 7) {
            return type + "";
        }
        if (type == 8) {
            return type + "";
        }
        if (type == 9) {
            return type + "";
        }
        if (type == 10) {
            return type + "";
        }
        if (type == 11) {
            return type + "";
        }
        if (type == 12) {
            return type + "";
        }
        if (type == 13) {
            return type + "";
        }
        if (type == 14) {
            return type + "";
        }
        if (type == 15) {
            return type + "";
        }
        if (type == 16) {
            return type + "";
        }
        if (type == 17) {
            return type + "";
        }
        if (type == 18) {
            return type + "";
        }
        if (type == 19) {
            return type + "";
        }
        if (type == 21) {
            return type + "";
        }
        if (type == 22) {
            return type + "";
        }
        if (type == 23) {
            return type + "";
        }

        if (type == 24) {
            return type + "";
        }
        if (type == 25) {
            return type + "";
        }
        if (type == 26) {
            return type + "";
        }
        if (type == 27) {
            return type + "";
        }
        if (type == 28) {
            return type + "";
        }
        if (type == 29) {
            return type + "";
        }
        return type + "_";
    }

    /**
     * Sends a GET through xUtils with cache hooks. When xUtils calls onCache, the handler ignores
     * its argument and looks up App.requestCacheDb itself. A network body is checked for server
     * control codes in onSuccess, saved, and passed on as stage 2.
     */
    public static void requestGet(RequestParams params, XCallBack callBack) {
        Log.d("url-->origin", params.toString().replace("http://" +
                App.buildConfig.getIp(), "localhost"));
        // The second log line rewrites known API hosts and the configured debug IP into a
        // localhost:1024 form.
        Log.d("url-->", params.toString().replace("http://api.site-one.example", "__//localhost:1024").replace("http://localhost:1024", "__//localhost:1024").replace("http://" + App.buildConfig.getIp() + ":1024", "__//localhost:1024"));
        // The cache key is the MD5 of the full URL string, so two requests share an entry only
        // when every query parameter, including the day count and the activity class name,
        // matches.
        final String cacheKey = MD5.md5(params.toString());
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                try {
                    List<RequestCacheEntry> listResult = App.requestCacheDb.findByKey(cacheKey);
                    if (listResult.size() > 0) {
                        String jsonStr = listResult.get(0).getValue();
                        if (callBack != null) {
                            callBack.onSuccess(jsonStr, 1);
                        }
                        String decryptedStr = decryptResponseBody(params, jsonStr);
                        ResultBean resultBean = new Gson().fromJson(decryptedStr, ResultBean.class);
                        // sTime and expireTime come from the cached body and are compared with
                        // currentTimeMillis, so both are read as milliseconds: sTime 1000 with
                        // expireTime 500 stays valid while now is 1500 or less. Returning true
                        // tells xUtils to use the cache and skip the network.
                        if (resultBean.getsTime() + resultBean.getExpireTime() >= System.currentTimeMillis()) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                }

                return false;// false表示不信任缓存, 请求网络

            }

            @Override
            public void onSuccess(String originJsonStr) {
                // A null body, or one containing the book-detail page marker, is dropped before
                // decryption, so it is neither cached nor passed to the caller's onSuccess.
                if (originJsonStr == null || originJsonStr.indexOf("#/pages/book/bookDetail") > -1) {
                    return;
                } else {
                    Log.d("newResult-->", "");
                }
                String jsonStr = decryptResponseBody(params, originJsonStr);
                Log.d("newResult-->", jsonStr);
                Gson gson = new Gson();
                try {

                    // Control codes in the decrypted body: 1001 shows msg and continues; 1004
                    // shows msg and returns before caching, so the caller gets no stage 2; 1002
                    // parses msg as a Dialog and shows it; 1003 opens the login screen and shows
                    // msg. If parsing fails, the error is reported below and the body is still
                    // cached and delivered.
                    ResultBean baseBean = gson.fromJson(jsonStr, ResultBean.class);
                    if (baseBean.getTypeCode() == 1001
                            && !StringUtils.isEmpty(baseBean.getMsg())) {
                        Toasty.info(app, baseBean.getMsg(), Toast.LENGTH_LONG, true).show();
                    }
                    if (baseBean.getTypeCode() == 1004) {
                        if (!StringUtils.isEmpty(baseBean.getMsg())) {
                            Toasty.info(app, baseBean.getMsg(), Toast.LENGTH_LONG, true).show();

                        }
                        return;
                    }
                    //返回对话框
                    if (baseBean.getTypeCode() == 1002) {
                        showDialogFromServer(gson.fromJson(baseBean.getMsg(), Dialog.class));
                    }
                    //返回需要登录
                    if (baseBean.getTypeCode() == 1003) {
                        checkLogin(true);
                        if (!StringUtils.isEmpty(baseBean.getMsg())) {
                            Toasty.info(app, baseBean.getMsg(), Toast.LENGTH_LONG, true).show();
                        }
                    }
                } catch (Exception e) {
                    // Reports the URL with the install id, then execution continues with the
                    // caching below.
                    logError("" + params.toString(), "instalId" + InstallIdUtil.getInstallId(app), e);
                }

                // Stores the raw body as received, not the decrypted one, so every reader has to
                // run decryptResponseBody again, as onCache does.
                RequestCacheEntry entry = new RequestCacheEntry();
                entry.setKey(cacheKey);
                entry.setValue(originJsonStr);
                entry.setTime(System.currentTimeMillis());
                App.requestCacheDb.save(entry);
                if (callBack != null) {
                    callBack.onSuccess(originJsonStr, 2);
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callBack != null) {
                    callBack.onError(ex, isOnCallback);
                    ex.printStackTrace();
                }

                Logger.printWithTag("", params.toString());
                Logger.debug("", ex);

                if (App.isDebug) {
                    showToastMessage("");
                }

                // Calling removeCallbacks before postDelayed means a burst of failing requests
                // shows one network notice, 1 s after the last failure. Which runnable runs
                // depends on whether the device has a network at all.
                if (NetworkDialogHelper.isNetworkAvailable()) {
                    x.task().removeCallbacks(App.networkErrorRunnable);
                    x.task().postDelayed(App.networkErrorRunnable, 1000L);
                } else {
                    x.task().removeCallbacks(App.noNetworkRunnable);
                    x.task().postDelayed(App.noNetworkRunnable, 1000L);
                }


            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (callBack != null) {
                    callBack.onCancelled(cex);
                }
            }

            @Override
            public void onFinished() {
                if (callBack != null) {
                    callBack.onFinished();
                }
            }
        });
    }

    public static boolean logout() {
        // Signs out of the analytics profile, clears the whole "user" SharedPreferences file with
        // commit, and then posts both the "loginout" text event and code 100041, so subscribers of
        // either kind react.
        MobclickAgent.onProfileSignOff();
        SharedPreferences userPrefs = app.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.clear();
        editor.commit();
        showToast(app, "");
        EventBus.getDefault().post(new EventMessage("loginout"));
        EventBus.getDefault().post(new EventMessage().setCode(100041));
        return true;
    }

    public static View loadResourceImage(ImageView imageView, int resourceImage) {
        // Glide with the application context, so the load is not tied to an activity's lifecycle.
        Glide.with(app).load(resourceImage).into(imageView);
        return imageView;
    }

    public static void showToast(final Context context, final String showStr) {

        // Posting to the xUtils main-thread handler lets this be called from any thread; any
        // exception, for example one thrown before xUtils is set up, is swallowed and no toast
        // appears.
        try {
            if (x.task() != null) {
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, showStr, Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } catch (Exception e) {

        }
    }

    public static void showPermissionDeniedDialog() {
        // Confirm opens the app's permission settings page through XXPermissions; cancel does
        // nothing.
        ConfirmPopupView popupView = new XPopup.Builder(AppActivityManager.getInstance().currentActivity()).asConfirm("",
                "你之前禁止了此权限，如需使用对应功能，请手动打开相应权限", "", "", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        XXPermissions.startPermissionActivity(AppActivityManager.getInstance().currentActivity());
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }, false);
        popupView.getContentTextView().setGravity(Gravity.LEFT);
        popupView.show();
    }

    /**
     * Measures the current text with the view's own Paint and returns bounds.left + width, the
     * right edge of the glyph bounds, so any left offset of the first glyph is included; a null
     * view gives 0.
     */
    public static int measureTextWidth(TextView textView) {
        if (textView == null)
            return 0;
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
        return bounds.left + bounds.width();
    }

    public static void debugToast(String message) {
        if (App.isDebug) {
            showToast(app, message);
        }
    }

    /**
     * Two-step load. The first Glide request goes into a SimpleTarget. When it completes and the
     * view's tag still equals this URL, a second request with a placeholder loads the same URL
     * into the view. If the first load fails, the background color drawable is loaded instead.
     */
    public static View loadImage(final ImageView imageView, String urlImage, Context context) {
        urlImage = resolveImageUrl(urlImage);
        final String url = urlImage;
        imageView.setTag(R.id.imageloader_uri, url);
        DiskCacheStrategy cacheStrategy;
        if (!StringUtils.isEmpty(urlImage) && urlImage.length() >= 9) {
            // Characters 1 to 7 equal to "storage", as in "/storage/emulated/0/a.jpg", mark a
            // local file, which caches only the decoded RESOURCE; other URLs cache the original
            // DATA. Strings shorter than 9 characters skip this check.
            if (urlImage.substring(1, 8).equals("storage")) {
                cacheStrategy = DiskCacheStrategy.RESOURCE;
            } else {
                cacheStrategy = DiskCacheStrategy.DATA;
            }
        } else {
            cacheStrategy = DiskCacheStrategy.DATA;

        }

        try {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Exception e) {
        }
        BaseRequestOptions options = new RequestOptions();
        options.diskCacheStrategy(cacheStrategy);

        Glide.with(context).load(urlImage).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Glide.with(context).load(R.drawable.backgroud_color).into(imageView);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The tag set at the start is compared here, so an ImageView that was given a
                // different URL in the meantime is not overwritten with this image.
                if (imageView.getTag(R.id.imageloader_uri).equals(url)) {
                    BaseRequestOptions reloadOptions = new RequestOptions();
                    reloadOptions.diskCacheStrategy(cacheStrategy);
                    reloadOptions.placeholder(R.drawable.backgroud_color);
                    Glide.with(context).load(url).apply(reloadOptions).into(imageView);
                }

            }
        });
        return imageView;
    }

    public static boolean checkVillageJoined(boolean showDialog) {
        // Returns false whenever getFirstSuperBeanId reports "-1", even while the optional dialog
        // is still open. If the user confirms, code 10014 is posted after 200 ms; cancel schedules
        // an empty runnable.
        if (getFirstSuperBeanId().equals("-1")) {
            if (showDialog) {
                new XPopup.Builder(AppActivityManager.getInstance().currentActivity()).asConfirm("你还没有加入任何村庄",
                        "是否加入村庄？加入村庄后才能发布内容。", "", "", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        postEventCode(10014);
                                    }
                                }, 200L);
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }, 200L);

                            }
                        }, false).show();
            }
            return false;
        } else {
            return true;
        }
    }

    public static void loadImageDefault(ImageView view, String url) {
        loadImage(view, url, app);
    }

    public static boolean isCurrentUserId(String uuid) {
        // Throws a NullPointerException for a null uuid. When no user is cached getUserUuid
        // returns "-1", so an argument of "-1" counts as the current user.
        if (uuid.equals(getUserUuid())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCurrentUser(String uuid) {
        // getUserUuid never returns null, so comparing in this order returns false for a null
        // argument instead of throwing.
        if (getUserUuid().equals(uuid)) {
            return true;
        }
        if (getUserUuid().equals(uuid)) {
            return true;
        }
        return false;
    }

    public static boolean checkProfileComplete() {

        // userType "13" returns true at once, and the uuid checks that follow can also return
        // true. Otherwise the result is true only for a cached user who passes the tel check and
        // whose nickname contains "."; a null nickname throws at that point.
        if (equalsInt(userType, 13)) {
            return true;
        }
        if (getUserUuid().equals("")) {
            return true;
        }
        if (getUserUuid().equals("")) {
            return true;
        }
        if (getUserUuid().equals("")) {
            return true;
        }
        if (getUserUuid().equals("")) {
            return true;
        }
        if (getUserUuid().equals("")) {
            return true;
        }

        UserInfo userInfo = getUserInfo();
        return userInfo != null && ("".equals(userInfo.getTel()) || "".equals(userInfo.getTel()))
                && userInfo.getNickname().indexOf(".") > -1;
    }

    public static void debugToastWithContext(Context context, String message) {
        if (App.isDebug) {
            showToast(context, message);
        }
    }

    public static void showSimpleDialog(String msg) {
        // Goes through the same path as server dialogs with only the message set; the title,
        // buttons, flags and dialogType keep the Dialog defaults.
        Dialog dialog = new Dialog();
        dialog.setMessage(msg);
        showDialogFromServer(dialog);
    }

    public static LoadingPopupView createLoading(Activity activity) {
        // Returns the loading popup without showing it, so the caller must call show and later
        // dismiss; tapping outside does not close it.
        return new XPopup.Builder(activity).dismissOnTouchOutside(Boolean.FALSE).asLoading();
    }

    public static String getFailedCircleKey() {
        // Key for one user, for example "failed_circle_bean_-1" when nobody is signed in.
        return "failed_circle_bean_" + getUserUuid();
    }

    /**
     * Signed in means a cached UserInfo with a non-null uuid. A read exception, a null user or a
     * null uuid all return false and, when isShowWin is true, open ChooseLoginActivity for request
     * code 1 with a slide-in-from-bottom animation. requestGet calls this with true on server code
     * 1003.
     */
    public static boolean checkLogin(boolean isShowWin) {
        UserInfo userInfo;
        try {
            userInfo = CacheStore.get(AppActivityManager.getInstance().currentActivity(), "userinfo", UserInfo.class);
        } catch (Exception e) {
            if (isShowWin) {
                Intent intent = new Intent();
                intent.setClass(AppActivityManager.getInstance().currentActivity(), ChooseLoginActivity.class);
                AppActivityManager.getInstance().currentActivity().startActivityForResult(intent, 1);
                Activity activity = AppActivityManager.getInstance().currentActivity();
                activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
            }
            return false;
        }
        if (userInfo == null) {
            if (isShowWin) {
                Intent intent = new Intent();
                intent.setClass(AppActivityManager.getInstance().currentActivity(), ChooseLoginActivity.class);
                AppActivityManager.getInstance().currentActivity().startActivityForResult(intent, 1);
                Activity activity = AppActivityManager.getInstance().currentActivity();
                activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
            }
            return false;
        }
        if (userInfo.getUuid() == null) {
            if (isShowWin) {
                Intent intent = new Intent();
                intent.setClass(AppActivityManager.getInstance().currentActivity(), ChooseLoginActivity.class);
                AppActivityManager.getInstance().currentActivity().startActivityForResult(intent, 1);
                Activity activity = AppActivityManager.getInstance().currentActivity();
                activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
            }
            return false;
        }
        return true;
    }

    public static boolean equalsInt(String value, int number) {
        // Compares the decimal text of number with value, so " 13" and "013" do not match 13, and
        // a null value gives false.
        if (("" + number).equals(value)) {
            return true;
        }
        return false;
    }

    /**
     * 获取 WiFi 下的本机 IP 地址
     */
    public static String getIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        return Formatter.formatIpAddress(dhcpInfo.ipAddress);
    }

    /**
     * 获取渠道标识
     */
    public static String getChannel() {
        return getChannelName(app);
    }

    public static Bitmap drawableToBitmap(int drawableId) {
        // Draws the drawable at its intrinsic size into an ARGB_8888 bitmap. Drawables without an
        // intrinsic size, such as a plain ColorDrawable, report -1, and createBitmap then throws
        // IllegalArgumentException.
        Drawable drawable = ContextCompat.getDrawable(app, drawableId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 获取渠道名称，如果为空则默认返回 "vivo"
     */
    public static String getChannelName(Context context) {
        // Reads the channel with the app field, not the given context, and returns a fixed default
        // channel name when the reader gives nothing.
        String channel = ChannelReader.read(app);
        return StringUtils.isEmpty(channel) ? "vivo" : channel;
    }

    /**
     * Must run once at startup, before any request, cache path or toast helper is used, because it
     * sets app, the URLs, packageName, appId and every cache folder.
     */
    public static void initAppConfig(App mainApp, String apiBaseUrlValue, String apiUrlValue, String appIdValue, String mediaHostValue, String packageNameValue, String channelCodeValue, String userTypeValue, String baseHostValue, String resourceKeyValue, String secondaryKeyValue) {
        app = mainApp;
        baseHost = baseHostValue;
        resourceKey = resourceKeyValue;
        secondaryKey = secondaryKeyValue;
        apiBaseUrl = apiBaseUrlValue;
        webApiRoot = apiBaseUrlValue.replace("/appapi", "");
        apiUrl = apiUrlValue;
        gatewayUrl = apiUrlValue.replace("api", "");
        gatewayUrl = gatewayUrl.replace("1024", "9001");
        appId = appIdValue;
        mediaHost = mediaHostValue;
        packageName = packageNameValue;
        categoryComponent = packageName + ".category";
        musicServiceName = packageName + ".service.MusicService";
        locationServiceName = packageName + ".service.BDLocationService";
        channelCode = channelCodeValue;
        userType = userTypeValue;
        // cacheDir and downloadRoot point at the same folder. The download folders end with "/"
        // because startDownload appends file names to them directly, while epubDir and downEpubDir
        // have no trailing slash.
        cacheDir = RootDirUtil.getRootDir(app) + "/cache";
        downloadRoot = RootDirUtil.getRootDir(app) + "/cache";
        videoCacheDir = downloadRoot + "/videop";
        epubDir = cacheDir + "/epub";
        bookDir = cacheDir + "/book/";
        downEpubDir = cacheDir + "/downepub";
        downVideoDir = cacheDir + "/downvideo/";
        gameDir = cacheDir + "/game/";
        gameCacheDir = cacheDir + "/game/";
        downVideoAdDir = cacheDir + "/downvideoAd/";
        rootDir = cacheDir + "";
        downMp3Dir = cacheDir + "/downmp3/";
        splashCleanDir = cacheDir + "/qidongshanchu/";
        // These are prefixed in place, so this line is the reason initAppConfig must run only
        // once.
        squareImgPath = appId + "/" + squareImgPath;
        squareVideoPath = appId + "/" + squareVideoPath;
    }

    public static void showFeedbackPopup() {
        // Four items with fixed icons. The click handler compares the item's name with each label
        // in turn to open a chat, open another app, or copy a contact to the clipboard and show a
        // toast.
        List<SuperBean> itemList = new ArrayList<>();
        SuperBean item = new SuperBean();
        item.setName("");
        item.setCoverImgId(R.drawable.btn_icon_qq_normal_green);
        itemList.add(item);
        SuperBean item2 = new SuperBean();
        item2.setName("");
        item2.setCoverImgId(R.drawable.qq_qun);
        itemList.add(item2);
        SuperBean item3 = new SuperBean();
        item3.setName("");
        item3.setCoverImgId(R.drawable.read_copy);
        itemList.add(item3);
        SuperBean item4 = new SuperBean();
        item4.setName("");
        item4.setCoverImgId(R.drawable.read_copy);
        itemList.add(item4);
        ZhihuCommentPopup zhihuCommentPopup = new ZhihuCommentPopup(AppActivityManager.getInstance().currentActivity());
        zhihuCommentPopup.setCommonListener(new ZhihuCommentPopup.CommentItemListener() {
            @Override
            public void clickItem(SuperBean item, int pos) {
                String currentItemText = item.getName();
                if (currentItemText.equals("")) {
                    openQQChat();
                }
                if (currentItemText.equals("")) {
                    openExternalApp();
                }

                if (currentItemText.equals("")) {
                    copyToClipboard("");
                    showToasty("复制成功，去加客服好友吧");
                }
                if (currentItemText.equals("")) {
                    copyToClipboard("");
                    showToasty("复制成功，去加客服微信吧");
                }

            }
        });
        zhihuCommentPopup.setSuperBeanList(itemList);
        zhihuCommentPopup.setTitle("请选择反馈方式");
        zhihuCommentPopup.setTitleColor(getColorValue(R.color.main));
        new XPopup.Builder(AppActivityManager.getInstance().currentActivity()).asCustom(zhihuCommentPopup).show();
    }

    public static AppSettings getAppConfig() {
        return App.instance.settings;
    }

    /**
     * 把 HTML 中的链接替换为可点击并着色的链接
     */
    public static CharSequence linkifyHtmlWithListener(String htmlText, int colorResId, OnCommonListener listener) {
        // Html.fromHtml turns the markup into spans, and each URLSpan gets a ClickableSpan and a
        // color span over the same range through setupLinkSpan; the URLSpan itself is left in
        // place. The TextView showing the result needs a movement method such as
        // LinkMovementMethod for clicks to register.
        CharSequence text = Html.fromHtml(htmlText);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        URLSpan[] spans = spannable.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            setupLinkSpan(spannable, span, colorResId, listener);
        }
        return spannable;
    }

    public static void openAppStore(String currentShellPackage) {
        try {
            String emptyPackage = "";
            String marketPackage = "com.dong.mamaguangchangwu";
            String checkedPackage = "com.dong.mamaxiqu";
            if ("com.dong.mamaxiqu".equals(currentShellPackage) && DeviceInfoUtil.getBrand().indexOf("vivo") > -1) {
                currentShellPackage = currentShellPackage + "";
            }
            if ("com.dong.mamaguangchangwu".equals(currentShellPackage) && DeviceInfoUtil.getBrand().indexOf("vivo") > -1) {
                currentShellPackage = currentShellPackage + "";
            }
            if ("com.jgl.futuremail".equals(currentShellPackage) && DeviceInfoUtil.getBrand().indexOf("vivo") > -1) {
                currentShellPackage = currentShellPackage + "";
            }
            if (!"com.dong.mamaxiqu.jgqq".equals(currentShellPackage) || DeviceInfoUtil.getBrand().indexOf("vivo") > -1) {
                checkedPackage = currentShellPackage;
            }
            if (!"com.dong.mamaguangchangwu.jgqq".equals(checkedPackage) || DeviceInfoUtil.getBrand().indexOf("vivo") > -1) {
                marketPackage = checkedPackage;
            }
            String uriString = "market://details?id="
                    + (!"".equals(marketPackage) || DeviceInfoUtil.getBrand().indexOf("vivo") > -1 ? marketPackage : emptyPackage);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(uriString));
            App.instance.startActivity(intent);
        } catch (Exception e) {
            Logger.print(e);
            showToastMessage("");
        }
    }

    public static void openFrameActivity(SuperBean model) {
        // Sets Frame_Key to 200502 and puts the model's mId under a second key for the frame
        // activity to read; NEW_TASK is needed because the start goes through the application
        // context.
        Intent intent = UserNavigator.withTarget(new Intent(), UserNavigator.FRAME_ACTIVITY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("Frame_Key", 200502);
        bundle.putString("", model.getmId());
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.instance.startActivity(intent);
    }

    public static void showKeyboard(View view) {
        // showSoftInput only takes effect for a view that is attached and focused, so callers
        // should request focus first.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static ImageView tintImageView(View view, int colorResId) {
        // Casts the view to ImageView, so any other view type throws ClassCastException; the tint
        // list recolors the image, not the background.
        ImageView imageView = (ImageView) view;
        imageView.setImageTintList(ColorStateList.valueOf(App.instance.getResources().getColor(colorResId)));
        return imageView;
    }

    public static void bindReadListener(View view, String text) {
        bindReadView(view, text, null);
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) App.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Label_zfb", text));
    }

    /**
     * Reads the read mode from CacheKey_Read_Type once, at bind time, so a later change takes
     * effect only after the view is bound again. With "3002" the view becomes focusable with a
     * highlight, and gaining focus posts 10015 with the text. With "3001" a click posts it. The
     * caller's OnReadClick runs after that.
     */
    public static void bindReadView(View view, String text, OnReadClick onReadClick) {
        String readType = TrStatic.getCacheValue("CacheKey_Read_Type");
        if (!StringUtils.isEmpty(readType) && readType.equals("3002")) {
            view.setClickable(true);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);//进入touchmode时是否允许此view获得focus
            view.setBackgroundResource(R.drawable.read_selected_bg);
        }

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SuperBean commonBean = new CommonBean();
                    commonBean.setSummary(text);
                    postEvent(10015, commonBean);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(readType) && readType.equals("3001")) {
                    SuperBean commonBean = new CommonBean();
                    commonBean.setSummary(text);
                    postEvent(10015, commonBean);
                }

                if (onReadClick != null) {
                    onReadClick.onClick(v);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens a two-item attach menu anchored to the view; the selected
                // label decides whether 10015 is posted with the text after 200 ms. Returning true
                // stops the long press from also counting as a click.
                XPopup.Builder builder = new XPopup.Builder(AppActivityManager.getInstance().currentActivity())
                        .atView(view).watchView(view);
                List<String> items = new ArrayList<>();
                items.add("");
                items.add("");
                builder.asAttachList(items.toArray(new String[0]), new int[]{R.drawable.read_play, R.drawable.read_copy}, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String item) {
                        if (item.equals("")) {
                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SuperBean commonBean = new CommonBean();
                                    commonBean.setSummary(text);
                                    postEvent(10015, commonBean);
                                }
                            }, 200L);
                        }
                    }
                }).show();
                return true;
            }
        });
    }

    /**
     * 加载网络图片，并设置占位图
     */
    public static void loadImageWithPlaceholder(final ImageView imageView, String url, final int resID) {
        // One Glide request with the same cache-strategy choice as loadImage, but with a
        // caller-supplied placeholder and no tag check or failure fallback. Any exception is
        // reported to logError with the URL.
        try {
            url = resolveImageUrl(url);
            imageView.setTag(R.id.imageloader_uri, url);
            DiskCacheStrategy cacheStrategy;
            if (!StringUtils.isEmpty(url) && url.length() >= 9) {
                if (url.substring(1, 8).equals("storage")) {
                    cacheStrategy = DiskCacheStrategy.RESOURCE;
                } else {
                    cacheStrategy = DiskCacheStrategy.DATA;
                }
            } else {
                cacheStrategy = DiskCacheStrategy.DATA;
            }
            BaseRequestOptions options = new RequestOptions();
            options.diskCacheStrategy(cacheStrategy);
            options.placeholder(resID);
            Glide.with(app).load(url).apply(options).into(imageView);
        } catch (Exception ex) {
            logError("" + url, "Static", ex);
        }
    }

    /**
     * Recursively cuts off the longest head that truncateByBytes allows, adds it to chunksList,
     * and recurses on the rest until a head equals the remaining text. It returns the same list it
     * was given. maxBytes must fit the first character, or an empty head is cut and the recursion
     * does not end.
     */
    public static List splitTextIntoChunks(String message, List chunksList, int maxBytes) {

        try {
            String subMessage = truncateByBytes(message, maxBytes);

            chunksList.add(subMessage);
            if (subMessage.equals(message)) {
                return chunksList;
            }
            return splitTextIntoChunks(message.substring(subMessage.length()), chunksList, maxBytes);
        } catch (Exception ex) {
            ex.printStackTrace();
            return chunksList;
        }

    }

    /**
     * When the encoded text is longer than bytesLimit, it scans the first bytesLimit bytes,
     * counting each non-negative byte as one character and each second negative byte as one more,
     * then cuts the string at that character count. For bytes [97, 98, -60, -127, 99] a limit of 4
     * gives 2 + 1 = 3 characters, while a limit of 3 gives 2, dropping the half-read character.
     */
    public static String truncateByBytes(String input, int bytesLimit) throws UnsupportedEncodingException {
        byte[] bytes = input.getBytes("");
        if (bytes.length > bytesLimit) {
            int asciiCharCount = 0; // 非负字节数（单字节字符）
            int multiByteCharCount = 0; // 每两个负字节计为一个字符
            int negativeByteCount = 0; // 负字节总数

            for (int i = 0; i < bytesLimit; i++) {
                if (bytes[i] < 0) {
                    negativeByteCount++;
                    if (negativeByteCount > 0 && negativeByteCount % 2 == 0) {
                        multiByteCharCount++;
                    }
                } else {
                    asciiCharCount++;
                }
            }

            input = input.substring(0, asciiCharCount + multiByteCharCount);
        }
        return input;
    }

    /**
     * The first Photo's justPreview flag applies to the whole viewer, so photoList must be
     * non-empty and hold Photo objects. With a RecyclerView, paging points the source view at the
     * child with the same index, so the close animation returns to that thumbnail; getChildAt
     * counts only the children currently attached.
     */
    public static void showPhotoViewer(List photoList, int position, ImageView imageView, RecyclerView recyclerView) {
        CustomImageViewerPopup imageContainer = new CustomImageViewerPopup(AppActivityManager.getInstance().currentActivity());
        imageContainer.setImageUrls(photoList);
        if (imageView != null) {
            imageContainer.setSrcView(imageView, position);
        }
        imageContainer.setJustPreview(((Photo) photoList.get(0)).isJustPreview());
        imageContainer.setXPopupImageLoader(new UtilBaseHelper());
        imageContainer.isShowSaveButton(false);
        imageContainer.isShowIndicator(false);

        imageContainer.setOnUpdateBackViewListener(new CustomImageViewerPopup.PhotoDeleteListener() {
            @Override
            public void delPhoto(Photo model, int position) {

            }

            public void updatePosition(@NonNull ImageViewerPopupView popupView, int pos) {
            }
        });
        imageContainer.setSrcViewUpdateListener(new OnSrcViewUpdateListener() {
            @Override
            public void onSrcViewUpdate(@NonNull ImageViewerPopupView popupView, int position) {
                if (photoList.size() == 0) {
                    popupView.updateSrcView(null);
                } else {
                    if (recyclerView != null && recyclerView.getChildCount() > 0) {
                        popupView.updateSrcView((ImageView) recyclerView.getChildAt(position));
                        imageContainer.updatePosition(popupView, position);
                    }
                }
            }
        });
        new XPopup.Builder(AppActivityManager.getInstance().currentActivity())
                .asCustom(imageContainer).show();
    }

    /**
     * 轮播点击回调
     */
    public static void bindBannerClick(SmartViewHolder holder, LunBoItemBean model) {
        // Starts with an empty Bundle that dispatchBannerAction fills from the banner's extras.
        Bundle bundle = new Bundle();
        handleBannerClick(holder, model, bundle);
    }

    public static void refreshAppCache() {
        // VideoIntentHelper keeps no state, so there is nothing to refresh.
    }

    public static void handleBannerClick(SmartViewHolder holder, LunBoItemBean model, Bundle bundle) {
        // With no holder the action runs at once; otherwise it waits for a click on the holder's
        // R.id.parent view. The same Bundle is reused on every click, so keys from earlier clicks
        // stay in it.
        if (holder == null) {
            dispatchBannerAction(holder, model, bundle);
            return;
        }
        holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchBannerAction(holder, model, bundle);
            }
        });
    }

    /**
     * 上报错误日志
     */
    public static void logError(String log, String errorCode, Throwable throwable) {
        // The toast with the error code appears only when apiBaseUrl passes the check on this
        // line. A missing throwable is replaced by one whose message is log; the error is then
        // posted to /uploadErrorCode and added to the crash report as a custom log. apiBaseUrl
        // must already be set by initAppConfig.
        if (apiBaseUrl.indexOf("") > -1) {
            showToastMessage("" + errorCode);
        }
        if (throwable == null) {
            throwable = new Throwable(log);
        }
        uploadErrorCode(log, errorCode, throwable.toString());
        UMCrash.generateCustomLog(throwable, "");
    }

    public static void requestDownloadUrl(DownFile downFile, DActivity activity) {
        // Asks /downFile for the real download address and acts only on the network stage.
        RequestParams params = buildRequestParams(apiUrl + "/downFile");
        params.addQueryStringParameter("", downFile.getMid());
        params.addQueryStringParameter("detailType", downFile.getDetailType());
        params.addQueryStringParameter("", "" + downFile.getFun());
        requestGet(params, new XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                if (stage == 2) {
                    DownFile file = JsonUtil.parseResult(result, DownFile.class).getData();
                    file.setUrl(file.getUrl().replace("9999", "" + App.instance.localPort));
                    try {
                        if (!StringUtils.isEmpty(file.getFileSize())) {
                            // The formatted text is not kept: the parse inside this call checks
                            // that fileSize is a number, and an unparsable size is reported and
                            // cleared before startDownload.
                            formatFileSize(Long.parseLong(file.getFileSize()));
                        }
                    } catch (Exception e) {
                        logError("", "downFile.getFileSize_getDownInfo()" + file.getFileSize() + "" + file.getMid() + "" + downFile.getFun(), e);
                        file.setFileSize(null);
                    }
                    startDownload(file, activity);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToastMessage("获得下载地址出错，请联系管理员");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Each contentType check runs on its own. When isFinish is set, the current activity is
     * finished before any navigation. "video" opens the video page from the parsed RemenBean, and
     * "toOutWeb" opens the URL in a browser.
     */
    public static void dispatchBannerAction(SmartViewHolder holder, LunBoItemBean model, Bundle bundle) {
        if (model.isFinish()) {
            AppActivityManager.getInstance().currentActivity().finish();
        }
        if (model.getContentType().equals("video")) {
            ResultBean videoResult = JsonUtil.parseResult(model.getResultJson(), RemenBean.class);
            VideoIntentHelper.openVideoPage((RemenBean) videoResult.getData());
        }
        if (model.getContentType().equals("other")
                || model.getContentType().equals("ForFrameActivity")
                || model.getContentType().equals("UniWebView")
                || model.getContentType().equals("MUniWebView")) {
            // For the four intent types, bundleExtra is parsed as an UmengMsg. "other" resolves
            // the activity class by the name in the message, "UniWebView" goes through
            // startUniWebActivity, and "MUniWebView" through UserNavigator.openMUniWeb. Any
            // failure, such as an unknown class name, is caught and shown as a toast.
            String bundleExtra = model.getBundleExtra();
            try {
                ResultBean msgResult = JsonUtil.parseResult(bundleExtra, UmengMsg.class);
                Intent intent = null;
                if (model.getContentType().equals("other")) {
                    intent = new Intent(app, Class.forName(((UmengMsg) msgResult.getData()).getActivity()));
                }
                if (model.getContentType().equals("ForFrameActivity")) {
                    intent = UserNavigator.withTarget(new Intent(), UserNavigator.FRAME_ACTIVITY);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (model.getContentType().equals("UniWebView")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (model.getContentType().equals("MUniWebView")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Copies the message's bundle map into the Bundle. Keys containing "_int" lose
                // that marker and are stored as ints, so "page_int":"3" becomes page = 3; the
                // other keys are stored as strings. Values must be strings, or the cast throws
                // into the catch.
                for (Map.Entry entry : (Set<Map.Entry>) ((UmengMsg) msgResult.getData()).getBundle().entrySet()) {
                    if (String.valueOf(entry.getKey()).indexOf("_int") > -1) {
                        bundle.putInt(String.valueOf(entry.getKey()).replace("_int", ""), Integer.parseInt((String) entry.getValue()));
                    } else {
                        bundle.putString(String.valueOf(entry.getKey()), (String) entry.getValue());
                    }
                }
                if (model.getContentType().equals("UniWebView")) {
                    startUniWebActivity(intent, bundle);
                } else if (model.getContentType().equals("MUniWebView")) {
                    UserNavigator.openMUniWeb(bundle);
                } else {
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.instance.startActivity(intent);
                }
            } catch (Exception e) {
                showToastMessage("");
                Logger.debug("error->看 log.d" + e.toString());
                Logger.print(e);
            }
        }
        if (model.getContentType().equals("toOutWeb")) {
            openInBrowser(model.getUrl());
        }

    }

    public static List getXimaMp3List() {
        return TrStatic.getCachedList(CacheKeys.AUDIO_LIST, XimaMp3.class);
    }

    public static void onAvatarClick(UserInfo model, ImageView imageView) {
        // For the signed-in user's own avatar, a login check comes first and then the profile
        // editor opens; for anyone else the avatar opens in the single-photo viewer.
        if (TrStatic.isCurrentUserId(model.getUuid())) {
            if (!TrStatic.checkLogin(true)) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(AppActivityManager.getInstance().currentActivity(), InfoActivity.class);
            AppActivityManager.getInstance().currentActivity().startActivity(intent);
        } else {
            Photo photo = new Photo();
            photo.setImgUrl(model.getAvatar());
            photo.setmId("model.getmId()");
            photo.setCanCollect(false);
            photo.setJustPreview(false);
            TrStatic.previewPhoto(photo, imageView);
        }
    }

    /**
     * Turns text into an HLS playlist served by the app's local HTTP server. A dot is kept only
     * between two digits, so "3.5" survives while other dots are replaced. The text is split into
     * sentences, and each sentence into chunks of at most 200 bytes; every chunk becomes one
     * 10-second entry. A sentence that does not end in punctuation gets an extra pause entry with
     * an empty text.
     */
    public static String buildM3u8Playlist(String content) {
        List<SuperBean> ziAZhiBeanList = new ArrayList<>();
        List<String> cutWordList = new ArrayList<>();
        StepLogger stepLogger = new StepLogger();
        stepLogger.start();
        for (int i = 0; i < content.length(); i++) {
            if (content.charAt(i) == '.') {
                // 只保留两侧都是数字的小数点
                if (i > 0 && i + 1 < content.length()
                        && Character.isDigit(content.charAt(i - 1)) && Character.isDigit(content.charAt(i + 1))) {
                    cutWordList.add("" + content.charAt(i));
                } else {
                    cutWordList.add("");
                }
            } else {
                cutWordList.add("" + content.charAt(i));
            }
        }
        stepLogger.step("");

        StringBuilder textBuilder = new StringBuilder();
        for (int i = 0; i < cutWordList.size(); i++) {
            textBuilder.append(cutWordList.get(i));
        }

        String text = textBuilder.toString();
        stepLogger.step("");
        String[] sentences = PlaylistUtil.splitSentences(text);
        stepLogger.step("");
        sentences = PlaylistUtil.trimEmpty(sentences);
        stepLogger.step("");
        List<String> chunkList = new ArrayList<>();
        for (int i = 0; i < sentences.length; i++) {
            if (StringUtils.isNotEmpty(sentences[i])) {
                List<String> chunks = new ArrayList<>();
                TrStatic.splitTextIntoChunks(sentences[i], chunks, 200);
                for (int j = 0; j < chunks.size(); j++) {
                    SuperBean ziAZhiBean = new SuperBean();
                    ziAZhiBean.setZi(chunks.get(j));
                    ziAZhiBeanList.add(ziAZhiBean);
                    chunkList.add(chunks.get(j));
                }

                if (!PlaylistUtil.endsWithPunctuation(sentences[i])) {
                    SuperBean ziAZhiBean = new SuperBean();
                    ziAZhiBean.setZi("");
                    ziAZhiBeanList.add(ziAZhiBean);
                }
            }
        }

        stepLogger.step("");
        // Segment URLs point at the local server port in App.instance.localPort, so that server
        // must be running when the player fetches them.
        String localServer = "http://127.0.0.1:" + App.instance.localPort;
        List<String> segmentUrlList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < ziAZhiBeanList.size(); i++) {
            String zi = ziAZhiBeanList.get(i).getZi();
            // An entry with text gets "/getData/<chunk>_linshi<i>", with the chunk inserted
            // without URL encoding; an empty pause entry gets the fixed "/getData/。_。" path. Each
            // line then gets 1000, an underscore and the index before its newline.
            if (StringUtils.isNotEmpty(zi)) {
                String lingshi = "linshi" + i;
                stringBuilder.append("#EXTINF:10,\n" + localServer + "/getData/" + zi + "_" + lingshi);
                segmentUrlList.add(localServer + "/getData/" + zi + "_" + lingshi);
            } else {
                stringBuilder.append("#EXTINF:10,\n" + localServer + "/getData/。_。");
                segmentUrlList.add(localServer + "/getData/。_。");
            }

            stringBuilder.append("");
            stringBuilder.append(1000L);
            stringBuilder.append("_");
            stringBuilder.append(i);
            stringBuilder.append("\n");
        }
        String playlistEntries = stringBuilder.toString();

        stepLogger.step("");
        // The segment URL list is also saved as JSON under cache key "urlList12".
        TrStatic.saveCache("urlList12", segmentUrlList);
        stepLogger.step("");
        // TARGETDURATION 20 is not smaller than any EXTINF of 10, as HLS requires the target
        // duration to be at least every segment's length.
        String m3u8 = "#EXTM3U\n" +
                "#EXT-X-VERSION:3\n" +
                "#EXT-X-MEDIA-SEQUENCE:0\n" +
                "#EXT-X-ALLOW-CACHE:YES\n" +
                "#EXT-X-TARGETDURATION:20\n"
                + playlistEntries + "#EXT-X-ENDLIST";
        Logger.print(m3u8);
        stepLogger.step("");

        return m3u8;
    }

    public static void showToasty(String msg) {
        // Long info toast posted to the main thread, so it can be called from any thread;
        // exceptions are swallowed.
        try {
            if (x.task() != null) {
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        Toasty.info(app, msg, Toast.LENGTH_LONG, true).show();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public static String buildUserPath(String subpath) {
        // For example, userType "3" and "a.png" give "3/a.png".
        return userType + "/" + subpath;
    }

    /**
     * 向下载任务列表添加任务并启动下载服务
     */
    public static void startDownload(DownFile downFile, final DActivity activity) {
        // Picks the folder by fun: 4 uses the audio folder, 5 the game folder, and anything else
        // the video folder. fun 5 gets ".apks" when the URL contains it and ".apk" otherwise.
        String dirPath = downVideoDir;
        if (downFile.getFun() == 4) {
            dirPath = downMp3Dir;
        }
        if (downFile.getFun() == 1) {
            dirPath = downVideoDir;
        }
        if (downFile.getFun() == 5) {
            dirPath = gameDir;
        }
        String suffix = "";
        if (downFile.getFun() == 1 || downFile.getFun() == 4) {
            suffix = "";

        }
        if (downFile.getFun() == 5) {
            suffix = ".apks";
            if (downFile.url.indexOf(".apks") <= -1) {
                suffix = ".apk";
            }
        }
        File dir = new File(dirPath);
        // Gives up with a toast when a file already sits at the folder path or mkdirs fails.
        if (!dir.isDirectory()) {
            if (dir.isFile()) {
                showToasty("文件与文件夹名称冲突，创建文件夹失败");
                return;
            }
            if (!dir.mkdirs()) {
                showToasty("创建文件夹失败");
                return;
            }
        }
        // The local file is folder + mid + suffix, for example downVideoDir + "m1"; fileType 4
        // puts "#_" before the suffix.
        String localPath = dirPath + downFile.getMid() + suffix;
        if (downFile.getFileType() == 4) {
            localPath = dirPath + downFile.getMid() + "#_" + suffix;
        }
        if (downFile.getMid() == null) {
            showToastMessage("");
            return;
        }
        List<DownFile> existingDownFiles = new ArrayList<>();
        try {
            // A task with the same mId and category (fun) counts as a duplicate; if the lookup
            // throws, the list stays empty and the download goes ahead.
            existingDownFiles = App.downloadDb.select("select * from downfile where mId =? and cateGory = ?", downFile.getMid(), downFile.getFun());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (existingDownFiles != null && existingDownFiles.size() != 0) {
            showToastMessage("下载任务已经存在");
            return;
        }
        // 构造任务对象
        DownFile downloadTask = new DownFile();
        downloadTask.setUrl(downFile.getUrl());
        downloadTask.setPath(localPath);
        downloadTask.setVideoAdUrl(downFile.getVideoAdUrl());
        downloadTask.setTitle(downFile.getTitle());
        downloadTask.setFromWhere(downFile.getFromWhere());
        downloadTask.setMid(downFile.getMid());
        downloadTask.setFileType(downFile.getFileType());
        downloadTask.setDetailType(downFile.getDetailType());
        downloadTask.setFun(downFile.getFun());
        downloadTask.setParentMId(downFile.getParentMId());
        downloadTask.setCoverImg(downFile.getCoverImg());
        downloadTask.setCateGory("" + downFile.getFun());
        downloadTask.setFileSize(downFile.getFileSize());
        downloadTask.setApiResult(activity.apiResult);
        downloadTask.setLogoListStr(downFile.getLogoListStr());
        downloadTask.setUuid(getUserUuid());
        downloadTask.setM3u8Content(downFile.getM3u8Content());
        downloadTask.setM3u8Http(downFile.getM3u8Http());
        downloadTask.setM3u8Tihuan(downFile.getM3u8Tihuan());
        downloadTask.setM3u8Type(downFile.getM3u8Type());

        // 开始下载
        try {
            // The row is inserted before the service starts, so the duplicate check above sees
            // this task on the next request.
            App.downloadDb.insertEntity(downloadTask);
            activity.startDownService(downloadTask);
            showToastMessage("添加为下载任务");
        } catch (Exception e) {
            showToastMessage("");
            e.printStackTrace();
        }
    }

    /**
     * 获取文件大小（通过 available() 读取）
     */
    public static long getFileSize(File file) {
        // Uses FileInputStream.available, which returns an int, so the result never exceeds
        // Integer.MAX_VALUE (2,147,483,647 bytes). A missing file gives 0 and an error log.
        long size = 0;
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.available();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("获取文件大小", "");
        }
        return size;
    }

    /**
     * 上报上次保存的统计数据
     */
    public static void sendPendingTongji() {
        // Sends the statistics that an earlier session saved under "tongjiBean", then clears them
        // with a null put, so they are sent only once. The send is fire-and-forget, so the data is
        // cleared even if the request later fails.
        TongjiBean model = CacheStore.get(app, "tongjiBean", TongjiBean.class);
        if (model == null) {
            Logger.print("上次保存成功");
        } else {
            try {
                RequestParams params = buildRequestParams(TrStatic.apiUrl + "/appTongji");
                params.addQueryStringParameter("", "" + model.getI());
                params.addQueryStringParameter("deviceToken", model.getDeviceToken());
                params.addQueryStringParameter("", model.getL());
                params.addQueryStringParameter("", model.getO());
                params.addQueryStringParameter("l_online", "" + model.getL_online());
                params.addQueryStringParameter("onlineTime", "" + model.getOnlineTime());
                params.addQueryStringParameter("", "3");
                requestGet(params, null);
                CacheStore.put(app, "tongjiBean", null);
            } catch (Exception e) {
                Logger.print("" + e);
            }

        }

    }

    public static List<SuperBean> getSuperBeanList() {
        // Same cache entry as getFirstSuperBeanId, but a null data list gives an empty list
        // instead of throwing.
        ResultBean cachedResult = CacheStore.get(App.instance, "", ResultBean.class);
        List<SuperBean> superBeanList = new ArrayList<>();
        if (cachedResult != null && cachedResult.getDataList() != null) {
            for (int i = 0; i < cachedResult.getDataList().size(); i++) {
                superBeanList.add((SuperBean) convertBean(cachedResult.getDataList().get(i), SuperBean.class));
            }
        }
        return superBeanList;
    }

    /**
     * 经 JSON 转换为指定类型
     */
    public static Object convertBean(Object object, Class targetClass) {
        // Serialises with fastjson and parses back with Gson, so the field names both libraries
        // use must agree; this is how untyped cached items, such as maps, become the target class.
        return new Gson().fromJson(JSON.toJSONString(object), targetClass);
    }

    public static void startServiceCompat(Intent intent) {
        // From API 26, apps in the background may not start plain services, so
        // startForegroundService is used there; that service must then call startForeground within
        // a few seconds or the system stops the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            App.instance.startForegroundService(intent);
        } else {
            App.instance.startService(intent);
        }
    }

    public static void reportPointCountError(String currentPoint) {
        // Shows the given value and logs a SecurityException as a marker with a stack trace;
        // nothing is thrown to the caller.
        showToasty(currentPoint);
        Logger.error(new SecurityException("====pointCount 请输入大于零的值======="), "");
    }

    public static LunBoItemBean parseLunBoItem(String resultJson) {
        return new Gson().fromJson(resultJson, LunBoItemBean.class);
    }

    /**
     * Parses the cached JSON array into plain objects, then converts each one to type through
     * fastjson and Gson. A missing key gives an empty list, and a parse error is reported and also
     * gives an empty list.
     */
    public static List getCachedList(String key, Class type) {
        String resultJson = getCacheValue(key);
        if (resultJson == null) {
            return new ArrayList<>();
        }
        try {
            Gson gson = new Gson();
            List list = gson.fromJson(resultJson, new TypeToken<List<Object>>() {
            }.getType());
            List result = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                result.add(gson.fromJson(JSON.toJSONString(list.get(i)), type));
            }
            return result;
        } catch (Exception ex) {
            logError("getCacheDataList解析错误", "key" + key, ex);
            return new ArrayList<>();
        }
    }

    public static void savePlayPosition(int position) {
        // Stored as a decimal string. getPlayPosition parses it back and returns 0 after reporting
        // an error when the key is missing or not a number.
        TrStatic.saveCacheString(CacheKeys.PLAY_POSITION, "" + position);
    }

    public static void showTwoButtonDialog(Context context, String content, String title, String negativeButton, String positiveButton, final OnCommonListener listener) {
        // The listener gets code 1 on confirm and code 0 on cancel, so it must not be null.
        ConfirmPopupView popupView = new XPopup.Builder(context).asConfirm(title, content, negativeButton, positiveButton, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                CommonResult result = new CommonResult();
                result.setCode(1);
                listener.callback(result);
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
                CommonResult result = new CommonResult();
                result.setCode(0);
                listener.callback(result);
            }
        }, false);
        popupView.getContentTextView().setGravity(Gravity.LEFT);
        popupView.show();
    }

    public static TextView setTextOrEmpty(View view, String value) {
        // A null or empty value clears the text; the view must be a TextView or the cast throws.
        String text = StringUtils.isEmpty(value) ? "" : value;
        TextView textView = (TextView) view;
        textView.setText(text);
        return textView;
    }

    public static void cacheAudioList(List mp3List) {
        // Stored as Gson JSON under CacheKeys.AUDIO_LIST; getXimaMp3List reads it back as XimaMp3
        // objects.
        TrStatic.saveCache(CacheKeys.AUDIO_LIST, mp3List);
    }

    public static void removeCache(String key) {
        App.cacheDb.delete(key);
    }

    public static String getQiniuToken() {
        // Blocks in syncGet, so call it off the main thread. The response's token field is
        // decrypted with decryptResponse, and any network or parse failure returns null.
        RequestParams params = buildRequestParams(TrStatic.apiUrl + "");
        params.setMaxRetryCount(1);
        params.setConnectTimeout(5000);
        params.setReadTimeout(5000);
        QiniuBean bean;
        try {
            String result = syncGet(params);
            bean = new Gson().fromJson(result, QiniuBean.class);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        if (bean == null) {
            return null;
        }
        return decryptResponse(bean.getToken());
    }

    public static void configureRefreshLayout(SmartRefreshLayout layout) {
        // Turns off pull-to-refresh and automatic load-more but keeps manual load-more even when
        // the content does not fill the screen.
        layout.setEnableAutoLoadMore(false);
        layout.setEnableRefresh(false);
        layout.setEnableLoadMoreWhenContentNotFull(true);
    }

    public static int dpToPx(float dpValue) {
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dpValue * app.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int getScreenWidth() {
        return ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public static void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // resolveActivity is checked first, so a missing browser gives a toast instead of
        // ActivityNotFoundException. From API 30, package visibility rules decide which browsers
        // this check can see. The start goes through getCurrentActivity, so the top activity must
        // be a DActivity.
        if (intent.resolveActivity(App.instance.getPackageManager()) != null) {
            getCurrentActivity().startActivity(intent);
        } else {
            showToasty("没有可打开的浏览器，请联系管理员");
        }
    }

    public static void openFeedbackPage() {
        Bundle bundle = new Bundle();
        // Opens the H5 feedback route under App.h5BaseUrl in the web container.
        bundle.putString("webUrl", App.h5BaseUrl + "#/pages/common/feedback");
        bundle.putString("title", "");
        openUniWeb(bundle);
    }

    /** Opens the write page (saves a draft work); with needLogin, asks for sign-in first. */
    public static void openWritePage(boolean needLogin) {
        if (needLogin && !checkLogin(true)) {
            return;
        }
        getCurrentActivity().startActivity(new Intent(getCurrentActivity(), com.example.threelibrary.circle.PublichCircleActivity.class));
    }

    /**
     * Reads PictureSelector's result from the intent and picks a path for each item through
     * getMediaPath. An empty path is shown as a toast but still added, so the list keeps one entry
     * per selected item, in order.
     */
    public static ArrayList<String> getSelectedImagePaths(Intent intent) {
        ArrayList<String> list = new ArrayList<>();
        Iterator<LocalMedia> iterator = PictureSelector.obtainSelectorList(intent).iterator();
        while (iterator.hasNext()) {
            String path = getMediaPath(iterator.next());
            if (StringUtils.isEmpty(path)) {
                showToastMessage("获取图片地址有问题");
            }
            list.add(path);
        }
        return list;
    }

    /**
     * Sends an empty JSON body with the content id, fun and detailType; the cache hook is turned
     * off. The parsed ShareInfo is stored in activity.shareInfo, and with toShare the share menu
     * opens at once. A network error shows a toast only when toShare is true.
     */
    public static void requestShareInfo(boolean toShare, ShareInfo info, DActivity activity) {
        JSONObject body = new JSONObject();
        RequestParams params = buildRequestParams(apiUrl + "/shareInfo");
        params.setAsJsonContent(true);
        params.setBodyContent(body.toString());
        params.addQueryStringParameter("", info.getmId());
        params.addQueryStringParameter("", "" + info.getFun());
        params.addQueryStringParameter("detailType", "" + info.getDetailType());
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                ResultBean bean = JsonUtil.parseResult(result, ShareInfo.class);
                activity.shareInfo = (ShareInfo) bean.getData();
                if (toShare) {
                    showSharePopup(activity.shareInfo);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (toShare) {
                    showToastMessage("网络错误，暂时不能分享");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static void saveCache(String key, Object value) {
        // Saves the value as Gson JSON; getCacheValue later returns the first row found for the
        // key.
        saveCacheString(key, new Gson().toJson(value));
    }

    public static void saveCacheString(String key, String value) {
        CacheEntry entry = new CacheEntry();
        entry.setKey(key);
        entry.setValue(value);
        entry.setTime(System.currentTimeMillis());
        App.cacheDb.save(entry);
    }

    public static void bindReadText(TextView view) {
        // Uses the text the view holds at bind time, so later text changes are not carried by the
        // read-aloud events.
        bindReadView(view, view.getText().toString(), null);
    }

    /**
     * 补全图片地址：本地路径和 http 地址原样返回，其余拼接图片域名
     */
    public static String resolveImageUrl(String url) {
        // Null or empty input gives an empty string. Anything containing "storage/" counts as a
        // local path, and text starting with "http" or "HTTP" is returned as is. Everything else
        // gets one of the image hosts in front, as in "a/b.jpg" becoming host + "a/b.jpg"; mixed
        // case such as "Http" is not recognised.
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        if (url.indexOf("storage/") > -1) {
            return url;
        }
        if (!StringUtils.startsWith(url, "http") && !StringUtils.startsWith(url, "HTTP")) {
            if (url.indexOf("") > -1) {
                url = imageHostAlt + url;
            } else {
                url = imageHost + url;
            }
        }
        return url;
    }

    public static int getColorValue(int colorResId) {
        // Unlike getColorRes, this resolves the color against the app context with ContextCompat
        // and passes the result through ColorUtil.normalize.
        return ColorUtil.normalize(ContextCompat.getColor(App.instance, colorResId));
    }

    public static String decryptResponse(String text) {
        // Decrypts with DopenSsl's key and IV unless apiBaseUrl contains one of the three markers
        // checked here, such as "czapi.ngrok."; in that case, or when decryption fails, the input
        // comes back unchanged. indexOf <= 0 also treats a marker at position 0 as absent.
        if (apiBaseUrl.indexOf("") <= 0 && apiBaseUrl.indexOf("czapi.ngrok.") <= 0 && apiBaseUrl.indexOf("") <= 0) {
            try {
                return AesUtil.decrypt(DopenSsl.getAesKey(app), DopenSsl.getAesIv(app), text);
            } catch (Exception e) {
                e.printStackTrace();
                return text;
            }
        }
        return text;
    }

    /**
     * Same rule, keyed on the request URL. Builds with vn_des set use Vp9uDopenSsl's key and IV
     * instead. requestGet and requestPost call this before parsing, while their callbacks still
     * receive the undecrypted body.
     */
    public static String decryptResponseBody(RequestParams params, String body) {
        String url = params.toString();
        if (url.indexOf("") <= 0 && url.indexOf("czapi.ngrok.") <= 0 && url.indexOf("") <= 0) {
            try {
                String aesKey = DopenSsl.getAesKey(app);
                String aesIv = DopenSsl.getAesIv(app);
                if (App.buildConfig.vn_des) {
                    aesKey = Vp9uDopenSsl.getAesKey(app);
                    aesIv = Vp9uDopenSsl.getAesIv(app);
                }
                return AesUtil.decrypt(aesKey, aesIv, body);
            } catch (Exception e) {
                e.printStackTrace();
                return body;
            }
        }
        return body;
    }

    public static void markNoticeRead(String relationMId) {
        // Marks a notice as read. The callback does nothing, and a cached replay counts as success
        // too.
        RequestParams params = buildRequestParams(apiUrl + "/readNotice");
        params.addQueryStringParameter("relationMId", "" + relationMId);
        requestGet(params, new XCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result, int stage) {
            }
        });
    }

    public static String saveBitmap(Bitmap bitmap) {
        // PNG is lossless, so the quality value 100 has no effect. Returns the saved path, or an
        // empty string when the folder cannot be made or writing fails.
        String path = ImageFileUtil.newImagePath();
        if (!ImageFileUtil.ensureDir(path)) {
            showToasty("文件夹创建失败_1");
            return "";
        }
        File file = new File(path);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            return path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void saveReadHistory(String text) {
        // The id is the MD5 of the text, so reading the same text again deletes the old row and
        // saves a new one with the current time instead of adding a duplicate. The owner is the
        // install id, not the user's uuid.
        History history = new History();
        history.setHistoryTime("0");
        history.setUuid(InstallIdUtil.getInstallId(app));
        history.setCateGory("langdu");
        history.setmId(MD5.md5(text));
        history.setSummary(text);
        Integer one = 1;
        history.sethType(one);
        history.setUpdated_at(getCurrentTimeSeconds());
        history.setStatus(one);
        try {
            App.historyDb.deleteById(History.class, history.getmId());
            App.historyDb.save(history);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AliOssBean fetchAliOssToken() {
        // Blocking call through syncGet with one retry and 5 s timeouts set on the params; returns
        // null on any network or parse failure.
        RequestParams params = buildRequestParams("http://npi_1.site-two.example/common/ali_oss_token?file_name=1.jpg&abc=0406");
        params.setMaxRetryCount(1);
        params.setConnectTimeout(5000);
        params.setReadTimeout(5000);
        try {
            String result = syncGet(params);
            return JsonUtil.parseResult(result, AliOssBean.class).getData();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void pickAvatar(Activity activity, Boolean crop, PickConfig pickConfig) {
        // Single-image picker with a camera entry; results return under
        // PictureConfig.CHOOSE_REQUEST. crop is a Boolean, so passing null throws when it is
        // unboxed.
        PictureSelectionModel model = PictureSelector.create(activity).openGallery(SelectMimeType.ofImage()).setSelectionMode(SelectModeConfig.SINGLE).setImageEngine(PictureImageEngine.create())
                .setPermissionsInterceptListener(new PermissionTipHandler(pickConfig)).setPermissionDeniedListener(new PermissionDeniedHandler(pickConfig)).setPermissionDescriptionListener(new OnPermissionDescriptionListener() {
                    @Override
                    public void onDismiss(Fragment fragment) {
                        Logger.print(5);
                    }

                    @Override
                    public void onPermissionDescription(Fragment fragment, String[] permissions) {
                        Logger.print(4);
                    }
                }).isDisplayCamera(true);
        if (crop) {
            model.setCropEngine(new CropFileEngine() {
                @Override
                public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
                    // With crop, UCrop starts on the picked image, using Glide for a 180 x 180
                    // preview and for a bitmap sized to the crop's maximum width and height.
                    UCrop request = UCrop.of(srcUri, destinationUri, dataSource);
                    request.setImageEngine(new UCropImageEngine() {
                        @Override
                        public void loadImage(Context context, String url, ImageView imageView) {
                            // Glide.with throws for a destroyed activity, so nothing is loaded
                            // when ActivityUtil reports the context as not alive.
                            if (!ActivityUtil.isAlive(context)) {
                                return;
                            }
                            Glide.with(context).load(url).override(180, 180).into(imageView);
                        }

                        @Override
                        public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {
                            Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    // A cleared load reports null, so the waiting crop engine
                                    // still gets an answer.
                                    if (call != null) {
                                        call.onCall(null);
                                    }
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (call != null) {
                                        call.onCall(resource);
                                    }
                                }
                            });
                        }
                    });
                    request.start(fragment.requireActivity(), fragment, requestCode);
                }
            });
        }
        model.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static String getAppName() {
        // Reads the application label from the manifest, or returns an empty string on failure.
        String name = "";
        try {
            name = "" + app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).loadLabel(app.getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Header set that loadUrl attaches to WebView requests: app version, user uuid, app id, device
     * brand, model and system version, install id, channel and the current time in seconds, which
     * is recomputed on every call.
     */
    public static Map<String, String> buildHeaderMap() {
        Map<String, String> map = new HashMap<>();
        map.put("", "keyil ");
        map.put("version", getVersionCode(app));
        map.put("uuid", getUserUuid());
        map.put("app", appId);
        map.put("deviceBrand", DeviceInfoUtil.getBrand());
        map.put("systemModel", DeviceInfoUtil.getModel());
        map.put("systemVersion", DeviceInfoUtil.getSystemVersion());
        map.put("istallId", InstallIdUtil.getInstallId(app));
        map.put("channel", getChannel());
        map.put("sTime", "" + getCurrentTimeSeconds());
        map.put("", "2");
        return map;
    }

    public static HttpHeaders buildCommonHeaders() {
        // A smaller header set without user or app fields, used for the version checker;
        // Accept-Encoding identity asks the server for an uncompressed response.
        HttpHeaders headers = new HttpHeaders();
        headers.put("deviceBrand", DeviceInfoUtil.getBrand());
        headers.put("systemModel", DeviceInfoUtil.getModel());
        headers.put("systemVersion", DeviceInfoUtil.getSystemVersion());
        headers.put("istallId", InstallIdUtil.getInstallId(app));
        headers.put("channel", getChannel());
        headers.put("sTime", "" + getCurrentTimeSeconds());
        headers.put("Accept-Encoding", "identity");
        return headers;
    }

    /**
     * Sends the body as JSON and delivers results in the same two stages as requestGet. Its cache
     * lives in App.cacheDb, the same store that saveCache and getCacheValue use, and it has no
     * server-code handling and no error UI.
     */
    public static Callback.Cancelable requestPost(RequestParams params, XCallBack callBack) {
        params.setAsJsonContent(true);
        final String cacheKey = MD5.md5(params.toString());
        return x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                try {
                    List<CacheEntry> listResult = App.cacheDb.findByKey(cacheKey);
                    if (listResult.size() > 0) {
                        String jsonStr = listResult.get(0).getValue();
                        if (callBack != null) {
                            callBack.onSuccess(jsonStr, 1);
                        }
                        String decryptedStr = decryptResponseBody(params, jsonStr);
                        ResultBean resultBean = new Gson().fromJson(decryptedStr, ResultBean.class);
                        // Same expiry rule as requestGet: the entry is used without a network call
                        // while sTime + expireTime, in milliseconds, has not passed.
                        if (resultBean.getsTime() + resultBean.getExpireTime() >= System.currentTimeMillis()) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                }
                return false;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (callBack != null) {
                    callBack.onCancelled(cex);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callBack != null) {
                    callBack.onError(ex, isOnCallback);
                }
            }

            @Override
            public void onFinished() {
                if (callBack != null) {
                    callBack.onFinished();
                }
            }

            @Override
            public void onSuccess(String originJsonStr) {
                // Stores the raw body rather than the decrypted one, matching onCache, which
                // decrypts again on every replay.
                String jsonStr = decryptResponseBody(params, originJsonStr);
                new Gson().fromJson(jsonStr, ResultBean.class);
                CacheEntry entry = new CacheEntry();
                entry.setKey(cacheKey);
                entry.setValue(originJsonStr);
                entry.setTime(System.currentTimeMillis());
                App.cacheDb.save(entry);
                if (callBack != null) {
                    callBack.onSuccess(originJsonStr, 2);
                }
            }
        });
    }

    public static void postEvent(int code, Object data) {
        // Code plus payload; for example, bindReadView posts 10015 with a CommonBean that holds
        // the text to read.
        EventBus.getDefault().post(new EventMessage().setCode(code).setData(data));
    }

    public static byte[] readAsset(Context context, String fileName) {
        InputStream stream = null;
        byte[] bytes = null;
        try {
            stream = context.getResources().getAssets().open(fileName);
            // Sizes the buffer with available() and fills it with a single read call; returns null
            // when the asset cannot be opened.
            bytes = new byte[stream.available()];
            stream.read(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    /**
     * 同步发起 GET 请求，失败时抛出 RuntimeException
     */
    public static String syncGet(RequestParams params) {
        // Blocks the calling thread until OkHttp's callback counts down the latch, so it must not
        // run on the main thread. Only params.toString() is used: the headers, proxy and retry or
        // timeout settings on the RequestParams do not reach OkHttp, and the shared client's
        // settings apply.
        OkHttpClient client = HttpClientHolder.getClient();
        CountDownLatch latch = new CountDownLatch(1);
        String[] result = new String[1];
        Exception[] exception = new Exception[1];
        String url = params.toString();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                exception[0] = e;
                latch.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    result[0] = response.body().string();
                } else {
                    exception[0] = new IOException("Unexpected code " + response);
                }
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Network failures and non-2xx responses are rethrown wrapped in a RuntimeException. If
        // the wait is interrupted, the interrupt flag is restored and null is returned when no
        // response has arrived.
        if (exception[0] != null) {
            throw new RuntimeException(exception[0]);
        }
        return result[0];
    }

    public static void postShareEvent(int fun, String summary) {
        // Sets fun and summary directly on the fields and posts them with code 100051.
        SuperBean bean = new SuperBean();
        bean.fun = fun;
        bean.summary = summary;
        postEvent(100051, bean);
    }

    public static boolean openUniWeb(Bundle bundle) {
        return startUniWebActivity(new Intent(), bundle);
    }

    public static String getCacheValue(String key) {
        // Returns the first row stored for the key, or null when there is none; callers such as
        // isRecommendOn treat null and an empty value alike.
        List<CacheEntry> list = App.cacheDb.findByKey(key);
        if (list.size() > 0) {
            return list.get(0).getValue();
        }
        return null;
    }

    public static boolean openUniWebWithParams(RequestParams params, String title) {
        // webUrl is the full URL with the common query parameters that buildRequestParams added.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("webUrl", params.toString());
        return startUniWebActivity(intent, bundle);
    }

    public static void setupLinkSpan(SpannableStringBuilder builder, URLSpan urlSpan, int colorResId, OnCommonListener listener) {
        // Copies the URLSpan's range and flags onto a ClickableSpan and a color span. A click
        // hands the URL to the listener in CommonResult.value, or, with no listener, shows it as a
        // toast and prints it.
        int spanStart = builder.getSpanStart(urlSpan);
        int spanEnd = builder.getSpanEnd(urlSpan);
        int spanFlags = builder.getSpanFlags(urlSpan);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = urlSpan.getURL();
                if (listener != null) {
                    CommonResult result = new CommonResult();
                    result.setValue(url);
                    listener.callback(result);
                } else {
                    showToasty(url);
                    System.out.println(url);
                }
            }
        }, spanStart, spanEnd, spanFlags);
        builder.setSpan(new ForegroundColorSpan(App.instance.getResources().getColor(colorResId)), spanStart,
                spanEnd, spanFlags);
    }

    public static void loadImageWithDefaultPlaceholder(ImageView view, String url) {
        loadImageWithPlaceholder(view, url, R.drawable.backgroud_color);
    }

    public static final void logVerbose(String msg) {
        Log.v("mama", msg);
    }

    public static void enableUmengLog() {
        UMConfigure.setLogEnabled(true);
    }

    public static void showToastMessage(String msg) {
        showToast(app, msg);
    }

    public static CharSequence linkifyHtml(String htmlText, OnCommonListener listener) {
        return linkifyHtmlWithListener(htmlText, R.color.blue, listener);
    }

    /**
     * Returns the SHA-1 of the first signing certificate as uppercase hex pairs joined by colons,
     * such as "0A:FF" for bytes 0x0A and 0xFF, or null on failure. GET_SIGNATURES is deprecated
     * from API 28.
     */
    public static String getSignatureSha1(Context context) {
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            byte[] digest = MessageDigest.getInstance("SHA1").digest(cert);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // & 0xff maps the signed byte to 0 to 255, so a negative byte does not turn into a
                // long "ffffff.." string; single-digit values get a leading zero.
                String hex = Integer.toHexString(digest[i] & 0xff).toUpperCase(Locale.US);
                if (hex.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(hex);
                buffer.append(":");
            }
            String result = buffer.toString();
            // Removes the colon left after the last pair.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void loadResource(ImageView view, int resId) {
        Glide.with(app).load(resId).into(view);
    }

    public static void showSharePopup(ShareInfo info) {
        // A null info shows a toast instead of a popup. Otherwise any earlier share menu is
        // dismissed, and a new one is opened without a shadow background and is destroyed when
        // dismissed.
        if (info == null) {
            showToasty("shareInof 为空");
            return;
        }
        BasePopupView popupView = sharePopup;
        if (popupView != null) {
            popupView.dismiss();
        }
        sharePopup = new XPopup.Builder(AppActivityManager.getInstance().currentActivity()).hasShadowBg(Boolean.FALSE).isViewMode(true).isDestroyOnDismiss(true)
                .asCustom(new ShareMenuPopup(AppActivityManager.getInstance().currentActivity(), info)).show();
    }

    public static void logDebug(String msg) {
        Log.d("mama", msg);
    }

    public static DActivity getCurrentActivity() {
        // The cast throws ClassCastException when the top activity is not a DActivity;
        // openInBrowser, openWritePage and requestStoragePermission depend on this.
        return (DActivity) AppActivityManager.getInstance().currentActivity();
    }

    public static void noOp() {
    }

    /**
     * Throws when the layout has no view with toolbarId. Home-as-up, the title and back navigation
     * are set only when showHomeAsUp is true and an action bar exists, and a null title hides the
     * title.
     */
    public static Toolbar setupToolbar(AppCompatActivity activity, int toolbarId, boolean showHomeAsUp, CharSequence title) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        if (toolbar == null) {
            throw new IllegalStateException("The subclass of ToolbarActivity must contain a toolbar.");
        }
        activity.setSupportActionBar(toolbar);
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null && showHomeAsUp) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            if (title != null) {
                supportActionBar.setTitle(title);
            } else {
                supportActionBar.setDisplayShowTitleEnabled(false);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onBackPressed();
                }
            });
        }
        return toolbar;
    }

    public static String buildUploadKey(String prefix, String folder) {
        // For example, prefix "5" and folder "img" give "5/img/" followed by a random UUID that
        // keeps its dashes.
        return prefix + "/" + folder + "/" + UUID.randomUUID();
    }

    public static void submitYoukuResult(String first, String second, String youkuResult) {
        // Posts youkuResult in a JSON body with two query values and ignores the response;
        // submitYoukuResultAlt builds the same request.
        RequestParams params = buildRequestParams(TrStatic.apiUrl + "");
        params.addQueryStringParameter("", first);
        params.addQueryStringParameter("", second);
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        try {
            body.put("youkuresult", youkuResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(body.toString());
        requestPost(params, new XCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result, int stage) {
            }
        });
    }

    public static RequestParams addDayParams(String url, RequestParams params) {
        // Adds the day count since first login. For the two video list endpoints with fewer than 3
        // days, for example 2, it also adds requireVideoUrl=true.
        int days = getDaysSinceFirstLogin();
        params.addQueryStringParameter("", days);
        if ((url.indexOf("/getHaokanList") > -1 || url.indexOf("/newGcwVideoList") > -1) && days < 3) {
            params.addQueryStringParameter("requireVideoUrl", Boolean.TRUE);
        }
        return params;
    }

    public static long getDirSize(File dir) {
        // Adds up file lengths, walking into subfolders. listFiles returns null for a file or an
        // unreadable folder, which lands in the catch and returns the total so far, 0 at the top
        // level.
        long size = 0L;
        try {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                size += files[i].isDirectory() ? getDirSize(files[i]) : files[i].length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static void submitYoukuResultAlt(String first, String second, String youkuResult) {
        RequestParams params = buildRequestParams(TrStatic.apiUrl + "");
        params.addQueryStringParameter("", first);
        params.addQueryStringParameter("", second);
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        try {
            body.put("youkuresult", youkuResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(body.toString());
        requestPost(params, new XCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result, int stage) {
            }
        });
    }

    public static String resolveUrl(String url) {
        return resolveImageUrl(url);
    }

    public static Map getHeaderMap() {
        return buildHeaderMap();
    }

    public static void reportUmengEvent(String eventId, String value) {
        // Sends a custom analytics event with a single "value" attribute.
        Map<String, Object> map = new HashMap<>();
        map.put("value", value);
        MobclickAgent.onEventObject(App.instance, eventId, map);
    }

    public static String encryptText(String text) {
        // Encrypts with the same DopenSsl key and IV that decryptResponse uses, but without the
        // host check; if encryption fails, the plain text is returned.
        try {
            return AesUtil.encrypt(DopenSsl.getAesKey(app), DopenSsl.getAesIv(app), text);
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    public static void sendTongjiOnExit() {
        try {
            // l_online is the online seconds gained since sendTongjiOnStart stored
            // App.onlineStartMark, so 500 at start and 800 now gives 300. onlineTime is the
            // wall-clock seconds since App.startTimeSeconds. sendTongjiOnStart must therefore run
            // first in the session, and the saved "tongjiBean" is cleared afterwards.
            RequestParams params = buildRequestParams(TrStatic.apiUrl + "/appTongji");
            params.addQueryStringParameter("", "" + App.launchType);
            params.addQueryStringParameter("deviceToken", App.deviceToken);
            params.addQueryStringParameter("", "" + getOnlineSeconds());
            params.addQueryStringParameter("", App.launchSource);
            params.addQueryStringParameter("l_online", "" + (getOnlineSeconds() - App.onlineStartMark));
            params.addQueryStringParameter("onlineTime", "" + (getCurrentTimeSeconds().intValue() - App.startTimeSeconds));
            params.addQueryStringParameter("", "3");
            requestGet(params, null);
            CacheStore.put(app, "tongjiBean", null);
        } catch (Exception e) {
            Logger.print("" + e);
        }
    }

    public static boolean isSpecialMode() {
        return false;
    }

    /**
     * Prefers the compressed path, then the sandbox copy, then the real path, then the original
     * path; an uncompressed item with a sandbox copy gives the sandbox path.
     */
    public static String getMediaPath(LocalMedia media) {
        String path;
        if (media.isCompressed()) {
            path = media.getCompressPath();
        } else {
            path = "";
        }
        if (StringUtils.isEmpty(path)) {
            path = media.getSandboxPath();
        }
        if (StringUtils.isEmpty(path)) {
            path = media.getRealPath();
        }
        return StringUtils.isEmpty(path) ? media.getPath() : path;
    }

    /**
     * 是否处于白天时段
     */
    public static boolean isDaytime() {
        // Daytime is 8:00 up to 18:59. In 12-hour mode Calendar.HOUR runs 0 to 11, so AM accepts 8
        // to 11 and PM accepts 0 to 6 (12:00 to 18:59), which matches the 24-hour branch.
        if (is24HourClock()) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour >= 8 && hour < 19) {
                return true;
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR);
            if (calendar.get(Calendar.AM_PM) == 0) {
                if (hour >= 8 && hour <= 12) {
                    return true;
                }
            } else if (hour >= 0 && hour < 7) {
                return true;
            }
        }
        return false;
    }

    public static void sendTongjiOnStart() {
        try {
            // Stores the session start marks in App.onlineStartMark and App.startTimeSeconds
            // before building the rest. It then adds screen size, ABIs, maximum heap when
            // launchType is 1, and a first-launch flag of 1 or 2.
            RequestParams params = buildRequestParams(TrStatic.apiUrl + "/appTongji");
            params.addQueryStringParameter("", "" + App.launchType);
            params.addQueryStringParameter("deviceToken", App.deviceToken);
            App.onlineStartMark = getOnlineSeconds();
            App.startTimeSeconds = getCurrentTimeSeconds();
            params.addQueryStringParameter("", "" + getOnlineSeconds());
            params.addQueryStringParameter("", App.launchSource);
            params.addQueryStringParameter("", "" + getScreenWidth());
            params.addQueryStringParameter("", "" + getScreenHeight());
            params.addQueryStringParameter("", getSupportedAbis());
            if (App.launchType == 1) {
                params.addQueryStringParameter("", Long.toString(Runtime.getRuntime().maxMemory()));
            }
            if (App.firstLaunch) {
                params.addQueryStringParameter("", "1");
            } else {
                params.addQueryStringParameter("", "2");
            }
            requestGet(params, null);
        } catch (Exception e) {
            Logger.print("" + e);
        }
    }

    public static boolean isNight() {
        return !isDaytime();
    }

    public static void pickVideos(Activity activity, int maxCount, List selectedList, PickConfig pickConfig) {
        // Remaining slots are maxCount minus those already selected, so 9 with 3 selected allows
        // 6. Recording stops at 15 s, gallery videos longer than 1260 s are filtered out, and
        // results return under request code 4.
        PictureSelector.create(activity).openGallery(SelectMimeType.ofVideo()).setVideoQuality(VideoQuality.VIDEO_QUALITY_HIGH).setPermissionsInterceptListener(new PermissionTipHandler(pickConfig)).setPermissionDeniedListener(new PermissionDeniedHandler(pickConfig)).setRecordVideoMaxSecond(15).setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(maxCount - (selectedList == null ? 0 : selectedList.size())).isDisplayCamera(true).setImageEngine(PictureImageEngine.create()).setFilterVideoMaxSecond(1260).forResult(4);
    }

    /**
     * Integer math in steps of 1024, with two decimals from the MB range up. For example,
     * 1,572,864 bytes is 1536 KB and 1 MB, and 1536 * 100 / 1024 = 150 gives "1.50". Decimals are
     * cut off, not rounded, and a remainder below 10 gets a leading zero.
     */
    public static String formatFileSize(long size) {
        if (size < 1024L) {
            return String.valueOf(size) + "";
        }
        long kbSize = size / 1024L;
        if (kbSize < 1024L) {
            return String.valueOf(kbSize) + "";
        }
        long mbSize = kbSize / 1024L;
        if (mbSize < 1024L) {
            long scaled = kbSize * 100L / 1024L;
            return String.valueOf(scaled / 100L) + "." + (scaled % 100L < 10L ? "0" : "") + String.valueOf(scaled % 100L) + "";
        }
        long scaled = mbSize * 100L / 1024L;
        return String.valueOf(scaled / 100L) + "." + (scaled % 100L < 10L ? "0" : "") + String.valueOf(scaled % 100L) + "";
    }

    public static void startService(Intent intent) {
        App.instance.startService(intent);
    }

    public static boolean requestStoragePermission(String message, OnCommonListener listener) {
        // If MANAGE_EXTERNAL_STORAGE is already granted, the listener gets code 1 at once and true
        // is returned. Otherwise an explanation dialog is shown and false is returned; confirming
        // it requests the permission.
        String[] permissions = {"android.permission.MANAGE_EXTERNAL_STORAGE"};
        if (XXPermissions.isGranted(getCurrentActivity(), permissions)) {
            CommonResult result = new CommonResult();
            result.setCode(1);
            listener.callback(result);
            return true;
        }
        showOkDialog(message, new OnCommonListener() {
            @Override
            public void callback(CommonResult confirmResult) {
                XXPermissions.with(getCurrentActivity()).permission(permissions).request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> deniedList, boolean doNotAskAgain) {
                        OnPermissionCallback.super.onDenied(deniedList, doNotAskAgain);
                    }

                    @Override
                    public void onGranted(@NonNull List<String> grantedList, boolean allGranted) {
                        // The listener gets code 2 when the grant was only partial and code 1 when
                        // all was granted; on denial it is not called.
                        if (!allGranted) {
                            CommonResult result = new CommonResult();
                            result.setCode(2);
                            listener.callback(result);
                            return;
                        }
                        CommonResult result = new CommonResult();
                        result.setCode(1);
                        listener.callback(result);
                    }
                });
            }
        });
        return false;
    }

    public static int getPlayPosition() {
        try {
            // parseInt(null) throws NumberFormatException, so a missing position is reported and
            // read as 0.
            return Integer.parseInt(getCacheValue(CacheKeys.PLAY_POSITION));
        } catch (Exception e) {
            logError("获得播放位置报错" + CacheKeys.PLAY_POSITION, "instalId" + InstallIdUtil.getInstallId(app), e);
            return 0;
        }
    }

    public static boolean openExternalApp() {
        // The target depends on whether userType is "1"; returns false instead of throwing when no
        // activity handles the URI.
        String target = equalsInt(userType, 1) ? "" : "";
        Intent intent = new Intent();
        intent.setData(Uri.parse("" + target));
        try {
            AppActivityManager.getInstance().currentActivity().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openBaike(SuperBean bean) {
        // Needs ciId, name and mId. The name and id go into the H5 URL without encoding. When
        // App.reviewInfo.reviewed is 1 the page opens through UserNavigator.openWebPage with
        // titleBar; otherwise it opens in the UniWeb container with title.
        if (StringUtils.isEmpty(bean.ciId) || StringUtils.isEmpty(bean.getName()) || StringUtils.isEmpty(bean.getmId())) {
            showToasty("缺少不要参数");
            return;
        }
        String url = App.h5BaseUrl + "#/pages/three/xiangzhenbaidubaike?id=" + bean.getCiId() + "&name="
                + bean.getName() + "" + bean.getmId();
        if (App.reviewInfo.reviewed == 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("", "" + bean.getmId());
            bundle.putString("titleBar", bean.getName() + "");
            bundle.putString("webUrl", url);
            intent.putExtras(bundle);
            UserNavigator.openWebPage(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", url);
            bundle.putString("title", bean.getName() + "");
            openUniWeb(bundle);
        }
    }

    /**
     * The version checker fetches /appUpdate itself with the common headers.
     * onRequestVersionSuccess returns null, meaning no update UI, on a parse error or when
     * showDialog is off. When canUpdate is false it shows an optional toast. Otherwise it returns
     * UIData with the download URL, title and content when appUrl is set.
     */
    public static void checkUpdate(Boolean auto, boolean showNoUpdateToasty) {
        RequestParams params = buildRequestParams(apiUrl + "/appUpdate");
        params.addQueryStringParameter("channel", getChannel());
        if (auto) {
            params.addQueryStringParameter("auto", "1");
        } else {
            params.addQueryStringParameter("auto", "0");
        }
        HttpHeaders headers = buildCommonHeaders();
        headers.put("Accept-Encoding", "identity");
        String url = params.toString();
        AllenVersionChecker.getInstance().requestVersion().setHttpHeaders(headers).setRequestUrl(url).request(new RequestVersionListener() {
            @Override
            public void onRequestVersionFailure(String message) {
                Logger.print(message);
            }

            @Override
            @Nullable
            public UIData onRequestVersionSuccess(DownloadBuilder builder, String result) {
                UpdateBean data;
                try {
                    data = JsonUtil.parseResult(result, UpdateBean.class).getData();
                } catch (Exception e) {
                    showToastMessage("");
                    return null;
                }
                if (!data.isShowDialog()) {
                    return null;
                }
                if (!data.isCanUpdate()) {
                    if (showNoUpdateToasty) {
                        showToasty("已经是最新版本，有好的意见可以联系我们哦");
                    }
                    return null;
                }
                // A forced update registers an empty ForceUpdateListener, and a non-zero version
                // is passed on as the newest version code.
                if (data.isForce()) {
                    // 强制更新，监听里不做额外处理
                    builder.setForceUpdateListener(() -> {
                    });
                }
                if (data.getVersion() != 0) {
                    builder.setNewestVersionCode(data.getVersion());
                }
                if (data.getAppUrl() != null) {
                    return UIData.create().setDownloadUrl(data.getAppUrl()).setContent(data.getContent()).setTitle(data.getTitle());
                }
                return null;
            }
        }).executeMission(App.instance);
    }

    public static String getSimpleName(Context context) {
        // Takes the part of the default toString between the last dot and "@", so
        // "com.x.MainActivity@5f3c" gives "MainActivity"; a toString without "@" throws.
        String name = context.toString();
        return name.substring(name.lastIndexOf(".") + 1, name.indexOf("@"));
    }

    public static List toSuperBeanList(List list) {
        // Converts with fastjson and then Gson into a List of SuperBean, using ListTypeOf for the
        // generic type.
        String json = JSON.toJSONString(list);
        return new Gson().fromJson(json, new ListTypeOf(SuperBean.class));
    }

    /**
     * Fetches /appUpdate through requestGet and acts only on stage 2; when an update is available
     * it shows ApkUpdater's dialog. The "latest version" toast appears only for a manual check in
     * a debug build.
     */
    public static void checkUpdateWithDialog(Boolean auto, Context context) {
        RequestParams params = buildRequestParams(apiUrl + "/appUpdate");
        params.addQueryStringParameter("channel", getChannel());
        if (auto) {
            params.addQueryStringParameter("auto", "1");
        } else {
            params.addQueryStringParameter("auto", "0");
        }
        buildCommonHeaders().put("Accept-Encoding", "identity");
        requestGet(params, new XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                if (stage == 2) {
                    UpdateBean data;
                    try {
                        data = JsonUtil.parseResult(result, UpdateBean.class).getData();
                    } catch (Exception e) {
                        showToastMessage("");
                        return;
                    }
                    if (!data.isShowDialog()) {
                        return;
                    }
                    if (!data.isCanUpdate()) {
                        if (!auto && App.isDebug) {
                            showToasty("已经是最新版本，有好的意见可以联系我们哦");
                        }
                        return;
                    }
                    new ApkUpdater(context, data.getAppUrl()).withTitle(data.getTitle()).withMessage(data.getContent()).showUpdateDialog();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static void loadUrl(WebView view, String url) {
        if (url == null) {
            return;
        }
        // Expands the URL through buildRequestParams, so pages get the same common query
        // parameters as API calls. Headers are added only for non-file URLs, and only once cache
        // key "friendsMessage" holds a value. In debug builds each load is recorded with
        // recordUniApp.
        String fullUrl = buildRequestParams(url).toString();
        Map<String, String> headers;
        if (fullUrl.indexOf("file://") > -1 || StringUtils.isEmpty(App.cacheDb.getValue("friendsMessage"))) {
            headers = null;
        } else {
            headers = buildHeaderMap();
        }
        if (App.isDebug) {
            recordUniApp(fullUrl);
        }
        if (headers != null) {
            view.loadUrl(fullUrl, headers);
        } else {
            view.loadUrl(fullUrl);
        }
    }

    public static void debugToasty(String msg) {
        if (App.isDebug) {
            showToasty(msg);
        }
    }

    public static void collect(CollectBean collectBean) {
        // Sends the collect fields to /Ncollect. On the network stage it shows the server's
        // message and posts 10022 with the bean.
        RequestParams params = buildRequestParams(apiUrl + "/Ncollect");
        params.addQueryStringParameter("", "" + collectBean.getCollectType());
        params.addQueryStringParameter("", collectBean.getCollectId());
        params.addQueryStringParameter("vIndex", "" + collectBean.getvIndex());
        params.addQueryStringParameter("parentMId", "" + collectBean.getParentMId());
        params.addQueryStringParameter("coverImg", collectBean.getCoverImg());
        params.addQueryStringParameter("summary", collectBean.getSummary());
        params.addQueryStringParameter("status", "" + collectBean.getStatus());
        params.addQueryStringParameter("detailType", "" + collectBean.getDetailType());
        params.addQueryStringParameter("title", "" + collectBean.getTitle());
        requestGet(params, new XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                if (stage == 2) {
                    showToastMessage(JsonUtil.parseResult(result, RemenBean.class).getMsg());
                    postEvent(10022, collectBean);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static Integer getCurrentTimeSeconds() {
        // Unix time in seconds; parseInt throws once that value exceeds Integer.MAX_VALUE
        // (2,147,483,647).
        return Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000L));
    }

    public static void openQQChat() {
        try {
            // The chat URI depends on whether packageName contains ".cyar."; if no app handles it,
            // the catch shows a failure toast.
            String url = packageName.indexOf(".cyar.") > -1 ? ""
                    : "";
            AppActivityManager.getInstance().currentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            showToast(App.instance, "已经为你跳转QQ");
        } catch (Exception e) {
            e.printStackTrace();
            showToast(App.instance, "请检查是否安装QQ");
        }
    }

    /**
     * 构建带公共参数和请求头的请求
     */
    public static RequestParams buildRequestParams(String url) {
        // An empty url is shown as a toast and replaced by a default path under apiBaseUrl.
        if (StringUtils.isEmpty(url)) {
            showToastMessage("");
            url = apiBaseUrl + "";
        }
        RequestParams params;
        if (url.indexOf("") <= -1 && url.indexOf("") <= -1 && url.indexOf("file://") <= -1) {
            params = new RequestParams(apiBaseUrl + url);
            if (url.indexOf("/appapi/") > -1) {
                params = new RequestParams(url);
            }
        } else {
            params = new RequestParams(url);
        }
        // URLs that pass this check get port 1024 swapped for 3000.
        if (url.indexOf("") > -1) {
            url = url.replace("1024", "3000");
            params = new RequestParams(url);
        }
        params.addQueryStringParameter("version", getVersionCode(app));
        params.addQueryStringParameter("uuid", getUserUuid());
        params.addQueryStringParameter("app", appId);
        params.addQueryStringParameter("", "" + getAppName());
        params.addQueryStringParameter("", "" + App.reviewInfo.getReviewed());
        params.addQueryStringParameter("channel", getChannel());
        // The day parameters from addDayParams are added here, before the activity class name and
        // the village id.
        RequestParams result = addDayParams(url, params);
        // When there is no current activity, the class-name parameter is skipped and a debug toast
        // is shown.
        try {
            result.addQueryStringParameter("",
                    StringUtils.substringAfterLast(AppActivityManager.getInstance().currentActivity().getClass().getName(), ""));
        } catch (Exception e) {
            debugToast("没有获得className 129kafd");
        }
        result.addQueryStringParameter("", "" + App.reviewInfo.getReviewed());
        // The first village id is sent only when one is cached, that is, when getFirstSuperBeanId
        // does not return "-1".
        if (!getFirstSuperBeanId().equals("-1")) {
            result.addQueryStringParameter("", "" + getFirstSuperBeanId());
        }
        result.addHeader("deviceBrand", DeviceInfoUtil.getBrand());
        result.addHeader("systemModel", DeviceInfoUtil.getModel());
        result.addHeader("systemVersion", DeviceInfoUtil.getSystemVersion());
        result.addHeader("istallId", InstallIdUtil.getInstallId(app));
        result.addHeader("oaid", App.oaid);
        result.addHeader("channel", getChannel());
        result.addHeader("sTime", "" + getCurrentTimeSeconds());
        result.addQueryStringParameter("", "2");
        // 调试模式下走本地代理
        if (App.isDebug && result.toString().indexOf("") <= -1
                && result.toString().indexOf("") <= -1) {
            if (App.isDebug) {
                Log.d("url-->代理ip",
                        App.buildConfig.getIp().replace("192.", ""));
            }
            InetSocketAddress address = new InetSocketAddress(App.buildConfig.getIp(), 8001);
            result.setProxy(new Proxy(Proxy.Type.HTTP, address));
        }
        return result;
    }

    public static void uploadErrorCode(String title, String errCode, String errorText) {
        // Sent with requestPost and a null callback; buildRequestParams runs again here, so
        // logError works only after initAppConfig.
        RequestParams params = buildRequestParams(apiUrl + "/uploadErrorCode");
        params.addQueryStringParameter("title", title);
        params.addQueryStringParameter("errCode", errCode);
        params.addQueryStringParameter("eStr", errorText);
        requestPost(params, null);
    }

    public static String getMarketTip() {
        return (!userType.equals("1") && !userType.equals("3") && !userType.equals("7") || !"".equals(getChannel())) && !"vivo".equals(getChannel()) ? ""
                : "vivo".equals(getChannel()) ? "" : "";
    }

    public static String mapToJson(Map map) {
        return new Gson().toJson(map);
    }

    public static void uploadFileSize(DownFile file) {
        // Reports a file's size with its id, detailType and fun; fire-and-forget.
        RequestParams params = buildRequestParams(apiUrl + "/uploadSize");
        params.addQueryStringParameter("", file.getMid());
        params.addQueryStringParameter("detailType", file.getDetailType());
        params.addQueryStringParameter("", "" + file.getFun());
        params.addQueryStringParameter("fileSize", "" + file.getFileSize());
        requestGet(params, null);
    }

    /**
     * Created lazily by getSmsHelper. The null check is not synchronised, so two threads calling
     * it at the same time can each create an instance; call it from one thread to keep a single
     * instance.
     */
    private static com.mob.SmsHelper smsHelper;

    /**
     * The SMS code helper, one shared instance.
     */
    public static com.mob.SmsHelper getSmsHelper() {
        if (smsHelper == null) {
            smsHelper = new com.mob.SmsHelper();
        }
        return smsHelper;
    }
}
