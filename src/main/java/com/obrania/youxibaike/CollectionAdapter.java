/*
 * Binds each collected PieceBean to a piece_item_mylist row for MyCollectionActivity. The row
 * shows the item's name, its image when one is set, and a delete button whose listener captures
 * the item and its bound position.
 */
package com.obrania.youxibaike;

import com.obrania.youxibaike.bean.PieceBean;

import java.util.List;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

class CollectionAdapter extends BaseRecyclerAdapter<PieceBean> {
        final MyCollectionActivity activity;

        CollectionAdapter(MyCollectionActivity activity, List items) {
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
            // The captured position is the row index at bind time. MyCollectionActivity later
            // removes that index from its items once the server accepts the delete.
            vh.setText(R.id.del,"删除").setOnClickListener(new CollectionDeleteClickListener(this,item,position));
        }
    }
