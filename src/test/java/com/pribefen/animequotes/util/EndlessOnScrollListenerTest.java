/*
 * Checks with Robolectric that an EndlessOnScrollListener built with 3 calls loadMore once as the
 * shown rows near the end of the list, and again only after the list grows. A RecyclerView of
 * fixed 10 px rows is laid out at chosen positions. onScrolled is called by hand after each
 * layout, and mLoads counts the loads.
 */
package com.pribefen.animequotes.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EndlessOnScrollListenerTest {

    /**
     * The adapter's item count, read on each layout; raising it to 40 later makes the list grow.
     */
    private int mItems = 30;
    /**
     * Raised by each loadMore call.
     */
    private int mLoads;

    /**
     * A list 100 px high of rows 10 px high, so ten rows show, laid out at the given position.
     */
    private void layout(RecyclerView list, int position) {
        // Needed so a changed mItems reaches the layout manager before the new layout.
        list.getAdapter().notifyDataSetChanged();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 100);
    }

    @Test
    public void loadsNearTheEndOnceForEachGrowthOfTheList() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager manager = new LinearLayoutManager(RuntimeEnvironment.getApplication());
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return mItems;
            }
        });
        EndlessOnScrollListener listener = new EndlessOnScrollListener(manager, 3) {
            @Override
            protected void loadMore() {
                mLoads++;
            }
        };

        layout(list, 0);
        // With the top rows shown, no load happens.
        listener.onScrolled(list, 0, 0);
        assertEquals(0, mLoads);

        // 30 rows, 10 showing from row 11: 30 - 10 > 11 + 5 + 3
        layout(list, 20);
        listener.onScrolled(list, 0, 10);
        assertEquals(0, mLoads);

        // from row 12: 30 - 10 <= 12 + 5 + 3
        layout(list, 21);
        assertEquals(12, manager.findFirstVisibleItemPosition());
        listener.onScrolled(list, 0, 10);
        assertEquals(1, mLoads);
        // The same position and an unchanged count give no second load.
        listener.onScrolled(list, 0, 10);
        assertEquals(1, mLoads);
        assertEquals(30, listener.getTotalItemCount());

        mItems = 40;
        // With 40 rows, the position 39 shows rows 30 to 39, near the new end, so a second load is
        // due.
        layout(list, 39);
        listener.onScrolled(list, 0, 10);
        assertEquals(2, mLoads);
    }
}
