/*
 * Supplies anime-name suggestions for a filterable list view, fetched from the server as the user
 * types. The Filter sends the typed text through RetrofitRequest in performFiltering, which
 * Android runs off the main thread. publishResults swaps in the returned list, together with the
 * query, only when that list is non-empty. getView then shows each name in lower case with every
 * occurrence of the query marked in red, so it reads resultList and filterText as set by the last
 * published result.
 */
package com.pribefen.animequotes.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pribefen.animequotes.R;
import com.pribefen.animequotes.model.AnimeShort;
import com.pribefen.animequotes.retrofit.RetrofitRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

public class AnimeListQuoteAdapter extends BaseAdapter implements Filterable{
    private final Context context;
    /**
     * Null until the first non-empty result is published, and replaced rather than merged on each
     * later one.
     */
    private List<AnimeShort> resultList;
    private CharSequence filterText;
    private static final String TAG = AnimeListQuoteAdapter.class.getSimpleName();

    public AnimeListQuoteAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (null == v) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_add_quote, null);
        }

        final TextView labelTextView = (TextView) v.findViewById(R.id.anime_tv);
        // For the query "Nar" and the title "Naruto", the label becomes <font
        // color='#EE0000'>nar</font>uto. Both strings are lowercased before replace swaps every
        // match, and Html.fromHtml renders the tag as red text.
        final String highlight = "<font color='#EE0000'>" + filterText.toString().toLowerCase() + "</font>";
        final String label = resultList.get(position).getAnimeText().toLowerCase().replace(filterText.toString().toLowerCase(), highlight);
        labelTextView.setText(Html.fromHtml(label));

        return v;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int position) {
        return resultList.get(position).getAnimeText();
    }

    public AnimeShort getItemObject(int position) {
        return resultList.get(position);
    }

    /**
     * Appends straight to the current results without notifying, so the list only redraws on the
     * next notify.
     */
    public void setItemObject(AnimeShort animeShort) {resultList.add(animeShort);}

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so the same anime can get a different id after another
        // filter run.
        return position;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                if (charSequence != null) {
                    final List<AnimeShort> orResultList = filterString(charSequence); //get data from server
                    // Assign the data to the filterResults
                    filterResults.values = orResultList;
                    filterResults.count = orResultList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // An empty or missing result keeps the previous list and query but invalidates the
                // data set.
                if (filterResults != null && filterResults.count > 0) {
                    resultList = (List<AnimeShort>) filterResults.values;
                    filterText = charSequence;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }};
        return filter;
    }

    private List<AnimeShort> filterString(CharSequence charSequence) {
        Call<ArrayList<AnimeShort>> call = RetrofitRequest.getInstance().requestAnimeShortOptions(charSequence.toString());
        List<AnimeShort> orResultList;
        try {
            Response<ArrayList<AnimeShort>> res = call.execute();
            // This is a blocking call. A null body or an IOException both give an empty list,
            // which publishResults treats as no match.
            orResultList = res.body() != null ? res.body() : new ArrayList<AnimeShort>();
        } catch (IOException e) {
            orResultList = new ArrayList<>();
        }
        return orResultList;
    }
}
