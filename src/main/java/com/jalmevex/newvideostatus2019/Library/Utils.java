package com.jalmevex.newvideostatus2019.Library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jalmevex.newvideostatus2019.R;

import java.util.Random;

public class Utils {

    private static final Random random = new Random();

    public static void statusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    public static boolean checkNetworkAvailibility(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The three checks say whether a tap shows an interstitial: by chance one in N, where N is the
     * count that the settings document gave (saved by categoriesActivity). A count below 1 never
     * shows one.
     */
    public static boolean randomNumberToday(Context context) {
        return oneIn(context, "adCountVideoAd");
    }

    public static boolean randomNumberCat(Context context) {
        return oneIn(context, "adCountCat");
    }

    public static boolean randomNumberCatSub(Context context) {
        return oneIn(context, "adCountSubCat");
    }

    private static boolean oneIn(Context context, String countKey) {
        SharedPreferences mPreferences = context.getSharedPreferences("first_hex_data", Context.MODE_PRIVATE);
        int count = mPreferences.getInt(countKey, 0);
        return count >= 1 && random.nextInt(count) == 0;
    }

    /**
     * A medium-rectangle AdMob banner, already asked to load, for an ad slot in a list.
     */
    public static AdView bannerAd(Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(context.getResources().getString(R.string.VIDEO_CAT_BN));
        AdRequest.Builder builder = new AdRequest.Builder();
        if (scriptCurlData.VER == 0) {
            builder.addTestDevice(context.getResources().getString(R.string.testAd));
        }
        adView.loadAd(builder.build());
        return adView;
    }
}
