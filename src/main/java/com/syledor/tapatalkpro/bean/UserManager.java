/*
 * Reads the signed-in account from the app's shared preferences on every call, so values stored
 * later show on the next call.
 */
package com.syledor.tapatalkpro.bean;

import android.content.SharedPreferences;

import com.syledor.tapatalkpro.TapatalkApp;
import com.syledor.tapatalkpro.util.AppPrefs;

/**
 * The account signed in on this device, as the sign-in service (not part of this app) stored it: its account id
 * ("au_id", 0 when nobody is signed in) and token.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Depends on TapatalkApp.getInstance, so the Application's onCreate must already have run.
        return AppPrefs.getPrefs(TapatalkApp.getInstance());
    }

    public int getAuId() {
        return prefs().getInt("au_id", 0);
    }

    public String getToken() {
        return prefs().getString("token", null);
    }

    public boolean isAnonymous() {
        // Anonymous means the au_id key is missing or 0.
        return getAuId() == 0;
    }
}
