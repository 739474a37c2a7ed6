/*
 * Writes a follow made from a forum profile to the Android info log with forum id, member id and
 * user name; forumStatus must not be null.
 */
package com.syledor.tapatalkpro.action.follow;

import android.content.Context;
import android.util.Log;

import com.syledor.tapatalkpro.bean.ForumStatus;

/** Analytics of follows from a forum profile, which this app does not rebuild: written to the log. */
public final class ProfileFollowTracker {
    public static void track(Context context, ForumStatus forumStatus, String userId, String username) {
        Log.i("ProfileFollowTracker", "follow forum " + forumStatus.getForumId() + " member " + userId + " " + username);
    }
}
