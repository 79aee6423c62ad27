/*
 * Binds a mixed RecyclerView list of AdView banners and categoriesVideoItem rows for videos
 * related by category, choosing layout and holder from each element's runtime type. Banner rows
 * move the shared AdView into a recycled container. Content rows load a PNG thumbnail from a
 * prefix built with one preference key, show the title and the capitalised category, and set a
 * click handler. On click the handler may request an interstitial, builds the video URL from a
 * second preference key, and starts VideoPlayerActivity with the URL, the category, the name and
 * the thumbnail as PNG bytes.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The caller's list is kept by reference and indexed directly by position, so any change to it
 * must be reported through the adapter's notify methods.
 */
class catRelatedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only the difference between the two ids matters; unknown types are handled as content
     * everywhere.
     */
    private static final int CAT_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 2;
    private final Context mContext;
    private final List<Object> catViewItems;
    /**
     * A single listener whose static URI record is shared by all instances of this adapter class.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Each qualifying click replaces this field, and the load callback reads the field, so it sees
     * the ad created last.
     */
    InterstitialAd mInterstitialAd;
    public catRelatedVideoAdapter(Context context, List<Object> recyclerViewItems) {
        this.mContext = context;
        this.catViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return this.catViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = catViewItems.get(position);
        // Anything that is not an AdView is treated as content and must be a categoriesVideoItem,
        // or the cast in onBindViewHolder throws ClassCastException.
        if (recyclerViewItem instanceof AdView) {
            return BANNER_AD_VIEW_TYPE;
        }
        return CAT_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;
        switch (viewType) {
            case BANNER_AD_VIEW_TYPE:
                // attachToRoot is false because RecyclerView adds the item view itself.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_banner_ad_container, parent, false);
                viewHolder = new AdViewHolder(v);
                break;
            case CAT_ITEM_VIEW_TYPE:
            default:
                // Unknown view types also get the content layout.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_categories_cell, parent, false);
                viewHolder = new MenuItemViewHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Recomputed from the current list entry; the holder casts rely on it matching the type
        // the holder was created with.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case BANNER_AD_VIEW_TYPE:
                AdViewHolder bannerHolder = (AdViewHolder) holder;
                AdView adView = (AdView) catViewItems.get(position);
                ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;
                // Empty the recycled container, and make sure the AdView for this position
                // doesn't already have a parent of a different recycled AdViewHolder.
                adCardView.removeAllViews();
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Add the banner ad to the ad view.
                adCardView.addView(adView);
                break;
            case CAT_ITEM_VIEW_TYPE:
            default:
                MenuItemViewHolder catItemHolder = (MenuItemViewHolder) holder;
                final categoriesVideoItem catItem = (categoriesVideoItem) this.catViewItems.get(position);
                // imageName supplies the thumbnail file name, and imageFolder supplies both the
                // URL folder and the category label.
                final String imageName = catItem.getImageName();
                final String imageFolder = catItem.getCategory();

                SharedPreferences mPreferences = mContext.getSharedPreferences("hashkeydata", Context.MODE_PRIVATE);
                // The thumbnail prefix uses the thhashkeyumb key, with the empty string when it is
                // missing; the click handler builds its own prefix from vihashkeydeo.
                String thhashkeyumb = mPreferences.getString("thhashkeyumb", "");

                String urlTemp = scriptCurlData.EXPERT + scriptCurlData.apphashkey + thhashkeyumb;

                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.wallpaper) // resource or drawable
                        .showImageForEmptyUri(R.drawable.wallpaper) // resource or drawable
                        .showImageOnFail(R.drawable.wallpaper) // resource
                        // drawable
                        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

                // The disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes, and the weak
                // memory cache lets unreferenced bitmaps be reclaimed.
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                        .defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache())
                        .diskCacheSize(100 * 1024 * 1024)// Disk Cache
                        .build();

                ImageLoader.getInstance().init(config);
                // Every ".mp4" becomes ".png", so "song.mp4" turns into "song.png"; a name without
                // ".mp4" is used unchanged.
                String pngName = imageName.replace(".mp4", ".png");
                String fname = "";
                // The name is split on whitespace and each word is rebuilt with a capital first
                // letter and the rest in lower case, joined by single spaces, so "my SONG.png"
                // gives "My Song.png".
                StringTokenizer tokens = new StringTokenizer(pngName);
                while (tokens.hasMoreTokens()) {
                    // substring(0, 1) needs a non-empty token, which StringTokenizer always
                    // provides.
                    String lowerCase = tokens.nextToken().toLowerCase();
                    if (fname.length() == 0) {
                        fname += lowerCase.substring(0, 1).toUpperCase() + lowerCase.substring(1);
                    } else {
                        fname += " " + lowerCase.substring(0, 1).toUpperCase() + lowerCase.substring(1);
                    }
                }

                // The image URL puts "/" between the prefix and the folder and keeps spaces in
                // pngName as they are; with folder "love" the request is urlTemp + "/love/" +
                // pngName.
                ImageLoader.getInstance().displayImage(urlTemp + "/" + imageFolder + "/" + pngName, catItemHolder.catImage, defaultOptions, animateFirstListener);

                final String catNameText = catItem.getName().replace(".mp4", "");
                catItemHolder.catName.setText(catNameText);
                // Only the first character is capitalised, so "love" shows as "Love"; an empty
                // category makes substring(0, 1) throw StringIndexOutOfBoundsException.
                String upperString = imageFolder.substring(0, 1).toUpperCase() + imageFolder.substring(1);
                catItemHolder.category_name.setText(upperString);

                // The listener captures catItem, imageFolder and this holder at bind time, and the
                // next bind of a recycled holder replaces it.
                catItemHolder.topView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        // Utils.randomNumberCatSub only decides whether an interstitial is
                        // requested; the player is opened in either case.
                        if (Utils.randomNumberCatSub(mContext)) {
                            mInterstitialAd = new InterstitialAd(mContext);
                            // A VER of 0 selects the interstitial_test unit id; any other value
                            // selects VIDEO_CAT_SUB_IN.
                            if (scriptCurlData.VER == 0) {
                                mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.interstitial_test));
                            } else {
                                mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.VIDEO_CAT_SUB_IN));
                            }

                            AdRequest adRequest = new AdRequest.Builder().build();
                            // Loading is asynchronous and the ad is shown only from onAdLoaded, so
                            // startActivity below runs before the ad can appear.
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

                        SharedPreferences mPreferences = mContext.getSharedPreferences("hashkeydata", Context.MODE_PRIVATE);
                        // The preference is read at click time, so a key stored after binding is
                        // still used; this local urlTemp hides the one from the enclosing bind.
                        String vihashkeydeo = mPreferences.getString("vihashkeydeo", "");

                        String urlTemp = scriptCurlData.EXPERT + scriptCurlData.apphashkey + vihashkeydeo;

                        // Only spaces are percent-encoded, so "my clip.mp4" becomes
                        // "my%20clip.mp4"; other characters are left as they are.
                        String encodedName = catItem.getName().replaceAll(" ", "%20");
                        Log.e("Download", encodedName);
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        // The cast assumes a BitmapDrawable; when the view holds no drawable,
                        // bitmap stays null.
                        BitmapDrawable drawable = (BitmapDrawable) catItemHolder.catImage.getDrawable();
                        Bitmap bitmap = null;
                        if (drawable != null) {
                            bitmap = drawable.getBitmap();
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Without a bitmap the stream stays empty and the extra is a zero-length
                        // array; PNG is lossless, so the quality value 100 has no effect.
                        if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        intent.putExtra("scriptDataImage", byteArray);
                        // videoKeyId carries the category folder, and isVideo "0" marks this list
                        // as distinct from the "1" sent by TodayVideoAdapter.
                        intent.putExtra("videoKeyId", imageFolder);
                        intent.putExtra("isVideo", "0");
                        // The video URL is the prefix, the folder, "/" and the encoded name, with
                        // no "/" after the prefix, for example urlTemp + "love/my%20clip.mp4";
                        // videoName keeps the raw name with its extension.
                        intent.putExtra("scriptData", urlTemp + imageFolder + "/" + encodedName);
                        intent.putExtra("videoName", catItem.getName());
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Entries are only added, one per distinct URI, through a synchronized wrapper, so the
         * static list grows for as long as the class stays loaded.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Failed loads with a null bitmap are not recorded, so a later success still fades in
            // over 500 milliseconds.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * The {@link MenuItemViewHolder} class used to hold the layout for a "content" item in the
     * RecyclerView.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are resolved once in the constructor so that each bind reuses them.
         */
        private ImageView catImage;
        private TextView catName;
        private TextView category_name;
        private RelativeLayout topView;

        MenuItemViewHolder(View view) {
            super(view);
            catImage = view.findViewById(R.id.cat_image);
            catName = view.findViewById(R.id.cat_name);
            category_name = view.findViewById(R.id.category_name);
            topView = view.findViewById(R.id.topView);
        }
    }

    /**
     * The {@link AdViewHolder} class used to hold the layout for a "ad" item in the
     * RecyclerView.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        /**
         * The item view is the ViewGroup that onBindViewHolder empties and then fills with the
         * position's AdView.
         */
        AdViewHolder(View view) {
            super(view);
        }
    }
}
