// Stand-in for Fast Android Networking's request and its builder: real HTTP on a worker thread,
// the answer handed to the listener on the main looper.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ANRequest {
    private final String method;
    private final String url;
    private String body;

    public ANRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public ANRequest addJSONObjectBody(JSONObject json) {
        body = json.toString();
        return this;
    }

    /**
     * This stub ignores the priority and starts a thread per request, while the real library uses
     * it to order requests in its queue.
     */
    public ANRequest setPriority(Priority priority) {
        return this;
    }

    /**
     * Here build returns the same object. In the real library, the builder and the request it
     * builds are separate types.
     */
    public ANRequest build() {
        return this;
    }

    public void getAsJSONArray(JSONArrayRequestListener listener) {
        send(listener, JSONArray.class);
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        send(listener, JSONObject.class);
    }

    private void send(final Object listener, final Class<?> type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object value;
                try {
                    value = fetch(type);
                } catch (ANError e) {
                    value = e;
                }
                final Object result = value;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(listener, result);
                    }
                });
            }
        }).start();
    }

    private static void deliver(Object listener, Object result) {
        if (listener instanceof JSONArrayRequestListener) {
            JSONArrayRequestListener arrayListener = (JSONArrayRequestListener) listener;
            if (result instanceof ANError) {
                arrayListener.onError((ANError) result);
            } else {
                arrayListener.onResponse((JSONArray) result);
            }
        } else {
            JSONObjectRequestListener objectListener = (JSONObjectRequestListener) listener;
            if (result instanceof ANError) {
                objectListener.onError((ANError) result);
            } else {
                objectListener.onResponse((JSONObject) result);
            }
        }
    }

    private Object fetch(Class<?> type) throws ANError {
        String text;
        int code;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            code = connection.getResponseCode();
            text = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
        } catch (IOException e) {
            throw new ANError(0, null, "connectionError");
        }
        if (code >= 400) {
            throw new ANError(code, text, "responseFromServerError");
        }
        try {
            Object value = new JSONTokener(text).nextValue();
            if (type.isInstance(value)) {
                return value;
            }
        } catch (JSONException e) {
            // falls through to the parse error
        }
        throw new ANError(0, text, "parseError");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while (in != null && (read = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toString("UTF-8");
    }
}
