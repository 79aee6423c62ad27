package com.jalmevex.newvideostatus2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest extends Support {

    @Before
    public void savedSettings() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("hashkeydata", Context.MODE_PRIVATE).edit()
                .putString("lithhashkeyst", "video/").putString("vihashkeydeo", "video/")
                .putString("thhashkeyumb", "thumb").putString("tohashkeyday", "today/").commit();
        context.getSharedPreferences("first_hex_data", Context.MODE_PRIVATE).edit().putInt("relatedScrollCount", 2).commit();
    }

    private VideoPlayerActivity play(String url, String name, String isVideo, String folder) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("scriptData", url).putExtra("videoName", name).putExtra("isVideo", isVideo)
                .putExtra("videoKeyId", folder).putExtra("scriptDataImage", new byte[0]);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits, running main-looper tasks meanwhile, until the activity has set its list adapter.
        waitFor(() -> list.getAdapter() != null);

        VideoView video = activity.findViewById(R.id.videoView);
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertEquals(name, ((android.widget.TextView) activity.findViewById(R.id.videoName)).getText().toString());
        return activity;
    }

    private static Intent tap(VideoPlayerActivity activity, View row) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each tap reads only
        // the intent its own click started.
        row.findViewById(R.id.topView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void categoryVideoPlaysAndListsItsCategory() throws Exception {
        // The listing comes back sorted, so alone.mp4 is row 0 and rain day.mp4 row 1. Rows show
        // the name without .mp4 and the folder name capitalized as Sad.
        files(new File(data, "video/sad"), "alone.mp4", "rain day.mp4");
        VideoPlayerActivity activity = play(BASE + "video/sad/alone.mp4", "alone.mp4", "0", "sad");
        List<View> rows = rows((RecyclerView) activity.findViewById(R.id.recycler_view));

        assertEquals(3, rows.size());
        assertEquals("alone", text(rows.get(0), R.id.cat_name));
        assertEquals("Sad", text(rows.get(0), R.id.category_name));
        assertEquals("rain day", text(rows.get(1), R.id.cat_name));
        assertTrue(((ViewGroup) rows.get(2)).getChildAt(0) instanceof AdView);

        Intent next = tap(activity, rows.get(1));
        // The space in the file name comes back as %20 in the next URL.
        assertEquals(BASE + "video/sad/rain%20day.mp4", next.getStringExtra("scriptData"));
        assertEquals("0", next.getStringExtra("isVideo"));
        assertEquals("sad", next.getStringExtra("videoKeyId"));
    }

    @Test
    public void todayVideoPlaysAndListsTheDays() throws Exception {
        new File(data, "today/2026-12-15").mkdirs();
        new File(data, "today/2026-12-16").mkdirs();
        // A today video has no folder key, so videoKeyId is null and the day folders under today/
        // are listed instead.
        VideoPlayerActivity activity = play(BASE + "today/2026-12-16/2026-12-16.mp4", "Today's Video", "1", null);
        List<View> rows = rows((RecyclerView) activity.findViewById(R.id.recycler_view));

        assertEquals(3, rows.size());
        assertEquals("2026-12-15", text(rows.get(0), R.id.cat_name));
        assertEquals("2026-12-16", text(rows.get(1), R.id.cat_name));

        Intent next = tap(activity, rows.get(0));
        assertEquals(BASE + "today/2026-12-15/2026-12-15.mp4", next.getStringExtra("scriptData"));
        assertEquals("1", next.getStringExtra("isVideo"));
    }

    @Test
    public void scrolledAdRowsHoldOneBannerEach() throws Exception {
        // Thirty videos and thirty day folders make each list far longer than the 600 px window,
        // so scrolling recycles rows, ad rows included.
        for (int i = 0; i < 30; i++) {
            files(new File(data, "video/sad"), "v" + i + ".mp4");
            new File(data, "today/d" + i).mkdirs();
        }
        scrollWithOneBannerPerAdRow((RecyclerView) play(BASE + "video/sad/v0.mp4", "v0.mp4", "0", "sad").findViewById(R.id.recycler_view));
        scrollWithOneBannerPerAdRow((RecyclerView) play(BASE + "today/d0/d0.mp4", "Today's Video", "1", null).findViewById(R.id.recycler_view));
    }
}
