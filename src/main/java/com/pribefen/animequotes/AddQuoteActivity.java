/*
 * Collects a quote, its anime and its character through three text fields and sends them to the
 * server through RetrofitRequest. onCreate calls initialize to bind the views and build the two
 * suggestion adapters, then wires the listeners. Each field is validated when it loses focus.
 * Picking a character suggestion asks the server for the anime of that character's first quote and
 * fills the anime field. The done button validates all three fields before saving. Network replies
 * come back through enqueued callbacks, which update the views or show toasts.
 */
package com.pribefen.animequotes;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.pribefen.animequotes.adapter.AnimeListQuoteAdapter;
import com.pribefen.animequotes.adapter.CharacterListQuoteAdapter;
import com.pribefen.animequotes.model.AnimeShort;
import com.pribefen.animequotes.model.QuoteCheck;
import com.pribefen.animequotes.retrofit.RetrofitRequest;
import com.pribefen.animequotes.util.ColorFactory;
import com.pribefen.animequotes.util.colors.BaseColour;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class AddQuoteActivity extends AppCompatActivity{

    private static final String TAG = AddQuoteActivity.class.getSimpleName();

    private EditText quoteEditText;
    private AutoCompleteTextView animeAutoCompleteTextView;
    private AutoCompleteTextView characterAutoCompleteTextView;
    private FloatingActionButton doneFAB;

    private TextInputLayout quoteTIE;
    private TextInputLayout animeTIE;
    private TextInputLayout characterTIE;

    private AnimeListQuoteAdapter animeAdapter;
    private CharacterListQuoteAdapter characterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_quote);
        // Must run before the listeners below are set, since every view and adapter field is still
        // null until initialize assigns it.
        initialize();

        quoteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    validateQuote();
                }
            }
        });

        // A threshold of 1 makes suggestions appear after a single typed character.
        animeAutoCompleteTextView.setThreshold(1);
        animeAutoCompleteTextView.setAdapter(animeAdapter);
        animeAutoCompleteTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        animeAutoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    validateAnime();
                }
            }
        });

        characterAutoCompleteTextView.setThreshold(1);
        characterAutoCompleteTextView.setAdapter(characterAdapter);
        characterAutoCompleteTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);

        // if character is selected, this will let the updating of the anime to correspond to that of the character.
        characterAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // This is the same characterAdapter attached above, read back from the view so the
                // clicked position maps to its item.
                CharacterListQuoteAdapter adapter = (CharacterListQuoteAdapter) characterAutoCompleteTextView.getAdapter();
                // Only the first quote id of the picked character is used to look up its anime.
                String quoteId = adapter.getItemObject(position).getQuotes().get(0);
                Call<ArrayList<AnimeShort>> call = RetrofitRequest.getInstance().requestAnimeShortFromQuote(quoteId);
                call.enqueue(new Callback<ArrayList<AnimeShort>>() {
                    @Override
                    public void onResponse(Response<ArrayList<AnimeShort>> response) {
                        // A null or empty body leaves the anime field unchanged, and a null anime
                        // text is skipped as well, so a typed anime is never cleared.
                        if (response.body() != null && !response.body().isEmpty()) {
                            String animeText = response.body().get(0).getAnimeText();
                            if (animeText != null) {
                                animeAutoCompleteTextView.setText(animeText);
                            }
                        }
                    }

                    // A failed lookup is ignored and the anime field keeps whatever the user
                    // typed.
                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
            }
        });

        // if focus is lost.
        characterAutoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    validateCharacter();
                }
            }
        });

        doneFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The && short-circuits in this order, so an empty character stops the check and
                // the quote and anime fields get no error refresh. For example, with character
                // empty and quote empty, only the character field shows an error until the quote
                // field next loses focus.
                if (validateCharacter() && validateQuote() && validateAnime()) {
                    String quote = quoteEditText.getText().toString();
                    String anime = animeAutoCompleteTextView.getText().toString();
                    String character = characterAutoCompleteTextView.getText().toString();

                    // The texts are sent exactly as typed. Validation only rejects zero-length
                    // text, so text made only of spaces passes.
                    Call<QuoteCheck> call = RetrofitRequest.getInstance().saveQuote(quote, anime, character);
                    call.enqueue(new Callback<QuoteCheck>() {
                        @Override
                        public void onResponse(Response<QuoteCheck> response) {
                            // A reply with an error status is a failure. On success, the QuoteCheck
                            // body is not inspected.
                            if (!response.isSuccess()) {
                                // Calls this callback's own onFailure, so a server error and a
                                // network failure both end in the same "Quote not added." toast.
                                onFailure(new Exception(response.message()));
                                return;
                            }
                            // Both toasts are queued; the second explains that the quote appears
                            // only after it is authenticated.
                            Toast.makeText(AddQuoteActivity.this, "Quote added.", Toast.LENGTH_SHORT).show();
                            Toast.makeText(AddQuoteActivity.this, "Once authenticated, it will be added.", Toast.LENGTH_LONG).show();
                            // Counts the submission only after the server reports success.
                            MasterApplication.getInstance().trackEvent("Click", "submit", "quote submitted");
                            // Leaves the screen once the quote is saved, so the form is not
                            // submitted twice from the same screen.
                            onBackPressed();
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            Toast.makeText(AddQuoteActivity.this, "Quote not added.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * Validates the contents of the quoteEditText.
     * @return Whether the contents of quoteEditText is valid or not.
     */
    private boolean validateQuote() {
        // Enables the error slot before setting the message, and clears the message before
        // disabling it again. Any non-empty text, even a single space, counts as valid.
        boolean valid = true;
        if (quoteEditText.getText().toString().isEmpty()) {
            valid = false;
            quoteTIE.setErrorEnabled(true);
            quoteTIE.setError("Quote must not be empty.");
        } else {
            quoteTIE.setError(null);
            quoteTIE.setErrorEnabled(false);
        }
        return valid;
    }

    /**
     * Validates the contents of the animeAutoCompleteTextView.
     * @return Whether the contents of animeAutoCompleteTextView is valid or not.
     */
    private boolean validateAnime() {
        // Same rule as validateQuote, applied to the anime field and its layout.
        boolean valid = true;
        if (animeAutoCompleteTextView.getText().toString().isEmpty()) {
            valid = false;
            animeTIE.setErrorEnabled(true);
            animeTIE.setError("Anime must not be empty.");
        } else {
            animeTIE.setError(null);
            animeTIE.setErrorEnabled(false);
        }
        return valid;
    }

    /**
     * Validates the contents of the characterAutoCompleteTextView.
     * @return Whether the contents of characterAutoCompleteTextView is valid or not.
     */
    private boolean validateCharacter() {
        // Same rule as validateQuote, applied to the character field and its layout.
        boolean valid = true;
        if (characterAutoCompleteTextView.getText().toString().isEmpty()) {
            valid = false;
            characterTIE.setErrorEnabled(true);
            characterTIE.setError("Character must not be empty.");
        } else {
            characterTIE.setError(null);
            characterTIE.setErrorEnabled(false);
        }
        return valid;
    }


    /**
     * Initializes view.
     */
    private void initialize() {

        //Initialize toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.material_grey_400));
        setSupportActionBar(toolbar);
        // The action bar exists here because setSupportActionBar was called on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        animeAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.anime_actv);
        // All three inputs use the same palette entry, grey 300.
        animeAutoCompleteTextView.setTextColor(new ColorFactory().getColour(ColorFactory.GREY_COLOUR).get(this).get(BaseColour.COLOR_300));
        characterAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.character_actv);
        characterAutoCompleteTextView.setTextColor(new ColorFactory().getColour(ColorFactory.GREY_COLOUR).get(this).get(BaseColour.COLOR_300));
        quoteEditText = (EditText) findViewById(R.id.quote_et);
        quoteEditText.setTextColor(new ColorFactory().getColour(ColorFactory.GREY_COLOUR).get(this).get(BaseColour.COLOR_300));

        quoteTIE = (TextInputLayout) findViewById(R.id.quote_tie);
        animeTIE = (TextInputLayout) findViewById(R.id.anime_tie);
        characterTIE = (TextInputLayout) findViewById(R.id.character_tie);

        // The adapters are created here but attached to their fields in onCreate.
        animeAdapter = new AnimeListQuoteAdapter(this);
        characterAdapter = new CharacterListQuoteAdapter(this);

        // The floating button is bound last; its click listener is set in onCreate.
        doneFAB = (FloatingActionButton) findViewById(R.id.fab);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_quote, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen from another counts as a new screen
        // view.
        MasterApplication.getInstance().trackScreenView("Add Quotes Activity");
    }
}
