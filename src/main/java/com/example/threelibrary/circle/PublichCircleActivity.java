/*
 * Collects a title and content, checks that both are non-blank after trimming, and sends them with
 * status 2 as query parameters of a GET to /insert. Only the network answer shows the saved toast
 * and closes the page. A failure shows an error toast and keeps the page open with the text
 * intact, so it can be sent again.
 */
package com.example.threelibrary.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.TrStatic;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Write page: a title and a content field; the button saves them as a draft work (status 2)
 * through /insert, where MyListActivity lists it under /myList.
 */
public class PublichCircleActivity extends DActivity {
    EditText titleEdit;
    EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_circle);
        titleEdit = findViewById(R.id.title);
        contentEdit = findViewById(R.id.content);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed, so input of only spaces counts as empty, and leading or trailing blanks are not
        // sent.
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if (title.isEmpty() || content.isEmpty()) {
            TrStatic.showToast(this, "请输入标题和内容");
            return;
        }
        // Starts from the common request parameters, the signed-in uuid among them; the form
        // fields are added on top.
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiUrl + "/insert");
        params.addQueryStringParameter("title", title);
        params.addQueryStringParameter("content", content);
        params.addQueryStringParameter("status", "2");
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                // Stage 1 replays a cached answer; only the network answer saves the work.
                if (stage != 2) {
                    return;
                }
                TrStatic.showToast(PublichCircleActivity.this, "已保存到草稿");
                finish();
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // There is no finish here, so the typed title and content stay for another try.
                TrStatic.showToast(PublichCircleActivity.this, "保存失败");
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
