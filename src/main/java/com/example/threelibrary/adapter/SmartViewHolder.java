package com.example.threelibrary.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Row holder of BaseRecyclerAdapter: finds the row's views by id and fills them.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder {

    public SmartViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) itemView.findViewById(id);
    }

    /**
     * Sets the text of the TextView with the given id and returns that view.
     */
    public TextView setText(int id, CharSequence text) {
        TextView textView = findView(id);
        textView.setText(text);
        return textView;
    }

    /**
     * Loads the image at url into the ImageView with the given id and returns that view.
     */
    public ImageView loadImage(int id, String url, Context context) {
        ImageView imageView = findView(id);
        Glide.with(context).load(url).into(imageView);
        return imageView;
    }
}
