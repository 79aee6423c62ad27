package com.jalmevex.newvideostatus2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalmevex.newvideostatus2019.Library.scriptCurlData;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the screen tests: the content stand-in serves a folder that each test writes. Helpers for
 * that content, for waiting and for reading the screen.
 */
public abstract class Support {
    static final String BASE = scriptCurlData.EXPERT + scriptCurlData.apphashkey;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File data;
    private HttpServer server;

    @Before
    public void serve() throws IOException {
        data = folder.getRoot();
        server = ContentServer.start(data);
    }

    @After
    public void stopServing() {
        server.stop(0);
    }

    /** A settings document's ResultData that keeps interstitials off; pairs of key, value override it. */
    static JSONObject settings(Object... overrides) throws Exception {
        JSONObject result = new JSONObject()
                .put("catthhashkeyumb", "catthumb/").put("thhashkeyumb", "thumb").put("vihashkeydeo", "video/")
                .put("tohashkeyday", "today/").put("lithhashkeyst", "video/")
                .put("adCountVideoAd", "0").put("adCountCat", "0").put("adCountSubCat", "0")
                .put("isFB", "0").put("isReview", "0").put("homepageNative", "0").put("isFBAdBanner", "0")
                .put("isFBAdBannerRandom", "0").put("relatedScrollCount", "2").put("isRateCount", "5")
                .put("fbNativeScrollCount", "9").put("catSubScrollCount", "3").put("isUpdate", "1.0")
                .put("isVideoAd", "0").put("rate", "0")
                .put("name", new JSONArray().put("today").put("funny").put("sad"))
                .put("newImages", new JSONArray());
        // Arguments are read as key, value pairs: settings("isReview", "1") replaces that one
        // entry. An odd count throws ArrayIndexOutOfBoundsException, and a key that is not a
        // String throws ClassCastException.
        for (int i = 0; i < overrides.length; i += 2) {
            result.put((String) overrides[i], overrides[i + 1]);
        }
        return result;
    }

    static void write(File file, String text) throws IOException {
        // Creating the parents first lets a test write into folders such as video/sad that don't
        // exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static void writeSettings(File root, String name, JSONObject resultData) throws Exception {
        write(new File(root, name), new JSONObject().put("ResultData", resultData).toString());
    }

    /** Empty files, so that the stand-in lists them. */
    static void files(File folder, String... names) throws IOException {
        for (String name : names) {
            write(new File(folder, name), "");
        }
    }

    static void png(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each of the 1000 rounds runs the tasks queued on the main looper, so work the app posts
        // there gets done, then checks, then sleeps 10 ms. An exception from the condition is
        // passed on, not retried.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Lays the list out tall enough for every row and returns the rows. */
    static List<View> rows(RecyclerView list) {
        // Only children the RecyclerView has laid out are returned, so rows below 40000 px would
        // be missing.
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY);
        list.measure(width, height);
        list.layout(0, 0, 1080, 40000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Scrolls the list through a short window; every ad row on screen must hold one banner. */
    static void scrollWithOneBannerPerAdRow(RecyclerView list) {
        // A 600 px window scrolled 100 times by 100 px makes the list recycle rows. A row without
        // cat_name counts as an ad row and must have exactly one child, so a banner added again on
        // rebinding fails the assertion.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        for (int step = 0; step < 100; step++) {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.findViewById(R.id.cat_name) == null) assertEquals(1, ((ViewGroup) row).getChildCount());
            }
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Whether a TextView in this tree shows the text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The material dialogs shown so far, newest last. */
    static List<MaterialDialog> dialogs() {
        List<MaterialDialog> dialogs = new ArrayList<>();
        // Dialogs that are not MaterialDialogs, such as a SimpleArcDialog, are left out.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog) dialogs.add((MaterialDialog) dialog);
        }
        return dialogs;
    }

    static String title(MaterialDialog dialog) {
        return dialog.getTitleView().getText().toString();
    }

}
