/*
 * Uses the shared form with one field, the second hidden, and a boolean extra to choose between
 * two calls, "email" or "password", each sending the field's text as "value". The choice is read
 * once in onCreate and kept in a field, so submit sends the kind the screen showed.
 */
package com.syledor.tapatalkpro.ics.tapatalkid;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.syledor.tools.base.FormActivity;

import net.endoftime.android.forumrunner.skyscrapercity.R;

/** Changes the signed-in member's email (extra "update" true) or password. */
public class TapatalkEmailActivity extends FormActivity {
    private boolean update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        update = getIntent().getBooleanExtra("update", false);
        setTitle(update ? R.string.update_email : R.string.change_password);
        firstField.setHint(update ? R.string.new_email : R.string.new_password);
        if (!update) {
            // Only the password field masks its text; the email field keeps the layout's input
            // type.
            firstField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        secondField.setVisibility(View.GONE);
        submitButton.setText(R.string.save);
    }

    @Override
    protected void submit() {
        send(update ? "email" : "password", null, "value", firstField.getText().toString());
    }
}
