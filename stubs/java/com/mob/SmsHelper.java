// Stand-in for the Mob SMS service (SMSSDK) behind TrStatic.getSmsHelper(): it sends no SMS. sendCode issues a
// random 4-digit code for the phone and keeps it (getIssuedCode reads it); verifyCode checks a code against it
// and on a match posts EventMessage(code = eventCode, data = phone) on the EventBus.
package com.mob;

import com.example.threelibrary.util.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class SmsHelper {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> issuedCodes = new HashMap<>();

    public synchronized void sendCode(String zone, String phone) {
        issuedCodes.put(key(zone, phone), String.format("%04d", random.nextInt(10000)));
    }

    /** The code last issued for the phone (any zone), or null. */
    public synchronized String getIssuedCode(String phone) {
        for (Map.Entry<String, String> entry : issuedCodes.entrySet()) {
            if (entry.getKey().endsWith("|" + phone)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** A matching code is used up, and the match is posted as an EventMessage with eventCode. */
    public boolean verifyCode(String zone, String phone, String code, int eventCode) {
        synchronized (this) {
            String issued = issuedCodes.get(key(zone, phone));
            if (issued == null || !issued.equals(code)) {
                return false;
            }
            issuedCodes.remove(key(zone, phone));
        }
        EventBus.getDefault().post(new EventMessage().setCode(eventCode).setData(phone));
        return true;
    }

    /** Forgets every issued code. */
    public synchronized void release() {
        issuedCodes.clear();
    }

    private static String key(String zone, String phone) {
        return zone + "|" + phone;
    }
}
