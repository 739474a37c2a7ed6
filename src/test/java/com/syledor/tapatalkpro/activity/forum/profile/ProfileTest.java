/*
 * Covers loading and showing a profile in ProfilesActivity: the header for another member and for
 * the own profile, starting with only a forum id, signed-out views, and refresh and its error. It
 * also covers reloading after a login event, recreation, an unreachable forum and the colours of
 * the follow counts. Each test opens a profile through the base class and reads the fragment's
 * fields.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.syledor.tapatalkpro.action.ForumLoader;
import com.syledor.tapatalkpro.bean.EventMessage;
import com.syledor.tapatalkpro.bean.TapatalkForum;
import com.syledor.tapatalkpro.cache.ForumFollowStore;
import com.syledor.tapatalkpro.directory.im.ActionCallback;
import com.syledor.tapatalkpro.util.AppPrefs;

import net.endoftime.android.forumrunner.skyscrapercity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** Showing, starting, refreshing, reloading and restoring a profile, and the rules of the profile's header. */
public class ProfileTest extends ProfileTestBase {

    @Test
    public void otherMembersProfile() {
        ProfileFragment fragment = open("2", "bruno", "alice");
        // Another member's profile shows one list header, the username as title, the display name,
        // an activity line, a moderator badge, follow and message, and an adapter of three items
        // whose second is a post title.
        assertEquals(1, fragment.topicList.getHeaderViewsCount());
        assertEquals("bruno", activity.getActionBar().getTitle());
        assertEquals("Bruno Keller", fragment.usernameView.getText().toString());
        assertEquals("Replying to: Old town rooftops", fragment.userActivityText.getText().toString());
        assertEquals(View.VISIBLE, fragment.moderatorLogo.getVisibility());
        assertEquals(R.drawable.profile_logo, drawableOf(fragment.userStatusIcon));
        assertEquals(R.drawable.profile_following, drawableOf(fragment.followButton));
        assertEquals(View.VISIBLE, fragment.followButton.getVisibility());
        assertEquals(View.VISIBLE, fragment.messageLayout.getVisibility());
        assertEquals(3, fragment.profileAdapter.getCount());
        assertEquals("Which crane is that?", fragment.profileAdapter.getItem(1));
    }

    @Test
    public void ownProfile() {
        // The own profile shows no follow or message, a VIP icon and an admin badge.
        ProfileFragment fragment = open("1", "alice", "alice");
        assertEquals(View.GONE, fragment.followButton.getVisibility());
        assertEquals(View.GONE, fragment.messageLayout.getVisibility());
        assertEquals(R.drawable.ic_vip, drawableOf(fragment.userStatusIcon));
        assertEquals(View.VISIBLE, fragment.adminLogo.getVisibility());
        assertEquals(View.GONE, fragment.notLoginLayout.getVisibility());
    }

    @Test
    public void startsFromTheForumIdAlone() {
        // With no forum extra and no config load, the forum must come from ForumFollowStore by id
        // 7. Before it is stored, the screen only shows forum_not_found.
        controller = Robolectric.buildActivity(ProfilesActivity.class, fromForumId()).setup();
        assertEquals(controller.get().getString(R.string.forum_not_found), ShadowToast.getTextOfLatestToast());
        new ForumFollowStore().add(controller.get(), forum("alice"));
        ProfileFragment fragment = start(fromForumId());
        assertEquals("Bruno Keller", fragment.usernameView.getText().toString());
        // Found this way, the profile loads but the forum header stays hidden.
        assertEquals(View.GONE, fragment.forumContentLayout.getVisibility());
    }

    /**
     * Records the last event posted; EventBus finds the public onEvent method by its name once the
     * listener is registered.
     */
    public static class Listener {
        EventMessage event;

        public void onEvent(EventMessage event) {
            this.event = event;
        }
    }

    private android.content.Intent fromForumId() {
        // The cast picks the putExtra overload for the forum, so the null overrides the forum that
        // intent() put.
        return intent("2", "bruno", "alice").putExtra("need_get_config", false).putExtra("forum", (TapatalkForum) null);
    }

    @Test
    public void signedOutForumCantShowAHiddenMember() {
        ProfileFragment fragment = open("3", "chen", null);
        assertEquals(View.VISIBLE, fragment.notLoginLayout.getVisibility());
        // Signed out, member 3 shows only the raw username and a prompt ending in a sign-in link,
        // with no message button.
        assertTrue(fragment.descriptionView.getText().toString().endsWith("chen and to follow or message them. Sign in"));
        assertEquals("chen", fragment.usernameView.getText().toString());
        assertEquals(View.GONE, fragment.messageLayout.getVisibility());
    }

    @Test
    public void refreshShowsTheForumsNewDataOrItsError() throws Exception {
        ProfileFragment fragment = open("2", "bruno", "alice");
        server.member("bruno").put("display_name", "Bruno K.");
        // The first refresh shows the server's new name and closes its progress dialog. With the
        // server stopped, the second ends in the network error toast.
        fragment.refreshProfile();
        waitFor(() -> "Bruno K.".equals(fragment.usernameView.getText().toString()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.stop();
        fragment.refreshProfile();
        waitFor(() -> activity.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginEventReloadsTheProfile() {
        ProfileFragment fragment = open("3", "chen", null);
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        // Loading the forum signed in and then posting login_request for forum 7 must make the
        // signed-out profile reload as signed in.
        new ForumLoader(activity, forum("alice")).load(true, new ActionCallback() {
            public void onSuccess() {
                EventMessage login = new EventMessage("net.endoftime.android.forumrunner.skyscrapercity|login_request");
                login.put("forumid", 7);
                EventBus.getDefault().post(login);
            }

            public void onError(String errorMessage) {
            }
        });
        waitFor(() -> "Chen Wei".equals(fragment.usernameView.getText().toString()));
        EventBus.getDefault().unregister(listener);
        // The listener keeps only the last event, which must be the sliding_menu_fliter_login one.
        assertEquals("net.endoftime.android.forumrunner.skyscrapercity|sliding_menu_fliter_login",
                listener.event.getName());
        assertTrue(fragment.forumStatus.isLogin());
    }

    @Test
    public void aProfileKeepsItsForumWhenAnotherForumsOpens() {
        open("2", "bruno", "alice");
        // A second ProfilesActivity for forum 8, signed out, is built directly, so activity still
        // points at the first one. That first activity's menu must remain the signed-in one.
        ProfilesActivity other = Robolectric.buildActivity(ProfilesActivity.class, intent("2", "bruno", null)
                .putExtra("tapatalk_forum_id", "8").putExtra("forum", new TapatalkForum(8, "Other", server.url(), null, null))).setup().get();
        waitFor(() -> ((ProfileFragment) other.getFragmentManager().findFragmentById(android.R.id.content)).profileAdapter != null);
        assertEquals("[1060, 54, 57]", menu());
    }

    @Test
    public void recreationKeepsTheProfile() {
        open("2", "bruno", "alice");
        // Recreation yields a new activity instance, so activity is reset from the controller and
        // the reload is awaited.
        controller.recreate();
        activity = controller.get();
        ProfileFragment fragment = fragment();
        waitFor(() -> "Bruno Keller".equals(fragment.usernameView.getText().toString()));
        assertEquals("2", fragment.getUserId());
    }

    @Test
    public void unreachableForumShowsTheNetworkBlockDialog() {
        // Stopped before opening, the server is unreachable. The block dialog shows its positive
        // button and the progress view is hidden, which also lets start() return.
        server.stop();
        ProfileFragment fragment = open("2", "bruno", "alice");
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).isShown());
        assertEquals(View.GONE, fragment.progressView.getVisibility());
    }

    @Test
    public void followCountsAreGreyAndDisabledAtZero() {
        // Member 4 has zero followers, so that area is disabled and grey, while following stays
        // enabled in the light theme's text colour.
        open("4", "dana", "alice");
        View followers = activity.findViewById(R.id.profile_item_follower_area);
        android.widget.TextView followerNumber = activity.findViewById(R.id.profile_item_follower_number);
        android.widget.TextView followingNumber = activity.findViewById(R.id.profile_item_following_number);
        assertEquals("0", followerNumber.getText().toString());
        assertFalse(followers.isEnabled());
        assertTrue(activity.findViewById(R.id.profile_item_following_area).isEnabled());
        assertEquals(activity.getColor(R.color.grey_cccc), followerNumber.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.text_black), followingNumber.getCurrentTextColor());
        // Turning light_theme off and refreshing switches to the dark theme's disabled and white
        // colours.
        AppPrefs.getPrefs(activity).edit().putBoolean("light_theme", false).commit();
        fragment().refreshProfile();
        waitFor(() -> followerNumber.getCurrentTextColor() == activity.getColor(R.color.follow_disable_dark));
        assertEquals(activity.getColor(R.color.text_white), followingNumber.getCurrentTextColor());
    }
}
