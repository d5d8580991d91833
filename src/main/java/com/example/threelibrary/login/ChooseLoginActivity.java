package com.example.threelibrary.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.threelibrary.App;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheStore;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Sign-in screen started by TrStatic.checkLogin (startActivityForResult, request 1): phone and
 * SMS code; a verified code fetches the user from /userinfo, caches it as "userinfo" and returns
 * RESULT_OK.
 */
public class ChooseLoginActivity extends DActivity {
    /** Event the SMS helper posts (with the phone as data) when the code checks out. */
    private static final int EVENT_LOGIN_VERIFIED = 10030;

    EditText etTel;
    EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_login);
        hasEvenBus = true;
        etTel = findViewById(R.id.tel);
        etCode = findViewById(R.id.code);
        findViewById(R.id.btn_djs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etTel.getText().toString().trim();
                if (phone.isEmpty()) {
                    TrStatic.showToast(ChooseLoginActivity.this, "请输入手机号");
                    return;
                }
                TrStatic.getSmsHelper().sendCode("86", phone);
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etTel.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (phone.isEmpty() || code.isEmpty()) {
                    TrStatic.showToast(ChooseLoginActivity.this, "请输入手机号和验证码");
                    return;
                }
                // A match comes back as event EVENT_LOGIN_VERIFIED in onEvent.
                if (!TrStatic.getSmsHelper().verifyCode("86", phone, code, EVENT_LOGIN_VERIFIED)) {
                    TrStatic.showToast(ChooseLoginActivity.this, "验证码有误");
                }
            }
        });
    }

    @Override
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage.getCode() == EVENT_LOGIN_VERIFIED) {
            signIn(eventMessage.getData().toString());
        }
        super.onEvent(eventMessage);
    }

    /**
     * Binds the phone to a new user: nobody is signed in here, so the phone's digits serve as
     * the new uuid in place of the "-1" that buildRequestParams adds.
     */
    private void signIn(String tel) {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiUrl + "/userinfo");
        params.removeParameter("uuid");
        params.addQueryStringParameter("tel", tel);
        params.addQueryStringParameter("uuid", tel.replaceAll("\\D", ""));
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                if (stage != 2) {
                    return;
                }
                ResultBean<UserInfo> bean = JsonUtil.parseResult(result, UserInfo.class);
                if (bean.getTypeCode() == 1) {
                    CacheStore.put(App.context, "userinfo", bean.getData());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    TrStatic.showToast(ChooseLoginActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                TrStatic.showToast(ChooseLoginActivity.this, "登录失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
