/*
 * Loads a member's follow list from the forum once the screen is created and shows the returned
 * names in a plain list. The intent's type picks followers or following for both the title and the
 * request's followers flag. The forum, user id and auid come from other extras. The result intent
 * is set only after a load without error, so the caller gets the counts only then.
 */
package com.syledor.tapatalkpro.follow;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.syledor.tapatalkpro.forum.conversation.ForumStatusManager;
import com.syledor.tools.net.ForumRequest;

import net.endoftime.android.forumrunner.skyscrapercity.R;

import java.util.List;

/**
 * The names of a member's followers or of those they follow. Its result: "tag_follow_count", the count it was given
 * (else the one it loaded), and "tag_follower_count", the count it shows.
 */
public class FollowListActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        FollowListType type = (FollowListType) intent.getSerializableExtra("follow_list_type");
        // Only the two FOLLOWERS types ask for followers; any other type, or none, asks for
        // following.
        boolean followers = type == FollowListType.FORUM_PROFILE_FOLLOWERS || type == FollowListType.AUID_PROFILE_FOLLOWERS;
        setTitle(followers ? R.string.followers : R.string.following);
        // The forum is looked up by the "follow_list_fid" extra, so it must be one already put in
        // ForumStatusManager in this run.
        ForumRequest.post(this, ForumStatusManager.getInstance().getForumStatus(intent.getIntExtra("follow_list_fid", 0)),
                "follow_list", (answer, error) -> {
                    if (error != null) {
                        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A missing "names" array gives an empty list, so the adapter and the counts
                    // still work, with 0.
                    List<String> names = ForumRequest.strings(answer, "names");
                    setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                    // Example: an extra count of 12 and 10 loaded names give a follow count of 12
                    // and a follower count of 10; without the extra, both are 10.
                    setResult(RESULT_OK, new Intent()
                            .putExtra("tag_follow_count", intent.getIntExtra("follow_list_item_count", names.size()))
                            .putExtra("tag_follower_count", names.size()));
                }, "user_id", String.valueOf(intent.getIntExtra("follow_list_uid", 0)),
                "auid", intent.getIntExtra("follow_list_auid", 0), "followers", followers);
    }
}
