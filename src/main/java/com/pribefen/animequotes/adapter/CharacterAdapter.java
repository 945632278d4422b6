/*
 * Shows a RecyclerView list of characters, each row coloured and holding the character name and
 * its quote count, and opens QuoteActivity for the tapped character. The adapter keeps the list
 * reference given to its constructor, so add, clean and getList all act on that caller's list, and
 * add and clean redraw the whole view after changing it. Each bound row gets a colour from
 * ColorFactory keyed by its position. It also gets a click listener that passes the character id
 * and the character-selected type to QuoteActivity and then records a click event.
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
import com.pribefen.animequotes.model.CharacterShort;
import com.pribefen.animequotes.util.ColorFactory;
import com.pribefen.animequotes.util.colors.BaseColour;

import java.util.ArrayList;
import java.util.List;

public class CharacterAdapter extends RecyclerView.Adapter<CharacterAdapter.ViewHolder>{
    public static final String EXTRA_QUOTE = "extra_quote";
    private static final String TAG = CharacterAdapter.class.getSimpleName();

    private final Activity mActivity;
    /**
     * Holds the very list object the caller passed in, so changes made through add or clean are
     * seen by whoever else holds it.
     */
    private final ArrayList<CharacterShort> mCharacterList;

    public CharacterAdapter(ArrayList<CharacterShort> characterList, Activity activity) {
        mCharacterList = characterList;
        mActivity = activity;
    }

    @Override
    public CharacterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_single, parent, false);
        return new CharacterAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CharacterAdapter.ViewHolder holder, final int position) {
        holder.characterTextView.setText(mCharacterList.get(position).getCharacterText());
        // The count is the size of the quote list, turned into a String by concatenation so
        // setText treats it as text rather than as a resource id.
        holder.countTextView.setText("" + mCharacterList.get(position).getQuotes().size());
        holder.color = new ColorFactory().getLightRandomColour(position);
        // Only the COLOR_400 shade of the chosen colour is used, for both backgrounds and for the
        // count text.
        int color400 = holder.color.get(mActivity).get(BaseColour.COLOR_400);
        holder.characterTextView.setBackgroundColor(color400);
        holder.rootRelativeLayout.setBackgroundColor(color400);
        holder.countTextView.setTextColor(color400);

        // The listener reads the list at the position captured at bind time. QuoteActivity
        // receives that character's id and the character-selected type, and the tracked event
        // label is the id and name joined by a space.
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, QuoteActivity.class);
                intent.putExtra(QuoteListFragment.STRING_ID, mCharacterList.get(position).getId());
                intent.putExtra(QuoteListFragment.STRING_TYPE, QuoteListFragment.TYPE_CHARACTER_SELECTED);
                mActivity.startActivity(intent);
                MasterApplication.getInstance().trackEvent("Click",
                        "Character", mCharacterList.get(position).getId() + " " + mCharacterList.get(position).getCharacterText());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCharacterList.size();
    }

    public void add(List<CharacterShort> characterList){
        // Accepts any List, appends it after the existing entries, and reports the whole data set
        // as changed.
        mCharacterList.addAll(characterList);
        notifyDataSetChanged();
    }

    public void clean(){
        mCharacterList.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView characterTextView;
        private final TextView countTextView;
        private final RelativeLayout rootRelativeLayout;
        private final View mRootView;
        private BaseColour color;

        public ViewHolder(View itemView) {
            super(itemView);
            // This row shares the list_item_single layout with the anime list, so the character
            // name goes into the view with id anime_tv.
            characterTextView = (TextView) itemView.findViewById(R.id.anime_tv);
            countTextView = (TextView) itemView.findViewById(R.id.count_tv);
            rootRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.root_rl);
            color = null;
            mRootView = itemView;
        }
    }

    public ArrayList<CharacterShort> getList() {
        return mCharacterList;
    }
}
