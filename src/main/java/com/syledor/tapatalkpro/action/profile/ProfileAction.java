/*
 * Posts an unban request for a member, named by user name, through the forum's status.
 */
package com.syledor.tapatalkpro.action.profile;

import android.app.Activity;
import android.widget.Toast;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tools.net.ForumRequest;

/** Moderation of a member from their profile. */
public class ProfileAction {
    private final ForumStatus forumStatus;
    private final Activity activity;

    public ProfileAction(ForumStatus forumStatus, Activity activity) {
        this.forumStatus = forumStatus;
        this.activity = activity;
    }

    public void liftBan(String username) {
        ForumRequest.post(activity, forumStatus, "unban", (answer, error) -> {
            // Only failure is shown, as a long toast with the error text; success gives no
            // feedback.
            if (error != null) {
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
            }
        }, "username", username);
    }
}
