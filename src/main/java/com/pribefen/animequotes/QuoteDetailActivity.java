/*
 * Shows one quote passed in the launching intent, painted in the intent's colours, and lets the
 * user copy, share or favourite it. onCreate fills the text views, sets up the copy button, which
 * also records an event and loads an interstitial ad, and sends a request to raise the quote's
 * view count. The options menu shows the favourite state stored locally through AnimeDataHandler,
 * toggles it there, and then sends the matching increment or decrement request to the server. The
 * local favourite store and the server counters are updated separately, and a failed request is
 * only logged.
 */
package com.pribefen.animequotes;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pribefen.animequotes.adapter.QuoteAdapter;
import com.pribefen.animequotes.db.AnimeDataHandler;
import com.pribefen.animequotes.model.Quote;
import com.pribefen.animequotes.model.TaskResponse;
import com.pribefen.animequotes.retrofit.RetrofitRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class QuoteDetailActivity extends AppCompatActivity {

	private static final String TAG = QuoteDetailActivity.class.getSimpleName();

	private Quote mQuote;
	private int mColor;
	private int mColorTint;
	/**
	 * Local store of favourites, read when the menu is built and changed when the favourite item
	 * is tapped.
	 */
	private AnimeDataHandler dbh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		dbh = new AnimeDataHandler(this);

		Intent intent = getIntent();
		// EXTRA_QUOTE must be present, since mQuote is dereferenced below. Missing colours
		// default to 0, which is transparent.
		mQuote = (Quote) intent.getSerializableExtra(QuoteAdapter.EXTRA_QUOTE);
		mColor = intent.getIntExtra(QuoteAdapter.EXTRA_COLOR, 0);
		mColorTint = intent.getIntExtra(QuoteAdapter.EXTRA_COLOR_TINT, 0);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(mColor);
		CoordinatorLayout layout = (CoordinatorLayout) findViewById(R.id.main_content);
		layout.setBackgroundColor(mColor);

		toolbar.setTitle("");

		// Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
		// default status bar.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(mColorTint);
		}

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		TextView titleTextView =(TextView) findViewById(R.id.title_tv);
		titleTextView.setText(mQuote.getAnime().getAnimeText());

		final TextView quoteTextView =(TextView) findViewById(R.id.quote_tv);
		quoteTextView.setText(mQuote.getQuoteText());

		final TextView characterTextView =(TextView) findViewById(R.id.character_tv);
		characterTextView.setText("~ " + mQuote.getCharacter().getCharacterText());

		TextView favTextView =(TextView) findViewById(R.id.f_tv);
		// Prefixing "" makes the count a string; TextView.setText(int) would instead treat the
		// number as a resource id.
		favTextView.setText("" + mQuote.getFavs());

		TextView viewsTextView =(TextView) findViewById(R.id.v_tv);
		viewsTextView.setText("" + mQuote.getViews());

		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The copied text is the quote, a newline, then the character line with the anime
				// in brackets, for example "Hi\n~ Lee (Show)"; the character line is also used as
				// the clip label.
				String clipText = quoteTextView.getText().toString() + "\n" + characterTextView.getText().toString() + " (" + mQuote.getAnime().getAnimeText() + ")";
				ClipData clip = ClipData.newPlainText(characterTextView.getText().toString(), clipText);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(QuoteDetailActivity.this, "Copied to clipboard!", Toast.LENGTH_SHORT).show();
				MasterApplication.getInstance().trackEvent("copied", "quote", mQuote.getId());

				showAd();
			}
		});

		// The view count on the server is raised once per onCreate, and so again each time the
		// activity is recreated.
		Call<TaskResponse> call = RetrofitRequest.getInstance().incrementViews(mQuote.getId());

		String quoteTem;

		// The tracking label is the first 10 characters of the quote: a 25-character quote gives
		// its first 10, while a 6-character quote is used whole, which keeps substring within
		// bounds.
		if(mQuote.getQuoteText().length() >= 10) {
			quoteTem = mQuote.getQuoteText().substring(0, 10);
		}

		else {
			quoteTem = mQuote.getQuoteText();
		}

		final String quoteTemp = quoteTem;

		call.enqueue(new Callback<TaskResponse>() {
			@Override
			public void onResponse(Response<TaskResponse> response) {
				// A non-null body is taken as success; only then is the increment event recorded.
				if(response.body() != null) {
					Log.e(TAG, "view incremented");
					MasterApplication.getInstance().trackEvent("increment", "view", mQuote.getId() + " " + quoteTemp);
				}

				else {
					Log.e(TAG, "view not incremented");
				}
			}

			@Override
			public void onFailure(Throwable t) {
				// Only failures whose message contains "Malformed" are logged; every other failure
				// is silent.
				if(t.getMessage() != null) {
					if(t.getMessage().contains("Malformed")) {
						Log.e(TAG, "view not incremented");
					}
				}
			}
		});
	}

	private void showAd() {
		// A new interstitial is created and loaded on each copy and shown as soon as it has
		// loaded; its opening is recorded as an ad click.
		final InterstitialAd interstitial = new InterstitialAd(QuoteDetailActivity.this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				interstitial.show();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				MasterApplication.getInstance().trackEvent("click", "ad-full", "");
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_detail, menu);

		MenuItem fav = menu.findItem(R.id.action_fav);

		// The icon reflects the local favourite state, not the server's count.
		if(dbh.isFavourite(mQuote.getId())) {
			fav.setIcon(getResources().getDrawable(R.drawable.select));
		}

		else {
			fav.setIcon(getResources().getDrawable(R.drawable.unselect));
		}

		MenuItem item = menu.findItem(R.id.action_share);
		ShareActionProvider shareAction = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

		// The shared text is the quote followed by the character name and a fixed line, with the
		// character name as the subject.
		Intent shareIntent = new Intent(Intent.ACTION_SEND)
				.putExtra(Intent.EXTRA_TEXT, mQuote.getQuoteText() + "\n~" + mQuote.getCharacter().getCharacterText() + "\nhttps://play.google.com/store/apps/details?id=com.pribefen.animequotes")
				.putExtra(Intent.EXTRA_SUBJECT, mQuote.getCharacter().getCharacterText())
				.setType("text/plain");

		shareAction.setShareIntent(shareIntent);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The toolbar's home button behaves like the back button.
		if (item.getItemId() == android.R.id.home) {
			this.onBackPressed();
			return true;
		}

		if(item.getItemId() == R.id.action_fav) {
			long isFavourited;
			// A result of 0 means the quote is no longer a favourite and 1 means it now is; any
			// other value changes neither the icon nor the server.
			isFavourited = dbh.toggleQuote(mQuote);
			String quoteTemp;

			// The same 10-character cut as in onCreate labels the tracked event.
			if(mQuote.getQuoteText().length() >= 10) {
				quoteTemp = mQuote.getQuoteText().substring(0, 10);
			}

			else {
				quoteTemp = mQuote.getQuoteText();
			}

			if(isFavourited == 0) {
				Call<TaskResponse> call = RetrofitRequest.getInstance().decrementFav(mQuote.getId());
				call.enqueue(
						new Callback<TaskResponse>() {
							@Override
							public void onResponse(Response<TaskResponse> response) {
								Log.e(TAG, "unfavourited " + mQuote.getId());
							}

							@Override
							public void onFailure(Throwable t) {
								Log.e(TAG, "problem unfav " + t.getMessage());
							}
						}
				);
				// The icon is switched at once, without waiting for the server reply.
				item.setIcon(getResources().getDrawable(R.drawable.unselect));
				MasterApplication.getInstance().trackEvent("toggle", "unfavourite", mQuote.getId() + " " + quoteTemp);
			}

			else if(isFavourited == 1) {
				Call<TaskResponse> call = RetrofitRequest.getInstance().incrementFav(mQuote.getId());
				call.enqueue(
						new Callback<TaskResponse>() {
							@Override
							public void onResponse(Response<TaskResponse> response) {
								Log.e(TAG, "favourited " + mQuote.getId());
							}

							@Override
							public void onFailure(Throwable t) {
								Log.e(TAG, "problem fav");
							}
						}
				);
				item.setIcon(getResources().getDrawable(R.drawable.select));
				MasterApplication.getInstance().trackEvent("toggle", "favourite", mQuote.getId() + " " + quoteTemp);
			}

			else {
				Log.e(TAG, "unknown result");
				MasterApplication.getInstance().trackEvent("toggle", "unconfirmed favourite", mQuote.getId() + " " + quoteTemp);
			}
		}

		// The favourite branch also ends here, so super's result is returned rather than true.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MasterApplication.getInstance().trackScreenView("Quote Detail Activity");
	}
}
