/*
 * Plays one video from its intent extras and fills a list below it from a JSON listing fetched off
 * the main thread. onCreate reads the extras, starts playback, builds the listing URL from path
 * parts that the categories screen saved in "hashkeydata", and then starts JSONParse. JSONParse's
 * onPostExecute turns each name into a row, adds AdMob banners at a fixed step and picks the
 * adapter by the isToday flag that onCreate set.
 */
package com.jalmevex.newvideostatus2019;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalmevex.newvideostatus2019.Library.JSONParser;
import com.jalmevex.newvideostatus2019.Library.Utils;
import com.jalmevex.newvideostatus2019.Library.scriptCurlData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays "scriptData" and lists the related videos below it: the same category's videos when
 * "isVideo" is "0", the earlier videos of the day when it is "1".
 */
public class VideoPlayerActivity extends AppCompatActivity {

    private RecyclerView recycler_view;
    private List<Object> catViewItems = new ArrayList<>();
    private String videoKeyId;
    private boolean isToday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity_layout);
        Utils.statusBar(this);

        Intent intent = getIntent();
        videoKeyId = intent.getStringExtra("videoKeyId");
        // Comparing from the literal's side means a missing "isVideo" extra counts as category
        // mode instead of throwing.
        isToday = "1".equals(intent.getStringExtra("isVideo"));

        final ImageView videoImage = findViewById(R.id.videoImage);
        byte[] image = intent.getByteArrayExtra("scriptDataImage");
        if (image != null) {
            videoImage.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
        TextView videoName = findViewById(R.id.videoName);
        videoName.setText(intent.getStringExtra("videoName"));

        VideoView videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The thumbnail covers the video until it can play.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoImage.setVisibility(View.GONE);
            }
        });
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("scriptData")));
        videoView.start();

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        SharedPreferences mPreferences = getSharedPreferences("hashkeydata", MODE_PRIVATE);
        String url = scriptCurlData.EXPERT + scriptCurlData.apphashkey;
        // Today mode uses the saved path part as it is. Category mode appends the folder: "video/"
        // plus "true love" gives ".../status/video/true love", and JSONParser turns the space into
        // %20.
        if (isToday) {
            url += mPreferences.getString("tohashkeyday", "");
        } else {
            url += mPreferences.getString("lithhashkeyst", "") + videoKeyId;
        }
        new JSONParse().execute(url);
    }

    /**
     * A missing or unreadable listing leaves the related list empty.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... args) {
            return new JSONParser().getJSONFromUrl(args[0]);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (json == null) {
                return;
            }
            try {
                JSONArray jArray = json.getJSONObject("ResultData").getJSONArray("name");
                // The ad step is the one the categories screen saved from its settings. It is 0
                // when nothing was saved, and then no banners are added.
                int relatedScrollCount = getSharedPreferences("first_hex_data", MODE_PRIVATE).getInt("relatedScrollCount", 0);
                for (int i = 0; i < jArray.length(); i++) {
                    catViewItems.add(new categoriesVideoItem(jArray.getString(i), relatedScrollCount, true, videoKeyId, jArray.getString(i)));
                }
                // A step of 1 would never let i pass the list, because each insert grows it by
                // one. This guard rules that out, along with 0 and negative steps.
                if (relatedScrollCount > 1) {
                    // Each insert grows the list, so i counts the banners too and they land at
                    // indices N, 2N, 3N of the final list. For example, N=2 with three names gives
                    // a, b, ad, c, ad. Because i may equal the size, a banner can close the list.
                    for (int i = relatedScrollCount; i <= catViewItems.size(); i += relatedScrollCount) {
                        catViewItems.add(i, Utils.bannerAd(VideoPlayerActivity.this));
                    }
                }
                // Both adapters get the same mixed list of video items and AdView objects.
                if (isToday) {
                    recycler_view.setAdapter(new TodayVideoAdapter(VideoPlayerActivity.this, catViewItems));
                } else {
                    recycler_view.setAdapter(new catRelatedVideoAdapter(VideoPlayerActivity.this, catViewItems));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
