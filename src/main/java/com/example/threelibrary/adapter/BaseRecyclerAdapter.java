package com.example.threelibrary.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over its own copy of a list: each item names its row layout in getLayoutId
 * and is bound in onBindItem. refresh replaces the rows, loadMore appends rows.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
    private final List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    protected abstract int getLayoutId(T item);

    protected abstract void onBindItem(SmartViewHolder holder, List<T> data, T item, int position, int viewType);

    /**
     * Shows the given items instead of the current ones. The list may be the one the adapter was
     * built with: the adapter keeps a copy.
     */
    public void refresh(List<T> list) {
        List<T> items = new ArrayList<>(list);
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends the given items after the current ones.
     */
    public void loadMore(List<T> list) {
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The row layout of the item is its view type.
     */
    @Override
    public int getItemViewType(int position) {
        return getLayoutId(data.get(position));
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindItem(holder, data, data.get(position), position, getItemViewType(position));
    }
}
