package com.pribefen.animequotes;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pribefen.animequotes.util.Constants;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import quoteserver.QuoteServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * One stub server for the whole test run, which the app is pointed at before its first request.
 */
final class TestServer {

    private static QuoteServer sServer;
    private static volatile int sAnswers;

    static QuoteServer start() throws Exception {
        if (sServer == null) {
            sServer = QuoteServer.start(0);
            System.setProperty(Constants.BASE_URL_PROPERTY, "http://127.0.0.1:" + sServer.getPort() + "/");
        }
        return sServer;
    }

    /**
     * A counter of the quote ("views" or "favs") as the server holds it now.
     */
    static int counter(String quoteId, String counter) {
        return sServer.getQuote(quoteId).get(counter).getAsInt();
    }

    static int port() {
        return sServer.getPort();
    }

    /**
     * Runs the check while nothing listens on the server's port, then starts a new server there.
     */
    static void whileStopped(Callable<?> check) throws Exception {
        int port = sServer.getPort();
        sServer.stop();
        try {
            check.call();
        } finally {
            sServer = QuoteServer.start(port);
        }
    }

    /**
     * Runs the check while the server's port answers every request with this status and body.
     */
    static void whileAnswering(final int status, final String body, final Callable<?> check) throws Exception {
        final int port = sServer.getPort();
        whileStopped(() -> {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", exchange -> {
                sAnswers++;
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
            try {
                return check.call();
            } finally {
                server.stop(0);
            }
        });
    }

    /**
     * Runs the main looper for a while once whileAnswering's port has answered another request.
     */
    static void afterNextAnswer(Callable<?> request) throws Exception {
        final int answers = sAnswers;
        request.call();
        waitFor(() -> sAnswers > answers);
        settle();
    }

    /**
     * Runs the main looper for a while, so that replies on their way are delivered.
     */
    static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Runs the main looper, where the replies are delivered, until the condition holds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * The view of the activity's fragment whose arguments hold this type under this key.
     */
    static View fragmentView(FragmentActivity activity, String key, int type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getArguments().getInt(key) == type && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no fragment of type " + type);
    }

    /**
     * Types the query into the search screen's field and submits it.
     */
    static void search(SearchActivity activity, String query) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof SearchView) {
                ((SearchView) toolbar.getChildAt(i)).setQuery(query, true);
            }
        }
    }

    static RecyclerView list(FragmentActivity activity, String key, int type) {
        return (RecyclerView) fragmentView(activity, key, type).findViewById(R.id.recyclerview);
    }
}
