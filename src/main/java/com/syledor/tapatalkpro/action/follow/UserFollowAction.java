/*
 * Posts an unfollow request for a member through the ForumStatus registered under the forum id and
 * reports success as a null error.
 */
package com.syledor.tapatalkpro.action.follow;

import android.app.Activity;

import com.syledor.tapatalkpro.forum.conversation.ForumStatusManager;
import com.syledor.tapatalkpro.util.StringUtil;
import com.syledor.tools.net.ForumRequest;

/** Stops following a member of a forum. */
public class UserFollowAction {
    private final Activity activity;

    public interface UserFollowCallBack {
        void onFollowCallBack(boolean isSuccess, String errorMessage);
    }

    public UserFollowAction(Activity activity) {
        this.activity = activity;
    }

    public void unfollow(String forumId, String userId, String targetAuId, final UserFollowCallBack callBack) {
        // Only userId is sent; the error text, null on success, is passed beside the flag.
        ForumRequest.post(activity, ForumStatusManager.getInstance().getForumStatus(StringUtil.toInt(forumId)), "unfollow",
                (answer, error) -> callBack.onFollowCallBack(error == null, error), "user_id", userId);
    }
}
