/*
 * Feeds a RecyclerView from a mixed list of Facebook native ads (Ad elements), AdMob banners
 * (AdView elements) and category tiles. getItemViewType maps each element's runtime class to a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the
 * element back and fills the holder. A non-ad row at position 0 is a daily video tile built from a
 * date-based URL and never reads its list element; other category rows are categoriesItem entries
 * whose thumbnail URL comes from SharedPreferences. Rows past the isRateCount threshold stay
 * locked until the user accepts the rate prompt, and taps may first load an interstitial.
 */
package com.jalmevex.newvideostatus2019;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jalmevex.newvideostatus2019.Library.Utils;
import com.jalmevex.newvideostatus2019.Library.scriptCurlData;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Elements must be Ad, AdView or, past position 0, categoriesItem; any other type at a later
 * position fails the categoriesItem cast in onBindViewHolder.
 */
class categoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes; they only need to be distinct, since getItemViewType, onCreateViewHolder
     * and onBindViewHolder all switch on them.
     */
    private static final int CAT_ITEM_VIEW_TYPE = 0;
    private static final int CAT_ADMOB = 1;
    private static final int NATIVE_AD_VIEW_TYPE = 2;
    /**
     * One listener instance serves every image load from this adapter, so the fade-in bookkeeping
     * in AnimateFirstDisplayListener covers all rows.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Held by reference, not copied, so a caller that changes the list must call the notify
     * methods itself.
     */
    private final List<Object> catViewItems;
    private final Context mContext;
    /**
     * Replaced on each tap that passes the random check; the onAdLoaded callbacks read this field,
     * not a local, so they act on whichever ad was created last.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Highest position that stays unlocked. With the default of 5, positions 1 to 5 open directly,
     * and 6 and above are locked unless the app was rated or the item has isRate set.
     */
    int isRateCount;

    public categoriesAdapter(Context context,
                             List<Object> recyclerViewItems) {
        this.mContext = context;
        this.catViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return catViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ad is tested before AdView; an Ad element is later cast to NativeAd, so it must be of
        // that type.
        Object recyclerViewItem = catViewItems.get(position);
        if (recyclerViewItem instanceof Ad) {
            return NATIVE_AD_VIEW_TYPE;
        }
        if (recyclerViewItem instanceof AdView) {
            return CAT_ADMOB;
        }
        return CAT_ITEM_VIEW_TYPE;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case CAT_ITEM_VIEW_TYPE:

                // attachToRoot is false because RecyclerView adds the item view to the parent
                // itself.
                View catItemView = inflater.inflate(R.layout.categories_cell, parent, false);
                viewHolder = new MenuItemViewHolder(catItemView);
                break;

            case NATIVE_AD_VIEW_TYPE:
                View nativeAdItem = inflater.inflate(R.layout.item_native_ad, parent, false);
                viewHolder = new NativeAdViewHolder(nativeAdItem);
                break;

            case CAT_ADMOB:
                View bannerLayoutView = inflater.inflate(R.layout.cat_banner_ad_container, parent, false);
                viewHolder = new AdViewHolder(bannerLayoutView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {



        // Recomputed from the list rather than taken from the holder; both agree as long as the
        // list has not changed since the holder was created.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case CAT_ADMOB:
                AdViewHolder adHolder = (AdViewHolder) holder;
                // The banner object lives in the list and is moved into whichever holder binds it,
                // so it is not reloaded here.
                AdView adView = (AdView) catViewItems.get(position);
                ViewGroup adCardView = (ViewGroup) adHolder.itemView;
                // A view can have only one parent. The recycled holder drops its old banner, and a
                // banner rebound into a different holder must be detached first, or addView throws
                // IllegalStateException.
                adCardView.removeAllViews();
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
                break;
            case NATIVE_AD_VIEW_TYPE:
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                NativeAd nativeAd = (NativeAd) catViewItems.get(position);

                AdIconView adIconView = nativeAdViewHolder.adIconView;
                TextView tvAdTitle = nativeAdViewHolder.tvAdTitle;
                TextView tvAdBody = nativeAdViewHolder.tvAdBody;
                Button btnCTA = nativeAdViewHolder.btnCTA;
                LinearLayout adChoicesContainer = nativeAdViewHolder.adChoicesContainer;
                MediaView mediaView = nativeAdViewHolder.mediaView;
                TextView sponsorLabel = nativeAdViewHolder.sponsorLabel;


                // Set the Text.
                tvAdTitle.setText(nativeAd.getAdvertiserName());
                tvAdBody.setText(nativeAd.getAdBodyText());
                btnCTA.setText(nativeAd.getAdCallToAction());
                sponsorLabel.setText(nativeAd.getSponsoredTranslation());


                // Create the AdChoicesView.
                adChoicesContainer.removeAllViews();
                AdChoicesView adChoicesView = new AdChoicesView(mContext, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);


                // Register the CTA button and media view to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(btnCTA);
                clickableViews.add(mediaView);
                // The whole item view is registered as the ad's container, with the media and icon
                // views for the SDK to fill.
                nativeAd.registerViewForInteraction(nativeAdViewHolder.container, mediaView, adIconView, clickableViews);
                break;
            default:

                // The wallpaper drawable is shown while loading, for an empty URI and on failure;
                // results are cached in memory and on disk.
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.wallpaper)
                        .showImageForEmptyUri(R.drawable.wallpaper)
                        .showImageOnFail(R.drawable.wallpaper)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();

                // Built on every category bind and passed to the process-wide ImageLoader
                // singleton, so it configures the loader as a whole, not this holder.
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                        .defaultDisplayImageOptions(defaultOptions)
                        .memoryCache(new WeakMemoryCache())
                        .diskCacheSize(100 * 1024 * 1024).build();
                ImageLoader.getInstance().init(config);
                // The daily tile hides the name bar and lock and shows the video marker; every
                // holder is reused across positions, so both branches set these views explicitly.
                if (position == 0) {
                    final MenuItemViewHolder catItemHolder = (MenuItemViewHolder) holder;
                    catItemHolder.bottomView.setVisibility(View.GONE);
                    catItemHolder.video.setVisibility(View.VISIBLE);
                    catItemHolder.lock.setVisibility(View.GONE);


                    Calendar c = Calendar.getInstance();
                    // Locale.US keeps the date in ASCII digits whatever the device locale, so the
                    // URL path does not change with language settings.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    final String formattedDate = df.format(c.getTime());
                    SharedPreferences mPreferences;
                    mPreferences = mContext.getSharedPreferences("hashkeydata", Context.MODE_PRIVATE);
                    String tohashkeyday = mPreferences.getString("tohashkeyday", "");
                    // Base path is EXPERT + apphashkey + the stored day key + date + "/" + date;
                    // the tile adds ".png" for its thumbnail and ".mp4" for the video it opens.
                    final String urlTemp = scriptCurlData.EXPERT + scriptCurlData.apphashkey + tohashkeyday + formattedDate + "/" + formattedDate;

                    ImageLoader.getInstance().displayImage(urlTemp + ".png", catItemHolder.catImage, defaultOptions, animateFirstListener);


                    catItemHolder.catImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The interstitial is only requested when Utils.randomNumberToday
                            // returns true; the player activity below starts at once either way,
                            // so a loaded ad shows over it.
                            if (Utils.randomNumberToday(mContext)) {
                                mInterstitialAd = new InterstitialAd(mContext);
                                if (scriptCurlData.VER == 0) {
                                    mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.interstitial_test));
                                } else {
                                    mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.VIDEO_CAT_IN));
                                }
                                AdRequest adRequest = new AdRequest.Builder()
                                        .build();
                                // Load ads into Interstitial Ads
                                mInterstitialAd.loadAd(adRequest);
                                // The listener is attached after loadAd and shows the ad only once
                                // onAdLoaded fires and isLoaded confirms it.
                                mInterstitialAd.setAdListener(new AdListener() {
                                    public void onAdLoaded() {
                                        if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                        }
                                    }
                                });


                            }


                            Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                            intent.putExtra("scriptData", urlTemp + ".mp4");
                            intent.putExtra("videoName", mContext.getResources().getString(R.string.video_today));
                            intent.putExtra("isVideo", "1");
                            // Passes the current thumbnail to the player as PNG bytes; the
                            // drawable is cast to BitmapDrawable, and if it is null an empty byte
                            // array is sent.
                            Bitmap bitmap = null;
                            BitmapDrawable drawable = (BitmapDrawable) catItemHolder.catImage.getDrawable();
                            if (drawable != null) {
                                bitmap = drawable.getBitmap();
                            }
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // The quality argument of 100 has no effect for PNG, which is
                            // lossless.
                            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] byteArray = stream.toByteArray();
                            intent.putExtra("scriptDataImage", byteArray);
                            mContext.startActivity(intent);

                        }
                    });
                } else {
                    final MenuItemViewHolder catItemHolder = (MenuItemViewHolder) holder;
                    // Positions after 0 that are not ads must hold categoriesItem.
                    final categoriesItem catItem = (categoriesItem) catViewItems.get(position);

                    catItemHolder.bottomView.setVisibility(View.VISIBLE);
                    catItemHolder.video.setVisibility(View.GONE);

                    SharedPreferences first_hex_data = mContext.getSharedPreferences("first_hex_data", Context.MODE_PRIVATE);
                    // Read at bind time and captured by the click listener; the rate callback
                    // calls notifyDataSetChanged, so rows rebind and capture the new value.
                    final Boolean app_rate_hex = first_hex_data.getBoolean("app_rate_hex", false);
                    // Example: isRateCount 5, position 6, not rated, isRate false, so the lock
                    // shows; any one of those conditions failing hides it.
                    if (position > isRateCount && !app_rate_hex && !catItem.getisRate()) {
                        catItemHolder.lock.setVisibility(View.VISIBLE);
                    } else {
                        catItemHolder.lock.setVisibility(View.GONE);
                    }

                    final String imageName = catItem.getImageName();
                    Log.d("newVideo ", imageName);
                    Log.d("newVideo catItem ", catItem.getNewImages().toString());

                    if (Arrays.asList(catItem.getNewImages()).contains("silly")) {
                        catItemHolder.newVideo.setVisibility(View.VISIBLE);
                    } else {
                        catItemHolder.newVideo.setVisibility(View.INVISIBLE);
                    }

                    // This check sets the final badge state: visible when the item's newImages
                    // array contains its own imageName. INVISIBLE keeps the badge's space in the
                    // layout.
                    if (Arrays.asList(catItem.getNewImages()).contains(imageName)) {
                        catItemHolder.newVideo.setVisibility(View.VISIBLE);
                    } else {
                        catItemHolder.newVideo.setVisibility(View.INVISIBLE);
                    }

                    SharedPreferences mPreferences;
                    mPreferences = mContext.getSharedPreferences("hashkeydata", Context.MODE_PRIVATE);

                    String catthhashkeyumb = mPreferences.getString("catthhashkeyumb", "");
                    // The thumbnail URL is this base plus the item's imageName plus ".png";
                    // imageName also serves as the video key passed on tap.
                    final String urlTemp = scriptCurlData.EXPERT + scriptCurlData.apphashkey + catthhashkeyumb;

                    ImageLoader.getInstance().displayImage(urlTemp + imageName + ".png", catItemHolder.catImage, defaultOptions, animateFirstListener);

                    // Title-cases each whitespace-separated word, so "FUNNY love" becomes "Funny
                    // Love"; tokens are never empty, so substring(0, 1) is safe, and lowercasing
                    // uses the default locale.
                    String fname = "";
                    StringTokenizer tokenizer = new StringTokenizer(catItem.getName());

                    while (tokenizer.hasMoreTokens()) {
                        String word = tokenizer.nextToken().toLowerCase();
                        if (fname.length() == 0) {
                            fname += word.substring(0, 1).toUpperCase() + word.substring(1);
                        } else {
                            fname = fname + " " + word.substring(0, 1).toUpperCase() + word.substring(1);
                        }
                    }

                    catItemHolder.catName.setText(fname);

                    catItemHolder.catImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same interstitial flow as the daily tile, but gated by
                            // Utils.randomNumberCat.
                            if (Utils.randomNumberCat(mContext)) {
                                mInterstitialAd = new InterstitialAd(mContext);
                                if (scriptCurlData.VER == 0) {
                                    mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.interstitial_test));
                                } else {
                                    mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.VIDEO_CAT_IN));
                                }
                                AdRequest adRequest = new AdRequest.Builder()
                                        .build();
                                // Load ads into Interstitial Ads
                                mInterstitialAd.loadAd(adRequest);
                                mInterstitialAd.setAdListener(new AdListener() {
                                    public void onAdLoaded() {
                                        if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                        }
                                    }
                                });


                            }

                            // Repeats the lock test from binding with the captured values, so a
                            // locked tile shows the rate dialog and does not open the category.
                            if (position > isRateCount && !app_rate_hex && !catItem.getisRate()) {
                                new MaterialStyledDialog.Builder(mContext)
                                        .setTitle(R.string.Alert)
                                        .setDescription(R.string.rate_us)
                                        .setHeaderDrawable(R.drawable.header)
                                        .setScrollable(true, 15)
                                        .setCancelable(true)
                                        .withDialogAnimation(true)
                                        .setPositiveText(R.string.Great_App)
                                        .setNegativeText(R.string.No_Thanks)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                SharedPreferences mPreferences;
                                                // commit writes synchronously, so the flag is stored
                                                // before notifyDataSetChanged triggers rebinds that
                                                // read it again.
                                                mPreferences = mContext.getSharedPreferences("first_hex_data", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = mPreferences.edit();
                                                editor.putBoolean("app_rate_hex", true);
                                                editor.commit();
                                                // Rebinds all rows so the lock icons hide and every
                                                // click listener captures the new flag.
                                                notifyDataSetChanged();

                                                String appPackageName = mContext.getPackageName();
                                                // Opens the store listing for this app's own package
                                                // name through the market URI scheme.
                                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            }
                                        })
                                        .show();
                            } else {
                                // Unlocked tiles open the category screen with the image name as
                                // its key and the item's ad count.
                                Intent intent = new Intent(mContext, catVideoActivity.class);
                                intent.putExtra("videoKeyId", imageName);
                                intent.putExtra("NUMBER_OF_ADS_VIDEO", catItem.getadCount());
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
                break;
        }

    }


    /**
     * One holder type serves both the daily tile and category tiles; binding sets the visibility
     * of the lock, name bar, video and badge views for each case.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView catImage, video, newVideo;
        private TextView catName;
        private RelativeLayout lock, bottomView;

        MenuItemViewHolder(View v) {
            super(v);
            catImage = v.findViewById(R.id.cat_image);
            catName = v.findViewById(R.id.cat_name);
            video = v.findViewById(R.id.video);
            lock = v.findViewById(R.id.lock);
            bottomView = v.findViewById(R.id.bottomView);
            newVideo = v.findViewById(R.id.newVideo);
            SharedPreferences mPreferences;
            mPreferences = mContext.getSharedPreferences("first_hex_data", Context.MODE_PRIVATE);
            // Every new holder rereads the threshold into the adapter-wide field, default 5, so a
            // changed preference takes effect once new holders are created.
            isRateCount = mPreferences.getInt("isRateCount", 5);
        }
    }


    /**
     * Fades an image in only the first time its URI finishes loading; later displays of the same
     * URI, such as cache hits while scrolling, appear without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so it is shared by all adapters and kept for the life of the process; it grows
         * by one entry per distinct URI and is never cleared here.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains and add are two separate calls on the synchronized list, not one atomic
                // step.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // 500 is the fade duration in milliseconds.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Looks up each ad view once per holder, so binding only reads fields.
     */
    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        View container;
        AdIconView adIconView;
        TextView tvAdTitle;
        TextView tvAdBody;
        Button btnCTA;
        LinearLayout adChoicesContainer;
        MediaView mediaView;
        TextView sponsorLabel;

        NativeAdViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            adIconView = itemView.findViewById(R.id.adIconView);
            tvAdTitle = itemView.findViewById(R.id.tvAdTitle);
            tvAdBody = itemView.findViewById(R.id.tvAdBody);
            btnCTA = itemView.findViewById(R.id.btnCTA);
            adChoicesContainer = itemView.findViewById(R.id.adChoicesContainer);
            mediaView = itemView.findViewById(R.id.mediaView);
            sponsorLabel = itemView.findViewById(R.id.sponsored_label);
        }
    }

    /**
     * The inflated container is itself the item view; onBindViewHolder clears it and adds the
     * banner from the list.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View v) {
            super(v);
        }
    }
}
