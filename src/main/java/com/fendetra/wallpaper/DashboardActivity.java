/*
 * Runs the home screen. On creation it loads a banner ad, wires up the buttons and grid, fetches
 * up to 100 wallpapers and asks for permission to write storage. The wallpapers list is handed to
 * ImageAdapter and filled in place by the fetch callback, which then notifies the adapter. Taps on
 * the grid read the same list by position and open ImageViewerActivity with that wallpaper's link.
 * The two collection tiles open ImageListActivity with a fixed collection name, and the other
 * controls start the collections, ringtone and settings screens.
 */
package com.fendetra.wallpaper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.androidnetworking.error.ANError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fendetra.wallpaper.Adapter.ImageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity {

    ImageButton btnWallpaper, btnRingtone, btnSettings;
    LinearLayout topCollection, newCollection, collections;
    GridView gridView;
    ImageAdapter imageAdapter;
    /**
     * Shared with imageAdapter and read by position when a cell is tapped. Only the fetch callback
     * adds to it.
     */
    List<WallpaperInfo> wallpapers = new ArrayList<>();
    HUD hud;
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // initUI must run before getWallpapers, because the fetch uses the hud and imageAdapter
        // created there.
        initUI();
        getWallpapers();

        // Called only to show the permission prompt; the returned flag is ignored here.
        isStoragePermissionGranted();
    }

    void initUI() {
        hud = new HUD(this);
        gridView = (GridView) findViewById(R.id.gridView);
        imageAdapter = new ImageAdapter(this, wallpapers);
        gridView.setAdapter(imageAdapter);

        btnWallpaper = (ImageButton) findViewById(R.id.btn_wallpaper);
        btnRingtone = (ImageButton) findViewById(R.id.btn_ringtone);
        btnSettings = (ImageButton) findViewById(R.id.btn_setting);

        topCollection = (LinearLayout) findViewById(R.id.topCollection);
        newCollection = (LinearLayout) findViewById(R.id.newCollection);
        collections = (LinearLayout) findViewById(R.id.collections);

        UIActions();
    }

    void UIActions() {
        topCollectionPressed();
        newCollectionPressed();
        collectionsPressed();
        wallpaperBtnTapped();
        ringtoneBtnTapped();
        settingsBtnTapped();
        didSelectRow();
    }

    void topCollectionPressed() {
        topCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, ImageListActivity.class);
                // ImageListActivity uses this extra both as its title and as the group value in
                // its wallpaper query.
                intent.putExtra("collectionName", "Featured");
                startActivity(intent);
            }
        });
    }

    void newCollectionPressed() {
        newCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, ImageListActivity.class);
                // ImageListActivity treats "New" as a special case: instead of filtering by group,
                // it fetches the 50 most recently created wallpapers.
                intent.putExtra("collectionName", "New");
                startActivity(intent);
            }
        });
    }

    void collectionsPressed() {
        collections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, ImageCollectionActivity.class);
                startActivity(i);
            }
        });
    }

    void wallpaperBtnTapped() {
        btnWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    void ringtoneBtnTapped() {
        btnRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, RingtoneActivity.class);
                startActivity(intent);
            }
        });
    }

    void settingsBtnTapped() {
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
    }

    void didSelectRow() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list given to the adapter. The viewer gets the full image
                // link, not the thumbnail.
                WallpaperInfo wallpaper = wallpapers.get(position);
                Intent intent = new Intent(DashboardActivity.this, ImageViewerActivity.class);
                intent.putExtra("imageLink", wallpaper.fileUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the first page of up to 100 wallpapers and adds each record whose group is not
     * Featured to the grid's list. The HUD is dismissed first on every outcome. On an error or an
     * empty array, nothing changes.
     */
    void getWallpapers() {
        hud.show("Please wait...");

        String stringURL = Constants.ALL_WALLPAPERS + "?pageSize=100&offset=0";

        API api = new API();
        api.get(stringURL, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(JSONObject result, JSONArray jsonArray, ANError error) {
                hud.dismiss();
                // error is tested first, so jsonArray, which is null on failure, is never
                // dereferenced in that case.
                if (error == null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            WallpaperInfo wallpaper = new WallpaperInfo();
                            // Every key is required. getString throws JSONException when one is
                            // missing, which ends the loop, keeps the records already added and
                            // skips the adapter refresh below.
                            wallpaper.fileName = jsonObject.getString("title");
                            wallpaper.fileUrl = jsonObject.getString("link");
                            wallpaper.thumbnail = jsonObject.getString("thumbnail");
                            wallpaper.groupName = jsonObject.getString("group");
                            wallpaper.aspectRatio = jsonObject.getString("aspect");
                            // The comparison ignores case, so group "featured" or "FEATURED" is
                            // skipped while "Nature" is kept.
                            if (!wallpaper.groupName.equalsIgnoreCase("Featured")) {
                                wallpapers.add(wallpaper);
                            }
                        }
                        // Points the adapter at this list and asks the grid to redraw with the new
                        // items.
                        imageAdapter.wallpapers = wallpapers;
                        imageAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns true when writing to external storage is already allowed. Below API 23 that is
     * always the case, because permissions are granted at install; otherwise checkSelfPermission
     * decides. If permission is not granted, it opens the system prompt with request code 1 and
     * returns false at once, since the user's answer arrives later.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("","Permission is granted");
                return true;
            } else {

                Log.v("","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("","Permission is granted");
            return true;
        }
    }
}
