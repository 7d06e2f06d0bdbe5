/*
 * Logs a debug message in pieces of at most 2000 characters, so a 4500-character message goes out
 * as three lines of 2000, 2000 and 500.
 */
package com.fendetra.wallpaper;

import android.util.Log;

class AVILog {
    public static void d(String TAG, String message) {
        int maxLogSize = 2000;
        for (int i = 0; i <= message.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            end = end > message.length() ? message.length() : end;
            Log.d(TAG, message.substring(start, end));
        }
    }

}
