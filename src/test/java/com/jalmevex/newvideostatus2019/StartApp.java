package com.jalmevex.newvideostatus2019;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the content stand-in serves stubs/content, the launcher activity opens under
 * Robolectric, and what its screen shows is printed. Not a test; the README names it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        HttpServer server = ContentServer.start(new File("stubs/content"));
        try {
            categoriesActivity activity = Robolectric.buildActivity(categoriesActivity.class).setup().get();
            final RecyclerView list = activity.findViewById(R.id.recycler_view);
            Support.waitFor(() -> list.getAdapter() != null);
            for (MaterialDialog dialog : Support.dialogs()) {
                System.out.println("Dialog: " + Support.title(dialog));
            }
            for (View row : Support.rows(list)) {
                // A row counts as today's video only while its video view is visible, as a
                // category while it has a cat_name view, and as an ad otherwise.
                if (row.findViewById(R.id.video) != null && row.findViewById(R.id.video).getVisibility() == View.VISIBLE) {
                    System.out.println("Row: " + activity.getString(R.string.video_today));
                } else if (row.findViewById(R.id.cat_name) != null) {
                    System.out.println("Row: " + Support.text(row, R.id.cat_name));
                } else {
                    System.out.println("Row: ad");
                }
            }
        } finally {
            server.stop(0);
        }
    }
}
