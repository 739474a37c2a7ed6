/*
 * Drives the avatar flows against the local ForumServer: picking a photo for the member's own
 * avatar and reading back what the forum serves, the denied-permission dialog, and opening another
 * member's avatar full screen. Native graphics mode makes bitmaps really compress and decode, so
 * the tests can check pixel sizes and byte counts.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syledor.tapatalkpro.photo_selector.PhotoSelectorActivity;
import com.syledor.tools.net.ForumRequest;

import net.endoftime.android.forumrunner.skyscrapercity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;

/** Viewing and changing the avatar, and the resize rule. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest extends ProfileTestBase {

    /** Picks a 400 x 200 photo for alice's own avatar and returns what the forum then serves as it. */
    private byte[] uploadPickedPhoto() throws Exception {
        // Both permissions are granted first, so the pick goes straight to the picker; the denied
        // path has its own test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tower.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 400 x 200 PNG at quality 100, so the upload starts from a 2:1 picture larger than
            // the 96 x 48 expected below.
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Member 1 is opened while signed in as that same member.
        open("1", "alice", "alice");
        activity.findViewById(R.id.profile_rv_avatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Position 1 of the avatar dialog is what starts the picker for a result, and that request
        // is read back here.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PhotoSelectorActivity.class, started.intent).setup().get();
        ((ListView) picker.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        // The picker's result is delivered by hand, as the framework would after the picker
        // finishes.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // avatar_version becoming 1 on the server marks the upload as done.
        waitFor(() -> server.member("alice").optInt("avatar_version") == 1);
        assertEquals(1000, started.requestCode);
        // The avatar is read from the server's URL for member 1, not from the device.
        return ForumRequest.read(new URL(server.url() + "avatar/1").openStream());
    }

    @Test
    public void uploadResizesToTheForumsLimits() throws Exception {
        byte[] avatar = uploadPickedPhoto();
        Bitmap bitmap = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        // 400 x 200 scaled by 0.24 gives 96 x 48, so the 2:1 ratio is kept while fitting the
        // forum's limits. The bytes must also stay within 12000.
        assertEquals(96, bitmap.getWidth());
        assertEquals(48, bitmap.getHeight());
        assertTrue(avatar.length <= 12000);
    }

    @Test
    public void uploadWithoutLimitsSendsThePhoto() throws Exception {
        // A max width of 0 turns the limits off, and the expected avatar is the unchanged PNG,
        // byte for byte.
        server.forum.put("max_avatar_width", 0);
        byte[] avatar = uploadPickedPhoto();
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tower.png");
        assertArrayEquals(ForumRequest.read(new FileInputStream(photo)), avatar);
    }

    @Test
    public void deniedPermissionsShowTheDeniedDialog() {
        // The result for request code 2 is fed in directly with CAMERA denied, without any real
        // permission request.
        open("1", "alice", "alice").onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.permission_denied), message.getText().toString());
    }

    @Test
    public void anotherMembersAvatarOpensFullScreen() {
        open("2", "bruno", "alice");
        activity.findViewById(R.id.profile_rv_avatar).performClick();
        Activity full = Robolectric.buildActivity(ImageViewFullScreenActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ImageView view = (ImageView) ((android.view.ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        // The full-screen image loads asynchronously, so the test waits for a bitmap drawable
        // before checking its 64-pixel width.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
