/*
 * Shows a dialog with the VIP title and message and an OK button, which only closes it because its
 * listener is null.
 */
package com.syledor.tapatalkpro.activity.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import net.endoftime.android.forumrunner.skyscrapercity.R;

public final class VipLauncher {
    /** Tells what the VIP badge means. */
    public static void show(Activity activity, View badge) {
        new AlertDialog.Builder(activity).setTitle(R.string.vip_title).setMessage(R.string.vip_message)
                .setPositiveButton(R.string.ok, null).show();
    }
}
