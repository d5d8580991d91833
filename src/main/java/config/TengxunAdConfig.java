/*
 * Stores five Tencent ad ids, one plain setter per field, with no getters, checks or defaults.
 * Each field stays null until its setter runs, and each setter writes only its own field.
 */
package config;

/**
 * Tencent ad ids set at startup.
 */
public class TengxunAdConfig {

    private String tengxunAdAPPID;
    private String tengxunSplashPosID;
    private String tengxunVideoPosID;
    /**
     * Kept apart from tengxunVideoPosID; neither setter touches the other field.
     */
    private String tengxunVideoPosID_H;
    private String tengxunChapingFull;

    public void setTengxunAdAPPID(String tengxunAdAPPID) {
        this.tengxunAdAPPID = tengxunAdAPPID;
    }

    public void setTengxunSplashPosID(String tengxunSplashPosID) {
        this.tengxunSplashPosID = tengxunSplashPosID;
    }

    public void setTengxunVideoPosID(String tengxunVideoPosID) {
        this.tengxunVideoPosID = tengxunVideoPosID;
    }

    public void setTengxunVideoPosID_H(String tengxunVideoPosID_H) {
        this.tengxunVideoPosID_H = tengxunVideoPosID_H;
    }

    public void setTengxunChapingFull(String tengxunChapingFull) {
        this.tengxunChapingFull = tengxunChapingFull;
    }
}
