/*
 * Keeps the loaded forums in a map keyed by id, owned by the application object so it lives as
 * long as the process. put replaces any earlier entry with the same id, and looking up an id that
 * was never put gives null.
 */
package com.syledor.tapatalkpro.forum.conversation;

import com.syledor.tapatalkpro.TapatalkApp;
import com.syledor.tapatalkpro.bean.ForumStatus;

import java.util.HashMap;
import java.util.Map;

/** The forums loaded in this run of the app, by forum id. */
public class ForumStatusManager {
    private final Map<Integer, ForumStatus> statuses = new HashMap<>();

    public static ForumStatusManager getInstance() {
        return TapatalkApp.getInstance().forumStatusManager;
    }

    public ForumStatus getForumStatus(int forumId) {
        return statuses.get(forumId);
    }

    public void put(ForumStatus forumStatus) {
        statuses.put(forumStatus.getId(), forumStatus);
    }
}
