/*
 * Lists the wallpapers of one collection, named by the "collectionName" intent extra, which also
 * becomes the toolbar title. The name chooses the query: "New", in any case, fetches the 50 most
 * recently created wallpapers, and any other name fetches up to 100 whose group equals that name.
 * Parsed records go into a list shared with ImageAdapter, and tapping a cell opens
 * ImageViewerActivity with that wallpaper's link.
 */
package com.fendetra.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.androidnetworking.error.ANError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fendetra.wallpaper.AVIBaseActivity.AVIBaseActivity;
import com.fendetra.wallpaper.Adapter.ImageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageListActivity extends AVIBaseActivity {
    GridView gridView;
    ImageAdapter imageAdapter;
    List<WallpaperInfo> wallpapers = new ArrayList<>();
    HUD hud;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);

        // set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadBannerAd();
        // initUI sets the title through getSupportActionBar and starts the fetch, so it needs the
        // toolbar installed above.
        initUI();
    }

    void loadBannerAd() {
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

    }

    void initUI() {
        hud = new HUD(this);
        gridView = (GridView) findViewById(R.id.gridView);
        imageAdapter = new ImageAdapter(this, wallpapers);
        gridView.setAdapter(imageAdapter);
        didSelectRow();
        String collectionName = getIntent().getStringExtra("collectionName");
        getSupportActionBar().setTitle(collectionName);

        getWallpapers(collectionName);
    }

    void didSelectRow() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WallpaperInfo wallpaper = wallpapers.get(position);
                Intent intent = new Intent(ImageListActivity.this, ImageViewerActivity.class);
                intent.putExtra("imageLink", wallpaper.fileUrl);
                startActivity(intent);
            }
        });
    }

    void getWallpapers(String collectionName) {
        hud.show("Please wait...");

        // The where clause is percent-encoded, with %3D for = and %27 for a single quote.
        // "Featured" therefore gives where=group%3D%27Featured%27, which means group='Featured'.
        String stringURL = "?pageSize=100&offset=0" + "&where=group%3D%27" + collectionName + "%27";

        if(collectionName.equalsIgnoreCase("New")) {
            // Replaces the group filter entirely and sorts by creation time, newest first;
            // created%20desc decodes to "created desc".
            stringURL = "?pageSize=50&offset=0"+"&sortBy=created%20desc";
        }

        API api = new API();
        api.get(Constants.ALL_WALLPAPERS + stringURL, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(JSONObject result, JSONArray jsonArray, ANError error) {
                hud.dismiss();
                // On error jsonArray is null, so error is tested first. An empty result leaves the
                // grid empty.
                if (error == null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            WallpaperInfo wallpaper = new WallpaperInfo();
                            // Unlike the dashboard, this screen skips no group. A missing key
                            // throws JSONException, which ends the loop, keeps the earlier records
                            // and skips the adapter refresh.
                            wallpaper.fileName = jsonObject.getString("title");
                            wallpaper.fileUrl = jsonObject.getString("link");
                            wallpaper.thumbnail = jsonObject.getString("thumbnail");
                            wallpaper.groupName = jsonObject.getString("group");
                            wallpaper.aspectRatio = jsonObject.getString("aspect");
                            wallpapers.add(wallpaper);
                        }
                        imageAdapter.wallpapers = wallpapers;
                        imageAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
