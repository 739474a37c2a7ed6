/*
 * Fetches a forum's config and then, when asked and a user name is stored, signs in, and registers
 * a ForumStatus built from both answers. The login request starts only inside the config callback,
 * so the two requests always run in order. Either error ends the chain through onError, and
 * nothing is registered in that case.
 */
package com.syledor.tapatalkpro.action;

import android.app.Activity;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.bean.TapatalkForum;
import com.syledor.tapatalkpro.directory.im.ActionCallback;
import com.syledor.tapatalkpro.forum.conversation.ForumStatusManager;
import com.syledor.tapatalkpro.util.StringUtil;
import com.syledor.tools.net.ForumRequest;

import org.json.JSONObject;

/** Loads a forum's config and signs in with the credentials kept in its TapatalkForum. */
public class ForumLoader {
    private final Activity activity;
    private final TapatalkForum forum;

    public ForumLoader(Activity activity, TapatalkForum forum) {
        this.activity = activity;
        this.forum = forum;
    }

    /** On success the forum's ForumStatus is in ForumStatusManager. */
    public void load(final boolean signIn, final ActionCallback callback) {
        ForumRequest.send(activity, forum.getUrl(), null, "config", (config, error) -> {
            if (error != null) {
                callback.onError(error);
                return;
            }
            forum.applyConfig(config);
            // Without sign-in, or with no stored user name, the status gets a null login, so its
            // isLogin is false.
            if (!signIn || StringUtil.isEmpty(forum.getUserName())) {
                done(config, null, callback);
                return;
            }
            ForumRequest.send(activity, forum.getUrl(), null, "login", (login, loginError) -> {
                if (loginError != null) {
                    callback.onError(loginError);
                    return;
                }
                // A missing display_name key stores an empty string through optString.
                forum.setDisplayName(login.optString("display_name"));
                done(config, login, callback);
            }, "username", forum.getUserName(), "password", forum.getPassword());
        });
    }

    private void done(JSONObject config, JSONObject login, ActionCallback callback) {
        // The status is registered before onSuccess runs, so a callback can look it up at once.
        ForumStatusManager.getInstance().put(new ForumStatus(forum, config, login));
        callback.onSuccess();
    }
}
