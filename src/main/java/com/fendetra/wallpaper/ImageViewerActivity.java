/*
 * Shows one image whose URL arrives in the "imageLink" extra, loaded with Glide. The download
 * button passes the same link to the base class's downloadFile.
 */
package com.fendetra.wallpaper;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fendetra.wallpaper.AVIBaseActivity.AVIBaseActivity;

public class ImageViewerActivity extends AVIBaseActivity {
    ImageView imageView;
    Button btnDownload;
    String imageLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        // set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is only set after setSupportActionBar, so this order is needed.
        // Up-arrow taps are handled in AVIBaseActivity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initUI();
    }

    void initUI() {
        // The extra is read once, at creation. The click listener below reads this field rather
        // than the intent.
        imageLink = getIntent().getStringExtra("imageLink");
        imageView = (ImageView) findViewById(R.id.imageView);
        Glide.with(this).load(imageLink).into(imageView);

        btnDownload = (Button) findViewById(R.id.btn_download);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile(imageLink);
            }
        });
    }
}
