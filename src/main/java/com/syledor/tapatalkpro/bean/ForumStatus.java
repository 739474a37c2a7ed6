/*
 * Wraps a TapatalkForum with the config and login answers. Identity calls go to the forum, session
 * calls read the login answer, and feature flags read the config.
 */
package com.syledor.tapatalkpro.bean;

import org.json.JSONObject;

/** A loaded forum: its config and, when signed in, the member's session. */
public class ForumStatus {
    public TapatalkForum tapatalkForum;
    private final JSONObject config;
    private final JSONObject login;

    public ForumStatus(TapatalkForum tapatalkForum, JSONObject config, JSONObject login) {
        this.tapatalkForum = tapatalkForum;
        this.config = config;
        this.login = login;
    }

    public Integer getId() {
        return tapatalkForum.getId();
    }

    public String getForumId() {
        // A null id gives the text "null".
        return String.valueOf(getId());
    }

    public String getUrl() {
        return tapatalkForum.getUrl();
    }

    public boolean isLogin() {
        // Signed in means a login answer was given; ForumLoader passes null when it skips sign-in.
        return login != null;
    }

    public String getSession() {
        return isLogin() ? login.optString("session") : null;
    }

    public String getUserId() {
        // Signed out gives an empty string here, but null from the other session getters.
        return isLogin() ? login.optString("user_id") : "";
    }

    public String getCurrentUserName() {
        return isLogin() ? login.optString("username") : null;
    }

    public String getRegisterEmail() {
        return isLogin() ? login.optString("email") : null;
    }

    public int getMaxJpgSize() {
        // Missing config keys read as 0 or false, so an absent feature flag means unsupported.
        return config.optInt("max_jpg_size");
    }

    public boolean isSupportUploadAvatar() {
        return config.optBoolean("upload_avatar");
    }

    public boolean isPmEnable() {
        return config.optBoolean("pm");
    }

    public boolean isSupportConversation() {
        return config.optBoolean("conversation");
    }

    public boolean isSupportIgnoreUser() {
        return config.optBoolean("ignore");
    }

    public boolean isXF() {
        return config.optBoolean("xf");
    }
}
