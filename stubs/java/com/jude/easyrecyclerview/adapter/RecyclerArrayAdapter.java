/*
 * Working replacement for EasyRecyclerView's array adapter (com.jude:easyrecyclerview), which no
 * registry serves: only the members this app calls, written from its callers.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of items shown as rows, with header rows before them and footer rows after. Adapter
 * positions count the headers first; getItem takes a data index, which does not.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * A header or footer row: its view is made once per holder and bound on every bind.
     */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    /**
     * View types of the data rows are 0; header i and footer i get their own negative types.
     */
    private static final int HEADER_TYPE = -2000;
    private static final int FOOTER_TYPE = -1000;

    private final List<T> objects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private final List<ItemView> footers = new ArrayList<>();

    /**
     * The context is not kept: every holder reads its own from its view.
     */
    public RecyclerArrayAdapter(Context context) {
    }

    /**
     * Makes the holder of a data row.
     */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooter(ItemView view) {
        footers.add(view);
        notifyItemInserted(getItemCount() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        int start = headers.size() + objects.size();
        objects.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    /**
     * The whole list changes, so a list refilled at once keeps its place from the top.
     */
    public void clear() {
        objects.clear();
        notifyDataSetChanged();
    }

    public T getItem(int dataPosition) {
        return objects.get(dataPosition);
    }

    public List<T> getAllData() {
        return objects;
    }

    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + objects.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE + position;
        }
        int footer = position - headers.size() - objects.size();
        if (footer >= 0) {
            return FOOTER_TYPE + footer;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            return new BaseViewHolder(headers.get(viewType - HEADER_TYPE).onCreateView(parent));
        }
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
            return new BaseViewHolder(footers.get(viewType - FOOTER_TYPE).onCreateView(parent));
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int dataPosition = position - headers.size();
        if (dataPosition < 0) {
            headers.get(position).onBindView(holder.itemView);
        } else if (dataPosition < objects.size()) {
            holder.setData(objects.get(dataPosition));
        } else {
            footers.get(dataPosition - objects.size()).onBindView(holder.itemView);
        }
    }
}
