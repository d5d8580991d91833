/*
 * Binds each of the user's works to a piece_item_mylist row and sets its status labels. Status 2
 * shows the draft label and a delete button whose listener captures the item and bind position.
 * Status 0 shows the published label. Any other status leaves both labels and the delete button
 * hidden.
 */
package com.obrania.youxibaike;

import android.view.View;

import com.obrania.youxibaike.bean.PieceBean;

import java.util.List;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

  class MyListAdapter extends BaseRecyclerAdapter<PieceBean> {
        /**
         * Used to load row images through the activity's thisActivity, and to reach deleteWork
         * from the confirm dialog.
         */
        final MyListActivity activity;
        MyListAdapter(MyListActivity activity, List items) {
            super(items);
            this.activity = activity;
        }

        @Override
        protected int getLayoutId(PieceBean item) {
            return R.layout.piece_item_mylist;
        }

        @Override
        protected void onBindItem(SmartViewHolder vh, List<PieceBean> data, PieceBean item, int position, int viewType) {
            vh.setText(R.id.remen_title, item.getName());
            if (item.getImage()!=null) {
                vh.loadImage(R.id.remen_img, item.getImage(),activity.thisActivity);
            }
            // A reused holder still shows the last row's labels and delete button, so each bind
            // starts from the layout's hidden state.
            vh.findView(R.id.caogao).setVisibility(View.GONE);
            vh.findView(R.id.yifabu).setVisibility(View.GONE);
            vh.findView(R.id.del).setVisibility(View.GONE);
            // Only status 2 rows get a visible delete button and a listener; the position passed
            // along is the index at bind time.
            if (item.getStatus()==2) {
                vh.setText(R.id.caogao, "草稿").setVisibility(View.VISIBLE);
                vh.setText(R.id.del,"删除").setVisibility(View.VISIBLE);
                vh.setText(R.id.del,"删除").setOnClickListener(new MyListDeleteClickListener(this,item,position));
            }
             vh.setText(R.id.alter, "编辑").setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     
                 }
             });
            // A status 0 row ends up showing only the published label.
            if (item.getStatus()==0) {
                vh.setText(R.id.yifabu,"已发布").setVisibility(View.VISIBLE);
                vh.setText(R.id.caogao, "草稿").setVisibility(View.GONE);
            }
        }
    }
