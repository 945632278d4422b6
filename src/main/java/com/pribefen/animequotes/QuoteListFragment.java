/*
 * A fragment that shows a scrolling list of quotes for one of seven list kinds, chosen by an int
 * type. The factory methods put the type, plus an id or query, into the arguments. onCreate reads
 * them back, or reads saved state and restores a cached list by key. onCreateView builds the
 * RecyclerView and adapter, starts the first load and adds a scroll listener that asks for further
 * pages using the adapter's list size as the offset. Each load either enqueues a Retrofit call or
 * reads the local database, appends the results to the adapter and switches between the progress,
 * list and empty-message views. onSaveInstanceState puts the adapter's list into the cache under a
 * key built from the type and id, and search lists take new queries through setQuery.
 */
package com.pribefen.animequotes;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribefen.animequotes.adapter.QuoteAdapter;
import com.pribefen.animequotes.cache.CacheReservoir;
import com.pribefen.animequotes.db.AnimeDataHandler;
import com.pribefen.animequotes.model.Quote;
import com.pribefen.animequotes.retrofit.RetrofitRequest;
import com.pribefen.animequotes.util.EndlessOnScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class QuoteListFragment extends Fragment {

    private View view;
    private RecyclerView rv;

    /**
     * One of the TYPE_ constants. It stays 0 when there are neither arguments nor saved state, and
     * onCreateView then defaults it to random quotes.
     */
    private int mType;
    private String mId;
    private String mKey;
    /**
     * Starts as "" so that non-search types, which never set it, take the empty-query branch of
     * the scroll listener.
     */
    private String mQuery = "";
    /**
     * Holds the restored list at creation and is handed to the adapter. Each load callback then
     * reassigns it to the page just received, so the full list has to be read from the adapter
     * instead.
     */
    private ArrayList<Quote> mQuoteList;
    private TextView emptyView;
    private ProgressBar progressView;

    private QuoteAdapter mAdapter;

    private static WeakReference<Activity> sActivity;

    /**
     * Page size for every paged request. Random quotes ignore it and ask for 50.
     */
    private int mLimit = 35;

    public static final String TAG = QuoteListFragment.class.getSimpleName();

    public static final int TYPE_RANDOM_QUOTES = 101;
    public static final int TYPE_MAX_VIEWED = 102;
    public static final int TYPE_MAX_FAVOURITED = 103;
    public static final int TYPE_ANIME_SELECTED = 104;
    public static final int TYPE_CHARACTER_SELECTED = 105;
    public static final int TYPE_SEARCH = 106;
    public static final int TYPE_LOCAL_FAVOURITED = 107;
    /**
     * TYPES and TYPES_STRING are parallel arrays: index i of one matches index i of the other. For
     * example, 103 is at index 2, which gives "Top Favourited Quotes". A new type must be added to
     * both arrays at the same position.
     */
    public static final int[] TYPES = {TYPE_RANDOM_QUOTES, TYPE_MAX_VIEWED, TYPE_MAX_FAVOURITED, TYPE_ANIME_SELECTED, TYPE_CHARACTER_SELECTED, TYPE_SEARCH, TYPE_LOCAL_FAVOURITED};
    public static final String[] TYPES_STRING = {"Random Quotes", "Top Viewed Quotes", "Top Favourited Quotes", "Selected Anime Quotes", "Selected Character Quotes", "Search Quote", "Local Favourited Quotes"};
    /**
     * Found in onCreate from the parallel arrays and used only to build screen-view names in
     * onResume. It stays null if mType matches no entry.
     */
    private String mTypeString;

    public static final String STRING_TYPE = "fragment_quotes_types";
    public static final String STRING_ID = "_id";
    private static final String STRING_QUERY = "query";
    private static final String STRING_KEY = "key";

    /**
     * Used for types that need no id. It also stores the activity in a static weak reference that
     * every instance shares, so a later call replaces it for all of them.
     */
    public static QuoteListFragment newQuotesInstance(int type, Activity activity) {
        final QuoteListFragment quoteListFragment = new QuoteListFragment();
        final Bundle args = new Bundle();
        args.putInt(STRING_TYPE, type);
        quoteListFragment.setArguments(args);
        sActivity = new WeakReference<>(activity);
        return quoteListFragment;
    }

    /**
     * Used for the anime and character types. onCreate reads the id only for those two types.
     */
    public static QuoteListFragment newIdInstance(int type, String id) {
        final QuoteListFragment quoteListFragment = new QuoteListFragment();
        final Bundle args = new Bundle();
        args.putInt(STRING_TYPE, type);
        args.putString(STRING_ID, id);
        quoteListFragment.setArguments(args);
        return quoteListFragment;
    }

    /**
     * The search list starts with an empty query. The real query comes later from the host
     * activity as a Queryable, or from setQuery.
     */
    public static QuoteListFragment newSearchInstance() {
        final QuoteListFragment quoteListFragment = new QuoteListFragment();
        final Bundle args = new Bundle();
        args.putInt(STRING_TYPE, TYPE_SEARCH);
        args.putString(STRING_QUERY, "");
        quoteListFragment.setArguments(args);
        return quoteListFragment;
    }

    public static QuoteListFragment newFavouriteInstance() {
        final QuoteListFragment quoteListFragment = new QuoteListFragment();
        final Bundle args = new Bundle();
        args.putInt(STRING_TYPE, TYPE_LOCAL_FAVOURITED);
        quoteListFragment.setArguments(args);
        return quoteListFragment;
    }

    /**
     * Default constructor
     */
    public QuoteListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments, which are read only on a fresh start.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt(STRING_TYPE);
            if (mType == TYPE_ANIME_SELECTED || mType == TYPE_CHARACTER_SELECTED) {
                mId = savedInstanceState.getString(STRING_ID);
            }
            if (mType == TYPE_SEARCH) {
                mQuery = savedInstanceState.getString(STRING_QUERY);
            }

            mKey = savedInstanceState.getString(STRING_KEY);

            if (mKey != null) {

                // Non-search types always restore their cached list. A search list restores it
                // only when the saved query equals the activity's current one. For example, if
                // "naruto" was saved and the activity now holds "bleach", the list starts empty
                // and onCreateView loads page 0 for "bleach".
                if (mType != TYPE_SEARCH) {
                    mQuoteList = CacheReservoir.getInstance().getQuotes(mKey);
                }
                else if (mQuery.equals(((Queryable)getActivity()).getQuery())) {
                    mQuoteList = CacheReservoir.getInstance().getQuotes(mKey);
                }
                else {
                    mQuoteList = new ArrayList<>();
                }
            }
            else {
                mQuoteList = new ArrayList<>();
            }
        }
        else if (getArguments() != null) {
            mType = getArguments().getInt(STRING_TYPE);
            if (mType == TYPE_ANIME_SELECTED || mType == TYPE_CHARACTER_SELECTED) {
                mId = getArguments().getString(STRING_ID);
            }
            if (mType == TYPE_SEARCH) {
                mQuery = getArguments().getString(STRING_QUERY);
            }
            mQuoteList = new ArrayList<>();
        }
        // The types are distinct, so at most one index matches, even though the loop has no break.
        for (int i = 0; i < TYPES.length; i++) {
            if (mType == TYPES[i]) {
                mTypeString = TYPES_STRING[i];
            }
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_quote_list, container, false);
        rv = (RecyclerView) view.findViewById(R.id.recyclerview);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        progressView = (ProgressBar) view.findViewById(R.id.progress);

        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);

        // Covers two cases: a cache lookup that found nothing, and a fragment created with neither
        // saved state nor arguments, where onCreate assigned no list.
        if (mQuoteList == null) {
            mQuoteList = new ArrayList<>();
        }

        mAdapter = new QuoteAdapter(mQuoteList, getActivity());
        rv.setAdapter(mAdapter);

        // A restored, non-empty list is shown at once instead of waiting behind the progress bar.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            hideProgress();
        }

        if (mType == 0) { mType = TYPE_RANDOM_QUOTES; } // default it to random quotes;

        // Non-search types fetch page 0 only when nothing was restored, so a list taken from the
        // cache is not fetched again.
        if (mType != TYPE_SEARCH && mQuoteList.size() == 0) {
            load(0);
        }
        // Compares this fragment's query with the host activity's. If the host's query is empty, a
        // message is shown. If it differs, the fragment adopts it and loads. If it matches but the
        // adapter is empty, page 0 is requested again.
        if (mType == TYPE_SEARCH) {


            // The casts need the host activity to implement Queryable, or they throw
            // ClassCastException.
            if (((Queryable)getActivity()).getQuery().isEmpty()) {
                mQuery = "";
                showEmptyView("No search entered.");
            } else if (!mQuery.equals(((Queryable)getActivity()).getQuery())) {
                mQuery = ((Queryable)getActivity()).getQuery();
                load(0);
            }
            else if (mQuery.equals(((Queryable)getActivity()).getQuery()) && mAdapter.getItemCount() == 0) {
                load(0);
            }


        }
        // Local favourites never page. Other types pass the number of quotes in the adapter, which
        // leaves out the ad rows, as the offset of the next page. A search with an empty query
        // clears the list instead of loading.
        // Non-search types keep mQuery as "", so they reach the second branch.
        rv.addOnScrollListener(new EndlessOnScrollListener(llm, 5) {
            @Override
            protected void  loadMore() {
                if (mType == TYPE_LOCAL_FAVOURITED) {
                    // do nothing;
                }
                else if (mQuery != null && !mQuery.isEmpty()) {
                    // The host's own progress indicator is shown only when the host implements
                    // OnProgress. hide() dismisses it when a load finishes or fails.
                    if (getActivity() instanceof OnProgress) {
                        ((OnProgress)getActivity()).show();
                    }
                    load(mAdapter.getList().size());
                }
                else if (mQuery != null && mQuery.isEmpty()) {
                    if (mType != TYPE_SEARCH) {
                        if (getActivity() instanceof OnProgress) {
                            ((OnProgress)getActivity()).show();
                        }
                        load(mAdapter.getList().size());
                    }
                    else {
                        mAdapter.clean();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * count is the offset of the requested page, and the branch is chosen by mType. Random quotes
     * ignore count and fetch a fresh random batch of 50, so each scroll appends another batch.
     * Local favourites also ignore it and load everything once. The network results arrive in the
     * callbacks, which append to the adapter and update the views.
     */
    public void load(int count) {
        if (mType == TYPE_RANDOM_QUOTES) {
            final Call<ArrayList<Quote>> call = RetrofitRequest.getInstance().requestRandomQuotes(50);
            call.enqueue(new Callback<ArrayList<Quote>>() {
                @Override
                public void onResponse(Response<ArrayList<Quote>> response) {
                    // A non-success HTTP response is routed into onFailure with its message, so
                    // both paths share the same error display.
                    if (!response.isSuccess()) {
                        onFailure(new Exception(response.message()));
                        return;
                    }
                    mQuoteList = response.body();
                    mAdapter.add(mQuoteList);
                    hide();
                    hideProgress();
                    // The empty message appears only when the whole adapter list is empty, so an
                    // empty later page leaves the existing rows visible.
                    if (mAdapter.getList().size() == 0) {
                        showEmptyView("No Quotes Available.");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.e(TAG, "Some error: " + t.getMessage());
                    hide();
                    hideProgress();
                    // A ConnectException gets its own message to tell a missing connection apart
                    // from other errors.
                    if (t instanceof java.net.ConnectException) {
                        showEmptyView("Internet not available");
                    }
                    else {
                        showEmptyView("Oops! Something went wrong.");
                    }
                }
            });
        }
        else if (mType == TYPE_MAX_FAVOURITED || mType == TYPE_MAX_VIEWED) {
            // Top viewed and top favourited share one request. It takes an empty query string, and
            // mType is passed to tell them apart.
            final Call<ArrayList<Quote>> call = RetrofitRequest.getInstance().requestQuotes(mLimit, count, "", mType);
            call.enqueue(new Callback<ArrayList<Quote>>() {
                @Override
                public void onResponse(Response<ArrayList<Quote>> response) {
                    if (!response.isSuccess()) {
                        onFailure(new Exception(response.message()));
                        return;
                    }
                    mQuoteList = response.body();
                    mAdapter.add(mQuoteList);
                    hide();
                    hideProgress();
                    if (mAdapter.getList().size() == 0) {
                        showEmptyView("No Quotes Available.");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.e(TAG, "Some error: " + t.getMessage());
                    hide();
                    hideProgress();
                    if (t instanceof java.net.ConnectException) {
                        showEmptyView("Internet not available");
                    }
                    else {
                        showEmptyView("Oops! Something went wrong.");
                    }
                }
            });
        }
        else if (mType == TYPE_ANIME_SELECTED) {
            // The anime list is paged by mLimit and count and filtered by the id received through
            // newIdInstance.
            final Call<ArrayList<Quote>> call = RetrofitRequest.getInstance().requestQuotesFromAnime(mLimit, count, mId);
            call.enqueue(new Callback<ArrayList<Quote>>() {
                @Override
                public void onResponse(Response<ArrayList<Quote>> response) {
                    if (!response.isSuccess()) {
                        onFailure(new Exception(response.message()));
                        return;
                    }
                    mQuoteList = response.body();
                    mAdapter.add(mQuoteList);
                    hide();
                    hideProgress();
                    if (mAdapter.getList().size() == 0) {
                        showEmptyView("No Quotes available for anime.");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.e(TAG, "Some error in anime: " + t.getMessage());
                    hide();
                    hideProgress();
                    if (t instanceof java.net.ConnectException) {
                        showEmptyView("Internet not available");
                    }
                    else {
                        showEmptyView("Oops! Something went wrong.");
                    }
                }
            });
        }
        else if (mType == TYPE_CHARACTER_SELECTED) {
            // The character list is built the same way as the anime list, but the id selects a
            // character.
            final Call<ArrayList<Quote>> call = RetrofitRequest.getInstance().requestQuotesFromCharacter(mLimit, count, mId);
            call.enqueue(new Callback<ArrayList<Quote>>() {
                @Override
                public void onResponse(Response<ArrayList<Quote>> response) {
                    if (!response.isSuccess()) {
                        onFailure(new Exception(response.message()));
                        return;
                    }
                    mQuoteList = response.body();
                    mAdapter.add(mQuoteList);
                    hide();
                    hideProgress();
                    if (mAdapter.getList().size() == 0) {
                        showEmptyView("No Quotes available for character.");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.e(TAG, "Some error in character: " + t.getMessage());
                    hide();
                    hideProgress();
                    if (t instanceof java.net.ConnectException) {
                        showEmptyView("Internet not available");
                    }
                    else {
                        showEmptyView("Oops! Something went wrong.");
                    }
                }
            });
        }
        else if (mType==TYPE_SEARCH) {
            if (mQuery != null && !mQuery.isEmpty()) {
                // Captures the query at the moment the request is sent, so each callback can check
                // whether mQuery has changed since then.
                final String query = mQuery;
                final Call<ArrayList<Quote>> call = RetrofitRequest.getInstance().requestQuotes(mLimit, count, mQuery, mType);
                call.enqueue(new Callback<ArrayList<Quote>>() {
                    @Override
                    public void onResponse(Response<ArrayList<Quote>> response) {
                        // A reply to a query that has since been replaced is dropped.
                        if (!query.equals(mQuery)) {
                            return;
                        }
                        if (!response.isSuccess()) {
                            onFailure(new Exception(response.message()));
                            return;
                        }
                        mQuoteList = response.body();
                        mAdapter.add(mQuoteList);
                        hide();
                        hideProgress();
                        if (mAdapter.getList().size() == 0) {
                            // The query is quoted in the message. At this point mQuery still
                            // equals the captured query.
                            showEmptyView("No Quotes available for \"" + mQuery + "\"." );
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (!query.equals(mQuery)) {
                            return;
                        }
                        Log.e(TAG, "Some error: " + t.getMessage());
                        hide();
                        hideProgress();
                        if (t instanceof java.net.ConnectException) {
                            showEmptyView("Internet not available");
                        }
                        else {
                            showEmptyView("Oops! Something went wrong.");
                        }
                    }
                });
            }
            else {
                // A search with no query drops any earlier results instead of sending a request.
                mAdapter.clean();
                showEmptyView("No search entered.");
            }
        }
        else if (mType == TYPE_LOCAL_FAVOURITED){
            // Favourites are read synchronously from the local database, and only when the adapter
            // is empty. Scrolling or repeated calls therefore never add duplicates.
            if (mAdapter.getItemCount() == 0) {
                final ArrayList<Quote> quotes = new AnimeDataHandler(getActivity()).getAllQuotes();
                mAdapter.add(quotes);
                hide();
                hideProgress();
                if (mAdapter.getItemCount() == 0) {
                    showEmptyView("You have no favorites");
                }
            }
        }
    }

    /**
     * Replaces the query, then clears the list and reloads from offset 0. If it is called before
     * onCreateView, while the adapter is still null, it only stores the query, which onCreateView
     * later compares with the activity's query.
     */
    public void setQuery(String query) {
        mQuery = query;
        if (mAdapter != null) {
            mAdapter.clean();
            showProgress();
            load(0);
        }
    }

    /**
     * Dismisses the host activity's progress indicator, which is separate from this fragment's own
     * progressView.
     */
    public void hide() {
        if (getActivity() instanceof OnProgress) {
            ((OnProgress)getActivity()).hide();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_quotelist, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The type is taken from the arguments, not from mType, so the saved value is the one the
        // fragment was created with.
        outState.putInt(STRING_TYPE, getArguments().getInt(STRING_TYPE));
        switch (getArguments().getInt(STRING_TYPE)) {
            case TYPE_ANIME_SELECTED:
            case TYPE_CHARACTER_SELECTED:
                outState.putString(STRING_ID, getArguments().getString(STRING_ID));
                break;
        }
        // An empty or null query is saved as "". onCreate then reads a non-null string and can
        // call equals on it safely.
        if (getArguments().getInt(STRING_TYPE) == TYPE_SEARCH) {
            if (mQuery != null && !mQuery.isEmpty()) {
                outState.putString(STRING_QUERY, mQuery);
            }
            else {
                outState.putString(STRING_QUERY, "");
            }
        }

        // determines whether it is necessary to save the cache and what key
        // would be the one associated with it

        // make sure to only save the cache if there are quotes present in the adapter though
        if (mAdapter.getItemCount() > 0) {
            // The key is built from the type and this class's TAG, and onCreate passes it back to
            // CacheReservoir to find the list.
            String key = CacheReservoir.getFromKeys(getArguments().getInt(STRING_TYPE), TAG);
            // A selected anime or character keeps its own entry, so two such lists don't share one.
            if (mId != null) {
                key += mId;
            }
            outState.putString(STRING_KEY, key);
            // Stores the adapter's full list, not mQuoteList, which may hold only the last page.
            // When the adapter is empty, no key is saved and onCreate starts with an empty list.
            CacheReservoir.getInstance().setQuotes(key, mAdapter.getList());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The three view methods each leave exactly one of progress bar, list and empty message
     * visible. This one shows the list.
     */
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
        rv.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Hides the list and the message while a fresh load, such as one started by setQuery, is
     * running.
     */
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Shows the message in place of the list, so earlier rows are hidden even when the adapter
     * still holds them.
     */
    public void showEmptyView(String text) {
        emptyView.setText(text);
        emptyView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        rv.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row from the adapter's list each time the fragment resumes.
        mAdapter.notifyDataSetChanged();

        // The screen-view name joins the type label with the kind of host activity. For example,
        // type 102 inside QuoteActivity gives "Top Viewed Quotes Activity".
        if (getActivity() instanceof MainActivity) {
            MasterApplication.getInstance().trackScreenView(mTypeString + " Main Fragment");
        }
        if (getActivity() instanceof QuoteActivity) {
            MasterApplication.getInstance().trackScreenView(mTypeString + " Activity");
        }
        if (getActivity() instanceof SearchActivity) {
            MasterApplication.getInstance().trackScreenView(mTypeString + " Search Fragment");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
