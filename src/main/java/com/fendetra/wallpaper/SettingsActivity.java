/*
 * Shows where downloads are saved, with the up arrow supplied by the base class.
 */
package com.fendetra.wallpaper;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.fendetra.wallpaper.AVIBaseActivity.AVIBaseActivity;

public class SettingsActivity extends AVIBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView savePath = (TextView) findViewById(R.id.savePath);
        // getString with an argument fills the save_path resource's placeholder with
        // Constants.DEFAULT_PATH. FilesTest checks that the text ends with that path.
        savePath.setText(getString(R.string.save_path, Constants.DEFAULT_PATH));
    }
}
