/*
 * Writes unfollow events, either by account id or by forum member, to the Android info log under
 * one tag.
 */
package com.syledor.tapatalkpro.action.follow;

import android.content.Context;
import android.util.Log;

import com.syledor.tapatalkpro.bean.ForumStatus;

/** Analytics of unfollows, which this app does not rebuild: written to the log. */
public final class FollowEventLogger {
    public static void logTapatalkUnfollow(Context context, int auId, String username) {
        Log.i("FollowEventLogger", "unfollow account " + auId + " " + username);
    }

    public static void logForumUnfollow(Context context, ForumStatus forumStatus, int userId, String username) {
        // forumStatus must not be null, since its forum id goes into the message.
        Log.i("FollowEventLogger", "unfollow forum " + forumStatus.getForumId() + " member " + userId + " " + username);
    }
}
