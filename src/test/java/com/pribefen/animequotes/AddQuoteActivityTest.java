/*
 * Robolectric tests of the add-quote form, run against the stub quote server that TestServer
 * starts. They cover empty-field checks, anime and character suggestions, filling the anime from a
 * chosen character, and how a saved or refused quote is reported. mServer's getQuoteChecks keeps
 * the JSON objects the app sent. Tests compare its size, or read its last entry, to see what
 * reached the server.
 */
package com.pribefen.animequotes;

import android.support.design.widget.TextInputLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import quoteserver.QuoteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddQuoteActivityTest {

    private QuoteServer mServer;
    private AddQuoteActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = TestServer.start();
        mActivity = Robolectric.buildActivity(AddQuoteActivity.class).setup().get();
    }

    private CharSequence error(int id) {
        return ((TextInputLayout) mActivity.findViewById(id)).getError();
    }

    @Test
    public void eachEmptyFieldIsRefusedAndNothingIsSent() {
        // The count is taken first, so the final assertion shows that none of the three refused
        // clicks reached the server, whatever the list already held.
        int sent = mServer.getQuoteChecks().size();
        mActivity.findViewById(R.id.fab).performClick();
        // Errors are expected in the order character, quote, anime. Each step fills in the field
        // just reported, so the next click reaches the next check.
        assertEquals("Character must not be empty.", error(R.id.character_tie).toString());
        ((TextView) mActivity.findViewById(R.id.character_actv)).setText("Rin Aoba");
        mActivity.findViewById(R.id.fab).performClick();
        assertEquals("Quote must not be empty.", error(R.id.quote_tie).toString());
        ((EditText) mActivity.findViewById(R.id.quote_et)).setText("Steel remembers.");
        mActivity.findViewById(R.id.fab).performClick();
        assertEquals("Anime must not be empty.", error(R.id.anime_tie).toString());
        assertEquals(sent, mServer.getQuoteChecks().size());
    }

    @Test
    public void suggestionsFillTheFieldsAndTheQuoteIsSent() throws Exception {
        final AutoCompleteTextView anime = (AutoCompleteTextView) mActivity.findViewById(R.id.anime_actv);
        anime.requestFocus();
        anime.setText("ARB");
        // Suggestions come back from the server asynchronously, so the test polls until the
        // adapter has rows.
        TestServer.waitFor(() -> anime.getAdapter().getCount() > 0);
        ListAdapter suggestions = anime.getAdapter();
        // The item keeps its original case, while the label is lowercased with the match coloured.
        // "arb" sits at index 7 of "ember harbor" (e0 m1 b2 e3 r4 space5 h6 a7), which is where
        // the span starts.
        assertEquals("Ember Harbor", suggestions.getItem(0));
        Spanned label = (Spanned) ((TextView) suggestions.getView(0, null, null)).getText();
        assertEquals("ember harbor", label.toString());
        assertEquals(7, label.getSpanStart(label.getSpans(0, label.length(), ForegroundColorSpan.class)[0]));

        final AutoCompleteTextView character = (AutoCompleteTextView) mActivity.findViewById(R.id.character_actv);
        character.requestFocus();
        character.setText("a");
        TestServer.waitFor(() -> character.getAdapter().getCount() > 0);
        // Five characters in the stub data match "a", and Rin Aoba comes first.
        assertEquals(5, character.getAdapter().getCount());
        assertEquals("Rin Aoba", character.getAdapter().getItem(0));
        character.setText("Rin Aoba");
        // The item click is called directly, so the choice runs without a drawn dropdown. The
        // anime field is then filled from the server, which gives Skyward Blade for this
        // character.
        character.getOnItemClickListener().onItemClick(null, null, 0, 0);
        TestServer.waitFor(() -> anime.getText().toString().equals("Skyward Blade"));

        ((EditText) mActivity.findViewById(R.id.quote_et)).setText("Steel remembers.");
        mActivity.findViewById(R.id.fab).performClick();
        // The activity finishes only after a successful save, so isFinishing marks the round trip
        // as done before the toast and the sent JSON are checked.
        TestServer.waitFor(() -> mActivity.isFinishing());
        assertTrue(ShadowToast.showedToast("Quote added."));
        List<JsonObject> sent = mServer.getQuoteChecks();
        JsonObject last = sent.get(sent.size() - 1);
        assertEquals("Steel remembers.", last.get("quote").getAsString());
        assertEquals("Skyward Blade", last.get("anime").getAsString());
        assertEquals("Rin Aoba", last.get("character").getAsString());
    }

    @Test
    public void aSaveTheServerRefusesIsNotAnnouncedAndTheFormStays() throws Exception {
        ((AutoCompleteTextView) mActivity.findViewById(R.id.character_actv)).setText("Rin Aoba", false);
        ((AutoCompleteTextView) mActivity.findViewById(R.id.anime_actv)).setText("Skyward Blade", false);
        ((EditText) mActivity.findViewById(R.id.quote_et)).setText("Steel remembers.");
        // While the block runs, the server replies 500 with an empty object, so the save fails.
        // The failure toast is polled because the reply arrives asynchronously.
        TestServer.whileAnswering(500, "{}", () -> {
            mActivity.findViewById(R.id.fab).performClick();
            TestServer.waitFor(() -> ShadowToast.showedToast("Quote not added."));
            return null;
        });
        // A refused save must neither report success nor close the form.
        assertFalse(ShadowToast.showedToast("Quote added."));
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void aCharacterWhoseAnimeIsNotFoundLeavesTheAnimeField() throws Exception {
        final AutoCompleteTextView character = (AutoCompleteTextView) mActivity.findViewById(R.id.character_actv);
        character.requestFocus();
        character.setText("Rin");
        TestServer.waitFor(() -> character.getAdapter().getCount() > 0);
        final AutoCompleteTextView anime = (AutoCompleteTextView) mActivity.findViewById(R.id.anime_actv);
        anime.setText("Skyward", false);
        // The click runs inside afterNextAnswer while the server answers with an empty array, so
        // the anime lookup it starts finds nothing.
        TestServer.whileAnswering(200, "[]", () -> {
            TestServer.afterNextAnswer(() -> {
                character.getOnItemClickListener().onItemClick(null, null, 0, 0);
                return null;
            });
            return null;
        });
        // An empty lookup must leave the typed anime text as it was.
        assertEquals("Skyward", anime.getText().toString());
    }
}
