/*
 * Checks when NetworkBlockDialog shows, using Robolectric's record of shown dialogs. Once a dialog
 * has been dismissed with its positive button, another call within two days adds none. Backdating
 * the stored AppPrefs time past two days lets the next call show a second one. With no active
 * network, nothing is shown at all.
 */
package com.syledor.tools.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;

import com.syledor.tapatalkpro.activity.forum.profile.ImageViewFullScreenActivity;
import com.syledor.tapatalkpro.util.AppPrefs;

import net.endoftime.android.forumrunner.skyscrapercity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NetworkBlockDialogTest {
    /**
     * A fresh activity is set up for each test instance, so the two tests share no dialogs.
     */
    private final Activity activity = Robolectric.setupActivity(ImageViewFullScreenActivity.class);

    @Test
    public void showsOnlineAtMostOnceInTwoDays() {
        new NetworkBlockDialog(activity).showBlockDialog(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positive_btn).performClick();
        assertFalse(dialog.isShowing());
        new NetworkBlockDialog(activity).showBlockDialog(false);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Two days is 172,800,000 ms, and the extra 1000 ms puts the stamp just past that limit.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L - 1000;
        // commit writes synchronously, so the next showBlockDialog already reads the backdated
        // time.
        AppPrefs.getPrefs(activity).edit().putLong(AppPrefs.LAST_NETWORK_BLOCK_DIALOG_TIME, twoDaysAgo).commit();
        new NetworkBlockDialog(activity).showBlockDialog(false);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void notShownOffline() {
        // A null active network makes the device look offline to the dialog's check.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        new NetworkBlockDialog(activity).showBlockDialog(false);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }
}
