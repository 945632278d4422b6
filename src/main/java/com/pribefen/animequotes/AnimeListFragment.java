/*
 * Shows a paged list of anime summaries, either all anime or the search results for the host
 * activity's query. The list sits in a RecyclerView with a progress bar and an empty-state text.
 * The type and query come from the arguments on first creation, or from saved state. There a cache
 * key lets the list be restored from CacheReservoir instead of fetched again. onCreateView builds
 * the adapter over that list and calls load(0) when nothing was restored or the query changed;
 * scrolling calls load with the current item count to fetch the next page. onSaveInstanceState
 * puts the adapter's list back in the cache. The host activity is cast to Queryable and
 * OnProgress.
 */
package com.pribefen.animequotes;

import android.os.Bundle;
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

import com.pribefen.animequotes.adapter.AnimeAdapter;
import com.pribefen.animequotes.cache.CacheReservoir;
import com.pribefen.animequotes.model.AnimeShort;
import com.pribefen.animequotes.retrofit.RetrofitRequest;
import com.pribefen.animequotes.util.EndlessOnScrollListener;

import java.net.ConnectException;
import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class AnimeListFragment extends Fragment {

    public static final String TAG = AnimeListFragment.class.getSimpleName();
    private static final String STRING_KEY = "key";

    public static final int TYPE_ALL_ANIME = 101;
    public static final int TYPE_SEARCH = 102;
    /**
     * TYPES and TYPES_STRING are parallel: the label at index i belongs to the type at index i, as
     * matched in onCreate.
     */
    public static final int[] TYPES = {TYPE_ALL_ANIME, TYPE_SEARCH};
    public static final String[] TYPES_STRING = {"All Animes", "Search Anime"};

    public static final String STRING_TYPE = "anime_type";
    public static final String STRING_QUERY = "query";

    private RecyclerView rv;
    private AnimeAdapter mAdapter;
    /**
     * Page size sent as the limit on every request; each later page asks for up to 100 more items.
     */
    private int mLimit = 100;
    /**
     * An empty query means no search; load then fetches nothing for the search type.
     */
    private String mQuery = "";

    private ArrayList<AnimeShort> mAnimeList = new ArrayList<>();
    /**
     * Cache key saved in state; it is non-null only when a non-empty list was cached at save time.
     */
    private String mKey;
    private int mType;
    private TextView emptyView;
    private ProgressBar progressView;

    private String mTypeString;

    public AnimeListFragment() {
    }

    /**
     * Always stores an empty query; a search fragment takes its real query from the host activity
     * in onCreateView.
     */
    public static AnimeListFragment newInstance(int type) {
        AnimeListFragment animeListFragment = new AnimeListFragment();
        Bundle args = new Bundle();
        args.putInt(STRING_TYPE, type);
        args.putString(STRING_QUERY, "");
        animeListFragment.setArguments(args);
        return animeListFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, so a restored fragment ignores the query it was
        // first created with.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt(STRING_TYPE);
            if (mType == TYPE_SEARCH) {
                mQuery = savedInstanceState.getString(STRING_QUERY);
            }
            mKey = savedInstanceState.getString(STRING_KEY);

            // A cached list is reused unless this is a search whose saved query differs from the
            // activity's current one. For example, a saved query of "naruto" with the activity now
            // on "bleach" gives an empty list, so onCreateView loads "bleach" from offset 0.
            if (mKey != null) {
                //  When the fragment has stored information
                if (mType != TYPE_SEARCH) {
                    mAnimeList = CacheReservoir.getInstance().getAnimeShorts(mKey);
                } else if (mQuery.equals(((Queryable) getActivity()).getQuery())){
                    mAnimeList = CacheReservoir.getInstance().getAnimeShorts(mKey);
                } else {
                    mAnimeList = new ArrayList<>();
                }
            } else {
                mAnimeList = new ArrayList<>();
            }

        } else if (getArguments() != null) {
            mType = getArguments().getInt(STRING_TYPE);
            if (mType == TYPE_SEARCH) {
                mQuery = getArguments().getString(STRING_QUERY);
            }
            mAnimeList = new ArrayList<>();
        }

        // A type not found in TYPES leaves mTypeString null, and the screen name tracked in
        // onResume then starts with "null".
        for (int i = 0; i < TYPES.length; i++) {
            if (mType == TYPES[i]) {
                mTypeString = TYPES_STRING[i];
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_quote_list, container, false);

        rv = ((RecyclerView) view.findViewById(R.id.recyclerview));
        emptyView = ((TextView) view.findViewById(R.id.empty_view));
        progressView = ((ProgressBar) view.findViewById(R.id.progress));

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        mAdapter = new AnimeAdapter(mAnimeList, getActivity());
        rv.setAdapter(mAdapter);

        // In case of a fragment state saved previously having non-empty anime list.
        if (mAdapter != null) {
            // A list restored from the cache is shown at once without waiting for a request.
            if (mAdapter.getItemCount() > 0) {
                hideProgress();
            }
        }

        // mType is still 0 when neither saved state nor arguments set it, and that case is treated
        // as all anime.
        if (mType == 0) {
            mType = TYPE_ALL_ANIME;
        }

        // All-anime fetches its first page only when nothing was restored.
        if (mType != TYPE_SEARCH) {
            if (mAnimeList.size() == 0) {
                load(0);
            }
        }

        // Compares the stored query with the activity's current query. An empty activity query
        // shows a message. A changed query loads page one. An unchanged query that produced no
        // items is sent again.
        if (mType == TYPE_SEARCH) {

            // for empty string entered
            if (((Queryable) getActivity()).getQuery().isEmpty()) {
                mQuery = "";
                showEmptyView("No search entered.");
            } else if (!mQuery.equals(((Queryable) getActivity()).getQuery())) {
                // If query is different to the last entered query.
                mQuery = ((Queryable) getActivity()).getQuery();
                load(0);
            } else if (mQuery.equals(((Queryable) getActivity()).getQuery()) && mAdapter.getItemCount() == 0) {
                // If query is same to the last entered query but not returning a valid result from the server.
                load(0);
            }

        }

        // loadMore passes the current item count as the next offset; after one full page of 100
        // items the next request starts at offset 100.
        rv.addOnScrollListener(new EndlessOnScrollListener(llm, 50) {
            @Override
            protected void loadMore() {
                if (mQuery != null && !mQuery.isEmpty()) {
                    // if query is not empty
                    ((OnProgress) getActivity()).show();
                    load(getTotalItemCount());
                } else if (mQuery != null && mQuery.isEmpty()){
                    // if query is empty
                    if (mType == TYPE_ALL_ANIME) {
                        ((OnProgress) getActivity()).show();
                        load(getTotalItemCount());
                    } else {
                        // no queries so no need to load up on this list, just clean up for memory.
                        mAdapter.clean();
                    }
                }
            }
        });


        return view;
    }

    /**
     * Only changes the field; nothing is reloaded. onSaveInstanceState reads the type from the
     * arguments, not from this field.
     */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Before onCreateView has built the adapter, the query is only stored. After that, the list is
     * cleared and page one of the new query is requested.
     */
    public void setQuery(String query) {
        this.mQuery = query;

        if (mAdapter != null) {
            mAdapter.clean();
            showProgress();
            load(0);
        }

    }

    /**
     * Sending an API request to get the anime list. The API will return an Array of AnimeShorts,
     * which are added to the Adapter.
     * @param offset The index position to load from.
     */
    public void load(int offset) {

        // The all-anime request sends an empty query string.
        if (mType == TYPE_ALL_ANIME) {
            Call<ArrayList<AnimeShort>> call = RetrofitRequest.getInstance().requestAnimeShorts(mLimit, offset, "");
            call.enqueue(new Callback<ArrayList<AnimeShort>>() {
                @Override
                public void onResponse(Response<ArrayList<AnimeShort>> response) {
                    if (!response.isSuccess()) {
                        onFailure(new Exception(response.message()));
                        return;
                    }
                    // mAnimeList now holds only the page just received. The empty-state check
                    // below reads the adapter's list instead.
                    mAnimeList = response.body();
                    mAdapter.add(mAnimeList);
                    hide();
                    hideProgress();
                    if (mAdapter.getList().size() == 0) {
                        showEmptyView("No Anime Available.");
                    }

                }

                @Override
                public void onFailure(Throwable t) {
                    Log.e(TAG, "Some error: " + t.getMessage());
                    hide();
                    hideProgress();
                    // A ConnectException is told apart from other failures to show a no-connection
                    // message.
                    if (t instanceof ConnectException) {
                        showEmptyView("Internet not available");
                    } else {
                        showEmptyView("Oops! Something went wrong.");
                    }
                }
            });
        } else if (mType == TYPE_SEARCH) {
            if (mQuery != null && !mQuery.isEmpty()) {
                // The query at send time is captured so both callbacks can compare it with mQuery,
                // which setQuery may have changed while the request was running.
                final String query = mQuery;
                Call<ArrayList<AnimeShort>> call = RetrofitRequest.getInstance().requestAnimeShorts(mLimit, offset, mQuery);
                call.enqueue(new Callback<ArrayList<AnimeShort>>() {
                    @Override
                    public void onResponse(Response<ArrayList<AnimeShort>> response) {
                        // A reply to a query that has since been replaced is dropped.
                        if (!query.equals(mQuery)) {
                            return;
                        }
                        if (!response.isSuccess()) {
                            onFailure(new Exception(response.message()));
                            return;
                        }
                        mAnimeList = response.body();
                        mAdapter.add(mAnimeList);
                        hide();
                        hideProgress();
                        if (mAdapter.getList().size() == 0) {
                            showEmptyView("No Anime available for \"" + mQuery + "\".");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A stale failure is dropped too, so an error from an old query cannot
                        // hide the results of the new one.
                        if (!query.equals(mQuery)) {
                            return;
                        }
                        Log.e(TAG, "Some error: " + t.getMessage());
                        hide();
                        hideProgress();
                        if (t instanceof ConnectException) {
                            showEmptyView("Internet not available");
                        } else {
                            showEmptyView("Oops! Something went wrong.");
                        }
                    }
                });
            } else {

                // For no queries so clean up for memory.
                mAdapter.clean();
                // With no query, the list is cleared and the search prompt is shown without a
                // request.
                showEmptyView("No search entered.");

            }
        }

    }

    /**
     * Checks the host type before casting, unlike loadMore, which casts to OnProgress directly.
     */
    public void hide() {
        if (getActivity() instanceof OnProgress) {
            ((OnProgress) getActivity()).hide();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reads the type from the arguments, so this needs the arguments that newInstance sets.
        outState.putInt(STRING_TYPE, getArguments().getInt(STRING_TYPE));

        if (getArguments().getInt(STRING_TYPE) == TYPE_SEARCH) {
            if (mQuery != null && !mQuery.isEmpty()) {
                outState.putString(STRING_QUERY, mQuery);
            } else {
                outState.putString(STRING_QUERY, "");
            }
        }

        // Only a non-empty list is cached. With no key saved, a restored fragment starts empty and
        // fetches again.
        if (mAdapter.getItemCount() > 0) {
            String key = CacheReservoir.getFromKeys(getArguments().getInt(STRING_TYPE), TAG);
            outState.putString(STRING_KEY, key);
            CacheReservoir.getInstance().setAnimeShorts(key, mAdapter.getList());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_quotelist, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the list and hides the progress bar but leaves the empty-state text as it is.
     */
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
        rv.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the empty text the only visible view, hiding both the list and the progress bar.
     */
    public void showEmptyView(String text) {
        emptyView.setText(text);
        emptyView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        rv.setVisibility(View.GONE);
    }

    /**
     * Makes the progress bar the only visible view.
     */
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same fragment reports a different screen name depending on which activity hosts it.
        if (getActivity() instanceof com.pribefen.animequotes.AnimeActivity) {
            MasterApplication.getInstance().trackScreenView(mTypeString + " Activity");
        }
        if (getActivity() instanceof com.pribefen.animequotes.SearchActivity) {
            MasterApplication.getInstance().trackScreenView(mTypeString + " Search Fragment");
        }
    }
}
