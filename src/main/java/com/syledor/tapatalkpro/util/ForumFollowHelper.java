/*
 * Builds click listeners that toggle whether a forum is followed, using ForumFollowStore as the
 * record of followed forums. Each toggle then posts an EventMessage on the default bus, so
 * registered screens such as BaseFragment subclasses can update.
 */
package com.syledor.tapatalkpro.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.syledor.tapatalkpro.bean.EventMessage;
import com.syledor.tapatalkpro.bean.TapatalkForum;
import com.syledor.tapatalkpro.cache.ForumFollowStore;

import de.greenrobot.event.EventBus;

public class ForumFollowHelper {
    private final Activity activity;

    public ForumFollowHelper(Activity activity, boolean fromSearch) {
        this.activity = activity;
    }

    /** A click follows the forum (keeps it among the user's forums) or unfollows it, and posts the change. */
    public View.OnClickListener createFollowListener(final TapatalkForum forum, ImageView button) {
        return view -> {
            ForumFollowStore store = new ForumFollowStore();
            String forumId = String.valueOf(forum.getId());
            // Decided on each click from the store, not from the button, so repeated clicks
            // alternate: not found means follow.
            boolean follow = store.find(activity, forumId) == null;
            if (follow) {
                store.add(activity, forum);
            } else {
                store.remove(activity, forumId);
            }
            // The event carries the forum id as a string and the new state, true after a follow
            // and false after an unfollow.
            EventMessage event = new EventMessage("net.endoftime.android.forumrunner.skyscrapercity|forum_profile_follow_forum");
            event.put("forumid", forumId);
            event.put("isfollow", follow);
            EventBus.getDefault().post(event);
        };
    }
}
