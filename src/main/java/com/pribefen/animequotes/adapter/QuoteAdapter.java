/*
 * Shows a list of quotes in a RecyclerView with a banner-ad row at every position that is a
 * non-zero multiple of 15, mapping each other row back to its quote index. getItemCount and
 * getItemViewType decide how many rows there are and which are ads, and onBindViewHolder uses the
 * same test to cast the holder. Quote rows are coloured, open a detail screen when tapped, and
 * toggle a local favourite that is also reported to the server. The shared mQuoteList backs every
 * row, and add, clean and favourite removal change it and then call notifyDataSetChanged.
 */
package com.pribefen.animequotes.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribefen.animequotes.MasterApplication;
import com.pribefen.animequotes.QuoteDetailActivity;
import com.pribefen.animequotes.QuoteListFragment;
import com.pribefen.animequotes.R;
import com.pribefen.animequotes.db.AnimeDataHandler;
import com.pribefen.animequotes.model.Quote;
import com.pribefen.animequotes.model.TaskResponse;
import com.pribefen.animequotes.retrofit.RetrofitRequest;
import com.pribefen.animequotes.util.ColorFactory;
import com.pribefen.animequotes.util.colors.BaseColour;
import com.pribefen.animequotes.views.FontelloTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class QuoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = QuoteAdapter.class.getSimpleName();
    /**
     * Backing list for every quote row; the adapter changes this same list in place (add, clean,
     * removal of unfavourited quotes) rather than keeping its own copy.
     */
    private final ArrayList<Quote> mQuoteList;
    private final Activity mActivity;


    /**
     * Keys under which the row click handler puts the tapped quote and its two colours into the
     * detail Intent.
     */
    public static final String EXTRA_QUOTE = "extra_quote";
    public static final String EXTRA_COLOR = "extra_color";
    public static final String EXTRA_COLOR_TINT = "extra_color_tint";
    /**
     * Used at bind time only, to choose the starting favourite icon; the click handlers build
     * their own AnimeDataHandler for each toggle.
     */
    private final AnimeDataHandler dbh;
    private InterstitialAd mInterstitial;

    /**
     * Only ever grows: each bind keeps the larger of this and the bound index.
     */
    private int mPosition;
    /**
     * Arbitrary but distinct view-type tags; only their difference matters, since getItemViewType
     * returns one and onCreateViewHolder compares against AD_TYPE.
     */
    private static final int AD_TYPE = 40;
    private static final int VIEW_TYPE = 121212;


    public QuoteAdapter(ArrayList<Quote> objects, Activity activity) {
        this.mQuoteList = objects;

        this.mActivity = activity;
        dbh = new AnimeDataHandler(activity);
    }

    /**
     * Inflates the ad layout or the quote layout by view type; any type other than AD_TYPE gets a
     * quote holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        final RecyclerView.ViewHolder holder;
        if (viewType == AD_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ad, parent, false);
            holder = new AdHolder(view);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_quote, parent, false);
            holder = new ViewHolder(view);
        }

        return holder;
    }


    /**
     * Ad rows get a listener whose only effect beyond the defaults is an analytics event when the
     * ad sends the user out of the app. Quote rows are filled, coloured and wired for clicks. The
     * condition matches getItemViewType exactly, so the casts to AdHolder and ViewHolder match the
     * holder created for that row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int i) {
        // every 15th row (except the first) is an ad
        if (i % 15 == 0 && i != 0) {
            final AdHolder holder = (AdHolder) hold;

            // The listener is set again on every bind, so a recycled AdHolder drops the listener
            // from its previous row.
            holder.ad.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    MasterApplication.getInstance().trackEvent("click","ad","");


                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });


        } else {
            // The ad rows before this one are not quotes, so this row shows the quote at i - i / 15.
            i -= i / 15;
            // From here on i is the quote index, not the adapter position, so every
            // mQuoteList.get(i) reads the quote for this row; for example row 16 reads quote 15.
            final ViewHolder holder = (ViewHolder) hold;
            holder.animeTextView.setText(mQuoteList.get(i).getAnime().getAnimeText());
            holder.statsTextView.setText(mQuoteList.get(i).getFavs() + " " + mQuoteList.get(i).getViews());
            holder.quoteTextView.setText(mQuoteList.get(i).getQuoteText());
            holder.characterTextView.setText(mQuoteList.get(i).getCharacter().getCharacterText());
            // The colour comes from the quote index, not the row position, and is stored on the
            // holder so later code reads it from there.
            holder.color =  new ColorFactory().getLightRandomColour(i);

            // COLOR_400 fills the row backgrounds and the character text colour; COLOR_600 is
            // passed on only as the detail screen's tint.
            HashMap<String, Integer> colorList = holder.color.get(mActivity);
            final int color400 = colorList.get(BaseColour.COLOR_400);
            final int color600 = colorList.get(BaseColour.COLOR_600);
            holder.animeTextView.setBackgroundColor(color400);
            holder.quoteTextView.setBackgroundColor(color400);
            holder.rootLinearLayout.setBackgroundColor(color400);
            holder.characterTextView.setTextColor(color400);
            holder.favTextView.setBackgroundColor(color400);
            holder.viewTextView.setBackgroundColor(color400);
            holder.favFontelloTextView.setBackgroundColor(color400);
            holder.viewFontelloTextView.setBackgroundColor(color400);

            holder.favTextView.setText((mQuoteList.get(i).getFavs()) + "");
            holder.viewTextView.setText((mQuoteList.get(i).getViews()) + "");

            // Final copy of the quote index so the click listeners below can capture it; it is
            // fixed at bind time, and notifyDataSetChanged after a removal rebinds rows so the
            // captured indexes match the shorter list.
            final int itemPosition = i;

            holder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent quoteDetailActivity = new Intent(mActivity, QuoteDetailActivity.class);
                    quoteDetailActivity.putExtra(EXTRA_QUOTE, mQuoteList.get(itemPosition));
                    quoteDetailActivity.putExtra(EXTRA_COLOR,color400);
                    quoteDetailActivity.putExtra(EXTRA_COLOR_TINT,color600);
                    mActivity.startActivity(quoteDetailActivity);
                    // Analytics label is the quote id plus at most the first 10 characters of the
                    // text; the length check keeps substring from throwing on shorter quotes.
                    String quoteTemp;
                    if (mQuoteList.get(itemPosition).getQuoteText().length()>=10) {
                        quoteTemp = mQuoteList.get(itemPosition).getQuoteText().substring(0,10);
                    }else{
                        quoteTemp = mQuoteList.get(itemPosition).getQuoteText();

                    }
                    MasterApplication.getInstance().trackEvent("Click","Quote",mQuoteList.get(itemPosition).getId()+" "+quoteTemp);
                }
            });

            // Sets the icon from the local database on each bind, because a recycled holder may
            // still show the previous quote's state.
            if (dbh.isFavourite(mQuoteList.get(i).getId())) {
                holder.setFavFontelloTextView.setText(mActivity.getString(R.string.fontello_favourite));
            } else {
                holder.setFavFontelloTextView.setText(mActivity.getString(R.string.fontello_unfavourite));
            }

            // The star icon toggles the favourite in the local database first. The code treats a
            // result of 0 as now unfavourited and 1 as now favourited, then sends the matching
            // server decrement or increment and updates the icon. Any other value only logs.
            holder.setFavFontelloTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    AnimeDataHandler dbh = new AnimeDataHandler(mActivity);
                    long isFavourited = dbh.toggleQuote(mQuoteList.get(itemPosition));

                    if (isFavourited == 0) {
                        final String quoteId = mQuoteList.get(itemPosition).getId();
                        // The server call is asynchronous and both outcomes are only logged, so
                        // the local toggle and icon stand even if the request fails.
                        Call<TaskResponse> call = RetrofitRequest.getInstance().decrementFav(quoteId);

                        call.enqueue(new Callback<TaskResponse>() {
                            @Override
                            public void onResponse(Response<TaskResponse> response) {
                                Log.e(TAG, "unfavourited " + quoteId);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                Log.e(TAG, "problem unfav " + t.getMessage());
                            }
                        });

                        holder.setFavFontelloTextView.setText(mActivity.getString(R.string.fontello_unfavourite));

                        // in the favourites list an unfavourited quote is removed
                        if (mActivity.getIntent().getIntExtra(QuoteListFragment.STRING_TYPE
                                , 0) == QuoteListFragment.TYPE_LOCAL_FAVOURITED) {
                            // Runs only when the hosting Activity was started with the
                            // local-favourites type, so the quote leaves the list as soon as it is
                            // unfavourited.
                            mQuoteList.remove(itemPosition);
                            notifyDataSetChanged();
                        }

                    } else if (isFavourited == 1) {
                        final String quoteId = mQuoteList.get(itemPosition).getId();
                        Call<TaskResponse> call = RetrofitRequest.getInstance().incrementFav(quoteId);

                        call.enqueue(new Callback<TaskResponse>() {
                            @Override
                            public void onResponse(Response<TaskResponse> response) {
                                Log.e(TAG, "favourited " + quoteId);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                Log.e(TAG, "problem fav");
                            }
                        });

                        holder.setFavFontelloTextView.setText(mActivity.getString(R.string.fontello_favourite));

                    } else {
                        Log.e(TAG, "unknown result");
                    }
                }
            });


            // Tapping the favourite count does the same toggle as the star icon, and also sends
            // analytics events for each outcome, including an unrecognised result.
            holder.favTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    AnimeDataHandler dbh = new AnimeDataHandler(mActivity);
                    // Toggles before computing the label, so the database change happens even
                    // though the label is only needed for the events below.
                    long isFavourited = dbh.toggleQuote(mQuoteList.get(itemPosition));

                    String quoteTemp;
                    if (mQuoteList.get(itemPosition).getQuoteText().length()>=10) {
                        quoteTemp = mQuoteList.get(itemPosition).getQuoteText().substring(0,10);
                    }else{
                        quoteTemp = mQuoteList.get(itemPosition).getQuoteText();

                    }

                    if (isFavourited == 0) {
                        final String quoteId = mQuoteList.get(itemPosition).getId();
                        Call<TaskResponse> call = RetrofitRequest.getInstance().decrementFav(quoteId);

                        call.enqueue(new Callback<TaskResponse>() {
                            @Override
                            public void onResponse(Response<TaskResponse> response) {
                                Log.e(TAG, "unfavourited " + quoteId);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                Log.e(TAG, "problem unfav " + t.getMessage());
                            }
                        });

                        MasterApplication.getInstance().trackEvent("toggle", "unfavourite", mQuoteList.get(itemPosition).getId()+" "+quoteTemp+"");
                        holder.setFavFontelloTextView.setText(mActivity.getString(R.string.fontello_unfavourite));

                        // in the favourites list an unfavourited quote is removed, as with the star
                        if (mActivity.getIntent().getIntExtra(QuoteListFragment.STRING_TYPE
                                , 0) == QuoteListFragment.TYPE_LOCAL_FAVOURITED) {
                            // The removal shifts every later quote down by one; rebinding through
                            // notifyDataSetChanged keeps the counts and captured indexes
                            // consistent.
                            mQuoteList.remove(itemPosition);
                            notifyDataSetChanged();
                        }

                    } else if (isFavourited == 1) {
                        final String quoteId = mQuoteList.get(itemPosition).getId();
                        Call<TaskResponse> call = RetrofitRequest.getInstance().incrementFav(quoteId);

                        call.enqueue(new Callback<TaskResponse>() {
                            @Override
                            public void onResponse(Response<TaskResponse> response) {
                                Log.e(TAG, "favourited " + quoteId);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                Log.e(TAG, "problem fav");
                            }
                        });

                        MasterApplication.getInstance().trackEvent("toggle", "favourite", mQuoteList.get(itemPosition).getId()+" "+quoteTemp+"");
                        holder.setFavFontelloTextView.setText(mActivity.getString(R.string.fontello_favourite));

                    } else {
                        // Leaves the icon unchanged, because the code cannot tell which state the
                        // quote is in.
                        Log.e(TAG, "unknown result");
                        MasterApplication.getInstance().trackEvent("toggle", "unconfirmed favourite", mQuoteList.get(itemPosition).getId()+" "+quoteTemp+"");
                    }

                }
            });


        }
        // For quote rows this compares the adjusted quote index; for ad rows it compares the raw
        // position.
        mPosition = i <= mPosition ? mPosition : i;

    }


    /**
     * An empty list gives 0 rows and one quote gives 1; for fewer than 16 quotes the integer
     * division adds no ad row.
     */
    @Override
    public int getItemCount() {
        // Rows 15, 30, 45 ... are ads: one after the first 15 quotes, then one after every 14 more,
        // so 16 quotes take 17 rows and 30 quotes take 32.
        return mQuoteList.size() + Math.max(0, mQuoteList.size() - 2) / 14;
    }

    /**
     * Appends to the shared list and rebinds everything; getItemCount then adds any ad rows the
     * new length needs.
     */
    public void add(List<Quote> list) {

        this.mQuoteList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so changes made through it appear in the adapter after the
     * next notify.
     */
    public ArrayList<Quote> getList() {
        return mQuoteList;
    }

    /**
     * Empties the shared list in place, which leaves zero rows and no ads.
     */
    public void clean() {
        mQuoteList.clear();
        notifyDataSetChanged();
    }

    /**
     * Position 0 is never an ad, so the list always opens with a quote; this test must stay the
     * same as the one in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return position % 15 == 0 && position != 0 ? AD_TYPE : VIEW_TYPE;
    }


    /**
     * Casts the inflated root to AdView, so the ad layout's root must be an AdView. The ad is
     * requested once when the holder is created, and a recycled holder keeps that ad rather than
     * loading a new one.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {
        private final AdView ad;
        private final AdRequest request;

        public AdHolder(View view) {
            super(view);
            ad = (AdView) view;
            request = new AdRequest.Builder()
                    .addKeyword("anime").addKeyword("cartoon").addKeyword("game").build();
            ad.loadAd(request);
        }
    }

    /**
     * Looks up all row views once at creation, so each bind only sets text, colours and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView animeTextView;
        private TextView statsTextView;
        private TextView quoteTextView;
        private TextView characterTextView;
        private TextView favTextView;
        private TextView viewTextView;
        private LinearLayout rootLinearLayout;

        private final FontelloTextView favFontelloTextView;
        private final FontelloTextView viewFontelloTextView;

        private final FontelloTextView setFavFontelloTextView;
        private final View mRootView;

        /**
         * Left null until the first bind assigns this row's colour.
         */
        private BaseColour color;

        public ViewHolder(View view) {
            super(view);
            animeTextView = (TextView) view.findViewById(R.id.anime_tv);
            statsTextView = (TextView) view.findViewById(R.id.stats_tv);
            quoteTextView = (TextView) view.findViewById(R.id.quote_tv);
            characterTextView = (TextView) view.findViewById(R.id.character_tv);
            favTextView = (TextView) view.findViewById(R.id.fav_tv);
            viewTextView = (TextView) view.findViewById(R.id.view_tv);
            rootLinearLayout = (LinearLayout) view.findViewById(R.id.root_ll);

            favFontelloTextView = (FontelloTextView) view.findViewById(R.id.fav_f_tv);
            viewFontelloTextView = (FontelloTextView) view.findViewById(R.id.view_f_tv);
            setFavFontelloTextView = (FontelloTextView) view.findViewById(R.id.fav_icon_fontellotv);

            color = null;

            mRootView = view;
        }
    }




}
