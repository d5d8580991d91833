/*
 * Handles confirmation of the join dialog. It waits 200 ms on the xUtils task handler, then
 * JoinRunnable calls joinCun with the stored village.
 */
package com.obrania.youxibaike.cun;

import com.example.threelibrary.model.SuperBean;

import org.xutils.x;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class JoinConfirmListener implements OnConfirmListener {
    final CunActivity activity;
    final SuperBean bean;

    JoinConfirmListener(CunActivity activity, SuperBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        x.task().postDelayed(new JoinRunnable(this), 200);
    }
}
