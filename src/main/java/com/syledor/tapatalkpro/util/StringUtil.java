/*
 * Static helpers with no shared state; each reads only its arguments, the app's default
 * preferences or the device's permission state.
 */
package com.syledor.tapatalkpro.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.view.View;

import com.syledor.tapatalkpro.TapatalkApp;
import com.syledor.tapatalkpro.bean.TapatalkForum;

import net.endoftime.android.forumrunner.skyscrapercity.R;

public final class StringUtil {
    private static final String[] AVATAR_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Any parse failure yields 0, including null text (trim throws) or a value past int range: "
     * 12 " gives 12, "12a" and "3000000000" give 0.
     */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The device's restricted mode, a setting kept on the device. */
    public static boolean isRestrictedMode() {
        return AppPrefs.getPrefs(TapatalkApp.getInstance()).getBoolean("restricted_mode", false);
    }

    /** True when the camera and storage may be used; otherwise asks for them (request 2) and returns false. */
    public static boolean checkPermission(Activity activity, Fragment fragment) {
        // Asks for both permissions together as soon as one is missing; the answer arrives in the
        // fragment's onRequestPermissionsResult with request code 2.
        for (String permission : AVATAR_PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(AVATAR_PERMISSIONS, 2);
                return false;
            }
        }
        return true;
    }

    public static void applyThemeStyle(View view, int themeStyle) {
        // Only LIGHT picks the light background; DARK or any other value gets the dark one.
        view.setBackgroundResource(themeStyle == ThemeHelper.LIGHT ? R.color.gray_e8 : R.color.dark_bg_color);
    }

    /** Whether the forum lets its members sign in with their account id (the config says so). */
    public static boolean supportsTapatalkId(Activity activity, TapatalkForum forum) {
        // A null forum counts as not supporting it.
        return forum != null && forum.isSupportTapatalkId();
    }
}
