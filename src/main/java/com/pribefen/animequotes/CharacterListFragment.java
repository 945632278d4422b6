/*
 * Shows a paged list of short character records fetched over the network, either all characters or
 * those matching a search query read from the host activity. onCreate restores the type, query and
 * a cache key from saved state, or takes type and query from the arguments on first creation. It
 * reuses the cached list only when a saved search query still matches the activity's query.
 * onCreateView builds the RecyclerView and adapter, starts the first load when needed, and adds a
 * scroll listener that asks load for the next page at the current item count. load enqueues a
 * request and appends each reply to the adapter, while onSaveInstanceState stores the adapter's
 * list in CacheReservoir under a key and puts that key in the bundle.
 */
package com.pribefen.animequotes;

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

import com.pribefen.animequotes.adapter.CharacterAdapter;
import com.pribefen.animequotes.cache.CacheReservoir;
import com.pribefen.animequotes.model.CharacterShort;
import com.pribefen.animequotes.retrofit.RetrofitRequest;
import com.pribefen.animequotes.util.EndlessOnScrollListener;

import java.net.ConnectException;
import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class CharacterListFragment extends Fragment {

    /**
     * TYPES and TYPES_STRING are parallel arrays: onCreate finds mType's index in TYPES and takes
     * the label at the same index, which onResume uses in screen names.
     */
    public static final String TAG = CharacterListFragment.class.getSimpleName();
    public static final String STRING_TYPE = "character_type";
    public static final String STRING_QUERY = "query";

    public static final int TYPE_ALL_CHARACTER = 101;
    public static final int TYPE_SEARCH = 102;
    public static final int[] TYPES = {TYPE_ALL_CHARACTER, TYPE_SEARCH};
    public static final String[] TYPES_STRING = {"All Characters", "Search Character"};

    /**
     * Bundle key for the CacheReservoir key, which onSaveInstanceState writes only when the
     * adapter has items.
     */
    private static final String STRING_KEY = "key";

    /**
     * Page size sent as the limit with every request, so each reply holds at most this many items.
     */
    private int mLimit = 100;
    private int mType;
    private String mQuery = "";
    private String mKey;
    private String mTypeString;

    private RecyclerView rv;
    private TextView emptyView;
    private ProgressBar progressView;

    private CharacterAdapter mAdapter;

    /**
     * Handed to the adapter in onCreateView; each successful reply then reassigns it to that
     * reply's page, so after a load it holds only the last page and the full list must be read
     * from mAdapter.getList().
     */
    private ArrayList<CharacterShort> mCharacterList = new ArrayList<>();

    /**
     * The type is read back from these arguments both in onCreate on first creation and in
     * onSaveInstanceState.
     */
    public static CharacterListFragment newInstance(int type) {
        CharacterListFragment characterListFragment = new CharacterListFragment();
        Bundle args = new Bundle();
        args.putInt(STRING_TYPE, type);
        args.putString(STRING_QUERY, "");
        characterListFragment.setArguments(args);

        return characterListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt(STRING_TYPE);

            if (mType == TYPE_SEARCH) {
                mQuery = savedInstanceState.getString(STRING_QUERY);
            }

            mKey = savedInstanceState.getString(STRING_KEY);
            if(mKey != null) {
                if(mType != TYPE_SEARCH) {
                    mCharacterList = CacheReservoir.getInstance().getCharacterShorts(mKey);
                }

                else {
                    // Cached search results are reused only if the saved query equals the
                    // activity's current query; for example, with "naruto" saved and "luffy" now
                    // entered, the list starts empty and onCreateView adopts "luffy" and loads
                    // offset 0.
                    if(mQuery.equals(((Queryable) getActivity()).getQuery())) {
                        mCharacterList = CacheReservoir.getInstance().getCharacterShorts(mKey);
                    }

                    else {
                        mCharacterList = new ArrayList<>();
                    }
                }
            } else {
                // No key was saved because the adapter was empty at save time, so there is nothing
                // cached to restore.
                mCharacterList = new ArrayList<>();
            }
        } else if (getArguments() != null) {
            mType = getArguments().getInt(STRING_TYPE);

            if (mType == TYPE_SEARCH) {
                mQuery = getArguments().getString(STRING_QUERY);
            }

            mCharacterList = new ArrayList<>();
        }

        // A type not found in TYPES leaves mTypeString null.
        for (int i = 0; i < TYPES.length; i++) {
            if (mType == TYPES[i]) {
                mTypeString = TYPES_STRING[i];
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_list, container, false);

        rv = (RecyclerView) view.findViewById(R.id.recyclerview);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        progressView = (ProgressBar) view.findViewById(R.id.progress);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);

        mAdapter = new CharacterAdapter(mCharacterList, getActivity());
        rv.setAdapter(mAdapter);

        // A restored, non-empty list is shown at once instead of the progress bar.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            hideProgress();
        }

        if (mType == 0) {
            mType = TYPE_ALL_CHARACTER;
        }

        // In all-characters mode the first page is fetched only when nothing was restored.
        if (mType != TYPE_SEARCH && mCharacterList.size() == 0) {
            load(0);
        }

        // Search mode has three cases: no query in the activity shows a message, a query different
        // from mQuery is adopted and loaded, and the same query with an empty adapter is loaded
        // again.
        if (mType == TYPE_SEARCH) {
            if (((Queryable) getActivity()).getQuery().isEmpty()) {
                mQuery = "";
                showEmptyView("No search entered.");
            } else if(!mQuery.equals(((Queryable) getActivity()).getQuery())
                    ){
                mQuery = ((Queryable) getActivity()).getQuery();
                load(0);
            }else if(mQuery.equals(((Queryable) getActivity()).getQuery())
                    && mAdapter.getItemCount() == 0){
                load(0);
            }
        }

        // The activity is cast to OnProgress here, so it must implement it whenever more pages
        // load.
        rv.addOnScrollListener(new EndlessOnScrollListener(llm, 50) {
            @Override
            protected void loadMore() {
                // getTotalItemCount() is used as the offset of the next page: after one full page
                // of 100 items, the next request asks for offset 100. In all-characters mode
                // mQuery stays "", so paging goes through the empty-query branch.
                if (mQuery != null && !mQuery.isEmpty()) {
                    load(getTotalItemCount());
                    ((OnProgress) getActivity()).show();
                } else if (mQuery != null && mQuery.isEmpty()) {
                    if (mType == TYPE_ALL_CHARACTER) {
                        load(getTotalItemCount());
                        ((OnProgress) getActivity()).show();
                    } else {
                        // A search with no query clears the list instead of paging.
                        mAdapter.clean();
                    }
                }
            }
        });

        return view;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Before onCreateView has run, mAdapter is null and only the query is stored; afterwards the
     * list is cleared and the search restarts from offset 0.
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
     * count is the offset of the first item to fetch. Results are appended to the adapter, never
     * replacing it. A search with an empty query sends no request, clears the list and says so.
     */
    public void load(int count) {
        if (mType == TYPE_ALL_CHARACTER) {
            Call<ArrayList<CharacterShort>> call = RetrofitRequest.getInstance().requestCharacterShorts(mLimit, count, "");
            call.enqueue(new Callback<ArrayList<CharacterShort>>() {
                @Override
                public void onResponse(Response<ArrayList<CharacterShort>> response) {
                    // Unsuccessful HTTP replies go through onFailure, so they get the same logging
                    // and empty-view handling as network errors.
                    if (!response.isSuccess()) {
                        onFailure(new Exception(response.message()));
                        return;
                    }
                    mCharacterList = response.body();
                    mAdapter.add(mCharacterList);

                    hide();
                    hideProgress();

                    // The empty message appears only when the whole adapter is empty, so an empty
                    // later page leaves earlier items on screen.
                    if(mAdapter.getList().size() == 0) {
                        showEmptyView("No character available.");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.e(TAG, "Some error: " + t.getMessage());

                    hide();
                    hideProgress();

                    // A ConnectException gets its own message, separate from every other failure.
                    if (t instanceof ConnectException) {
                        showEmptyView("Internet not available");
                    } else {
                        showEmptyView("Oops! Something went wrong.");
                    }
                }
            });
        } else if (mType == TYPE_SEARCH) {
            if (mQuery != null && !mQuery.isEmpty()) {
                // Captured so the callbacks can compare the query they were made for with mQuery
                // when the reply arrives.
                final String query = mQuery;
                Call<ArrayList<CharacterShort>> call = RetrofitRequest.getInstance().requestCharacterShorts(mLimit, count, mQuery);
                call.enqueue(new Callback<ArrayList<CharacterShort>>() {
                    @Override
                    public void onResponse(Response<ArrayList<CharacterShort>> response) {
                        // A reply to a query that has since been replaced is dropped.
                        if (!query.equals(mQuery)) {
                            return;
                        }
                        if (!response.isSuccess()) {
                            onFailure(new Exception(response.message()));
                            return;
                        }
                        mCharacterList = response.body();
                        mAdapter.add(mCharacterList);

                        hide();
                        hideProgress();

                        if(mAdapter.getList().size() == 0) {
                            showEmptyView("No Character available for \"" + mQuery + "\".");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Failures for a replaced query are ignored too, so they cannot overwrite
                        // the view for the newer search.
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
                mAdapter.clean();
                showEmptyView("No search entered.");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The type written comes from the arguments, not from mType.
        outState.putInt(STRING_TYPE, getArguments().getInt(STRING_TYPE));

        if (getArguments().getInt(STRING_TYPE) == TYPE_SEARCH) {
            if (mQuery != null && !mQuery.isEmpty()) {
                outState.putString(STRING_QUERY, mQuery);
            } else {
                outState.putString(STRING_QUERY, "");
            }
        }

        // Only a non-empty list is cached; otherwise no key is saved and onCreate restores an
        // empty list.
        if (mAdapter.getItemCount() > 0) {
            // The key is derived from the type and this class's tag.
            String key = CacheReservoir.getFromKeys(getArguments().getInt(STRING_TYPE), TAG);
            outState.putString(STRING_KEY, key);
            CacheReservoir.getInstance().setCharacterShorts(key, mAdapter.getList());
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

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
        rv.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the message alone, hiding both the progress bar and the list.
     */
    public void showEmptyView(String text) {
        emptyView.setText(text);
        emptyView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        rv.setVisibility(View.GONE);
    }

    /**
     * Shows the progress bar alone, hiding both the list and the empty message.
     */
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Hides the activity's own progress indicator, which loadMore shows when it asks for more
     * pages.
     */
    public void hide() {
        if (getActivity() instanceof OnProgress) {
            ((OnProgress) getActivity()).hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is built from the type label, for example "All Characters Activity"
        // under CharacterActivity or "Search Character Search Fragment" under SearchActivity.
        if(getActivity() instanceof CharacterActivity) {
            MasterApplication.getInstance().trackScreenView(mTypeString + " Activity");
        }

        if(getActivity() instanceof SearchActivity) {
            MasterApplication.getInstance().trackScreenView(mTypeString + " Search Fragment");
        }
    }
}
