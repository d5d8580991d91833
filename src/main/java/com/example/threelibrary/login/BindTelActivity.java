/*
 * Binds a phone number to the signed-in user after SMS verification. The get-code button calls
 * sendSmsCode, which checks the number, starts a 60-second countdown on that button and asks the
 * SMS helper for a code for country 86. The submit button calls submitBindForm, which passes the
 * typed code to the helper. Once the helper accepts it, an EventMessage with code 10003 reaches
 * onEvent, and onEvent calls bindPhone. On success, bindPhone caches the returned UserInfo and
 * posts "myinfoChange". onDestroy cancels the countdown and releases the SMS helper.
 */
package com.example.threelibrary.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threelibrary.App;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.CacheStore;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.PhoneUtils;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

public class BindTelActivity extends DActivity implements  View.OnClickListener {
    Map cache=new HashMap();

    Button btnGetCode;
    EditText etTel;
    EditText etPassword;
    EditText etCode;
    EditText etInviteCode;
    TextView tvPayCode;
    Button btnRegister;
    String wxPayName="WxPay";
    String aliPayName="AliPay";
    String defaultPayName="WxPay";
    private UserInfo userInfo;
    String appName="weiyou";
    ResendCodeTimer resendCodeTimer;
    public void sendSmsCode(){
        if(!PhoneUtils.isPhoneNumber(etTel.getText().toString())){
            TrStatic.showToast(BindTelActivity.this,"请输入正确的手机号");
            return;
        }
        // A new timer is made for each accepted request, so the button counts down 60 seconds in
        // one-second ticks before it can be tapped again.
        resendCodeTimer=new ResendCodeTimer(60*1000,1000);
        resendCodeTimer.start();

        sendSms("86",etTel.getText().toString());
    }

    /**
     * Sends a GET to the userinfo endpoint with the phone number and the user's uuid. A typeCode
     * of 1 means success: the returned UserInfo replaces the cached "userinfo" entry, listeners
     * get "myinfoChange", and the screen closes. Any other typeCode shows the server's message.
     */
    public void bindPhone(String tel){
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl+"/userinfo");
        params.addQueryStringParameter("tel", tel);
        params.addQueryStringParameter("uuid", TrStatic.getUserUuid());
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                // A success callback with stage 1 is ignored. Only other stages are parsed.
                if(stage==1){
                    return;
                }

                ResultBean bean= JsonUtil.parseResult(result,UserInfo.class);
                if(bean.getTypeCode()==1){
                    UserInfo userInfo=(UserInfo)bean.getData();

                    //保存用户信息
                    CacheStore.put(App.context,"userinfo",userInfo);
                    TrStatic.showToastMessage("绑定成功");
                    EventBus.getDefault().post(new EventMessage("myinfoChange"));
                    finish();
                }else{
                    TrStatic.showToastMessage(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loading.dismiss();
            }
        });
    }

    public void initViews(){
         btnGetCode=$(R.id.btn_djs);
         etTel=$(R.id.tel);
         etPassword=$(R.id.password);
        etCode=$(R.id.code);
        etInviteCode=$(R.id.yaoqingcode);
               tvPayCode=$(R.id.paycode);

        btnRegister= $(R.id.registerpost);

        tvPayCode.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

    }

    public void goToLogin(){

        Intent intent=new Intent();
        intent.setClass(this,ChooseLoginActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Both fields are trimmed only for the emptiness check. The untrimmed text is what gets sent
     * for verification.
     */
    public void submitBindForm(){
            if("".equals(etTel.getText().toString().trim())){
               TrStatic.showToast(this,"请输入手机号");
               return;
           }
            if("".equals(etCode.getText().toString().trim())){
                TrStatic.showToast(this,"请输入验证码");
                return;
            }
            verifySmsCode("86",etTel.getText().toString(),etCode.getText().toString());

        }


    /**
     * 短信验证步骤1 根据国家和手机号获取验证码
     */
    public void sendSms(String countryCode, String phone){
        //请求获取短信验证码
        TrStatic.getSmsHelper().sendCode(countryCode,phone);
    }


    /**
     * 短信验证步骤2 提交验证码，验证结果以事件10003返回
     */
    public void verifySmsCode(String country, String phone, String code) {
        // A false return from verifyCode is reported at once through messageHandler as "what 0",
        // which shows a wrong-code toast. No bind request is made in that case.
        if(!TrStatic.getSmsHelper().verifyCode(country,phone,code,10003)) messageHandler.sendEmptyMessage(0);
    }

    /**
     * Disables the get-code button while counting and re-enables it with a "get code again" label
     * when the countdown finishes.
     */
    private class ResendCodeTimer extends CountDownTimer{

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnGetCode.setText("重新获取验证码");
            btnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setClickable(false);
            // Integer division turns the remaining milliseconds into whole seconds, e.g. 59500 ms
            // shows "59s".
            btnGetCode.setText(millisUntilFinished/1000+"s");
        }
    }



    @Override
    public void onEvent(EventMessage eventMessage){
        // Only code 10003 starts the bind. The event's data, as text, becomes the tel parameter.
        // Every event, whatever its code, is still passed to the base class.
        if(eventMessage.getCode()==10003){

            bindPhone(eventMessage.getData().toString());
        }
        super.onEvent(eventMessage);
    }




    //消息
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // "what 1" closes the screen and "what 0" shows the wrong-code toast. Other values
            // only reach the base handler.
            if(msg.what==1){
               finish();
            }

            if(msg.what==0){
                TrStatic.showToast(BindTelActivity.this,"验证码有误");
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.paycode){
        }else if(v.getId()==R.id.login){
            goToLogin();

        }else if(v.getId()==R.id.btn_djs){
            sendSmsCode();
        }else if(v.getId()==R.id.registerpost){
            submitBindForm();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tel_bind);
        hasEvenBus=true;
        titleBar="修改绑定的手机号";
        userInfo=CacheStore.get(thisActivity,"userinfo",UserInfo.class);
        // The default title is "change bound phone number". It switches to "bind phone number"
        // only when a cached user exists whose tel is empty or exactly "****". With no cached
        // user, the default stays.
        if(userInfo!=null&&(StringUtils.isEmpty(userInfo.getTel())||userInfo.getTel().equals("****"))){
            titleBar="绑定手机号";
        }

        setupWindow(this, false);
        initViews();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrStatic.logDebug("销毁了");
        // Cancelling stops later ticks from updating the button of a destroyed screen. The timer
        // is null if no code was ever requested.
        if(resendCodeTimer!=null){
            resendCodeTimer.cancel();
        }
        //销毁短信回调
        TrStatic.getSmsHelper().release();

    }
}
