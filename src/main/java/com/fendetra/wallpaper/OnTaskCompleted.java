/*
 * Callback through which API requests hand back a JSON object answer, a JSON array answer or an
 * error.
 */
package com.fendetra.wallpaper;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;
import org.json.JSONObject;

interface OnTaskCompleted {
    void onTaskCompleted(JSONObject result, JSONArray jsonArray, ANError error);
}
