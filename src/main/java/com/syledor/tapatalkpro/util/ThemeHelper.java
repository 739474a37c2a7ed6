/*
 * Maps the light-theme setting to a style constant or to one of two resource ids, so callers pick
 * light or dark resources in one call. The setting is read again on each call, so a change applies
 * to the next view styled.
 */
package com.syledor.tapatalkpro.util;

import android.content.Context;
import android.widget.TextView;

import com.syledor.tapatalkpro.settings.AppSettings;

import net.endoftime.android.forumrunner.skyscrapercity.R;

public final class ThemeHelper {
    public static final int LIGHT = 0;
    public static final int DARK = 1;

    public static int getThemeStyle(Context context) {
        return AppSettings.isLightTheme(context) ? LIGHT : DARK;
    }

    public static int pickDrawable(Context context, int light, int dark) {
        return AppSettings.isLightTheme(context) ? light : dark;
    }

    public static void applyTextColor(Context context, TextView view) {
        // Reuses pickDrawable for color ids too: black text on light, white text on dark.
        view.setTextColor(context.getResources().getColor(pickDrawable(context, R.color.text_black, R.color.text_white)));
    }
}
