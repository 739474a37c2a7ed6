/*
 * Posts an ignore or unignore request for one member id over the forum's status and reports the
 * outcome to a callback that may be null.
 */
package com.syledor.tapatalkpro.action;

import android.app.Activity;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.directory.im.ActionCallback;
import com.syledor.tools.net.ForumRequest;

/** Ignores a member on the forum, or stops ignoring them. */
public class IgnoreUserAction {
    private final Activity activity;
    private final ForumStatus forumStatus;

    public IgnoreUserAction(Activity activity, ForumStatus forumStatus) {
        this.activity = activity;
        this.forumStatus = forumStatus;
    }

    public void ignore(String userId, ActionCallback callback) {
        send("ignore", userId, callback);
    }

    public void unignore(String userId, ActionCallback callback) {
        send("unignore", userId, callback);
    }

    /**
     * Both public methods end here and differ only in the method name they pass.
     */
    private void send(String method, String userId, final ActionCallback callback) {
        ForumRequest.post(activity, forumStatus, method, (answer, error) -> {
            // With a null callback the answer is dropped; otherwise success means only that the
            // error is null.
            if (callback != null && error != null) {
                callback.onError(error);
            } else if (callback != null) {
                callback.onSuccess();
            }
        }, "user_id", userId);
    }
}
