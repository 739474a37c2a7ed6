/*
 * Tests the profile's message button, which starts a conversation, a private message or a chat
 * depending on the forum and sign-in. It also covers the invalid-member toast, the new-message
 * menu item, the VIP dialog and the links back to the forum. Sent messages are read from the
 * recipient's inbox on the ForumServer.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.syledor.tapatalkpro.forum.conversation.CreateOrReplyConversationActivity;
import com.syledor.tapatalkpro.forum.pm.CreatePmActivity;
import com.syledor.tapatalkpro.util.AppPrefs;

import net.endoftime.android.forumrunner.skyscrapercity.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Messaging, the VIP badge, opening the forum and the chat lookup. */
public class MessagingTest extends ProfileTestBase {

    /**
     * Fills subject and body, submits, and returns the first entry of member 2's inbox, which
     * assumes that inbox held nothing before.
     */
    private JSONObject sendStarted(Class<? extends Activity> type) throws Exception {
        submitStarted(type, "Crane", "Which one is it?");
        return server.member("bruno").getJSONArray("inbox").getJSONObject(0);
    }

    @Test
    public void messageStartsAConversation() throws Exception {
        open("2", "bruno", "alice").messageLayout.performClick();
        JSONObject message = sendStarted(CreateOrReplyConversationActivity.class);
        assertEquals("conversation", message.getString("kind"));
        assertEquals("alice", message.getString("from"));
        assertEquals("Which one is it?", message.getString("message"));
    }

    @Test
    public void messageSendsAPrivateMessageWithoutConversations() throws Exception {
        // With conversations off, the same button opens the private message form and the stored
        // kind is pm.
        server.forum.put("conversation", false);
        open("2", "bruno", "alice").messageLayout.performClick();
        assertEquals("pm", sendStarted(CreatePmActivity.class).getString("kind"));
    }

    @Test
    public void signedOutMessageChatsThroughTheChatService() {
        // A stored chat account id with no forum login sends the message through chat, while
        // member 4 has no such connection.
        AppPrefs.getPrefs(org.robolectric.RuntimeEnvironment.getApplication()).edit().putLong("chat_account_id", 77).commit();
        ProfileFragment fragment = open("2", "bruno", null);
        assertEquals(android.view.View.VISIBLE, fragment.notLoginLayout.getVisibility());
        fragment.messageLayout.performClick();
        assertEquals(activity.getString(R.string.chat_started, "bruno"), ShadowToast.getTextOfLatestToast());
        assertTrue(fragment.hasUserConnection());
        assertFalse(open("4", "dana", null).hasUserConnection());
    }

    @Test
    public void memberWithoutIdIsInvalid() {
        // User id "0" counts as no id, so messaging only shows the invalid-user toast.
        open("0", "bruno", "alice").messageLayout.performClick();
        assertEquals(activity.getString(R.string.invalid_user), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newMessageMenuItemForASignedInForum() {
        open("2", "bruno", null);
        // Signed out the menu is empty. Signed in, item 1060 opens a conversation addressed by
        // username.
        assertEquals("[]", menu());
        open("2", "bruno", "alice");
        assertTrue(menu().startsWith("[1060"));
        shadowOf(activity).clickMenuItem(1060);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateOrReplyConversationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bruno", intent.getStringExtra("conversationName"));
    }

    @Test
    public void vipBadgeTellsWhatVipMeans() {
        // Member 1 is viewed as member 2, and tapping the status icon opens the VIP explanation.
        open("1", "alice", "bruno").userStatusIcon.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.vip_message), message.getText().toString());
    }

    @Test
    public void forumHeaderAndSignInLinkOpenTheForum() {
        open("2", "bruno", "alice");
        activity.findViewById(R.id.profile_rl_forum_content).performClick();
        assertEquals(server.url(), shadowOf(activity).getNextStartedActivity().getDataString());
        ProfileFragment fragment = open("3", "chen", null);
        // Signed out, the description carries a clickable sign-in link. The test clicks its first
        // span, so at least one must exist, and expects a view intent for the forum's URL.
        CharSequence text = fragment.descriptionView.getText();
        ((android.text.Spanned) text).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(fragment.descriptionView);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(server.url(), intent.getDataString());
    }
}
