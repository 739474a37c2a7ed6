/*
 * Checks the profile's options menu: which item ids appear for own and other profiles, a stored
 * email, banned members and forum flags. It also checks that ban, lift ban, ignore, password,
 * email and reset-password reach the server or their dialogs. Ids are compared as the text of
 * menu(), in menu order.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.syledor.tapatalkpro.ics.tapatalkid.TapatalkEmailActivity;
import com.syledor.tapatalkpro.util.AppPrefs;

import net.endoftime.android.forumrunner.skyscrapercity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Ban, lift ban, ignore, password and email, and which menu items show for which member and forum. */
public class MenuTest extends ProfileTestBase {

    /**
     * A stored email adds item 2 and is shown in the reset-password dialog.
     */
    private void storeEmail() {
        AppPrefs.getPrefs(org.robolectric.RuntimeEnvironment.getApplication()).edit().putString("email", "alice@skyline.example").commit();
    }

    @Test
    public void menuItemsFollowTheRules() throws Exception {
        open("2", "bruno", "alice");
        // Viewing member 2 as member 1 gives 54 and 57 beside 1060, while viewing member 1 as
        // member 2 gives no 54.
        assertEquals("[1060, 54, 57]", menu());
        open("1", "alice", "bruno");
        assertEquals("[1060, 57]", menu());
        open("1", "alice", "alice");
        assertEquals("[1060, 0, 1]", menu());
        storeEmail();
        // Storing the email adds 2 before 0 without reopening, because menu() prepares the menu
        // again.
        assertEquals("[1060, 2, 0, 1]", menu());
        server.member("bruno").put("banned", true);
        open("2", "bruno", "alice");
        // A banned member shows 55 in place of 54.
        assertEquals("[1060, 55, 57]", menu());
        // With the forum's xf and ignore flags off, only 1060 remains.
        server.forum.put("xf", false).put("ignore", false);
        open("2", "bruno", "alice");
        assertEquals("[1060]", menu());
    }

    @Test
    public void banTheMember() throws Exception {
        open("2", "bruno", "alice");
        shadowOf(activity).clickMenuItem(54);
        // Item 54 starts BanUserActivity. Its form is submitted with the reason Spam, and the
        // server flags the member as banned.
        Activity ban = submitStarted(BanUserActivity.class, "Spam");
        assertTrue(server.member("bruno").getBoolean("banned"));
        // Only after the form's result is delivered is the menu expected to show 55.
        shadowOf(activity).receiveResult(ban.getIntent(), shadowOf(ban).getResultCode(), shadowOf(ban).getResultIntent());
        assertEquals("[1060, 55, 57]", menu());
    }

    @Test
    public void liftTheBan() throws Exception {
        server.member("bruno").put("banned", true);
        open("2", "bruno", "alice");
        shadowOf(activity).clickMenuItem(55);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the confirmation lifts the ban. Nothing visible follows, so the
        // test settles before checking the server and the fragment.
        settle(30);
        assertFalse(server.member("bruno").getBoolean("banned"));
        assertFalse(fragment().isBanned);
    }

    @Test
    public void ignoreAndUnignore() throws Exception {
        open("2", "bruno", "alice");
        shadowOf(activity).clickMenuItem(57);
        // The toast is checked before settling, and the server's ignored list only after.
        assertEquals("You are ignoring bruno", ShadowToast.getTextOfLatestToast());
        settle(30);
        assertEquals("[\"2\"]", server.member("alice").getJSONArray("ignored").toString());
        // Item 57 keeps its id and switches its title to unignore, so the second click removes the
        // id again.
        assertEquals(activity.getString(R.string.profile_unignore_user), shadowOf(activity).getOptionsMenu().findItem(57).getTitle());
        shadowOf(activity).clickMenuItem(57);
        settle(30);
        assertEquals("[]", server.member("alice").getJSONArray("ignored").toString());
    }

    @Test
    public void changePasswordAndEmail() throws Exception {
        open("1", "alice", "alice");
        shadowOf(activity).clickMenuItem(0);
        // Items 0 and 1 open the same form activity, whose first field carries the new password or
        // the new email.
        submitStarted(TapatalkEmailActivity.class, "new-secret");
        assertEquals("new-secret", server.member("alice").getString("password"));
        shadowOf(activity).clickMenuItem(1);
        submitStarted(TapatalkEmailActivity.class, "alice@new.example");
        assertEquals("alice@new.example", server.member("alice").getString("email"));
    }

    @Test
    public void resetPasswordShowsBothDialogs() {
        storeEmail();
        open("1", "alice", "alice");
        shadowOf(activity).clickMenuItem(2);
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The first reset dialog is filled with the username and the stored email. Its positive
        // button leads to the second step's dialog.
        assertEquals("alice", ((TextView) first.findViewById(R.id.usernameedit)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.botomtext)).getText().toString().contains("alice@skyline.example"));
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        TextView bottom = ShadowAlertDialog.getLatestDialog().findViewById(R.id.botomtext);
        assertEquals(activity.getString(R.string.joinforum_text_resetpassstep2_bottomtext), bottom.getText().toString());
    }
}
