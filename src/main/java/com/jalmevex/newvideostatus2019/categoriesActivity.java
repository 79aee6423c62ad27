/*
 * Shows a list of categories fetched as JSON, with ads placed between the rows. onCreate shows a
 * first-launch disclaimer, checks the network and calls addMenuItemsFromJson, which runs the
 * JSONParse task. Its onPostExecute stores server settings in two SharedPreferences files, sets
 * the isDev, isFB, isVideoAd and isHide flags, builds the categoriesItem rows and attaches the
 * adapter, then places ads. The adapter and the ad methods share the catViewItems list: banner
 * AdView or NativeAd objects are inserted into it at steps of NUMBER_OF_ADS. onDestroy cancels the
 * task and destroys the ad objects the list holds.
 */
package com.jalmevex.newvideostatus2019;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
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

public class categoriesActivity extends AppCompatActivity {

    private RecyclerView recycler_view;
    /**
     * Mixed rows: categoriesItem entries plus AdView or NativeAd objects. The adapter is given
     * this same list instance, so any insert made after the adapter is attached needs a notify
     * call to show up.
     */
    private List<Object> catViewItems = new ArrayList<>();
    private List<NativeAd> catNativeAds = new ArrayList<>();
    /**
     * isDev defaults to true and is passed into every categoriesItem. onPostExecute rewrites it
     * and the three flags below from the response's "isReview", "isVideoAd", "rate" and "isFB"
     * values.
     */
    private Boolean isDev = true;
    private Boolean isFB = false;
    private Boolean isVideoAd = false;
    private Boolean isHide = true;
    /**
     * Both endpoints are built by joining scriptCurlData constants. addMenuItemsFromJson chooses
     * between them from an intent extra.
     */
    private static String debugUrl = scriptCurlData.EXPERT + scriptCurlData.apphashkey + scriptCurlData.debugcode;
    private static String reviewUrl = scriptCurlData.EXPERT + scriptCurlData.apphashkey + scriptCurlData.reviewDebug;
    /**
     * "name" is both the JSON key of the category array and the log tag used for the update check.
     */
    private static final String TAG_USER = "name";
    private static final String NEW_IMAGES = "newImages";
    private SimpleArcDialog pDialog;
    private AsyncTask<String, String, JSONObject> jsonParse;
    private AdView mAdView;
    /**
     * These are static, so values set by one instance remain on the class for later instances
     * until the next response overwrites them.
     */
    public static int NUMBER_OF_ADS;
    public static int START_ADS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categories_activity_layout);
        Utils.statusBar(this);

        // The same "first_hex_data" file also receives the server settings in onPostExecute. The
        // "infoApp" flag is written before the dialog is shown, so the disclaimer appears only on
        // the first launch.
        SharedPreferences mPreferences = getSharedPreferences("first_hex_data", MODE_PRIVATE);
        Boolean infoApp = mPreferences.getBoolean("infoApp", false);

        if (!infoApp) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean("infoApp", true);
            editor.commit();

            new MaterialStyledDialog.Builder(this).setTitle(R.string.Disclaimer)
                    .setDescription(R.string.entertainment)
                    .setHeaderDrawable(R.drawable.header)
                    .setScrollable(true, 15)
                    .setCancelable(true)
                    .withDialogAnimation(true)
                    .setPositiveText(R.string.Ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .show();
        }

        // When offline, Retry checks the network again and starts the load only if it is now up; a
        // failed recheck loads nothing. Close ends the activity.
        if (!Utils.checkNetworkAvailibility(this)) {
            new MaterialStyledDialog.Builder(this).setTitle(R.string.Alert)
                    .setDescription(R.string.No_internet)
                    .setHeaderDrawable(R.drawable.header)
                    .setScrollable(true, 15)
                    .setCancelable(true)
                    .withDialogAnimation(true)
                    .setPositiveText(R.string.Retry)
                    .setNegativeText(R.string.Close)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (Utils.checkNetworkAvailibility(categoriesActivity.this)) {
                                addMenuItemsFromJson();
                            }
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    finish();
                }
            })
                    .show();
        } else {
            // The load runs before the views below are looked up, but its results are only used
            // later, on the main thread in onPostExecute.
            addMenuItemsFromJson();
        }

        ImageView backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdView = findViewById(R.id.adView);
        recycler_view = findViewById(R.id.recycler_view);

        // VER == 0 registers the device named by the testAd string as a test device. loadBannerAd
        // and the native-ad fallback make the same choice.
        AdRequest adRequest = null;

        if (scriptCurlData.VER == 0) {
            adRequest = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.testAd))
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        mAdView.loadAd(adRequest);
        // The listener is attached after loadAd is called; onAdLoaded makes the banner visible if
        // the layout started it as GONE.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mAdView.getVisibility() == View.GONE) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            private void showToast(String message) {

            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and dismissing here keep the load's result and the loader dialog from
        // outliving the window when the activity is destroyed mid-load.
        if (jsonParse != null) jsonParse.cancel(true);
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        if (mAdView != null) mAdView.destroy();
        // Only ad objects need destroying; categoriesItem rows are left alone.
        for (Object item : catViewItems) {
            if (item instanceof AdView) ((AdView) item).destroy();
            if (item instanceof NativeAd) ((NativeAd) item).destroy();
        }
    }

    /**
     * Converts density-independent pixels to pixels using the display density and rounds the
     * result. For example, 8 dp at density 2.0 gives 16 px, and 0 gives 0, as used below.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Fetches the response off the main thread, then parses it and builds the list on the main
     * thread. A null result closes the screen.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the pDialog field so that onPostExecute, the catch block and
            // onDestroy can dismiss it. The second configuration, with the COMPLETE_ARC style and
            // text, replaces the first.
            pDialog = new SimpleArcDialog(categoriesActivity.this);
            pDialog.setConfiguration(new ArcConfiguration(categoriesActivity.this));
            ArcConfiguration configuration = new ArcConfiguration(categoriesActivity.this);
            configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
            configuration.setText("Please wait..");
            pDialog.setConfiguration(configuration);
            if (pDialog != null) pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            // args[0] is the URL passed in by addMenuItemsFromJson.
            String newstr = args[0];
            Log.d("Sync", newstr);
            JSONObject json = jParser.getJSONFromUrl(newstr);
            if (json == null) {
                finish();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                if (json == null) {
                    if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
                    finish();
                } else {
                    // Every value below is read from the "ResultData" object. A missing key or a
                    // wrong type throws JSONException, which the catch at the end handles by
                    // dismissing the loader and finishing.
                    JSONObject jsonObj = json.getJSONObject("ResultData");

                    SharedPreferences mPreferences1 = getSharedPreferences("hashkeydata", MODE_PRIVATE);
                    SharedPreferences.Editor hashkeydata = mPreferences1.edit();
                    // These five strings are stored as-is under the same keys they have in the
                    // response.
                    hashkeydata.putString("catthhashkeyumb", jsonObj.getString("catthhashkeyumb"));
                    hashkeydata.putString("thhashkeyumb", jsonObj.getString("thhashkeyumb"));
                    hashkeydata.putString("vihashkeydeo", jsonObj.getString("vihashkeydeo"));
                    hashkeydata.putString("tohashkeyday", jsonObj.getString("tohashkeyday"));
                    hashkeydata.putString("lithhashkeyst", jsonObj.getString("lithhashkeyst"));
                    hashkeydata.commit();

                    SharedPreferences first_hex_dataPreferences = getSharedPreferences("first_hex_data", MODE_PRIVATE);
                    SharedPreferences.Editor first_hex_data = first_hex_dataPreferences.edit();
                    // The numeric settings arrive as strings and are parsed to int before storing.
                    // "isFB" is stored as an int here but compared as the string "1" further down.
                    first_hex_data.putInt("adCountVideoAd", Integer.parseInt(jsonObj.getString("adCountVideoAd")));
                    first_hex_data.putInt("adCountCat", Integer.parseInt(jsonObj.getString("adCountCat")));
                    first_hex_data.putInt("adCountSubCat", Integer.parseInt(jsonObj.getString("adCountSubCat")));
                    first_hex_data.putInt("isFB", Integer.parseInt(jsonObj.getString("isFB")));
                    first_hex_data.putString("isReview", jsonObj.getString("isReview"));
                    first_hex_data.putString("homepageNative", jsonObj.getString("homepageNative"));
                    first_hex_data.putString("isFBAdBanner", jsonObj.getString("isFBAdBanner"));
                    first_hex_data.putString("isFBAdBannerRandom", jsonObj.getString("isFBAdBannerRandom"));
                    first_hex_data.putInt("relatedScrollCount", Integer.parseInt(jsonObj.getString("relatedScrollCount")));
                    first_hex_data.putInt("isRateCount", Integer.parseInt(jsonObj.getString("isRateCount")));
                    first_hex_data.commit();

                    // NUMBER_OF_ADS is the step between ad slots in the loops below; a step below 2
                    // places no ads.
                    NUMBER_OF_ADS = jsonObj.getInt("fbNativeScrollCount");
                    // START_ADS is handed to every categoriesItem constructor.
                    START_ADS = jsonObj.getInt("catSubScrollCount");

                    String isReview = jsonObj.getString("isReview");
                    Log.e("Test", isReview);
                    String versionName = "1.0";
                    // A response "isReview" equal to the local "1.0" selects the fixed flag set:
                    // isDev and isHide true, isFB and isVideoAd false. The update check is skipped
                    // in that case.
                    if (isReview.equals(versionName)) {
                        isDev = true;
                        isFB = false;
                        isVideoAd = false;
                        isHide = true;
                    } else {
                        isHide = false;

                        // compareVersion returns true when "1.0" is not behind isUpdate. For
                        // example, isUpdate "1.2" gives false, so the update dialog is shown.
                        Log.e(TAG_USER, (compareVersion(versionName, jsonObj.getString("isUpdate"))) ? "0" : "Plz Update the Application");

                        if (!compareVersion(versionName, jsonObj.getString("isUpdate"))) {
                            new MaterialStyledDialog.Builder(categoriesActivity.this).setTitle(R.string.Update)
                                    .setDescription(R.string.Please_update_app)
                                    .setHeaderDrawable(R.drawable.header)
                                    .setScrollable(true, 15)
                                    .setCancelable(true)
                                    .withDialogAnimation(true)
                                    .setPositiveText(R.string.Update)
                                    .setNegativeText(R.string.No_Thanks)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            String appPackageName = getPackageName();
                                            // Opens this package's store page with a plain
                                            // ACTION_VIEW intent.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    })
                                    .show();
                        }


                        String isVideoAdShow = jsonObj.getString("isVideoAd");
                        // Any value other than "0" turns video ads on.
                        if (isVideoAdShow.equals("0")) {
                            isVideoAd = false;
                        } else {
                            isVideoAd = true;
                        }

                        String rate = jsonObj.getString("rate");
                        // A rate of "0" forces isDev true. Otherwise isDev follows the stored
                        // "app_rate_hex" flag, which defaults to false.
                        if (rate.equals("0")) {
                            isDev = true;
                        } else {
                            SharedPreferences mPreferences = getSharedPreferences("first_hex_data", MODE_PRIVATE);
                            Boolean app_rate_hex = mPreferences.getBoolean("app_rate_hex", false);
                            if (app_rate_hex) {
                                isDev = true;
                            } else {
                                isDev = false;
                            }
                        }
                    }

                    // Each string in the "name" array is passed as both the first and the last
                    // constructor argument below.
                    JSONArray jArray = jsonObj.getJSONArray(TAG_USER);
                    JSONArray newImagesArray = jsonObj.getJSONArray(NEW_IMAGES);

                    // This replaces the current thread's StrictMode policy with one that permits
                    // everything. The code runs on the main thread.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    // Copies "newImages" into a String array. The same array reference goes to
                    // every categoriesItem.
                    String[] newImages = new String[newImagesArray.length()];
                    for (int i = 0; i < newImages.length; i++) {
                        newImages[i] = newImagesArray.optString(i);
                    }

                    // Category rows are all added before any ad, so the ad indexes below are
                    // counted against the category rows.
                    for (int i = 0; i < jArray.length(); i++) {
                        categoriesItem catItem = new categoriesItem(jArray.getString(i), START_ADS, isDev, newImages, jArray.getString(i));
                        catViewItems.add(catItem);
                    }

                    recycler_view.setHasFixedSize(true);

                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(categoriesActivity.this);
                    recycler_view.setLayoutManager(layoutManager);
                    RecyclerView.Adapter adapter = new categoriesAdapter(categoriesActivity.this, catViewItems);

                    // With a span count of 1 and 0 px spacing, every offset the decoration
                    // computes is 0.
                    recycler_view.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(0), true));
                    recycler_view.setItemAnimator(new DefaultItemAnimator());
                    recycler_view.setAdapter(adapter);


                    String isFBStr = jsonObj.getString("isFB");
                    if (isFBStr.equals("1")) {
                        isFB = true;
                        // Each native ad loads on its own and inserts itself at its index when its
                        // callback fires. For example, with 10 categories and a step of 3, this
                        // calls loadNativeAd(3), (6) and (9). The <= test allows an index equal to
                        // the size, which appends.
                        for (int i = NUMBER_OF_ADS; NUMBER_OF_ADS > 1 && i <= catViewItems.size(); i += NUMBER_OF_ADS) {
                            loadNativeAd(i);
                        }
                    } else {
                        isFB = false;
                        // addBannerAds must run first, because loadBannerAd expects an AdView at
                        // every step index.
                        addBannerAds();
                        loadBannerAds();
                    }

                    // The loader is dismissed only after the list and the ad loading have been set
                    // up.
                    if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
                finish();
            }
        }
    }

    /**
     * Splits both strings on dots and pads v1 with zeros up to v2's number of parts. It then
     * compares part by part and returns false as soon as a v2 part is greater than v1's. For "1.0"
     * against "1.2": i=0 gives 1>1 no, so true; i=1 gives 2>0, so false. For "1.0" against "1",
     * the result is true. Parts of v1 beyond v2's length are never compared.
     */
    public Boolean compareVersion(String v1, String v2) {
        Boolean isUpToDate = false;
        String[] thisParts = v1.split("[.]");
        String[] thatParts = v2.split("[.]");
        // Both arrays are sized by v2's part count, so number1 is truncated or padded to match.
        Integer number2[] = new Integer[thatParts.length];
        Integer number1[] = new Integer[thatParts.length];
        for (int i = 0; i < thatParts.length; i++) {
            if ((thisParts.length - 1) < i) {
                number1[i] = 0;
            } else {
                number1[i] = Integer.parseInt(thisParts[i]);
            }
            System.out.println("number1 ::: " + number1[i]);
        }
        for (int i = 0; i < thatParts.length; i++) {
            number2[i] = Integer.parseInt(thatParts[i]);
            System.out.println("number2 ::: " + number2[i]);

        }
        for (int i = 0; i < number2.length; i++) {
            if (number2[i] > number1[i]) {
                isUpToDate = false;
                break;
            } else {
                isUpToDate = true;
            }
        }
        return isUpToDate;
    }

    /**
     * Splits spacing across the columns so that every item gets equal gaps. The item's position
     * modulo spanCount gives its column.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spanCount 2, spacing 10 and edges: column 0 gets left 10 and right
                // 5, column 1 gets left 5 and right 10. The first row gets a top gap and every
                // item gets a bottom gap.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spanCount 2 and spacing 10 give column 0 left 0 and right 5, and
                // column 1 left 5 and right 0. Only rows after the first get a top gap.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Each insert shifts the later rows right. With 7 categories and a step of 3, banners land at
     * 3, 6 and 9, the last being appended because 9 equals the size by then.
     */
    private void addBannerAds() {
        for (int i = NUMBER_OF_ADS; NUMBER_OF_ADS > 1 && i <= catViewItems.size(); i += NUMBER_OF_ADS) {
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(getResources().getString(R.string.VIDEO_CAT_BN));
            catViewItems.add(i, adView);
        }
    }

    /**
     * Starts the banner chain at the first ad slot; each banner then triggers the next.
     */
    private void loadBannerAds() {
        if (NUMBER_OF_ADS > 1) loadBannerAd(NUMBER_OF_ADS);
    }

    /**
     * Loads one banner at a time. Success and failure both move on to index + NUMBER_OF_ADS, and
     * the chain ends once the index passes the end of the list. Every visited index must hold an
     * AdView, which addBannerAds guarantees; anything else throws ClassCastException.
     */
    private void loadBannerAd(final int index) {
        if (index >= catViewItems.size()) {
            return;
        }
        Object item = catViewItems.get(index);
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadBannerAd(index + NUMBER_OF_ADS);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous banner ad failed to load." + " Attempting to" + " load the next banner ad in the items list.");
                loadBannerAd(index + NUMBER_OF_ADS);
            }
        });

        AdRequest adRequest = null;

        if (scriptCurlData.VER == 0) {
            adRequest = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.testAd))
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        adView.loadAd(adRequest);
    }

    /**
     * Requests one native ad using the catNativeAd placement. FB_TEST_AD == 0 registers the
     * FB_TEST device; otherwise test devices are cleared. Either outcome inserts exactly one item
     * at index: the native ad on success, or a banner AdView on error.
     */
    private void loadNativeAd(final int index) {
        Log.e("name", "Test msg ");

        final NativeAd nativeAd = new NativeAd(categoriesActivity.this, getResources().getString(R.string.catNativeAd));

        if (scriptCurlData.FB_TEST_AD == 0) {
            List<String> testDevices = new ArrayList<>();
            testDevices.add(scriptCurlData.FB_TEST);
            AdSettings.addTestDevices(testDevices);
        } else {
            AdSettings.clearTestDevices();
        }

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("name", "Test msg adError " + adError);

                // The fallback banner is inserted and the adapter notified before its load starts,
                // so its row exists while the request is in flight.
                final AdView adView = new AdView(categoriesActivity.this);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(getResources().getString(R.string.VIDEO_CAT_BN));
                catViewItems.add(index, adView);
                recycler_view.getAdapter().notifyItemInserted(index);
                AdRequest adRequest = null;

                if (scriptCurlData.VER == 0) {
                    adRequest = new AdRequest.Builder()
                            .addTestDevice(getResources().getString(R.string.testAd))
                            .build();
                } else {
                    adRequest = new AdRequest.Builder().build();
                }
                adView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("name", "Test msg done ");
                // The adapter is already attached, so notifyItemInserted is needed for the new row
                // to appear.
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

    /**
     * Called from onCreate and from the Retry button; each call starts a new task and overwrites
     * jsonParse, which onDestroy cancels.
     */
    private void addMenuItemsFromJson() {
        // When the extra is absent, the default of true selects the reviewUrl endpoint. This local
        // variable hides the field of the same name.
        Boolean isDev = getIntent().getBooleanExtra("scriptData", true);
        if (isDev) {
            jsonParse = new JSONParse().execute(reviewUrl);
        } else {
            jsonParse = new JSONParse().execute(debugUrl);
        }
    }

}
