/*
 * Robolectric tests of what a list shows when loading fails. With the stub server stopped, the
 * empty view says the internet is not available. With a reply that is not JSON, it shows a general
 * error instead.
 */
package com.pribefen.animequotes;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FailureTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void withNoServerAListSaysTheInternetIsNotAvailable() throws Exception {
        // The activity is built inside the block, so its first request meets the stopped server.
        // The empty view only becomes visible once the failed request returns, which is why it is
        // polled.
        TestServer.whileStopped(() -> {
            AnimeActivity activity = Robolectric.buildActivity(AnimeActivity.class).setup().get();
            final TextView empty = (TextView) activity.findViewById(R.id.empty_view);
            TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals("Internet not available", empty.getText().toString());
            return null;
        });
    }

    @Test
    public void anAnswerThatIsNotJsonSaysSomethingWentWrong() throws Exception {
        // Status 200 with a body that is not JSON sets a parse failure apart from a network one.
        TestServer.whileAnswering(200, "not json", () -> {
            CharacterActivity activity = Robolectric.buildActivity(CharacterActivity.class).setup().get();
            final TextView empty = (TextView) activity.findViewById(R.id.empty_view);
            TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals("Oops! Something went wrong.", empty.getText().toString());
            return null;
        });
    }
}
