/*
 * Posts a user request for one member, copies the answer into a ProfileUser and into flags and
 * follow data on the given ProfileFragment, then signals success. The fragment's fields are
 * written only inside the callback, so they keep their earlier values until the answer arrives and
 * stay untouched on error.
 */
package com.syledor.tapatalkpro.action;

import android.app.Activity;

import com.syledor.tapatalkpro.activity.forum.profile.ProfileFragment;
import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.bean.ProfileUser;
import com.syledor.tapatalkpro.bean.ProfilesCheckFollowBean;
import com.syledor.tapatalkpro.directory.im.ActionCallback;
import com.syledor.tools.net.ForumRequest;

/** Loads a member and how the signed-in member relates to them, into the profile screen's state. */
public class ProfileLoader {
    private final Activity activity;
    private final ForumStatus forumStatus;
    private final ProfileFragment fragment;
    /**
     * Null until the first successful answer.
     */
    public ProfileUser forumUser;

    public ProfileLoader(Activity activity, String username, String userId, ForumStatus forumStatus, ProfileFragment fragment) {
        this.activity = activity;
        this.forumStatus = forumStatus;
        this.fragment = fragment;
    }

    public void load(String username, String userId, final ActionCallback callback) {
        ForumRequest.post(activity, forumStatus, "user", (profile, error) -> {
            if (error != null) {
                callback.onError(error);
                return;
            }
            // The same object goes into the fragment's userInfo, so later changes to it show there
            // too.
            forumUser = new ProfileUser(profile);
            fragment.userInfo.setUser(forumUser);
            fragment.followBean = new ProfilesCheckFollowBean(profile);
            // A missing or zero auid gives targetAuId "0" and isTapatalkUser false.
            fragment.targetAuId = fragment.followBean.getTarget_au_id();
            fragment.isTapatalkUser = fragment.followBean.isTid();
            // Absent keys read as false through optBoolean, so a sparse answer leaves every flag
            // off.
            fragment.isVip = profile.optBoolean("vip");
            fragment.isGuest = profile.optBoolean("guest");
            fragment.isBanned = forumUser.isBanned();
            fragment.isFollowing = profile.optBoolean("is_following");
            fragment.isFriend = profile.optBoolean("is_friend");
            fragment.isBlocked = profile.optBoolean("is_blocked");
            fragment.canMessage = profile.optBoolean("can_message");
            callback.onSuccess();
        }, "user_id", userId, "username", username);
    }
}
