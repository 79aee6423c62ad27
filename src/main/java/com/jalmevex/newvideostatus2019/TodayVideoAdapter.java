/*
 * Binds a mixed RecyclerView list in which each element is either a ready-made AdView banner or a
 * categoriesVideoItem, and picks the layout and holder from the element's runtime type.
 * getItemViewType reads the type from the list entry, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder either moves the banner into its container or loads a thumbnail and
 * sets a click handler. The thumbnail URL and the video URL share one prefix, built from
 * scriptCurlData values and a key read from the "hashkeydata" preferences. A click may request an
 * interstitial, and then starts VideoPlayerActivity with the video URL, a fixed title and the
 * thumbnail as PNG bytes.
 */
package com.jalmevex.newvideostatus2019;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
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

/**
 * The adapter keeps the caller's list by reference, and positions index straight into it, so any
 * change to that list must be reported through the adapter's notify methods.
 */
class TodayVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two ids only need to differ; any type other than BANNER_AD_VIEW_TYPE falls through to
     * the content layout and content binding.
     */
    private static final int CAT_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 2;
    private final Context mContext;
    private final List<Object> catViewItems;
    /**
     * One listener instance is shared by every bound thumbnail, and its record of shown URIs is
     * static, so all instances of this adapter share it too.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Each qualifying click replaces this with a new InterstitialAd, and the load callback reads
     * the field rather than a local, so it checks whichever ad was created last.
     */
    InterstitialAd mInterstitialAd;
    public TodayVideoAdapter(Context context, List<Object> recyclerViewItems) {
        this.mContext = context;
        this.catViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return this.catViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ads are recognised only by instanceof AdView; every other element counts as content and
        // must be a categoriesVideoItem, or the cast in onBindViewHolder throws
        // ClassCastException.
        Object recyclerViewItem = catViewItems.get(position);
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
                // attachToRoot is false because RecyclerView attaches the item view itself; the
                // parent is passed only so that the layout params resolve.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_banner_ad_container, parent, false);
                viewHolder = new AdViewHolder(v);
                break;
            case CAT_ITEM_VIEW_TYPE:
            default:
                // The default branch also catches unknown view types and gives them the content
                // layout.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_categories_cell, parent, false);
                viewHolder = new MenuItemViewHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed from the current list entry, and the holder casts below rely on
        // it matching the type the holder was created for.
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
                // This cast succeeds only for non-AdView entries that are categoriesVideoItem,
                // following the rule in getItemViewType.
                final categoriesVideoItem catItem = (categoriesVideoItem) this.catViewItems.get(position);
                final String imageName = catItem.getImageName();
                final String imageFolder = catItem.getCategory();

                SharedPreferences mPreferences = mContext.getSharedPreferences("hashkeydata", Context.MODE_PRIVATE);
                // A missing key yields the empty string, and the prefix then ends with
                // scriptCurlData.apphashkey.
                String tohashkeyday = mPreferences.getString("tohashkeyday", "");

                // The thumbnail and the video share this prefix; for an item named N the image is
                // urlTemp + "N/N.png" and a click opens urlTemp + "N/N.mp4".
                String urlTemp = scriptCurlData.EXPERT + scriptCurlData.apphashkey + tohashkeyday;

                // One placeholder drawable is shown while loading, for an empty URI and after a
                // failure; loaded images are cached both in memory and on disk.
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.wallpaper) // resource or drawable
                        .showImageForEmptyUri(R.drawable.wallpaper) // resource or drawable
                        .showImageOnFail(R.drawable.wallpaper) // resource
                        // drawable
                        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

                // The disk cache limit is 100 * 1024 * 1024 = 104,857,600 bytes; the weak memory
                // cache lets bitmaps be reclaimed when nothing else holds them.
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                        .defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache())
                        .diskCacheSize(100 * 1024 * 1024)// Disk Cache
                        .build();

                ImageLoader.getInstance().init(config);
                // The shared listener makes the first successful load of each URI fade in.
                ImageLoader.getInstance().displayImage(urlTemp+catItem.getName()+ "/" + catItem.getName() + ".png", catItemHolder.catImage, defaultOptions, animateFirstListener);

                // Every ".mp4" occurrence is removed for the title, so "clip.mp4" shows as "clip".
                final String catNameText = catItem.getName().replace(".mp4", "");
                catItemHolder.catName.setText(catNameText);
                catItemHolder.category_name.setText(R.string.video_today);
                // The listener captures catItem, urlTemp and this holder at bind time; when the
                // holder is recycled, the next bind replaces the listener.
                catItemHolder.topView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Utils.randomNumberToday only decides whether this click also requests an
                        // interstitial; the player is opened either way.
                        if (Utils.randomNumberToday(mContext)) {
                            mInterstitialAd = new InterstitialAd(mContext);
                            // A VER of 0 selects the interstitial_test unit id; any other value
                            // selects VIDEO_CAT_IN.
                            if (scriptCurlData.VER == 0){
                                mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.interstitial_test));
                            }else{
                                mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.VIDEO_CAT_IN));
                            }
                            AdRequest adRequest = new AdRequest.Builder().build();
                            // loadAd returns at once and the ad is shown only from onAdLoaded, so
                            // the startActivity call below runs before the ad can appear.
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
                        // The extras are scriptData as the video URL, videoName as the fixed today
                        // label, and isVideo as "1".
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        intent.putExtra("scriptData", urlTemp+catItem.getName()+ "/" + catItem.getName() + ".mp4");
                        intent.putExtra("videoName", mContext.getResources().getString(R.string.video_today));
                        intent.putExtra("isVideo", "1");
                        // The cast assumes the ImageView holds a BitmapDrawable; when it holds no
                        // drawable, bitmap stays null.
                        BitmapDrawable drawable = (BitmapDrawable) catItemHolder.catImage.getDrawable();
                        Bitmap bitmap = null;
                        if (drawable != null) {
                            bitmap = drawable.getBitmap();
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Without a bitmap the stream stays empty, so scriptDataImage is a
                        // zero-length array rather than null; PNG is lossless, so the quality
                        // value 100 has no effect.
                        if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        intent.putExtra("scriptDataImage", byteArray);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * A synchronized static list that is only ever added to, one entry per distinct URI, so it
         * grows for as long as the class stays loaded.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load with a null bitmap is not recorded, so a later success still fades in;
            // 500 is the fade length in milliseconds.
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
         * These views are looked up once per holder in the constructor, so binding can reuse them
         * without searching the layout again.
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
         * The item view is itself the ViewGroup that onBindViewHolder empties and fills with the
         * AdView.
         */
        AdViewHolder(View view) {
            super(view);
        }
    }
}
