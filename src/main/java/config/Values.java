package config;

/**
 * Build values of this app: API roots, channel and the SDK ids (placeholders in this build).
 */
public class Values {

    /** Root of the web API (the local backend). */
    public static String webApiRoot = "http://127.0.0.1:8765";
    /** Root of the image and common API. */
    public static String imageApiRoot = "http://127.0.0.1:8765";
    /** Channel id; also the app id and user type, so it is numeric. */
    public static String baiduWEB_FLAG = "1";
    public static String tengxunWEBID = "tengxun-web-id";
    /** Package name: FileProvider authority prefix and the name of the main process. */
    public static String toutiaoWEBID = "com.obrania.youxibaike";
    public static String baiduWEBID = "baidu-web-id";
    public static String oppoGDTID = "oppo-gdt-id";
    public static String oppoTTID = "oppo-tt-id";
    public static String xiaomiTTID = "xiaomi-tt-id";

    public static String tengxunAPPID = "tengxun-app-id";
    public static String tengxunSplashPosID = "tengxun-splash-pos-id";
    public static String tengxunVideoPosID = "tengxun-video-pos-id";
    public static String tengxunVideoPosID_H = "tengxun-video-pos-id-h";
    public static String tengxunChapingFull = "tengxun-chaping-full";
    public static String toutiaoAppId = "toutiao-app-id";
    public static String toutiaoContentAppId = "toutiao-content-app-id";
    public static String toutiaoSplash = "toutiao-splash";
    public static String toutiaoChapingSpalsh = "toutiao-chaping-splash";
    public static String baiduAPPID = "baidu-app-id";
    public static String baiduKaiping = "baidu-kaiping";
}
