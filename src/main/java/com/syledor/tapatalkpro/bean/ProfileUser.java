/*
 * Holds one member's profile fields, read once from a profile JSON answer; afterwards only id,
 * name, avatar and the ignore flag can change.
 */
package com.syledor.tapatalkpro.bean;

import org.json.JSONObject;

/** A forum member as their profile shows them. */
public class ProfileUser {
    private String userId;
    private String username;
    private String displayName;
    private String avatarUrl;
    private String activityText;
    private int role;
    private boolean ignored;
    private boolean canBan;
    private boolean banned;

    /**
     * Leaves every field at its default: strings null, role 0, flags false.
     */
    public ProfileUser() {
    }

    /**
     * Missing string keys become empty strings and missing numbers or flags become 0 or false, so
     * no field is null after this constructor.
     */
    public ProfileUser(JSONObject profile) {
        userId = profile.optString("user_id");
        username = profile.optString("username");
        displayName = profile.optString("display_name");
        avatarUrl = profile.optString("avatar");
        activityText = profile.optString("activity");
        role = profile.optInt("role");
        ignored = profile.optBoolean("ignored");
        canBan = profile.optBoolean("can_ban");
        banned = profile.optBoolean("banned");
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Replaces the address getAvatarUrl returns; the avatar uploader stores the forum's new
     * address here.
     */
    public void setIconUrl(String iconUrl) {
        avatarUrl = iconUrl;
    }

    public String getActivityText() {
        return activityText;
    }

    /** 1 for a moderator, 2 for an admin, 0 otherwise. */
    public int getRole() {
        return role;
    }

    public boolean isIgnored() {
        return ignored;
    }

    /**
     * Changes only this object; nothing is sent to the forum.
     */
    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public boolean canBan() {
        return canBan;
    }

    public boolean isBanned() {
        return banned;
    }
}
