/*
 * Keeps the running Application in a static field, set in onCreate, so code without a Context can
 * reach it; getInstance returns null before onCreate has run.
 */
package com.syledor.tapatalkpro;

import android.app.Application;

import com.syledor.tapatalkpro.forum.conversation.ForumStatusManager;

public class TapatalkApp extends Application {
    private static TapatalkApp instance;
    public final ForumStatusManager forumStatusManager = new ForumStatusManager();

    public static TapatalkApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
