package com.pribefen.animequotes.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls loadMore when the list nears its end. It then stays quiet until the item count grows past
 * the total recorded at the last load.
 */
public abstract class EndlessOnScrollListener extends RecyclerView.OnScrollListener {

    // The total number of items in the dataset after the last load
    private int mPreviousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean mLoading = true;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int mVisibleThreshold = 5;
    // Extra number of items added to the threshold so loading starts earlier
    private int mPreloadIndex = 0;

    private final LinearLayoutManager mLinearLayoutManager;

    private int mTotalItemCount;
    private int mFirstVisibleItem;
    private int mVisibleItemCount;

    public EndlessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    public EndlessOnScrollListener(LinearLayoutManager linearLayoutManager, int index) {
        this(linearLayoutManager);
        this.mPreloadIndex = index;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        mVisibleItemCount = recyclerView.getChildCount();
        mTotalItemCount = mLinearLayoutManager.getItemCount();
        mFirstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // mLoading starts true with mPreviousTotal at 0, so the first trigger waits until the list
        // holds at least one item. If a load adds no items, loading stays true and loadMore never
        // fires again.
        if (mLoading) {
            if (mTotalItemCount > mPreviousTotal) {
                mLoading = false;
                mPreviousTotal = mTotalItemCount;
            }
        }

        // Example with 50 items, 10 visible, first visible position 32, threshold 5 and preload 3:
        // 50 - 10 = 40, and 32 + 5 + 3 = 40, so 40 <= 40 triggers a load.
        if (!mLoading && (mTotalItemCount - mVisibleItemCount)
                <= (mFirstVisibleItem + mVisibleThreshold + mPreloadIndex)) {
            // End has been reached
            loadMore();

            // Set after the callback so later scroll events do not request again before the new
            // items arrive.
            mLoading = true;
        }
    }

    /**
     * Callback method to be invoked when the list reaches the end and needs more data.
     */
    protected abstract void loadMore();

    public int getPreloadIndex() {
        return mPreloadIndex;
    }

    public void setPreloadIndex(int preloadIndex) {
        this.mPreloadIndex = preloadIndex;
    }

    public int getTotalItemCount() {
        return mTotalItemCount;
    }

    /**
     * Any value set here is overwritten by the next onScrolled call.
     */
    public void setTotalItemCount(int mTotalItemCount) {
        this.mTotalItemCount = mTotalItemCount;
    }
}
