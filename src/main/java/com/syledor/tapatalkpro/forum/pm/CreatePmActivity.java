/*
 * Reuses the conversation form, changing only where the recipient is read from and sending kind
 * "pm" instead of "conversation".
 */
package com.syledor.tapatalkpro.forum.pm;

import com.syledor.tapatalkpro.forum.conversation.CreateOrReplyConversationActivity;

/** A new private message to the member of extra "pmto". */
public class CreatePmActivity extends CreateOrReplyConversationActivity {

    @Override
    protected String recipient() {
        return getIntent().getStringExtra("pmto");
    }

    @Override
    protected String kind() {
        return "pm";
    }
}
