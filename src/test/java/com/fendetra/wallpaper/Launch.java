/*
 * Waits until every dashboard grid cell's image has a drawable, then draws the whole window into a
 * bitmap and saves it as a PNG. Native graphics mode makes the drawing real pixels.
 */
package com.fendetra.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The start command (mvn test -Dtest=Launch): opens the Dashboard on the Backendless stand-in's sample
// data and writes the screen to target/dashboard.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends ServerTest {
    @Test
    public void dashboard() throws Exception {
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        final GridView grid = activity.gridView;
        waitUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Each grid child is treated as an ImageView, and the wait goes on while any of
                // them still lacks a drawable.
                if (((ImageView) grid.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            // Without this check an empty grid would pass, since the loop has nothing to reject.
            return grid.getChildCount() > 0;
        });
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, at 4 bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/dashboard.png");
        // PNG is lossless, so compress ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Dashboard shows " + grid.getCount() + " wallpapers: target/dashboard.png");
    }
}
