/*
 * Working replacement for EasyRecyclerView's view holder (com.jude:easyrecyclerview), which no
 * registry serves: only the members this app calls, written from its callers.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of a RecyclerArrayAdapter. It declares no getItem, getAllData, getHeaderCount or
 * notifyDataSetChanged, so holders nested in an adapter reach the adapter's own.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    /**
     * Inflates res for parent without attaching it.
     */
    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /**
     * Wraps a view made elsewhere, such as a header or footer.
     */
    BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows one data item; header and footer rows never get it.
     */
    public void setData(M data) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
