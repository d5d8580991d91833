/*
 * Robolectric tests of the phone-binding and account-cancel screens, driven through
 * TestSupport.Screens with a signed-in user. submit fills in the number and asks for a code. It
 * then reads back the code the SMS helper issued, types it or a wrong one, and submits. user and
 * cached read the outcome from the server's data and from the local CacheStore.
 */
package com.example.threelibrary.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.example.threelibrary.App;
import com.example.threelibrary.R;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheStore;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrania.youxibaike.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BindTelCancelTest {
    /**
     * The rule supplies the screen launcher, the server and the list of events posted during a
     * test.
     */
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    /**
     * Signs in before launching, because both screens act on the current user's account.
     */
    private <T extends Activity> T open(Class<T> cls, String uuid) {
        TestSupport.signIn(uuid);
        return screens.launch(cls, new Intent());
    }

    /** Types the number, asks for a code, types it (or a wrong one) and submits. */
    private void submit(Activity a, String tel, boolean rightCode) {
        ((EditText) a.findViewById(R.id.tel)).setText(tel);
        a.findViewById(R.id.btn_djs).performClick();
        // Reads back the code that the click above had issued for this number. A wrong code is
        // made by appending a digit.
        String code = TrStatic.getSmsHelper().getIssuedCode(tel);
        ((EditText) a.findViewById(R.id.code)).setText(rightCode ? code : code + "9");
        a.findViewById(R.id.registerpost).performClick();
    }

    /**
     * Linear scan of the server's users array by uuid. Null means the user is gone, which the
     * cancel test relies on.
     */
    private JsonObject user(String uuid) {
        for (JsonElement e : screens.server.data("users").getAsJsonArray()) {
            if (uuid.equals(e.getAsJsonObject().get("uuid").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Null when no userinfo is cached, which is how the cancel test sees the login cleared.
     */
    private static UserInfo cached() {
        return CacheStore.get(App.context, "userinfo", UserInfo.class);
    }

    @Test
    public void bindWithTheRightCodeStoresTheNumberOnTheServerAndInTheCache() {
        BindTelActivity a = open(BindTelActivity.class, "u2");
        assertEquals("绑定手机号", a.getTitle().toString());

        submit(a, "13900000002", true);
        TestSupport.idleUntil("closed", a::isFinishing);

        assertEquals("13900000002", user("u2").get("tel").getAsString());
        assertEquals("13900000002", cached().getTel());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.events.got.stream().anyMatch(e -> new Gson().toJson(e).contains("myinfoChange")));
        // After a successful code request, the button shows a seconds countdown and ignores
        // clicks.
        Button getCode = a.findViewById(R.id.btn_djs);
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        assertFalse(getCode.isClickable());
    }

    @Test
    public void aWrongCodeChangesNothing() {
        BindTelActivity a = open(BindTelActivity.class, "u2");
        submit(a, "13900000002", false);
        TestSupport.settle();

        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
        // The server never receives a /userinfo request, so the wrong code is refused before
        // anything is sent.
        assertNull(screens.server.lastRequest("/userinfo"));
        assertEquals("", user("u2").get("tel").getAsString());
        assertNull(cached().getTel());
        assertFalse(a.isFinishing());
    }

    @Test
    public void cancelRemovesTheUserAndClearsTheLogin() {
        CancelActivity a = open(CancelActivity.class, "u1");
        assertEquals("注销账号", a.getTitle().toString());
        submit(a, "13800000001", true);
        TestSupport.idleUntil("cancelled", () -> cached() == null);

        assertNull(user("u1"));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.events.got.stream().anyMatch(e -> e.getCode() == 10009));
        // The screen closes only after a delay, so the looper is advanced before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(a.isFinishing());
    }

    @Test
    public void badInputIsRefusedBeforeAnythingIsSent() {
        BindTelActivity a = open(BindTelActivity.class, "u1");
        EditText tel = a.findViewById(R.id.tel);
        // Five digits fail the number check, so no code is issued. A blank number fails on submit
        // before the code is looked at. A valid number with an empty code fails last, and none of
        // these reaches /userinfo.
        tel.setText("12345");
        a.findViewById(R.id.btn_djs).performClick();
        TestSupport.settle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(TrStatic.getSmsHelper().getIssuedCode("12345"));

        tel.setText(" ");
        a.findViewById(R.id.registerpost).performClick();
        TestSupport.settle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        tel.setText("13800000001");
        a.findViewById(R.id.registerpost).performClick();
        TestSupport.settle();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(screens.server.lastRequest("/userinfo"));
    }
}
