/*
 * Every forum call goes through send. It builds a JSON body from alternating name/value arguments,
 * POSTs it with an optional session header on a new thread, and hands the outcome to the callback
 * on the main thread. An answer whose "ok" is true is a success. Any other answer, a network
 * failure or unreadable JSON becomes an error message with a null result. strings and read help
 * callers unpack answers and read whole streams.
 */
package com.syledor.tools.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syledor.tapatalkpro.bean.ForumStatus;

import net.endoftime.android.forumrunner.skyscrapercity.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One call to the forum: POST {forum url}api/{method} with a JSON object of the given name/value pairs, sent off the
 * main thread; the forum's answer, or the reason it failed, comes back on the main thread.
 */
public final class ForumRequest {

    public interface Callback {
        /** The answer when the forum took the call, else null and the error. */
        void onResult(JSONObject result, String error);
    }

    public static void post(Context context, ForumStatus forumStatus, String method, Callback callback, Object... params) {
        // The base url is taken as it is and "api/" is appended directly, so it must end with a
        // slash: "base/" and "user" give "base/api/user".
        send(context, forumStatus.getUrl(), forumStatus.getSession(), method, callback, params);
    }

    public static void send(final Context context, final String url, final String session, final String method,
                            final Callback callback, final Object... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject result = null;
            String error;
            try {
                JSONObject body = new JSONObject();
                // Params alternate name and value: ("user_id", "7", "followers", true) gives
                // {"user_id":"7","followers":true}; each name must be a String.
                for (int i = 0; i < params.length; i += 2) {
                    body.put((String) params[i], params[i + 1]);
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url + "api/" + method).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                if (session != null) {
                    connection.setRequestProperty("Session", session);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                // getInputStream throws IOException for an HTTP error status, so such answers take
                // the network-error path.
                result = new JSONObject(new String(read(connection.getInputStream()), "UTF-8"));
                // A parsed answer without "ok" true is still an error; a missing "error" key gives
                // an empty message.
                error = result.optBoolean("ok") ? null : result.optString("error");
            } catch (IOException e) {
                error = context.getString(R.string.network_error);
                // The forum can't be reached: while a network is there, the dialog says it may be blocked on it.
                main.post(() -> new NetworkBlockDialog(context).showBlockDialog(false));
            } catch (JSONException e) {
                // A body that is not a JSON object: the parser's message becomes the error text.
                error = e.getMessage();
            }
            // result is still set when the forum said no, so the null is applied here and a failed
            // call never hands over an answer.
            final JSONObject answer = error == null ? result : null;
            final String message = error;
            main.post(() -> callback.onResult(answer, message));
        }).start();
    }

    /** The strings of the answer's array under key; none when there is no answer. */
    public static List<String> strings(JSONObject answer, String key) {
        List<String> values = new ArrayList<>();
        // A null answer, as given on failure, or a missing key yields an empty list, never null,
        // so callers can use size() at once.
        JSONArray array = answer == null ? null : answer.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            // optString turns non-string items into text, e.g. 5 becomes "5".
            values.add(array.optString(i));
        }
        return values;
    }

    public static byte[] read(InputStream in) throws IOException {
        // read takes ownership of the stream: it is closed when reading ends, even on error.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Stops when read returns -1 at the end of the stream.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
