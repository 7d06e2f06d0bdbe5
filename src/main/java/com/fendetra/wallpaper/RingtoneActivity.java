/*
 * Lists ringtones from the server and downloads the one tapped. onCreate builds the list and HUD,
 * then getRingtones requests a page of entries. The answer callback appends each row's title to
 * the adapter and its download link to links, so a row's position in the list picks its link.
 */
package com.fendetra.wallpaper;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.androidnetworking.error.ANError;
import com.fendetra.wallpaper.AVIBaseActivity.AVIBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingtoneActivity extends AVIBaseActivity {
    ListView listView;
    ArrayAdapter<String> adapter;
    /**
     * Runs parallel to the adapter's items: index i holds the link of the title shown at row i.
     */
    List<String> links = new ArrayList<>();
    HUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);

        // set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initUI must come first, because getRingtones uses the hud and adapter it creates.
        initUI();
        getRingtones();
    }

    void initUI() {
        hud = new HUD(this);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes links. This matches the row because titles and links are
                // appended together in the answer callback.
                downloadFile(links.get(position));
            }
        });
    }

    void getRingtones() {
        hud.show("Please wait...");

        // Only the first page is asked for: offset 0 and at most 100 rows, so ringtones past the
        // hundredth are not listed.
        String stringURL = Constants.ALL_RINGTONE + "?pageSize=100&offset=0";

        API api = new API();
        api.get(stringURL, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(JSONObject result, JSONArray jsonArray, ANError error) {
                // The HUD is dismissed before the answer is checked, so it closes on an error
                // answer too.
                hud.dismiss();
                // An error or an empty array leaves the list empty, and no message is shown.
                if (error == null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            adapter.add(jsonObject.getString("title"));
                            links.add(jsonObject.getString("link"));
                        }
                    } catch (JSONException e) {
                        // A row that fails to parse ends the loop, and rows added before it stay
                        // listed.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
