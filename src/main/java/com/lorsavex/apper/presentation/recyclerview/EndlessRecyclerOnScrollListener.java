package com.lorsavex.apper.presentation.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for more items when the user scrolls near the end of the list. onLoadMore gets the number
 * of the last page already loaded, starting at 1, and the count goes up only after the call.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Items left below the visible ones when the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Item count when the last load was asked for; a higher count means that load arrived.
     */
    private int previousTotal = 0;

    private boolean loading = true;

    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = linearLayoutManager.getItemCount();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

        // A reload that leaves fewer items than before holds page 1 again, with no load pending.
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount;
            currentPage = 1;
            loading = false;
        }
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Only a scroll by the user (dy > 0) asks for a page, not the layout pass after new items.
        if (!loading && dy > 0 && (totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
            onLoadMore(currentPage);
            currentPage++;
            loading = true;
        }

        if (!recyclerView.canScrollVertically(1)) {
            scrollToBottom();
        }
    }

    public abstract void onLoadMore(int currentPage);

    public abstract void scrollToBottom();
}
