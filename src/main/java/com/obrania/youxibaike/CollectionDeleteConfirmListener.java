/*
 * Runs when the delete dialog is confirmed: it stores the row index on MyCollectionActivity,
 * starts the server delete by id, and closes the dialog.
 */
package com.obrania.youxibaike;

import cn.pedant.SweetAlert.SweetAlertDialog;

  class CollectionDeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener{
        final CollectionDeleteClickListener listener;

        CollectionDeleteConfirmListener(CollectionDeleteClickListener listener) {
            this.listener = listener;
        }


        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
            // Set before the request is sent so the success callback knows which row to drop.
            listener.adapter.activity.selectedPosition=listener.position;
            listener.adapter.activity.deleteCollection(listener.bean.getId());
            sweetAlertDialog.dismissWithAnimation();
        }
    }
