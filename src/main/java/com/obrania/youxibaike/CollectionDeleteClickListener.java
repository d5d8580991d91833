/*
 * Handles a tap on a collection row's delete button by showing a warning dialog that names the
 * item. Only pressing the dialog's confirm button moves on to CollectionDeleteConfirmListener,
 * which reads this object's adapter, bean and position.
 */
package com.obrania.youxibaike;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obrania.youxibaike.bean.PieceBean;

/**
 * 点击删除时弹出确认对话框
 */
   class CollectionDeleteClickListener implements View.OnClickListener {
        /**
         * Kept so the confirm step can reach the activity, the collection id and the row index
         * through this listener.
         */
        final CollectionAdapter adapter;
        final PieceBean bean;
        final int position;


        CollectionDeleteClickListener(CollectionAdapter adapter,PieceBean bean,int position) {
            this.adapter = adapter;
            this.bean=bean;
            this.position=position;
        }


        @Override
        public void onClick(View v) {
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(adapter.activity, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText("确定要删除"+ bean.getName())
                    .setContentText("一旦删除无法恢复")
                    .setConfirmText("删除")
                    .setConfirmClickListener(new CollectionDeleteConfirmListener(this))
                    .show();
        }
    }
