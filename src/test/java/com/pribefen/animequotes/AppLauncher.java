package com.pribefen.animequotes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): runs MainActivity under Robolectric against the stub server,
 * prints the first rows once they are in, and draws the screen to target/main-activity.png. Its
 * name keeps the normal test run from picking it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        System.out.println("Stub server: http://127.0.0.1:" + TestServer.start().getPort() + "/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = TestServer.list(activity, QuoteListFragment.STRING_TYPE, QuoteListFragment.TYPE_RANDOM_QUOTES);
        TestServer.waitFor(() -> list.getChildCount() > 0);

        for (int i = 0; i < Math.min(5, list.getChildCount()); i++) {
            View row = list.getChildAt(i);
            System.out.println(text(row, R.id.anime_tv) + ": \"" + text(row, R.id.quote_tv) + "\" ~ " + text(row, R.id.character_tv));
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/main-activity.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/main-activity.png");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
