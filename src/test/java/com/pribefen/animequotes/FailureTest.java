package com.pribefen.animequotes;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FailureTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void withNoServerAListSaysTheInternetIsNotAvailable() throws Exception {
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
        final int port = TestServer.port();
        TestServer.whileStopped(() -> {
            final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            new Thread(() -> {
                try {
                    while (true) {
                        Socket socket = server.accept();
                        socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 8\r\nConnection: close\r\n\r\nnot json".getBytes("UTF-8"));
                        socket.close();
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }).start();
            try {
                CharacterActivity activity = Robolectric.buildActivity(CharacterActivity.class).setup().get();
                final TextView empty = (TextView) activity.findViewById(R.id.empty_view);
                TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
                assertEquals("Oops! Something went wrong.", empty.getText().toString());
            } finally {
                server.close();
            }
            return null;
        });
    }
}
