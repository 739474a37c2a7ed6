/*
 * Reads two user settings from the default preferences: the theme, light unless set otherwise, and
 * whether following is hidden, shown unless set.
 */
package com.syledor.tapatalkpro.settings;

import android.content.Context;

import com.syledor.tapatalkpro.util.AppPrefs;

public final class AppSettings {
    public static boolean isLightTheme(Context context) {
        return AppPrefs.getPrefs(context).getBoolean("light_theme", true);
    }

    /** The user's setting that hides following: follow buttons and follower counts. */
    public static boolean isFollowHidden(Context context) {
        return AppPrefs.getPrefs(context).getBoolean("follow_hidden", false);
    }
}
