package com.pribefen.animequotes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pribefen.animequotes.db.AnimeDataHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    static QuoteActivity openFavourites() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteActivity.class)
                .putExtra(QuoteListFragment.STRING_TYPE, QuoteListFragment.TYPE_LOCAL_FAVOURITED);
        return Robolectric.buildActivity(QuoteActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheStoredFavourites() {
        new AnimeDataHandler(RuntimeEnvironment.getApplication()).toggleQuote(QuoteDetailActivityTest.quote("q1"));
        QuoteActivity activity = openFavourites();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("A blade is only as sharp as its resolve.",
                ((TextView) list.getChildAt(0).findViewById(R.id.quote_tv)).getText().toString());
    }

    @Test
    public void saysSoWhenThereAreNone() {
        TextView empty = (TextView) openFavourites().findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("You have no favorites", empty.getText().toString());
    }
}
