/*
 * Fills a profile page from one GET to /userinfo. The request names the signed-in user by default,
 * or the uuid passed in the queryUuid extra, and the answer's nickname, phone and avatar go into
 * the page's views. The title bar uses the title extra when present, otherwise a fixed default.
 */
package com.example.threelibrary.login;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * User page: shows the nickname, avatar and phone of the user in the "queryUuid" extra (route
 * 2011), or of the signed-in user when started without it (TrStatic.onAvatarClick).
 */
public class InfoActivity extends DActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title)).setText(title != null ? title : "个人中心");
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiUrl + "/userinfo");
        String queryUuid = getIntent().getStringExtra("queryUuid");
        if (queryUuid != null) {
            // Ask for that user instead of the signed-in one that buildRequestParams names.
            params.removeParameter("uuid");
            params.addQueryStringParameter("uuid", queryUuid);
        }
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                // There is no stage check here, unlike the write and sign-in pages, so each answer
                // that reaches onSuccess, cached or from the network, fills the views again.
                ResultBean<UserInfo> bean = JsonUtil.parseResult(result, UserInfo.class);
                UserInfo userInfo = bean.getData();
                ((TextView) findViewById(R.id.name)).setText(userInfo.getNickname());
                ((TextView) findViewById(R.id.tel)).setText(userInfo.getTel());
                // A null avatar leaves the header image as the layout defines it. Otherwise the
                // value goes through TrStatic.resolveImageUrl before Glide loads it into the
                // header.
                if (userInfo.getAvatar() != null) {
                    Glide.with(InfoActivity.this).load(TrStatic.resolveImageUrl(userInfo.getAvatar()))
                            .into((ImageView) findViewById(R.id.header));
                }
            }

            // Errors are ignored: the page keeps its title and whatever the layout shows.
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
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
