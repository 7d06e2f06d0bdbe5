/*
 * Robolectric tests of saving files and of the API's post and get against the local Backendless
 * server. They drive the viewer's download button, the ringtone list and the settings screen, and
 * wait for toasts or callbacks delivered through the main looper. Saved files are compared byte
 * for byte with the server's source files.
 */
package com.fendetra.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import backendless.BackendlessServer;

import com.androidnetworking.error.ANError;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilesTest extends ServerTest {

    /**
     * The first toast after the click is taken as the outcome: "Saved" or "Download failed".
     */
    static String download(ImageViewerActivity viewer) throws Exception {
        viewer.btnDownload.performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static ImageViewerActivity viewer(String link) throws Exception {
        Intent intent = new Intent().putExtra("imageLink", BackendlessServer.start() + link);
        return Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
    }

    static void assertSaved(String name) throws Exception {
        // The copy under DEFAULT_PATH is named after the URL's last segment, so both files share
        // the name.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files", name).toPath()),
                Files.readAllBytes(new File(Constants.DEFAULT_PATH, name).toPath()));
    }

    @Test
    public void viewerSavesTheImage() throws Exception {
        assertEquals("Saved", download(viewer("/files/wallpaper4.png")));
        assertSaved("wallpaper4.png");
    }

    @Test
    public void viewerReportsAFailedDownload() throws Exception {
        assertEquals("Download failed", download(viewer("/files/none.png")));
        // There is no none.png among the server's files, so the server answers 404. The test also
        // checks that no file was written.
        assertFalse(new File(Constants.DEFAULT_PATH, "none.png").exists());
    }

    @Test
    public void ringtonesAreListedAndATapSavesOne() throws Exception {
        final RingtoneActivity activity = Robolectric.setupActivity(RingtoneActivity.class);
        // The ringtone table holds two rows. Position 1 is "Evening", whose link saves
        // ringtone2.wav.
        waitUntil(() -> activity.listView.getCount() == 2);
        assertEquals("Morning", activity.adapter.getItem(0));
        assertEquals("Evening", activity.adapter.getItem(1));
        activity.listView.performItemClick(null, 1, 1);
        // Saving runs on a worker thread, so the test waits for the "Saved" toast before comparing
        // bytes.
        waitUntil(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertSaved("ringtone2.wav");
    }

    @Test
    public void settingsShowWhereFilesAreSaved() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        String text = ((TextView) activity.findViewById(R.id.savePath)).getText().toString();
        assertTrue(text.endsWith(Constants.DEFAULT_PATH));
    }

    @Test
    public void postStoresAnObjectThatAFollowingGetHolds() throws Exception {
        // The array slots let the anonymous callbacks, which can only capture effectively final
        // locals, hand their answers back. Slot 0 holds the post answer and slot 1 the get answer.
        final Object[] answers = new Object[2];
        // The Feedback table need not exist beforehand: the server creates it on the first POST
        // and adds objectId and created to the stored object.
        new API().post(Constants.BASE_URL + "/data/Feedback", new JSONObject().put("text", "Nice"), "JSONObject",
                new OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(JSONObject result, JSONArray jsonArray, ANError error) {
                        answers[0] = result;
                    }
                });
        waitUntil(() -> answers[0] != null);
        JSONObject stored = (JSONObject) answers[0];
        assertEquals("Nice", stored.getString("text"));
        // The where clause is URL-encoded (%3D for =, %27 for '), giving objectId='<id>', the
        // single field='value' form the server filters on.
        new API().get(Constants.BASE_URL + "/data/Feedback?where=objectId%3D%27" + stored.getString("objectId") + "%27",
                new OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(JSONObject result, JSONArray jsonArray, ANError error) {
                        answers[1] = jsonArray;
                    }
                });
        waitUntil(() -> answers[1] != null);
        // The filter on a fresh objectId should match exactly one row, so the first row is the
        // stored object.
        assertEquals("Nice", ((JSONArray) answers[1]).getJSONObject(0).getString("text"));
    }
}
