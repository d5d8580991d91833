package com.obrania.youxibaike.cun;

import com.example.threelibrary.util.TrStatic;

/**
 * Posts event 10009 with the joined village. The village screens finish when they receive it.
 */
class FinishRunnable implements Runnable {
    final JoinResponseCallback callback;

    FinishRunnable(JoinResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        TrStatic.postEvent(10009, callback.bean);
    }
}
