/*
 * Base activity for the app's screens. It makes the toolbar's up arrow act as the back button, and
 * its downloadFile fetches a URL on a worker thread while a progress HUD shows, then reports the
 * result in a toast.
 */
package com.fendetra.wallpaper.AVIBaseActivity;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.fendetra.wallpaper.API;
import com.fendetra.wallpaper.HUD;

public class AVIBaseActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void downloadFile(final String url) {
        final HUD hud = new HUD(this);
        hud.show("Downloading...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The saved name is the text after the last slash, so ".../files/wallpaper4.png"
                // gives "wallpaper4.png". A URL with no slash keeps its whole string, because
                // lastIndexOf gives -1 and the substring starts at 0.
                final boolean saved = API.downloadFileFromServer(url.substring(url.lastIndexOf('/') + 1), url);
                // Views may only be touched on the main thread, so dismissing the HUD and showing
                // the toast are posted back to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                        Toast.makeText(AVIBaseActivity.this, saved ? "Saved" : "Download failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
