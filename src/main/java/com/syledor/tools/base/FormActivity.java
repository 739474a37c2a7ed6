/*
 * Base for single-purpose forms. onCreate inflates the shared layout, finds the forum by the
 * intent's id and wires the button to submit. Subclasses set titles and hints in their own
 * onCreate after super, then in submit read the fields and call send. A failed send leaves the
 * screen open so the user can retry.
 */
package com.syledor.tools.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.forum.conversation.ForumStatusManager;
import com.syledor.tools.net.ForumRequest;

import net.endoftime.android.forumrunner.skyscrapercity.R;

/** A screen with up to two fields and a button that sends them to the forum of extra "tapatalk_forum_id". */
public abstract class FormActivity extends Activity {
    protected ForumStatus forumStatus;
    protected EditText firstField;
    protected EditText secondField;
    protected Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form);
        // A missing extra gives id 0; the forum must already be in ForumStatusManager for send to
        // reach it.
        forumStatus = ForumStatusManager.getInstance().getForumStatus(getIntent().getIntExtra("tapatalk_forum_id", 0));
        firstField = findViewById(R.id.form_first);
        secondField = findViewById(R.id.form_second);
        submitButton = findViewById(R.id.form_submit);
        submitButton.setOnClickListener(view -> submit());
    }

    protected abstract void submit();

    /** Sends the call; when the forum takes it, finishes with RESULT_OK and the result, else shows the forum's answer. */
    protected void send(String method, final Intent result, Object... params) {
        ForumRequest.post(this, forumStatus, method, (answer, error) -> {
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
                return;
            }
            setResult(RESULT_OK, result);
            finish();
        }, params);
    }
}
