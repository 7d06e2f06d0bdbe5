package com.fendetra.wallpaper;

import android.os.Environment;

class Constants {
    public static final String ALL_WALLPAPERS = "https://api.backendless.com/YOUR_APP_ID/YOUR_REST_API_KEY/data/Wallpapers";
    public static final String ALL_RINGTONE = "https://api.backendless.com/YOUR_APP_ID/YOUR_REST_API_KEY/data/Ringtone";
    public static final String ALL_COLLECTION = "https://api.backendless.com/YOUR_APP_ID/YOUR_REST_API_KEY/data/Collections";
    public static final String DEFAULT_PATH = Environment.getExternalStorageDirectory() + "/Wallpapers & Ringtone";
}
