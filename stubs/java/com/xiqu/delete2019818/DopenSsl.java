// Stand-in for the AES key holder com.xiqu.delete2019818.DopenSsl (the app's key store, not served). It keeps
// its keys: it gives none, so decryption fails and the plain body is used.
package com.xiqu.delete2019818;

import android.content.Context;

public class DopenSsl {

    public static String getAesKey(Context context) {
        return null;
    }

    public static String getAesIv(Context context) {
        return null;
    }
}
