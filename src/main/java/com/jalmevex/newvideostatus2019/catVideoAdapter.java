/*
 * Binds a RecyclerView whose backing list mixes three kinds of item: category video entries,
 * banner AdView objects and native ads. getItemViewType checks each item's runtime class to pick a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item
 * back and fills the row. Category rows load a thumbnail through Universal Image Loader. A tap may
 * first load and show an interstitial ad, then opens VideoPlayerActivity with the thumbnail bytes
 * and a video URL. Both URLs are built from scriptCurlData constants plus keys read from the
 * "hashkeydata" shared preferences.
 */
package com.jalmevex.newvideostatus2019;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

class catVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Holds items of mixed types. Each position's class alone decides its view type, so an entry
     * must be a categoriesVideoItem, an AdView or a NativeAd, or the casts in onBindViewHolder
     * fail.
     */
    private final List<Object> catViewItems;
    private static final int CAT_ITEM_VIEW_TYPE = 0;
    private static final int CAT_ADMOB = 1;
    private static final int NATIVE_AD_VIEW_TYPE = 2;
    /**
     * Shared by all rows; each qualifying tap replaces it with a new interstitial.
     */
    InterstitialAd mInterstitialAd;
    public catVideoAdapter(Context context, List<Object> recyclerViewItems) {
        this.mContext = context;

        this.catViewItems = recyclerViewItems;

    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView catImage;
        private TextView catName;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            catImage = itemView.findViewById(R.id.cat_image);
            catName = itemView.findViewById(R.id.cat_name);
        }
    }
    @Override
    public int getItemCount() {
        return catViewItems.size();
    }
    @Override
    public int getItemViewType(int position) {

        Object recyclerViewItem = catViewItems.get(position);

        // Ad is tested before AdView, so any item implementing Ad becomes a native ad row.
        // Anything that is neither Ad nor AdView is treated as a category item.
        if (recyclerViewItem instanceof Ad) {
            return NATIVE_AD_VIEW_TYPE;
        }else if (recyclerViewItem instanceof AdView) {
            return CAT_ADMOB;
        }
        return CAT_ITEM_VIEW_TYPE;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Stays null only for a view type outside the three constants, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == CAT_ITEM_VIEW_TYPE) {
            View videoView = inflater.inflate(R.layout.categories_cell, parent, false);
            viewHolder = new MenuItemViewHolder(videoView);
        }else if (viewType == NATIVE_AD_VIEW_TYPE) {
            View nativeAd = inflater.inflate(R.layout.item_native_ad, parent, false);
            viewHolder = new NativeAdViewHolder(nativeAd);
        }else if (viewType == CAT_ADMOB) {
            View adCardView = inflater.inflate(R.layout.cat_banner_ad_container, parent, false);

            viewHolder = new AdViewHolder(adCardView);
        }

        return viewHolder;

    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        // The type is recomputed from the item rather than read from the holder, so both come from
        // the same list entry at this position.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case CAT_ITEM_VIEW_TYPE:
                final MenuItemViewHolder holder = (MenuItemViewHolder) viewHolder;
                final categoriesVideoItem catItem = (categoriesVideoItem) catViewItems.get(position);
                final String imageName = catItem.getImageName();
                final String imageFolder = catItem.getCategory();

                // thhashkeyumb is read on every bind, so a value changed in preferences takes
                // effect on the next bind. A missing key yields an empty string appended to the
                // base URL.
                SharedPreferences mPreferences = mContext.getSharedPreferences("hashkeydata", Context.MODE_PRIVATE);
                final String thhashkeyumb = mPreferences.getString("thhashkeyumb", "");
                final String urlTemp = scriptCurlData.EXPERT + scriptCurlData.apphashkey + thhashkeyumb;

                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.wallpaper)
                        .showImageForEmptyUri(R.drawable.wallpaper)
                        .showImageOnFail(R.drawable.wallpaper)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();

                ImageLoaderConfiguration configuration = new ImageLoaderConfiguration
                        .Builder(mContext)
                        .defaultDisplayImageOptions(options)
                        .memoryCache(new WeakMemoryCache())
                        .diskCacheSize(100 * 1024 * 1024).build();

                // The configuration is rebuilt and passed to init on each bind, before getInstance
                // is used to display the image.
                ImageLoader.getInstance().init(configuration);
                ImageLoader imageLoader = ImageLoader.getInstance();

                // The thumbnail shares the video's base name. For example "Funny Clip.mp4" becomes
                // "Funny Clip.png", fetched from urlTemp + "/" + category + "/" + "Funny
                // Clip.png".
                final String pngName = imageName.replace(".mp4", ".png");
                String fname = "";
                // Splits on whitespace and capitalises the first letter of each word, joined by
                // single spaces. "funny CLIP.png" gives "Funny Clip.png". The result is not used
                // by the code that follows.
                StringTokenizer tokens = new StringTokenizer(pngName);
                while (tokens.hasMoreTokens()) {
                    String word = tokens.nextToken().toLowerCase();
                    if (fname.length() == 0) {
                        fname = fname + word.substring(0, 1).toUpperCase() + word.substring(1);
                    } else {
                        fname = fname + " " + word.substring(0, 1).toUpperCase() + word.substring(1);
                    }
                }
                // animateFirstListener fades the image in only the first time its URI completes.
                // The options show the wallpaper drawable while loading, on an empty URI and on
                // failure.
                imageLoader.displayImage(urlTemp + "/" + imageFolder + "/" + pngName, holder.catImage, options, animateFirstListener);

                // Only the ".mp4" extension is stripped for the label, so "Funny Clip.mp4" shows
                // as "Funny Clip".
                final String catNameText = catItem.getName().replace(".mp4","");
                holder.catName.setText(catNameText);

                holder.catImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        // The interstitial is requested only when Utils.randomNumberCatSub returns
                        // true. It is shown from onAdLoaded, so the player activity below starts
                        // without waiting for the ad.
                        if (Utils.randomNumberCatSub(mContext)) {
                            mInterstitialAd = new InterstitialAd(mContext);
                            // set the ad unit ID
                            if (scriptCurlData.VER == 0) {
                                mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.interstitial_test));
                            }else {
                                mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.VIDEO_CAT_SUB_IN));
                            }

                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();

                            // Load ads into Interstitial Ads
                            mInterstitialAd.loadAd(adRequest);
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    }
                                }
                            });
                        }
                        // The video URL uses the vihashkeydeo key, which is separate from the
                        // thumbnail key, and is read at tap time rather than bind time.
                        SharedPreferences mPreferences = mContext.getSharedPreferences("hashkeydata", Context.MODE_PRIVATE);
                        final String vihashkeydeo = mPreferences.getString("vihashkeydeo", "");
                        final String urlTemp = scriptCurlData.EXPERT + scriptCurlData.apphashkey+ vihashkeydeo;

                        // Only spaces are percent-encoded. "Funny Clip.mp4" becomes
                        // "Funny%20Clip.mp4", giving scriptData = urlTemp + category +
                        // "/Funny%20Clip.mp4".
                        String encodedName = catItem.getName().replaceAll(" ", "%20");
                        Log.e("Download",encodedName);
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        Bitmap icon = null;
                        // The holder's current drawable is what gets sent. If it is null, the
                        // stream stays empty and a zero-length byte array is passed as
                        // scriptDataImage.
                        BitmapDrawable drawable = (BitmapDrawable) holder.catImage.getDrawable();
                        if (drawable != null) {
                            icon = drawable.getBitmap();
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG ignores the quality argument, so 100 only satisfies the signature.
                        if (icon != null) icon.compress(Bitmap.CompressFormat.PNG,100,stream);
                        byte[] byteArray = stream.toByteArray();

                        intent.putExtra("scriptDataImage",byteArray);
                        intent.putExtra("videoKeyId",imageFolder);
                        // isVideo is passed as the string "0", and videoKeyId carries the category
                        // folder name.
                        intent.putExtra("isVideo","0");
                        intent.putExtra("scriptData",urlTemp + imageFolder + "/"+encodedName);
                        intent.putExtra("videoName",catItem.getName());

                        // startActivity is called on mContext. If that context is not an Activity,
                        // Android requires FLAG_ACTIVITY_NEW_TASK, which is not set here.
                        mContext.startActivity( intent);


                    }
                });
                break;
            case CAT_ADMOB:
                AdViewHolder mAdViewHolder = (AdViewHolder) viewHolder;
                AdView adView = (AdView) catViewItems.get(position);
                ViewGroup adCardView = (ViewGroup) mAdViewHolder.itemView;
                // Clears the recycled container so that it holds only the banner for this
                // position.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }

                // A View may have just one parent, and a banner can still be attached to the
                // container of an earlier row. It is detached first; otherwise addView throws
                // IllegalStateException.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
                break;

            case NATIVE_AD_VIEW_TYPE:
                // fall through
            default:
                // Both the native ad type and any unmatched type land here and cast the item to
                // NativeAd.
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) viewHolder;
                NativeAd nativeAd = (NativeAd) catViewItems.get(position);

                AdIconView nativeAdIcon = nativeAdViewHolder.adIconView;
                TextView nativeAdTitle = nativeAdViewHolder.tvAdTitle;
                TextView nativeAdBody = nativeAdViewHolder.tvAdBody;
                Button nativeAdCallToAction = nativeAdViewHolder.btnCTA;
                LinearLayout adChoicesContainer = nativeAdViewHolder.adChoicesContainer;
                MediaView nativeAdMedia = nativeAdViewHolder.mediaView;
                TextView sponsoredText = nativeAdViewHolder.sponsorLabel;

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredText.setText(nativeAd.getSponsoredTranslation());

                // Create an AdChoicesView to add to the AdChoicesContainer.
                adChoicesContainer.removeAllViews();
                AdChoicesView adOptionsView = new AdChoicesView(mContext, nativeAd, true);
                adChoicesContainer.addView(adOptionsView);

                // Register the CTA button and media view to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdMedia);

                nativeAd.registerViewForInteraction(
                        nativeAdViewHolder.container,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
        }
    }

    /**
     * Holds no view references; the bound AdView is attached to itemView at bind time.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up every native ad sub-view once, when the holder is created, so that binding only
     * sets content. container is the inflated root, which is registered for interaction.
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
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so it is shared by every listener instance and safe to touch
         * from loader threads. It holds each URI that has faded in, so later displays of the same
         * image skip the animation. Entries are never removed.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap, which means a failed load, neither animates nor marks the URI as
            // shown.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The view passed in is the ImageView given to displayImage, so this cast
                    // holds. The fade lasts 500 ms.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
}
