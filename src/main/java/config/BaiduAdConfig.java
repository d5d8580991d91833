/*
 * Write-only holder: the two Baidu ids are stored by setters, and this class has no getters or
 * checks.
 */
package config;

/**
 * Baidu ad ids set at startup.
 */
public class BaiduAdConfig {

    private String baiduAppSid;
    private String baiduKaiping;

    public void setBaiduAppSid(String baiduAppSid) {
        this.baiduAppSid = baiduAppSid;
    }

    public void setBaiduKaiping(String baiduKaiping) {
        this.baiduKaiping = baiduKaiping;
    }
}
