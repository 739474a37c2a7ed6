/*
 * Exercises following a member and the forum from the profile screen, the follow list's result
 * updating the count, blocking from the public profile, and when the follow button and the banner
 * are hidden. Member-level changes are checked on the ForumServer's JSON for the member. Forum
 * follows are checked in the local ForumFollowStore.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syledor.tapatalkpro.cache.ForumFollowStore;
import com.syledor.tapatalkpro.follow.FollowListActivity;
import com.syledor.tapatalkpro.util.AppPrefs;
import com.syledor.tapatalkpro.util.PublicProfileActivity;

import net.endoftime.android.forumrunner.skyscrapercity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Following the member and the forum, the follow lists, the follow button and the public-profile banner. */
public class FollowTest extends ProfileTestBase {

    /**
     * Matches the quoted id inside the text of the following array. With ["3","30"] id 3 matches,
     * while ["30"] alone does not.
     */
    private boolean follows(String member, String id) throws Exception {
        return server.member(member).getJSONArray("following").toString().contains("\"" + id + "\"");
    }

    @Test
    public void followAndUnfollowAMember() throws Exception {
        // Member 3 is opened while signed in as member 2. The first click follows, and a dialog is
        // the only sign that it finished.
        ProfileFragment fragment = open("3", "chen", "bruno");
        fragment.followButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(follows("bruno", "3"));
        // The dialog is dismissed before the second click, which unfollows.
        ShadowDialog.getLatestDialog().dismiss();
        fragment.followButton.performClick();
        // Unfollowing shows nothing to wait for, so 30 rounds pass before the server is checked.
        settle(30);
        assertTrue(!follows("bruno", "3"));
        assertEquals(R.drawable.profile_unfollow, drawableOf(fragment.followButton));
    }

    @Test
    public void followTheForumFromTheHeader() {
        ProfileFragment fragment = open("2", "bruno", "alice");
        // Forum follows go to the local ForumFollowStore and are checked right after each click
        // without waiting; "7" is the id forum() uses.
        fragment.followForumButton.performClick();
        assertNotNull(new ForumFollowStore().find(activity, "7"));
        assertEquals(R.drawable.search_following, drawableOf(fragment.followForumButton));
        fragment.followForumButton.performClick();
        assertNull(new ForumFollowStore().find(activity, "7"));
        assertEquals(R.drawable.search_follow, drawableOf(fragment.followForumButton));
    }

    @Test
    public void followingListRefreshesTheCount() throws Exception {
        open("1", "alice", "alice");
        // The server gains a followed id after the profile has loaded, so the count on screen is
        // stale until the follow list returns.
        server.member("alice").getJSONArray("following").put("4");
        activity.findViewById(R.id.profile_item_following_area).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        Activity list = Robolectric.buildActivity(FollowListActivity.class, started.intent).setup().get();
        // The list sets its result once loaded. Handing back RESULT_OK makes the profile show the
        // new count of three ids.
        waitFor(() -> shadowOf(list).getResultIntent() != null);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("3", ((TextView) activity.findViewById(R.id.profile_item_following_number)).getText().toString());
    }

    @Test
    public void publicProfileBlockReachesTheProfile() throws Exception {
        ProfileFragment fragment = open("2", "bruno", "alice");
        activity.findViewById(R.id.profiles_banner_to_public_profile).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The banner starts the public profile for a result with request code 101.
        assertEquals(101, started.requestCode);
        Activity profile = Robolectric.buildActivity(PublicProfileActivity.class, started.intent).setup().get();
        TextView name = profile.findViewById(R.id.public_name);
        waitFor(() -> name.getText().length() > 0);
        // Blocking there stores "502" in the signed-in member's blocked list. Returning the result
        // must then mark the profile blocked and hide its follow button.
        profile.findViewById(R.id.public_block).performClick();
        settle(30);
        assertEquals("[\"502\"]", server.member("alice").getJSONArray("blocked").toString());
        Intent result = shadowOf(profile).getResultIntent();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertTrue(fragment.isBlocked);
        assertEquals(View.GONE, fragment.followButton.getVisibility());
    }

    @Test
    public void unfollowKeepsTheFollowerCountAtLeastZero() {
        // The signed-in forum is stored locally first. The follower count is then forced to 0, so
        // the unfollow click would take it to -1, which must still show as 0.
        new ForumFollowStore().add(org.robolectric.RuntimeEnvironment.getApplication(), forum("alice"));
        ProfileFragment fragment = open("2", "bruno", "alice");
        fragment.followBean.setFollowers(0);
        fragment.followButton.performClick();
        assertEquals("0", ((TextView) activity.findViewById(R.id.profile_item_follower_number)).getText().toString());
    }

    @Test
    public void followButtonIsHiddenForFriendsBlockedMembersAndWhenFollowingIsHidden() throws Exception {
        ProfileFragment chen = open("3", "chen", "alice");
        // Member 3 shows the button and no status, moderator or admin badge.
        assertEquals(View.VISIBLE, chen.followButton.getVisibility());
        assertEquals(View.GONE, chen.userStatusIcon.getVisibility());
        assertEquals(View.GONE, chen.moderatorLogo.getVisibility());
        assertEquals(View.GONE, chen.adminLogo.getVisibility());
        assertEquals(View.GONE, open("4", "dana", "alice").followButton.getVisibility());
        // Adding "502" to the blocked list hides the button on member 2's profile.
        server.member("alice").put("blocked", new org.json.JSONArray().put("502"));
        assertEquals(View.GONE, open("2", "bruno", "alice").followButton.getVisibility());
        // The follow_hidden preference hides both the button and the whole follow layout, and it
        // stays set for the rest of this test.
        AppPrefs.getPrefs(activity).edit().putBoolean("follow_hidden", true).commit();
        assertEquals(View.GONE, open("3", "chen", "alice").followButton.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.profile_follow_layout).getVisibility());
    }

    @Test
    public void bannerShowsOnlyForAnotherMembersPublicProfile() {
        open("3", "chen", "alice");
        // The banner stays hidden for member 3, for the own profile, and when the screen was
        // started from a public profile.
        assertEquals(View.GONE, activity.findViewById(R.id.profiles_banner_to_public_profile).getVisibility());
        open("1", "alice", "alice");
        assertEquals(View.GONE, activity.findViewById(R.id.profiles_banner_to_public_profile).getVisibility());
        start(intent("2", "bruno", "alice").putExtra(ProfilesActivity.EXTRA_FROM_TAG, ProfilesActivity.FROM_PUBLIC_PROFILE));
        assertEquals(View.GONE, activity.findViewById(R.id.profiles_banner_to_public_profile).getVisibility());
    }
}
