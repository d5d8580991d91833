// Stand-in for the Tencent QQ SDK entry (com.tencent.tauth.Tencent). QQ sign-in and share are not rebuilt,
// so the privacy-permission answer goes nowhere.
package com.tencent.tauth;

public class Tencent {

    public static void setIsPermissionGranted(boolean granted) {
    }
}
