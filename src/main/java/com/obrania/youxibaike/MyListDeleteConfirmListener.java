/*
 * On confirm, asks MyListActivity to delete the work by id at its bound row index, then closes the
 * dialog with its animation.
 */
package com.obrania.youxibaike;

import cn.pedant.SweetAlert.SweetAlertDialog;

 class MyListDeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener{
        final MyListDeleteClickListener listener;

        MyListDeleteConfirmListener(MyListDeleteClickListener listener) {
            this.listener = listener;
        }


        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
            listener.adapter.activity.deleteWork(listener.bean.getId(),listener.position);
            sweetAlertDialog.dismissWithAnimation();
        }
    }
