/*
 * Reads a picture through the content resolver and, when a size limit is set and the picture
 * exceeds it, decodes it and re-encodes it as JPEG at falling quality until it fits. Call
 * setMaxJpgSize before getBytes, because the limit starts at 0 and the bytes then come back
 * untouched.
 */
package com.syledor.tools.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.syledor.tools.net.ForumRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/** A picture to upload, read from its uri. */
public class ImageFileHelper {
    /** Where the camera writes a new picture. */
    public static final String CAPTURE_PATH =
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "avatar.jpg").getPath();
    private final Context context;
    private final Uri uri;
    /**
     * Byte limit used by getBytes. A value of 0 or less means no limit, and 0 holds until
     * setMaxJpgSize is called.
     */
    private int maxJpgSize;

    public ImageFileHelper(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public void setMaxJpgSize(int maxJpgSize) {
        this.maxJpgSize = maxJpgSize;
    }

    /** The picture as it is, or as a JPEG of at most the max size when it is larger. */
    public byte[] getBytes() throws IOException {
        byte[] data = ForumRequest.read(context.getContentResolver().openInputStream(uri));
        // Within the limit the original bytes come back in their own format, so a PNG under the
        // limit stays a PNG.
        if (maxJpgSize <= 0 || data.length <= maxJpgSize) {
            return data;
        }
        return toJpeg(BitmapFactory.decodeByteArray(data, 0, data.length), maxJpgSize);
    }

    /** A JPEG of the bitmap, of lower quality as needed to fit maxSize bytes (when above 0). */
    public static byte[] toJpeg(Bitmap bitmap, int maxSize) {
        ByteArrayOutputStream out;
        // Quality runs 90, 80 and so on down to 10. If 90 gives 15000 bytes against a 12000 limit,
        // the next try is at 80. After the try at 10 the quality reaches 0 and the loop stops, so
        // the result can still exceed maxSize. With maxSize at 0 or less, only the pass at 90
        // runs.
        int quality = 90;
        do {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (maxSize > 0 && out.size() > maxSize && quality > 0);
        return out.toByteArray();
    }
}
