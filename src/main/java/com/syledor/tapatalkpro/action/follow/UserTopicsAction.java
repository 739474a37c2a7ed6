/*
 * Posts a topics request for a member with a start page and page count, and hands the titles read
 * from the answer to the callback.
 */
package com.syledor.tapatalkpro.action.follow;

import android.app.Activity;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tools.net.ForumRequest;

import java.util.List;

/** Loads the titles of a member's topics, pages of the forum's size from the given page on. */
public class UserTopicsAction {
    private final Activity activity;

    public interface TopicsCallback {
        /** The titles; none when they could not be loaded. */
        void onTopics(List<String> topics);
    }

    public UserTopicsAction(Activity activity) {
        this.activity = activity;
    }

    public void load(ForumStatus forumStatus, String userId, int page, int pages, final TopicsCallback callback) {
        // The error is not passed on; the callback always gets what ForumRequest.strings reads
        // from the answer's topics field.
        ForumRequest.post(activity, forumStatus, "topics",
                (answer, error) -> callback.onTopics(ForumRequest.strings(answer, "topics")), "user_id", userId, "page", page, "pages", pages);
    }
}
