/*
 * Reads follow counts, account id, public flag, display name and avatar from the same profile
 * answer ProfileUser reads. Only the counts can change afterwards.
 */
package com.syledor.tapatalkpro.bean;

import org.json.JSONObject;

/** A member's follow counts and public profile (their account id, "au id", is 0 when they have none). */
public class ProfilesCheckFollowBean {
    private int followers;
    private int followings;
    private final int targetAuId;
    private final boolean forumProfileEnable;
    private final String displayName;
    private final String avatar;

    public ProfilesCheckFollowBean(JSONObject profile) {
        followers = profile.optInt("followers");
        // The key read is "following", without a final s, and it fills followings.
        followings = profile.optInt("following");
        targetAuId = profile.optInt("auid");
        forumProfileEnable = profile.optBoolean("public");
        displayName = profile.optString("display_name");
        avatar = profile.optString("avatar");
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getFollowings() {
        return followings;
    }

    public void setFollowings(int followings) {
        this.followings = followings;
    }

    /**
     * The id as text; a missing auid reads as 0 and gives "0".
     */
    public String getTarget_au_id() {
        return String.valueOf(targetAuId);
    }

    /**
     * True for any non-zero id, negative ones included.
     */
    public boolean isTid() {
        return targetAuId != 0;
    }

    public boolean isForumProfileEnable() {
        return forumProfileEnable;
    }

    public String getDisplay_name() {
        return displayName;
    }

    public String getAvatar() {
        return avatar;
    }
}
