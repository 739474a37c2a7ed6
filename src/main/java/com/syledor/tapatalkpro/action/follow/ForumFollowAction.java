/*
 * Posts a follow request for a member through the ForumStatus registered under the given forum id
 * and turns the answer into a success flag plus error text.
 */
package com.syledor.tapatalkpro.action.follow;

import android.app.Activity;

import com.syledor.tapatalkpro.forum.conversation.ForumStatusManager;
import com.syledor.tapatalkpro.util.StringUtil;
import com.syledor.tools.net.ForumRequest;

/** Follows a member of a forum. */
public class ForumFollowAction {
    private final Activity activity;

    public interface ForumFollowCallBack {
        void onFollowCallBack(boolean isSuccess, String errorMessage);
    }

    public ForumFollowAction(Activity activity) {
        this.activity = activity;
    }

    public void follow(String forumId, String userId, String targetAuId, String username, int selfUserId,
                       String selfName, boolean fromFeed, final ForumFollowCallBack callBack) {
        // forumId is parsed with StringUtil.toInt to find the status. Only userId is sent, and
        // success means a null error, which is then also the message passed on.
        ForumRequest.post(activity, ForumStatusManager.getInstance().getForumStatus(StringUtil.toInt(forumId)), "follow",
                (answer, error) -> callBack.onFollowCallBack(error == null, error), "user_id", userId);
    }
}
