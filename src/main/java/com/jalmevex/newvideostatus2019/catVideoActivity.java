/*
 * Shows the videos of one category folder. onCreate reads the folder and ad step from the intent
 * and starts JSONParse on a URL built from the saved "lithhashkeyst" path part. The task shows a
 * SimpleArcDialog before the fetch. Back on the main thread it dismisses the dialog, finishes the
 * screen when the listing is missing or malformed, fills catViewItems and then places ad slots.
 * Slots get AdMob banners at once, or wait for loadNativeAd, whose callbacks insert into the same
 * list later and notify the adapter. pDialog is shared with onDestroy, so the loader is closed
 * whichever of the two runs first.
 */
package com.jalmevex.newvideostatus2019;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.jalmevex.newvideostatus2019.Library.JSONParser;
import com.jalmevex.newvideostatus2019.Library.Utils;
import com.jalmevex.newvideostatus2019.Library.scriptCurlData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the videos of one category ("videoKeyId", its folder on the server), with an ad every
 * "NUMBER_OF_ADS_VIDEO" rows.
 */
public class catVideoActivity extends AppCompatActivity {

    private RecyclerView recycler_view;
    private List<Object> catViewItems = new ArrayList<>();
    private SimpleArcDialog pDialog;
    private String videoKeyId;
    private int NUMBER_OF_ADS_VIDEO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cat_video_activity_layout);
        Utils.statusBar(this);

        videoKeyId = getIntent().getStringExtra("videoKeyId");
        // The step is 0 when the caller sends none, and then no ad slots are placed.
        NUMBER_OF_ADS_VIDEO = getIntent().getIntExtra("NUMBER_OF_ADS_VIDEO", 0);

        ImageView backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycler_view = findViewById(R.id.recycler_view);

        SharedPreferences mPreferences = getSharedPreferences("hashkeydata", MODE_PRIVATE);
        String lithhashkeyst = mPreferences.getString("lithhashkeyst", "");
        new JSONParse().execute(scriptCurlData.EXPERT + scriptCurlData.apphashkey + lithhashkeyst + videoKeyId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its window when the screen closes during
        // the fetch.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built here because onPreExecute runs on the main thread before
            // doInBackground starts.
            pDialog = new SimpleArcDialog(catVideoActivity.this);
            ArcConfiguration configuration = new ArcConfiguration(catVideoActivity.this);
            configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
            configuration.setText("Please wait..");
            pDialog.setConfiguration(configuration);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            return new JSONParser().getJSONFromUrl(args[0]);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The dialog is dismissed before any exit below, so neither the finish path nor the
            // JSON error path leaves the loader showing.
            if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
            try {
                // A null result covers a failed request, a non-200 answer and a body that is not a
                // JSON object. In each case the screen closes instead of showing an empty list.
                if (json == null) {
                    finish();
                    return;
                }
                // A missing "ResultData" object or "name" array throws JSONException, and the
                // catch below also answers that with finish().
                JSONArray jArray = json.getJSONObject("ResultData").getJSONArray("name");
                for (int i = 0; i < jArray.length(); i++) {
                    catViewItems.add(new categoriesVideoItem(jArray.getString(i), NUMBER_OF_ADS_VIDEO, true, videoKeyId, jArray.getString(i)));
                }

                recycler_view.setHasFixedSize(true);
                recycler_view.setLayoutManager(new LinearLayoutManager(catVideoActivity.this));
                recycler_view.setItemAnimator(new DefaultItemAnimator());
                // The adapter is set before any ad slot is placed, so the native-ad callbacks can
                // call notifyItemInserted on it.
                recycler_view.setAdapter(new catVideoAdapter(catVideoActivity.this, catViewItems));

                // As on the category list: a native ad every NUMBER_OF_ADS_VIDEO rows when isFB
                // is 1, and AdMob banners otherwise.
                if (NUMBER_OF_ADS_VIDEO > 1) {
                    boolean isFB = getSharedPreferences("first_hex_data", MODE_PRIVATE).getInt("isFB", 0) == 1;
                    // In the banner branch each insert grows the list, so banners fall at indices
                    // N, 2N, and so on of the final list. For example, N=2 with three names gives
                    // a, b, ad, c, ad. The guard above keeps a step of 1 from looping forever.
                    for (int i = NUMBER_OF_ADS_VIDEO; i <= catViewItems.size(); i += NUMBER_OF_ADS_VIDEO) {
                        if (isFB) {
                            loadNativeAd(i);
                        } else {
                            catViewItems.add(i, Utils.bannerAd(catVideoActivity.this));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * The slot gets the native ad once it loads, or an AdMob banner when it fails.
     */
    private void loadNativeAd(final int index) {
        final NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.catNativeAd));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Both callbacks insert at the index captured when the request was made, and
                // notify the adapter of that single position.
                catViewItems.add(index, Utils.bannerAd(catVideoActivity.this));
                recycler_view.getAdapter().notifyItemInserted(index);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                catViewItems.add(index, nativeAd);
                recycler_view.getAdapter().notifyItemInserted(index);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
}
