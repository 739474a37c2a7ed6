/*
 * Opens PublicProfileActivity for a result, passing the auid, the caller's from tag and the id of
 * the forum held by the ProfileFragment in the activity's content view. The activity must be
 * showing that fragment there.
 */
package com.syledor.tapatalkpro.util;

import android.app.Activity;
import android.content.Intent;

import com.syledor.tapatalkpro.activity.forum.profile.ProfileFragment;

public final class PublicProfileLauncher {
    /** Opens the public profile of the account auid, through the forum the profile screen shows. */
    public static void open(Activity activity, String auid, String from, int requestCode) {
        Intent intent = new Intent(activity, PublicProfileActivity.class);
        intent.putExtra("auid", auid);
        intent.putExtra("from", from);
        intent.putExtra("tapatalk_forum_id", ((ProfileFragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).forumStatus.getId());
        activity.startActivityForResult(intent, requestCode);
    }
}
