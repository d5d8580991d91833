/*
 * Delayed step that calls joinCun on the confirming activity with the confirmed village.
 */
package com.obrania.youxibaike.cun;

class JoinRunnable implements Runnable {
    final JoinConfirmListener listener;

    JoinRunnable(JoinConfirmListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.activity.joinCun(listener.bean);
    }
}
