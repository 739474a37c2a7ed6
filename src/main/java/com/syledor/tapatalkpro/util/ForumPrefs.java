/*
 * Writes one boolean setting to the app's default preferences; apply saves it in the background.
 */
package com.syledor.tapatalkpro.util;

import com.syledor.tapatalkpro.TapatalkApp;

public final class ForumPrefs {
    public static void setFlag(String key, boolean value) {
        AppPrefs.getPrefs(TapatalkApp.getInstance()).edit().putBoolean(key, value).apply();
    }
}
