/*
 * Fills the shared two-field form as a subject and a message and sends both to the forum's
 * "message" method, with the recipient and a kind. recipient() and kind() are the points a
 * subclass overrides to send another kind of message through the same form.
 */
package com.syledor.tapatalkpro.forum.conversation;

import android.os.Bundle;

import com.syledor.tools.base.FormActivity;

import net.endoftime.android.forumrunner.skyscrapercity.R;

/** A new conversation with the member of extra "conversationName": a subject and a message. */
public class CreateOrReplyConversationActivity extends FormActivity {

    protected String recipient() {
        return getIntent().getStringExtra("conversationName");
    }

    protected String kind() {
        return "conversation";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.message_to, recipient()));
        firstField.setHint(R.string.subject);
        secondField.setHint(R.string.message);
        submitButton.setText(R.string.send);
    }

    @Override
    protected void submit() {
        // Fields are read at the moment of the click; the null result means the caller gets
        // RESULT_OK with no data once the forum accepts.
        send("message", null, "username", recipient(), "kind", kind(), "subject", firstField.getText().toString(),
                "message", secondField.getText().toString());
    }
}
