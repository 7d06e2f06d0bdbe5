/*
 * Shows the wallpaper collections in a grid. On creation it sets up a toolbar with up navigation,
 * loads a banner ad, then fetches up to 50 collection records and keeps them as raw JSON objects.
 * An anonymous BaseAdapter draws each record's name and, through Glide, its background image.
 * Tapping a cell opens ImageListActivity with that record's name.
 */
package com.fendetra.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.error.ANError;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fendetra.wallpaper.AVIBaseActivity.AVIBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageCollectionActivity extends AVIBaseActivity {
    GridView gridView;
    /**
     * Holds the records in server order. The adapter's count and the tap handler both index into
     * it by position.
     */
    List<JSONObject> collections = new ArrayList<>();
    HUD hud;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_collection);

        // set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initUI comes before getCollections because the fetch shows the hud created there and
        // refreshes the adapter attached there.
        initUI();
        loadBannerAd();
        getCollections();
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
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A record without a name throws JSONException here; it is printed and the tap
                    // does nothing.
                    String collectionName = collections.get(position).getString("name");
                    Intent intent = new Intent(ImageCollectionActivity.this, ImageListActivity.class);
                    intent.putExtra("collectionName", collectionName);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This is a field initializer, so the adapter already exists when onCreate runs and initUI can
     * attach it to the grid.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return collections.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The grid may hand back a recycled cell, so every view in it is reset or
                // rewritten below.
                convertView = getLayoutInflater().inflate(R.layout.cell_collections, null);
            }
            ImageView imageView = convertView.findViewById(R.id.collectionBG);
            // Clears the previous record's image so a reused cell does not show it while Glide
            // loads, or when this record has no background.
            imageView.setImageDrawable(null);

            TextView textView = convertView.findViewById(R.id.collectionTitle);

            try {
                JSONObject jsonObject = collections.get(position);
                textView.setText(jsonObject.getString("name"));
                // org.json's get throws JSONException when the key is absent. A record with no
                // background therefore jumps to the catch after its name is set, and the image
                // stays empty.
                if(jsonObject.get("background")!=null) {
                    String bg = jsonObject.getString("background");
                    Glide.with(getApplicationContext()).load(bg).into(imageView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    };

    void getCollections() {
        hud.show("Fetching collections...");

        String stringURL = Constants.ALL_COLLECTION + "?pageSize=50&offset=0";

        API api = new API();
        api.get(stringURL, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(JSONObject result, JSONArray jsonArray, ANError error) {
                hud.dismiss();
                // On error jsonArray is null and nothing is added. A JSONException while reading
                // ends the loop and skips the refresh.
                if (error == null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            collections.add(jsonObject);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
