/*
 * Turns the shared FormActivity form into a ban form: the first field takes the reason, the second
 * is hidden, and submit hands the name, the reason and a result Intent to send.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syledor.tools.base.FormActivity;

import net.endoftime.android.forumrunner.skyscrapercity.R;

/** Bans the member of extra "username", with a reason; its result's "isBan" is true once banned. */
public class BanUserActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.ban) + " " + getIntent().getStringExtra("username"));
        firstField.setHint(R.string.ban_reason);
        secondField.setVisibility(View.GONE);
        submitButton.setText(R.string.ban);
    }

    @Override
    protected void submit() {
        // The reason goes as typed and may be empty; the user name is read again from the
        // launching Intent.
        send("ban", new Intent().putExtra("isBan", true), "username", getIntent().getStringExtra("username"),
                "reason", firstField.getText().toString());
    }
}
