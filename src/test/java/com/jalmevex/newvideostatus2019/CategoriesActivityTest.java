/*
 * Robolectric tests that run categoriesActivity against settings documents written under data.
 * They check its dialogs, the preferences it saves, the rows it lists and the intents its taps
 * send. launch() starts a screen and waits for its list adapter or its finish, because the
 * settings are fetched off the main thread. setOnline drives the connectivity check in
 * Utils.checkNetworkAvailibility. Dialog counts are compared across launches within one test, so
 * an unchanged count means the later launch showed no new dialog. compareVersion is called
 * directly on an activity that was not set up.
 */
package com.jalmevex.newvideostatus2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdView;
import com.leo.simplearcloader.SimpleArcDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest extends Support {

    private categoriesActivity launch(Intent intent) throws Exception {
        final categoriesActivity activity = Robolectric.buildActivity(categoriesActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Either outcome ends the wait: an adapter on the list, or finish() after a bad settings
        // document.
        waitFor(() -> list.getAdapter() != null || activity.isFinishing());
        return activity;
    }

    private categoriesActivity launch() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), categoriesActivity.class));
    }

    private static List<View> rows(categoriesActivity activity) {
        return rows((RecyclerView) activity.findViewById(R.id.recycler_view));
    }

    private static MaterialDialog lastDialog() {
        List<MaterialDialog> dialogs = dialogs();
        // This throws when no MaterialDialog has been shown, since the index would then be -1.
        return dialogs.get(dialogs.size() - 1);
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // Utils.checkNetworkAvailibility reports online only when the active network is connected,
        // so the DISCONNECTED state makes the screen show its offline alert.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    @Test
    public void disclaimerShowsOnFirstLaunchOnly() throws Exception {
        writeSettings(data, "settings.json", settings());
        launch();
        // The first launch opens the disclaimer before any other dialog. The second launch adding
        // none shows it appears only once.
        assertEquals("Disclaimer", title(dialogs().get(0)));
        int shown = dialogs().size();

        launch();
        assertEquals(shown, dialogs().size());
    }

    @Test
    public void offlineAlertRetriesWhenBackOnlineAndClosesTheScreen() throws Exception {
        writeSettings(data, "settings.json", settings());
        setOnline(false);
        categoriesActivity activity = Robolectric.buildActivity(categoriesActivity.class).setup().get();
        MaterialDialog alert = lastDialog();
        assertEquals("Alert", title(alert));
        assertTrue(shows(alert.getWindow().getDecorView(), activity.getString(R.string.No_internet)));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // With no network the settings are not fetched, so no adapter is set.
        assertNull(list.getAdapter());

        setOnline(true);
        // Retrying once back online fetches the default settings, whose three names give three
        // items.
        alert.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());

        setOnline(false);
        activity = Robolectric.buildActivity(categoriesActivity.class).setup().get();
        // The negative button of the offline alert closes the screen.
        lastDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadsSettingsAndListsTodayThenCategories() throws Exception {
        // The counts are sent as strings, and the asserts below expect them saved as ints in
        // first_hex_data.
        writeSettings(data, "settings.json", settings("name", new JSONArray().put("today").put("FUNNY  videos").put("sad"),
                "newImages", new JSONArray().put("sad"), "adCountCat", "4", "isRateCount", "7"));
        // The two images differ in width (5 and 6 pixels), so width() can tell which row got which
        // picture.
        png(new File(data, "today/" + today() + "/" + today() + ".png"), 5, 7);
        png(new File(data, "catthumb/sad.png"), 6, 4);
        categoriesActivity activity = launch();

        Dialog loader = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SimpleArcDialog) loader = dialog;
        }
        assertNotNull(loader);
        // The loader must have been shown during the fetch and closed after it.
        assertFalse(loader.isShowing());

        SharedPreferences hashkeydata = activity.getSharedPreferences("hashkeydata", Context.MODE_PRIVATE);
        assertEquals("video/", hashkeydata.getString("lithhashkeyst", null));
        assertEquals("today/", hashkeydata.getString("tohashkeyday", null));
        SharedPreferences first = activity.getSharedPreferences("first_hex_data", Context.MODE_PRIVATE);
        assertEquals(4, first.getInt("adCountCat", -1));
        assertEquals(7, first.getInt("isRateCount", -1));

        final List<View> rows = rows(activity);
        assertEquals(3, rows.size());
        // Row 0 is the today entry: its video view shows and its bottom view is hidden.
        assertEquals(View.VISIBLE, visibility(rows.get(0), R.id.video));
        assertEquals(View.GONE, visibility(rows.get(0), R.id.bottomView));
        // "FUNNY  videos" is expected as "Funny Videos": the double space collapses to one and
        // each word is capitalized.
        assertEquals("Funny Videos", text(rows.get(1), R.id.cat_name));
        assertEquals(View.INVISIBLE, visibility(rows.get(1), R.id.newVideo));
        assertEquals("Sad", text(rows.get(2), R.id.cat_name));
        // Only names listed in newImages show the new marker; the others are INVISIBLE rather than
        // GONE.
        assertEquals(View.VISIBLE, visibility(rows.get(2), R.id.newVideo));

        // Images load later, so the test waits until row 0 holds the 5-pixel today image and row 2
        // the 6-pixel "sad" thumbnail.
        waitFor(() -> width(rows.get(0)) == 5 && width(rows.get(2)) == 6);
    }

    @Test
    public void scriptDataFalseReadsTheOtherSettingsDocument() throws Exception {
        writeSettings(data, "settings.json", settings());
        writeSettings(data, "settings-debug.json", settings("name", new JSONArray().put("today").put("debug")));
        // A scriptData of false makes the screen read settings-debug.json, the name in
        // scriptCurlData.debugcode, so its two names give two rows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), categoriesActivity.class).putExtra("scriptData", false);
        List<View> rows = rows(launch(intent));
        assertEquals(2, rows.size());
        assertEquals("Debug", text(rows.get(1), R.id.cat_name));
    }

    @Test
    public void missingUnreadableOrIncompleteSettingsFinishTheScreen() throws Exception {
        // A body that is not JSON makes JSONParser return null, and the screen finishes.
        write(new File(data, "settings.json"), "<html>not json</html>");
        assertTrue(launch().isFinishing());

        assertTrue(new File(data, "settings.json").delete());
        assertTrue(launch().isFinishing());

        JSONObject incomplete = settings();
        // A document without "rate" is expected to finish the screen as well.
        incomplete.remove("rate");
        writeSettings(data, "settings.json", incomplete);
        assertTrue(launch().isFinishing());
        // Every finishing path must leave the loader dialog closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SimpleArcDialog) assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void newerVersionAsksToUpdateAndOpensTheStore() throws Exception {
        // With isReview 1.0, an isUpdate of 2.0 adds no dialog; the single dialog counted is the
        // first-launch disclaimer.
        writeSettings(data, "settings.json", settings("isReview", "1.0", "isUpdate", "2.0"));
        launch();
        assertEquals(1, dialogs().size());

        // An isUpdate of 1.0 adds no dialog either, while the 1.1 below brings up the Update
        // prompt.
        writeSettings(data, "settings.json", settings("isUpdate", "1.0"));
        launch();
        assertEquals(1, dialogs().size());

        writeSettings(data, "settings.json", settings("isUpdate", "1.1"));
        categoriesActivity activity = launch();
        MaterialDialog update = lastDialog();
        assertEquals("Update", title(update));
        // Its positive button opens the app's store page through an ACTION_VIEW intent.
        update.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalmevex.newvideostatus2019", store.getDataString());
    }

    @Test
    public void rowsPastTheRateCountAreLockedUntilTheAppIsRated() throws Exception {
        JSONArray names = new JSONArray().put("today").put("a").put("b").put("c");
        // An isRateCount of 1 without "rate" set leaves every row unlocked.
        writeSettings(data, "settings.json", settings("name", names, "isRateCount", "1"));
        for (View row : rows(launch())) {
            assertEquals(View.GONE, visibility(row, R.id.lock));
        }

        // With "rate" set to 1, the rows after index 1 are locked: row 1 stays open while rows 2
        // and 3 show the lock.
        writeSettings(data, "settings.json", settings("name", names, "isRateCount", "1", "rate", "1"));
        categoriesActivity activity = launch();
        List<View> rows = rows(activity);
        assertEquals(View.GONE, visibility(rows.get(1), R.id.lock));
        assertEquals(View.VISIBLE, visibility(rows.get(2), R.id.lock));
        assertEquals(View.VISIBLE, visibility(rows.get(3), R.id.lock));

        rows.get(2).findViewById(R.id.cat_image).performClick();
        // A tap on a locked row starts nothing and asks for a rating instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        MaterialDialog rate = lastDialog();
        assertEquals("Alert", title(rate));
        rate.getActionButton(DialogAction.POSITIVE).performClick();

        // Accepting the rating saves app_rate_hex, opens the market page and unlocks every row.
        assertTrue(activity.getSharedPreferences("first_hex_data", Context.MODE_PRIVATE).getBoolean("app_rate_hex", false));
        assertEquals("market://details?id=com.jalmevex.newvideostatus2019", shadowOf(activity).getNextStartedActivity().getDataString());
        for (View row : rows(activity)) {
            assertEquals(View.GONE, visibility(row, R.id.lock));
        }
    }

    @Test
    public void failedNativeAdsAndPlainBannersFillEverySlot() throws Exception {
        JSONArray names = new JSONArray().put("today").put("a").put("b").put("c");
        for (String isFB : new String[]{"1", "0"}) {
            // Four names with a step of 2 give seven rows: today, a, slot, b, slot, c, slot.
            writeSettings(data, "settings.json", settings("name", names, "isFB", isFB, "fbNativeScrollCount", "2"));
            categoriesActivity activity = launch();
            List<View> rows = rows(activity);
            assertEquals(7, rows.size());
            for (int i = 0; i < rows.size(); i++) {
                // Slots are the even indices from 2 on; row 0 is the today entry.
                boolean slot = i > 0 && i % 2 == 0;
                View child = slot ? ((ViewGroup) rows.get(i)).getChildAt(0) : null;
                // With isFB 1 the native ads fail, so in both runs every slot is expected to hold
                // an AdMob banner.
                assertEquals(isFB + " at " + i, slot, child instanceof AdView);
            }
            // The layout's own adView stays hidden in both runs.
            assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        }
    }

    @Test
    public void anAdStepBelowTwoListsNoAdsAndScrolledAdRowsHoldOneBanner() throws Exception {
        // A step of 0 or 1 is expected to add no slots, so three names stay three rows.
        writeSettings(data, "settings.json", settings("isFB", "1", "fbNativeScrollCount", "0"));
        assertEquals(3, rows(launch()).size());
        writeSettings(data, "settings.json", settings("fbNativeScrollCount", "1"));
        assertEquals(3, rows(launch()).size());

        JSONArray names = new JSONArray().put("today");
        for (int i = 0; i < 40; i++) names.put("c" + i);
        writeSettings(data, "settings.json", settings("name", names, "fbNativeScrollCount", "2"));
        // Forty-one rows with a step of 2 are scrolled by scrollWithOneBannerPerAdRow, which
        // checks that each ad row holds one banner.
        scrollWithOneBannerPerAdRow((RecyclerView) launch().findViewById(R.id.recycler_view));
    }

    @Test
    public void aScreenClosedMidLoadDropsTheLoadedSettings() throws Exception {
        writeSettings(data, "settings.json", settings("isUpdate", "1.1"));
        ActivityController<categoriesActivity> controller = Robolectric.buildActivity(categoriesActivity.class).create();
        // The screen is destroyed right after create, while its settings fetch may still be
        // running.
        controller.destroy();
        CountDownLatch fetched = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in queue order. This latch therefore opens only
        // after tasks queued before it, such as a fetch started with execute(), have finished.
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        fetched.await();
        // Idling the main looper delivers any pending onPostExecute. The destroyed screen must set
        // no adapter and show no Update dialog, even though isUpdate is 1.1.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) controller.get().findViewById(R.id.recycler_view)).getAdapter());
        for (MaterialDialog dialog : dialogs()) assertNotEquals("Update", title(dialog));
    }

    @Test
    public void tapsOpenThePlayerOrTheCategoryAndBackFinishes() throws Exception {
        // catSubScrollCount becomes the NUMBER_OF_ADS_VIDEO extra handed to catVideoActivity.
        writeSettings(data, "settings.json", settings("catSubScrollCount", "4"));
        categoriesActivity activity = launch();
        List<View> rows = rows(activity);

        rows.get(0).findViewById(R.id.cat_image).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The today row plays the file named by today's date in the folder of the same name. It
        // passes isVideo "1" and the thumbnail bytes.
        assertEquals(BASE + "today/" + today() + "/" + today() + ".mp4", player.getStringExtra("scriptData"));
        assertEquals(activity.getString(R.string.video_today), player.getStringExtra("videoName"));
        assertEquals("1", player.getStringExtra("isVideo"));
        assertTrue(player.getByteArrayExtra("scriptDataImage").length > 0);

        rows.get(2).findViewById(R.id.cat_image).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(catVideoActivity.class.getName(), category.getComponent().getClassName());
        // Row 2 of the default settings is "sad", and its name is passed as the folder.
        assertEquals("sad", category.getStringExtra("videoKeyId"));
        assertEquals(4, category.getIntExtra("NUMBER_OF_ADS_VIDEO", 0));

        activity.findViewById(R.id.backbtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void compareVersionIsFalseWhenAnyPartOfTheSecondIsGreater() {
        // get() without setup() is enough here, because only the instance method is called.
        categoriesActivity activity = Robolectric.buildActivity(categoriesActivity.class).get();
        assertTrue(activity.compareVersion("1.0", "1.0"));
        assertTrue(activity.compareVersion("1.0", "1"));
        assertTrue(activity.compareVersion("1.0.5", "1.0"));
        assertFalse(activity.compareVersion("1.0", "1.2"));
        assertFalse(activity.compareVersion("1.0", "1.0.1"));
        // compareVersion is true only when no part of the second version is greater. 1.0 against
        // 0.5 is false because 5 beats 0 in the second part, even though 0 is below 1 in the
        // first. A part that is missing, as in "1", counts as not greater.
        assertFalse(activity.compareVersion("1.0", "0.5"));
        try {
            // A part that is not a number throws NumberFormatException.
            activity.compareVersion("1.0", "1.x");
            throw new AssertionError("no NumberFormatException");
        } catch (NumberFormatException expected) {
        }
    }

    private static int width(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.cat_image)).getDrawable()).getBitmap().getWidth();
    }
}
