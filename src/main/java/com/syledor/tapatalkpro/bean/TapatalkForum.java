/*
 * A serializable record of a followed forum. Id, name, address and credentials are fixed at
 * construction, the display name is set after sign-in, and the forum's config is kept as JSON
 * text. Every config getter parses that text again, so one applyConfig call changes all of them. A
 * String field serializes, where org.json's JSONObject would not.
 */
package com.syledor.tapatalkpro.bean;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A forum as the user keeps it: its address and sign-in, and the config the forum gave. */
public class TapatalkForum implements Serializable {
    private final Integer id;
    private final String name;
    private final String url;
    private final String userName;
    private final String password;
    private String displayName;
    /**
     * Starts as an empty object, so config getters return their defaults before applyConfig.
     */
    private String config = "{}";

    public TapatalkForum(int id, String name, String url, String userName, String password) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.userName = userName;
        this.password = password;
    }

    public void applyConfig(JSONObject config) {
        // Stores the text form, so later changes to the passed object do not reach this forum.
        this.config = config.toString();
    }

    private JSONObject config() {
        try {
            return new JSONObject(config);
        } catch (JSONException e) {
            // Text that fails to parse surfaces as an IllegalStateException from every config
            // getter.
            throw new IllegalStateException(e);
        }
    }

    /** Opens the forum's own address. */
    public void openTapatalkForum(Activity activity) {
        // With no app to handle the VIEW intent, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public Integer getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getName() {
        // The config's name wins, and the constructor's name is used when the key is missing.
        return config().optString("name", name);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUserNameOrDisplayName() {
        // A null or empty user name falls back to the display name; for example, user name "" and
        // display name "Ann" give "Ann".
        return userName != null && !userName.isEmpty() ? userName : displayName;
    }

    public String getDisplayNameOrUsername() {
        // The opposite order: the display name first, then the user name.
        return displayName != null && !displayName.isEmpty() ? displayName : userName;
    }

    public String getDescription() {
        return config().optString("description");
    }

    public String getIconUrl() {
        return config().optString("icon");
    }

    public boolean isDeleted() {
        return config().optBoolean("deleted");
    }

    public boolean isUnpublished() {
        return config().optBoolean("unpublished");
    }

    public boolean ismIsSupportCometChat() {
        return config().optBoolean("comet_chat");
    }

    public boolean isSupportTapatalkId() {
        return config().optBoolean("tapatalk_id");
    }

    public int getMax_avatar_size() {
        // Limits missing from the config read as 0.
        return config().optInt("max_avatar_size");
    }

    public int getMax_avatar_width() {
        return config().optInt("max_avatar_width");
    }

    public int getMax_avatar_height() {
        return config().optInt("max_avatar_height");
    }
}
