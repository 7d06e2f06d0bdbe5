/*
 * Handles the app's HTTP calls. post and get send asynchronous requests through AndroidNetworking
 * and hand the parsed JSON, or the error, to an OnTaskCompleted callback. downloadFileFromServer
 * uses a blocking HttpURLConnection to copy a URL's bytes into a file under
 * Constants.DEFAULT_PATH. Each request stores its callback in an instance field, and the response
 * listeners read it back when the reply arrives, so the shown callers create a new API for each
 * request. The callback gets an object, an array or an error, and the other two arguments are
 * null.
 */
package com.fendetra.wallpaper;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class API {
    /**
     * Holds the callback for the latest request on this instance. Every post or get call
     * overwrites it, and the listeners read it only when their response comes back.
     */
    private OnTaskCompleted completion;

    /**
     * parseType chooses how the body is parsed. Exactly "JSONObject" (case-sensitive) gives a
     * JSONObject in the first callback argument, and any other value gives a JSONArray in the
     * second. A null parseType or jsonParam throws NullPointerException before any request is
     * sent, because both are dereferenced first.
     */
    public void post(String stringURL, JSONObject jsonParam, String parseType, OnTaskCompleted completion) {
        Log.d("API", "POST | "+stringURL);
        Log.d("API", "PARAMS : "+jsonParam.toString());
        this.completion = completion;

        if (parseType.equals("JSONObject")) {
            AndroidNetworking.post(stringURL)
                    .addJSONObjectBody(jsonParam)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            API.this.completion.onTaskCompleted(response, null, null);
                        }

                        @Override
                        public void onError(ANError error) {
                            // The callback runs before the error is logged and receives only the
                            // error argument.
                            API.this.completion.onTaskCompleted(null, null, error);
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                // error.getErrorCode() - the error code from server
                                // error.getErrorBody() - the error body from server
                                // error.getErrorDetail() - just an error detail
                                Log.d("API", "onError errorCode : " + error.getErrorCode());
                                Log.d("API", "onError errorBody : " + error.getErrorBody());
                                Log.d("API", "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Log.d("API", "onError errorDetail : " + error.getErrorDetail());
                            }
                        }
                    });
        }
        else {
            // Sends the same request as the branch above, but parses the body as a JSON array and
            // passes it as the second callback argument.
            AndroidNetworking.post(stringURL)
                    .addJSONObjectBody(jsonParam)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONArray(new JSONArrayRequestListener() {
                        @Override
                        public void onResponse(JSONArray response) {
                            API.this.completion.onTaskCompleted(null, response, null);
                        }
                        @Override
                        public void onError(ANError error) {

                            API.this.completion.onTaskCompleted(null, null, error);
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                // error.getErrorCode() - the error code from server
                                // error.getErrorBody() - the error body from server
                                // error.getErrorDetail() - just an error detail
                                Log.d("API", "onError errorCode : " + error.getErrorCode());
                                Log.d("API", "onError errorBody : " + error.getErrorBody());
                                Log.d("API", "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Log.d("API", "onError errorDetail : " + error.getErrorDetail());
                            }
                        }
                    });
        }
    }

    /**
     * Sends a GET with no body and parses the reply only as a JSON array, passed as the second
     * callback argument. Unlike post, there is no object variant.
     */
    public void get(String stringURL, OnTaskCompleted completion) {
        Log.d("API", "GET | "+stringURL);
        this.completion = completion;

        AndroidNetworking.get(stringURL)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        API.this.completion.onTaskCompleted(null, response, null);
                    }
                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            // received error from server
                            // error.getErrorCode() - the error code from server
                            // error.getErrorBody() - the error body from server
                            // error.getErrorDetail() - just an error detail
                            Log.d("API", "onError errorCode : " + error.getErrorCode());
                            Log.d("API", "onError errorBody : " + error.getErrorBody());
                            Log.d("API", "onError errorDetail : " + error.getErrorDetail());
                        } else {
                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                            Log.d("API", "onError errorDetail : " + error.getErrorDetail());
                        }
                        // Here the error is logged first and the callback runs afterwards, again
                        // with only the error argument set.
                        API.this.completion.onTaskCompleted(null,null, error);
                    }
                });
    }

    /**
     * Downloads url into a file named filename inside Constants.DEFAULT_PATH. It returns true when
     * no exception occurred and false on any exception, which is printed rather than thrown. It
     * blocks on the network, so Android requires it to run off the main thread. FileOutputStream
     * truncates an existing file of the same name.
     */
    public static boolean downloadFileFromServer(String filename, String url) {
        // Chunk size in bytes for the copy. A 20000-byte body takes at least three reads (8192,
        // 8192, 3616), and more if the stream returns fewer bytes per read.
        final int downloadBufferSize = 8192;
        boolean success = true;
        InputStream input = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL downloadUrl = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) downloadUrl.openConnection();
            urlConnection.setRequestMethod("GET");
            // The 5000 ms limit applies to opening the connection, not to reading the body.
            urlConnection.setConnectTimeout(5000);
            // For HTTP error statuses getInputStream throws IOException, so the method goes to the
            // catch and returns false before any file is created.
            input = urlConnection.getInputStream();

            File folder = new File(Constants.DEFAULT_PATH);
            // mkdirs returns false when the folder already exists, and that result is ignored. A
            // real failure shows up when the FileOutputStream below cannot open the file.
            folder.mkdirs();
            File file = new File(Constants.DEFAULT_PATH, filename);
            fileOutputStream = new FileOutputStream(file);

            byte[] buffer = new byte[downloadBufferSize];

            int read = -1;
            while ((read = input.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, read);
                fileOutputStream.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

}
