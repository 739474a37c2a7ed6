/*
 * Loads a member's profile from the forum's "user" method and fills the name, avatar and two check
 * boxes. Only after that load do the boxes get listeners, so setting their loaded state sends
 * nothing. Each later tick sends a follow, unfollow or block call at once and refreshes the result
 * intent. The caller gets the boxes' current state when the screen closes.
 */
package com.syledor.tapatalkpro.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.forum.conversation.ForumStatusManager;
import com.syledor.tools.ImageLoader;
import com.syledor.tools.net.ForumRequest;

import net.endoftime.android.forumrunner.skyscrapercity.R;

/** A member's public profile: name, avatar, and whether the user follows and blocks them. */
public class PublicProfileActivity extends Activity {
    private ForumStatus forumStatus;
    private String auid;
    private CheckBox follow;
    private CheckBox block;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_profile);
        // The forum id and the auid come from the launch intent; PublicProfileLauncher sets both.
        forumStatus = ForumStatusManager.getInstance().getForumStatus(getIntent().getIntExtra("tapatalk_forum_id", 0));
        auid = getIntent().getStringExtra("auid");
        follow = findViewById(R.id.public_follow);
        block = findViewById(R.id.public_block);
        ForumRequest.post(this, forumStatus, "user", (profile, error) -> {
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
                return;
            }
            // Kept for the follow calls, which name the member by user id; the block call names
            // them by auid.
            final String userId = profile.optString("user_id");
            ((TextView) findViewById(R.id.public_name)).setText(profile.optString("display_name"));
            ImageLoader.load(this, profile.optString("avatar"), findViewById(R.id.public_avatar),
                    R.drawable.default_avatar);
            follow.setChecked(profile.optBoolean("is_following"));
            block.setChecked(profile.optBoolean("is_blocked"));
            follow.setOnCheckedChangeListener((view, checked) -> send(checked ? "follow" : "unfollow", "user_id", userId));
            block.setOnCheckedChangeListener((view, checked) -> send("block", "auid", auid, "block", checked));
            // Sets the result right after loading, so the caller sees the loaded state even when
            // nothing is changed.
            keepResult();
        }, "auid", auid);
    }

    private void send(String method, Object... params) {
        ForumRequest.post(this, forumStatus, method, (answer, error) -> {
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            }
        }, params);
        // Runs before the forum answers, so the result follows the boxes, not the forum's reply.
        keepResult();
    }

    private void keepResult() {
        setResult(RESULT_OK, new Intent().putExtra("tag_isblock_user", block.isChecked()).putExtra("tag_block_auid", auid)
                .putExtra("tag_user_isfollow", follow.isChecked()));
    }
}
