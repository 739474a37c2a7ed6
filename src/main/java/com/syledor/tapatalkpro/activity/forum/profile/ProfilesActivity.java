/*
 * Reads its extras, looks up the forum's ForumStatus by the tapatalk_forum_id extra, and on first
 * creation adds a ProfileFragment whose arguments are the same extras. After recreation it finds
 * the restored fragment instead. The fragment is told once the action bar is ready, decides
 * through its own status whether the menu offers a new message, and receives every activity
 * result.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.forum.conversation.ForumStatusManager;
import com.syledor.tapatalkpro.util.StringUtil;
import com.syledor.tools.base.ActionBarProvider;

import net.endoftime.android.forumrunner.skyscrapercity.R;

/** A member's profile: hosts ProfileFragment, whose arguments are this screen's extras. */
public class ProfilesActivity extends Activity implements ActionBarProvider {
    public static final String EXTRA_FROM_TAG = "from_tag";
    public static final String FROM_PUBLIC_PROFILE = "from_public_profile";
    public ForumStatus forumStatus;
    public boolean canUpload;
    private ProfileFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the launching Intent has no can_upload extra.
        canUpload = getIntent().getBooleanExtra("can_upload", false);
        // The id arrives as a string and is parsed by StringUtil.toInt before the lookup.
        forumStatus = ForumStatusManager.getInstance().getForumStatus(StringUtil.toInt(getIntent().getStringExtra("tapatalk_forum_id")));
        // Adding only without saved state keeps a recreated activity from stacking a second
        // fragment on the restored one.
        if (savedInstanceState == null) {
            fragment = new ProfileFragment();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        } else {
            // The system restores the fragment into android.R.id.content, so it is found there.
            fragment = (ProfileFragment) getFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onStart, by which time the transaction committed in onCreate has
        // attached the fragment.
        fragment.onActionBarReady(this);
    }

    public void setForumStatus(ForumStatus forumStatus) {
        this.forumStatus = forumStatus;
    }

    @Override
    public ActionBar getSupportActionBar() {
        // Wraps the platform action bar in a new ActionBar object on every call.
        return new ActionBar(getActionBar());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Group 1 holds only the entry added below, so removing it first keeps repeated menu
        // preparation from adding duplicates.
        menu.removeGroup(1);
        // Uses the fragment's forumStatus, not this activity's field.
        if (fragment.forumStatus != null && fragment.forumStatus.isLogin()) {
            menu.add(1, 1060, 0, R.string.new_message);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded whatever their request code.
        fragment.handleActivityResult(requestCode, resultCode, data);
    }
}
