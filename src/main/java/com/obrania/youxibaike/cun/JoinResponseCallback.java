package com.obrania.youxibaike.cun;

import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Holds the activity and village so the join response can dismiss the spinner and close the
 * screen.
 */
class JoinResponseCallback implements TrStatic.XCallBack {
    final CunActivity activity;
    final SuperBean bean;

    JoinResponseCallback(CunActivity activity, SuperBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onSuccess(String result, int stage) {
        // Only stage 2 counts as joined. It shows the welcome toast and posts 10009 after 200 ms.
        if (stage == 2) {
            TrStatic.showToastMessage("欢迎加入——" + bean.getName());
            x.task().postDelayed(new FinishRunnable(this), 200);
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onFinished() {
        // Every response, and every failure, dismisses the spinner opened in joinCun.
        activity.loading.dismiss();
    }
}
