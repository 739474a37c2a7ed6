/*
 * Base for the profile tests: a ForumServer is started from stubs/forum.json before each test and
 * stopped after it. Profiles are opened by building ProfilesActivity with the intent extras its
 * callers pass, and open and start wait until loading ends. waitFor and settle pump the main
 * looper while the server answers on its own threads, and menu and submitStarted drive the options
 * menu and started form screens.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syledor.tapatalkpro.bean.TapatalkForum;

import forumserver.ForumServer;

import net.endoftime.android.forumrunner.skyscrapercity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the forum stand-in for each test and opens profiles in ProfilesActivity as the app's callers do. */
@RunWith(RobolectricTestRunner.class)
public abstract class ProfileTestBase {
    /**
     * Fresh for every test, so tests may change its members and forum flags freely.
     */
    protected ForumServer server;
    protected ActivityController<ProfilesActivity> controller;
    protected ProfilesActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server choose a free port, so URLs always come from server.url().
        server = ForumServer.start(0, "stubs/forum.json");
    }

    @After
    public void stopAll() {
        // The activity is destroyed before the server stops.
        closeActivity();
        server.stop();
    }

    private void closeActivity() {
        // Null when the test never opened a profile.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The forum as the device keeps it, signed in as login (null: signed out). */
    protected TapatalkForum forum(String login) {
        // Forum id 7 with the password login + "-pw". For a null login the password becomes
        // "null-pw".
        return new TapatalkForum(7, "Skyline Talk", server.url(), login, login + "-pw");
    }

    /** The start's Intent: the forum's config is loaded first (need_get_config). */
    protected Intent intent(String userId, String username, String login) {
        return new Intent(RuntimeEnvironment.getApplication(), ProfilesActivity.class)
                .putExtra("tapatalk_forum_id", "7").putExtra("iconusername", username).putExtra("userid", userId)
                .putExtra("forum", forum(login)).putExtra("need_get_config", true);
    }

    protected ProfileFragment open(String userId, String username, String login) {
        return start(intent(userId, username, login));
    }

    /** Starts ProfilesActivity and waits until the profile has loaded or failed. */
    protected ProfileFragment start(Intent intent) {
        // Tests open several profiles in a row, so the previous activity is torn down and activity
        // always refers to the newest.
        closeActivity();
        controller = Robolectric.buildActivity(ProfilesActivity.class, intent).setup();
        activity = controller.get();
        ProfileFragment fragment = fragment();
        // Waits until the progress view is gone and the fragment reports no load under way.
        waitFor(() -> fragment.progressView.getVisibility() == View.GONE && !fragment.isLoadingProfile);
        return fragment;
    }

    protected ProfileFragment fragment() {
        return (ProfileFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Runs the main thread's work, and the forum's answers as they come, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Up to 300 rounds of at least 10 ms each, about 3 seconds, after which a last check fails
        // with "timed out".
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            settle(1);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the forum answer what is under way. */
    protected static void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            // idle runs the main looper's queued work, and the sleep gives the server's threads
            // time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The ids of the options menu's items as the screen prepares it now. */
    protected String menu() {
        // Invalidating and then idling makes the activity prepare the menu again, so preference
        // changes show without reopening. Ids come out in menu order, as in "[1060, 54, 57]".
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            ids.add(menu.getItem(i).getItemId());
        }
        return ids.toString();
    }

    /** Opens the form screen that was started, fills its fields, submits it and waits until it finishes. */
    protected Activity submitStarted(Class<? extends Activity> type, String... fields) {
        // Takes the next started activity, so it must follow the click that started the form;
        // fields needs at least one value.
        Activity form = Robolectric.buildActivity(type, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.form_first)).setText(fields[0]);
        if (fields.length > 1) {
            ((EditText) form.findViewById(R.id.form_second)).setText(fields[1]);
        }
        form.findViewById(R.id.form_submit).performClick();
        // The form finishing marks the submit as done.
        waitFor(form::isFinishing);
        return form;
    }

    protected static int drawableOf(ImageView view) {
        // The resource id the drawable was created from, for comparison with R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
