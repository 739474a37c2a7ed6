/*
 * Shows a dialog telling the user that the feature can't work because they refused its
 * permissions; its single OK button only closes it.
 */
package com.syledor.tapatalkpro.util;

import android.app.Activity;
import android.app.AlertDialog;

import net.endoftime.android.forumrunner.skyscrapercity.R;

public class PermissionRequester {
    private final Activity activity;

    public PermissionRequester(Activity activity, int requestCode) {
        this.activity = activity;
    }

    /** Tells the user that the feature needs the permissions they refused. */
    public void showDeniedDialog() {
        new AlertDialog.Builder(activity).setMessage(R.string.permission_denied).setPositiveButton(R.string.ok, null).show();
    }
}
