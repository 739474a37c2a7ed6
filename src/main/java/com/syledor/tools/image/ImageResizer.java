/*
 * Decodes the picture at a Uri on a new thread and scales it by one factor, so it fits both bounds
 * without changing shape. It then writes it as a JPEG to a fixed cache file and posts that file's
 * Uri to the callback on the main thread. setCallback must have been called before the result is
 * posted.
 */
package com.syledor.tools.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tools.photo.ImageFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Scales a picture down to fit the forum's avatar limits, off the main thread. */
public class ImageResizer {
    private final Activity activity;
    private ImageCallback callback;

    public ImageResizer(Activity activity, ForumStatus forumStatus) {
        this.activity = activity;
    }

    public void setCallback(ImageCallback callback) {
        this.callback = callback;
    }

    /** Hands the callback (index 0) the uri of a JPEG within maxWidth x maxHeight and maxSize bytes. */
    public void resize(final Uri uri, final int maxHeight, final int maxWidth, final int maxSize) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
                // The smaller of the two ratios, capped at 1 so small pictures are never enlarged:
                // 2000x1000 into 500x500 gives min(0.25, 0.5) = 0.25, so 500x250.
                float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
                // Math.max keeps each side at least 1 pixel, since a very thin picture could round
                // to 0, which createScaledBitmap rejects.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
                // Every resize overwrites the same avatar.jpg, so an earlier Uri then points at
                // the newer picture.
                File file = new File(activity.getCacheDir(), "avatar.jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(ImageFileHelper.toJpeg(scaled, maxSize));
                }
                main.post(() -> callback.onResultReceived(0, Uri.fromFile(file)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
