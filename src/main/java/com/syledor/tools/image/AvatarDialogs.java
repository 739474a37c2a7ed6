/*
 * Builds, without showing, a two-item dialog that starts either the camera or
 * PhotoSelectorActivity for a result on the activity. The caller tells the two apart by request
 * code in onActivityResult.
 */
package com.syledor.tools.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.syledor.tapatalkpro.photo_selector.PhotoSelectorActivity;
import com.syledor.tools.photo.ImageFileHelper;

import net.endoftime.android.forumrunner.skyscrapercity.R;

import java.io.File;

public final class AvatarDialogs {
    /** Offers to take a photo (camera, request 1001, into ImageFileHelper.CAPTURE_PATH) or to choose one (1000). */
    public static AlertDialog create(final Activity activity, final Fragment fragment) {
        return new AlertDialog.Builder(activity).setTitle(R.string.avatar_title)
                .setItems(new CharSequence[]{activity.getString(R.string.take_photo), activity.getString(R.string.choose_photo)},
                        (dialog, which) -> {
                            Intent intent;
                            if (which == 0) {
                                File capture = new File(ImageFileHelper.CAPTURE_PATH);
                                // The camera writes to this file, so its folder must exist first;
                                // mkdirs changes nothing when it already does.
                                capture.getParentFile().mkdirs();
                                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capture));
                            } else {
                                intent = new Intent(activity, PhotoSelectorActivity.class);
                            }
                            // The request code comes from the item index: item 0 gives 1001, item
                            // 1 gives 1000.
                            activity.startActivityForResult(intent, 1001 - which);
                        }).create();
    }
}
