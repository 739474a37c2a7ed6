/*
 * All app settings go through the app's default SharedPreferences; the constant is the key for
 * when the network block dialog was last shown.
 */
package com.syledor.tapatalkpro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppPrefs {
    public static final String LAST_NETWORK_BLOCK_DIALOG_TIME = "last_network_block_dialog_time";

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
