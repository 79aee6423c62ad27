/*
 * Robolectric tests that open catVideoActivity on a folder of content under data. They check the
 * listed rows, the ad slots, the intent a tapped row sends to VideoPlayerActivity, and that a
 * folder with no listing closes the screen. The @Before method saves the path parts and ad flag
 * the screen reads from preferences, and open() passes an ad step of 2.
 */
package com.jalmevex.newvideostatus2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CatVideoActivityTest extends Support {

    @Before
    public void savedSettings() {
        Context context = RuntimeEnvironment.getApplication();
        // A lithhashkeyst of "video/" makes the screen fetch status/video/ followed by the folder
        // name.
        context.getSharedPreferences("hashkeydata", Context.MODE_PRIVATE).edit()
                .putString("lithhashkeyst", "video/").putString("vihashkeydeo", "video/").putString("thhashkeyumb", "thumb").commit();
        // An isFB of 1 sends the ad slots down catVideoActivity's native-ad branch.
        context.getSharedPreferences("first_hex_data", Context.MODE_PRIVATE).edit().putInt("isFB", 1).commit();
    }

    private catVideoActivity open(String folder) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), catVideoActivity.class)
                .putExtra("videoKeyId", folder).putExtra("NUMBER_OF_ADS_VIDEO", 2);
        final catVideoActivity activity = Robolectric.buildActivity(catVideoActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The listing arrives through a background task, so the test waits for either outcome: an
        // adapter is set, or the screen finishes.
        waitFor(() -> list.getAdapter() != null || activity.isFinishing());
        return activity;
    }

    @Test
    public void listsTheFolderWithAnAdSlotAndOpensTheTappedVideo() throws Exception {
        files(new File(data, "video/true love"), "sweet love.mp4", "true.mp4", "zeal.mp4");
        catVideoActivity activity = open("true love");
        List<View> rows = rows((RecyclerView) activity.findViewById(R.id.recycler_view));

        // Three videos with a step of 2 are expected to give five rows, with ad slots at indices 2
        // and 4 counting the slots themselves.
        assertEquals(5, rows.size());
        assertEquals("sweet love", text(rows.get(0), R.id.cat_name));
        assertEquals("true", text(rows.get(1), R.id.cat_name));
        assertTrue(((ViewGroup) rows.get(2)).getChildAt(0) instanceof AdView);
        assertEquals("zeal", text(rows.get(3), R.id.cat_name));
        assertTrue(((ViewGroup) rows.get(4)).getChildAt(0) instanceof AdView);

        rows.get(0).findViewById(R.id.cat_image).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The expected URL keeps the space in the folder name but encodes the space in the file
        // name.
        assertEquals(BASE + "video/true love/sweet%20love.mp4", player.getStringExtra("scriptData"));
        // "0" puts the player in category mode, so its related list is fetched from the same
        // folder, named in videoKeyId.
        assertEquals("0", player.getStringExtra("isVideo"));
        assertEquals("true love", player.getStringExtra("videoKeyId"));
    }

    @Test
    public void aFolderThatIsNotThereFinishesTheScreen() throws Exception {
        // There is no listing for "none", so the fetch yields null and the screen finishes. Every
        // loader dialog shown must be closed by then.
        assertTrue(open("none").isFinishing());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
