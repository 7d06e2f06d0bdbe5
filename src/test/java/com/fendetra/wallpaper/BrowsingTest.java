/*
 * Robolectric tests of the browsing screens against the local Backendless server that ServerTest
 * starts. Each test builds an activity and waits until its server answer has been handled on the
 * main looper. It then checks what the grid holds and which screen a tap starts. The expected
 * titles and their order come from the server's sample tables.
 */
package com.fendetra.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest extends ServerTest {

    /**
     * fileName serves as the title compared in the assertions.
     */
    static List<String> titles(List<WallpaperInfo> wallpapers) {
        List<String> titles = new ArrayList<>();
        for (WallpaperInfo wallpaper : wallpapers) {
            titles.add(wallpaper.fileName);
        }
        return titles;
    }

    /**
     * The collection travels as the "collectionName" extra. Waiting until the HUD's dialog closes
     * means the request has finished, whether it succeeded or failed.
     */
    static ImageListActivity list(String collectionName) throws Exception {
        Intent intent = new Intent().putExtra("collectionName", collectionName);
        final ImageListActivity activity = Robolectric.buildActivity(ImageListActivity.class, intent).setup().get();
        waitUntil(() -> !activity.hud.progressDialog.isShowing());
        return activity;
    }

    static Intent started(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls check started
        // screens in the order they were started. If nothing was started it gives null, and
        // getComponent then fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void dashboardShowsNonFeaturedWallpapersAndAsksForStorage() throws Exception {
        final DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        waitUntil(() -> !activity.hud.progressDialog.isShowing());
        // The dashboard leaves out the featured wallpapers (Red and Yellow, as the Featured list
        // test shows), keeping the remaining three in the server's order.
        assertEquals(Arrays.asList("Green", "Blue", "Purple"), titles(activity.imageAdapter.wallpapers));
        assertEquals(3, activity.gridView.getCount());
        // The dashboard asks for write access to storage when it opens; the shadow records the
        // most recent permission request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void dashboardOpensEveryScreen() throws Exception {
        final DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        // Waiting for three cells makes sure the list has loaded before any click. The started
        // checks then follow click order, because each started call takes the next intent.
        waitUntil(() -> activity.gridView.getCount() == 3);
        activity.topCollection.performClick();
        assertEquals("Featured", started(activity, ImageListActivity.class).getStringExtra("collectionName"));
        activity.newCollection.performClick();
        assertEquals("New", started(activity, ImageListActivity.class).getStringExtra("collectionName"));
        activity.collections.performClick();
        started(activity, ImageCollectionActivity.class);
        activity.btnRingtone.performClick();
        started(activity, RingtoneActivity.class);
        activity.btnSettings.performClick();
        started(activity, SettingsActivity.class);
        // Position 1 is the second dashboard wallpaper, "Blue", so the viewer must get its
        // fileUrl, which ends in wallpaper3.png.
        activity.gridView.performItemClick(null, 1, 1);
        assertEquals(activity.wallpapers.get(1).fileUrl, started(activity, ImageViewerActivity.class).getStringExtra("imageLink"));
        assertTrue(activity.wallpapers.get(1).fileUrl.endsWith("/files/wallpaper3.png"));
    }

    @Test
    public void listsShowFeaturedOnlyAndNewestFirstAndOpenTheViewer() throws Exception {
        // Featured holds only Red and Yellow. New lists newest first, with Green at the top, so
        // the tap on position 0 opens wallpaper2.png.
        assertEquals(Arrays.asList("Red", "Yellow"), titles(list("Featured").wallpapers));
        ImageListActivity newest = list("New");
        assertEquals(Arrays.asList("Green", "Yellow", "Blue", "Purple", "Red"), titles(newest.wallpapers));
        newest.gridView.performItemClick(null, 0, 0);
        assertTrue(started(newest, ImageViewerActivity.class).getStringExtra("imageLink").endsWith("/files/wallpaper2.png"));
    }

    @Test
    public void collectionsShowTheirNamesAndBackgroundsAndOpenTheirWallpapers() throws Exception {
        final ImageCollectionActivity activity = Robolectric.setupActivity(ImageCollectionActivity.class);
        // getChildCount counts laid-out cell views, so waiting for 2 means both collections have
        // been drawn, not merely received.
        waitUntil(() -> activity.gridView.getChildCount() == 2);
        assertEquals("Nature", ((TextView) activity.gridView.getChildAt(0).findViewById(R.id.collectionTitle)).getText());
        assertEquals("Abstract", ((TextView) activity.gridView.getChildAt(1).findViewById(R.id.collectionTitle)).getText());
        final ImageView background = activity.gridView.getChildAt(1).findViewById(R.id.collectionBG);
        // The background image loads asynchronously. Waiting for a drawable shows that the second
        // cell's image actually arrived.
        waitUntil(() -> background.getDrawable() != null);
        activity.gridView.performItemClick(null, 1, 1);
        assertEquals("Abstract", started(activity, ImageListActivity.class).getStringExtra("collectionName"));
    }

    @Test
    public void upArrowGoesBack() throws Exception {
        ImageListActivity activity = list("Featured");
        // The home id makes the base class call onBackPressed and return true; isFinishing
        // confirms that the activity is closing.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorAnswerLeavesTheGridEmpty() throws Exception {
        // A collection name containing an apostrophe is expected to get an error answer. The grid
        // must stay empty, and the HUD must still be dismissed.
        ImageListActivity activity = list("Nature's");
        assertEquals(0, activity.gridView.getCount());
        assertFalse(activity.hud.progressDialog.isShowing());
    }
}
