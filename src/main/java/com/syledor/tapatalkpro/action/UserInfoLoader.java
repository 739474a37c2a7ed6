/*
 * Looks up a followed forum by id in the on-device store, synchronously, keeps it in the public
 * forum field and reports through the callback.
 */
package com.syledor.tapatalkpro.action;

import android.app.Activity;

import com.syledor.tapatalkpro.bean.TapatalkForum;
import com.syledor.tapatalkpro.cache.ForumFollowStore;
import com.syledor.tapatalkpro.directory.im.ActionCallback;

import net.endoftime.android.forumrunner.skyscrapercity.R;

/** Finds a forum by its id among the user's forums kept on the device. */
public class UserInfoLoader {
    private final Activity activity;
    public TapatalkForum forum;

    public UserInfoLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(String forumId, ActionCallback callback) {
        forum = new ForumFollowStore().find(activity, forumId);
        // An unknown id leaves forum null and reports the forum_not_found text as the error.
        if (forum == null) {
            callback.onError(activity.getString(R.string.forum_not_found));
        } else {
            callback.onSuccess();
        }
    }
}
