// Stand-in for the second AES key holder com.vn.info.Vp9uDopenSsl (the app's key store, not served). It keeps
// its keys: it gives none, so decryption fails and the plain body is used.
package com.vn.info;

import android.content.Context;

public class Vp9uDopenSsl {

    public static String getAesKey(Context context) {
        return null;
    }

    public static String getAesIv(Context context) {
        return null;
    }
}
