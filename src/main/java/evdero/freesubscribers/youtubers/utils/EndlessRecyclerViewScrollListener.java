/*
 * Decides when to ask for another page by comparing the row count at each scroll with the count
 * after the last load. loading starts true, so nothing is asked for until the first page has
 * arrived. Each onLoadMore sets loading until the count grows, the list shrinks, or resetState is
 * called. currentPage counts the pages asked for since the list was last replaced by a shorter
 * one.
 */
package evdero.freesubscribers.youtubers.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once the last visible row is near the end of the list, then waits until the
 * list grows before calling it again.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // Small enough that the callers' own check in onLoadMore (within 2 or 5 rows of the end)
    // passes too: a call they turn down would leave this listener waiting for rows.
    private int visibleThreshold = 2;
    private int currentPage = 0;
    // The number of rows after the last load.
    private int previousTotalItemCount = 0;
    // True while waiting for the rows of the last onLoadMore.
    private boolean loading = true;
    private LinearLayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        // A shorter list was reloaded: count from there, and wait for rows only when it is empty.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            // An empty list means its first page is still on the way, so no load is asked for
            // until rows arrive.
            loading = totalItemCount == 0;
        }
        // The list grew, so the last load has finished.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // With the threshold of 2 and 20 rows, position 18 gives 18 + 2 = 20, which is not more
        // than 20; only the last row, 19, gives 21 and fires the call.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    // Stops waiting for rows, after a load that failed, so the next scroll near the end loads again.
    public void resetState() {
        loading = false;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
