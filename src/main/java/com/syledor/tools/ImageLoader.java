/*
 * Fetches an image by URL on a new thread per call and posts the decoded bitmap back to the main
 * thread, since views may only be changed there. The default is shown at once, so the view is
 * never empty while loading.
 */
package com.syledor.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.syledor.tools.net.ForumRequest;

import java.io.IOException;
import java.net.URL;

public final class ImageLoader {
    /** Shows the default image, then the one at the url once it is fetched; the default stays if it can't be. */
    public static void load(Context context, final String url, final ImageView view, int defaultResId) {
        view.setImageResource(defaultResId);
        // With a null or empty url, only the default is shown and no thread starts.
        if (url == null || url.isEmpty()) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                byte[] data = ForumRequest.read(new URL(url).openStream());
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    main.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
