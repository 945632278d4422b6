/*
 * Shows a RecyclerView list of anime entries, each row coloured and holding the anime title and
 * its quote count, and opens QuoteActivity for the tapped anime. The adapter keeps the list
 * reference given to its constructor, so add, clean and getList all act on that caller's list, and
 * add and clean redraw the whole view after changing it. Each bound row gets a colour from
 * ColorFactory keyed by its position. It also gets a click listener that passes the anime id and
 * the anime-selected type to QuoteActivity and then records a click event.
 */
package com.pribefen.animequotes.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribefen.animequotes.MasterApplication;
import com.pribefen.animequotes.QuoteActivity;
import com.pribefen.animequotes.QuoteListFragment;
import com.pribefen.animequotes.R;
import com.pribefen.animequotes.model.AnimeShort;
import com.pribefen.animequotes.util.ColorFactory;
import com.pribefen.animequotes.util.colors.BaseColour;

import java.util.ArrayList;

public class AnimeAdapter extends RecyclerView.Adapter<AnimeAdapter.ViewHolder>{
    public static final String EXTRA_QUOTE = "extra_quote";
    private static final String TAG = AnimeAdapter.class.getSimpleName();

    /**
     * Holds the very list object the caller passed in, so changes made through add or clean are
     * seen by whoever else holds it.
     */
    private final ArrayList<AnimeShort> mAnimeList;
    private final Activity mActivity;

    public AnimeAdapter(ArrayList<AnimeShort> animeList, Activity activity) {
        mAnimeList = animeList;
        mActivity = activity;
    }

    @Override
    public AnimeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_single, parent, false);
        return new AnimeAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AnimeAdapter.ViewHolder holder, final int position) {
        holder.animeTextView.setText(mAnimeList.get(position).getAnimeText());
        // The count is the size of the quote list, turned into a String by concatenation so
        // setText treats it as text rather than as a resource id.
        holder.countTextView.setText("" + mAnimeList.get(position).getQuotes().size());
        holder.color = new ColorFactory().getLightRandomColour(position);
        // Only the COLOR_400 shade of the chosen colour is used, for both backgrounds and for the
        // count text.
        int color400 = holder.color.get(mActivity).get(BaseColour.COLOR_400);
        holder.animeTextView.setBackgroundColor(color400);
        holder.rootRelativeLayout.setBackgroundColor(color400);
        holder.countTextView.setTextColor(color400);

        // The listener reads the list at the position captured at bind time. QuoteActivity
        // receives that entry's id and the anime-selected type, and the tracked event label is the
        // id and title joined by a space.
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, QuoteActivity.class);
                intent.putExtra(QuoteListFragment.STRING_ID, mAnimeList.get(position).getId());
                intent.putExtra(QuoteListFragment.STRING_TYPE, QuoteListFragment.TYPE_ANIME_SELECTED);
                mActivity.startActivity(intent);
                MasterApplication.getInstance().trackEvent("Click",
                        "Anime", mAnimeList.get(position).getId() + " " + mAnimeList.get(position).getAnimeText());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAnimeList.size();
    }

    public void add(ArrayList<AnimeShort> animeList){
        mAnimeList.addAll(animeList);
        // New entries go after the existing ones, and the whole data set is reported as changed
        // rather than only the appended range.
        notifyDataSetChanged();
    }

    public void clean(){
        mAnimeList.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView animeTextView;
        private final TextView countTextView;
        private final RelativeLayout rootRelativeLayout;
        private final View mRootView;
        private BaseColour color;

        public ViewHolder(View itemView) {
            super(itemView);
            animeTextView = (TextView) itemView.findViewById(R.id.anime_tv);
            countTextView = (TextView) itemView.findViewById(R.id.count_tv);
            rootRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.root_rl);
            color = null;
            mRootView = itemView;
        }
    }

    public ArrayList<AnimeShort> getList() {
        return mAnimeList;
    }
}
