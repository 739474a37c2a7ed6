/*
 * Starts the ways of contacting a member from a profile. A forum conversation or a private message
 * opens its form screen, with the forum id so the form can find the forum. A chat contact is
 * instead stored locally through the chat library. Each method starts or records one thing, and
 * nothing comes back to the caller.
 */
package com.syledor.tapatalkpro.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.braunster.chatsdk.dao.BUser;
import com.braunster.chatsdk.dao.BUserConnection;
import com.braunster.chatsdk.dao.core.DaoCore;
import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.bean.ProfileUser;
import com.syledor.tapatalkpro.bean.ProfilesCheckFollowBean;
import com.syledor.tapatalkpro.chat.ChatManager;
import com.syledor.tapatalkpro.forum.conversation.CreateOrReplyConversationActivity;
import com.syledor.tapatalkpro.forum.pm.CreatePmActivity;

import net.endoftime.android.forumrunner.skyscrapercity.R;

public final class ChatLauncher {
    /** The chat service's connection type of a chat contact. */
    public static final int CHAT_CONTACT = 2;

    public static void startConversation(Activity activity, String username, ForumStatus forumStatus) {
        // CreateOrReplyConversationActivity reads "conversationName" as the recipient, and its
        // FormActivity base reads "tapatalk_forum_id" to find the forum.
        Intent intent = new Intent(activity, CreateOrReplyConversationActivity.class);
        intent.putExtra("is_newConversation", true);
        intent.putExtra("conversationName", username);
        intent.putExtra("tapatalk_forum_id", forumStatus.getId());
        activity.startActivity(intent);
    }

    public static void startPrivateMessage(Activity activity, ForumStatus forumStatus, String username) {
        // CreatePmActivity reads its recipient from "pmto" instead of "conversationName"; the
        // forum id extra is the one FormActivity reads.
        Intent intent = new Intent(activity, CreatePmActivity.class);
        intent.putExtra("tapatalk_forum_id", forumStatus.getId());
        intent.putExtra("pmto", username);
        intent.putExtra("action", 6);
        activity.startActivity(intent);
    }

    /** Hands the member to the chat service as a chat contact of the signed-in chat user. */
    public static void startChat(Activity activity, ForumStatus forumStatus, ProfileUser user,
                                 ProfilesCheckFollowBean followBean, String username) {
        BUser chatUser = ChatManager.getInstance().getCurrentUser();
        // Without a stored chat account there is no user to add the contact to, so the user is
        // asked to sign in and nothing is stored.
        if (chatUser == null) {
            Toast.makeText(activity, R.string.chat_sign_in, Toast.LENGTH_LONG).show();
            return;
        }
        // The connection links the signed-in chat user's id to the target account id carried by
        // followBean.
        DaoCore.add(new BUserConnection(chatUser.getId(), followBean.getTarget_au_id(), CHAT_CONTACT));
        Toast.makeText(activity, activity.getString(R.string.chat_started, username), Toast.LENGTH_LONG).show();
    }

    public static void showInvalidUser(Activity activity) {
        Toast.makeText(activity, R.string.invalid_user, Toast.LENGTH_LONG).show();
    }
}
