/*
 * Stores four Toutiao ids through one setter each. There are no getters, checks or defaults, so a
 * field stays null until its setter is called.
 */
package config;

/**
 * Toutiao ad ids set at startup.
 */
public class ToutiaoAdConfig {

    private String toutiaoappId;
    private String toutiaoContentappId;
    private String toutiaoSplash;
    private String toutiaoChapingFull;

    public void setToutiaoappId(String toutiaoappId) {
        this.toutiaoappId = toutiaoappId;
    }

    public void setToutiaoContentappId(String toutiaoContentappId) {
        this.toutiaoContentappId = toutiaoContentappId;
    }

    public void setToutiaoSplash(String toutiaoSplash) {
        this.toutiaoSplash = toutiaoSplash;
    }

    public void setToutiaoChapingFull(String toutiaoChapingFull) {
        this.toutiaoChapingFull = toutiaoChapingFull;
    }
}
