/*
 * Receives topic titles, stores them in the fragment's userInfo and asks the fragment to show
 * them.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import android.app.Activity;

import com.syledor.tapatalkpro.action.follow.UserTopicsAction;

import java.util.List;

/** Puts the member's topics under the profile's header. */
public class ProfileTopicsCallback implements UserTopicsAction.TopicsCallback {
    private final Activity activity;
    private final ProfileFragment fragment;

    public ProfileTopicsCallback(Activity activity, ProfileFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onTopics(List<String> topics) {
        // The answer can arrive after the screen closes or the fragment is detached, and the
        // fragment is left alone then.
        if (activity.isFinishing() || !fragment.isAdded()) {
            return;
        }
        fragment.userInfo.setTopics(topics);
        fragment.showTopics();
    }
}
