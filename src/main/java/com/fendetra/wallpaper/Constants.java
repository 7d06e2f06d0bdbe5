/*
 * Holds the backend base URL, read from the system property "backendless.url" with a built-in
 * fallback, the three table endpoints built on it, and the download folder on external storage.
 */
package com.fendetra.wallpaper;

import android.os.Environment;

class Constants {
    public static final String BASE_URL = System.getProperty("backendless.url", "https://api.backendless.com/YOUR_APP_ID/YOUR_REST_API_KEY");
    public static final String ALL_WALLPAPERS = BASE_URL + "/data/Wallpapers";
    public static final String ALL_RINGTONE = BASE_URL + "/data/Ringtone";
    public static final String ALL_COLLECTION = BASE_URL + "/data/Collections";
    public static final String DEFAULT_PATH = Environment.getExternalStorageDirectory() + "/Wallpapers & Ringtone";
}
