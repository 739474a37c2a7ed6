package com.syledor.tapatalkpro.activity.forum.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syledor.tapatalkpro.cache.ForumFollowStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The program's start under Robolectric, the host's part: see the README. Not a test (its name isn't one). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProfiles extends ProfileTestBase {

    @Test
    public void start() throws Exception {
        String login = System.getProperty("login");
        Intent intent = intent(System.getProperty("userid", "1"), System.getProperty("username", ""), login);
        if ("forumid".equals(System.getProperty("path"))) {
            new ForumFollowStore().add(RuntimeEnvironment.getApplication(), forum(login));
            intent.removeExtra("forum");
            intent.putExtra("need_get_config", false);
        }
        start(intent);
        settle(30);
        for (String click : System.getProperty("click", "").split(",")) {
            if (!click.isEmpty()) {
                activity.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName())).performClick();
                settle(30);
            }
        }
        if (System.getProperty("menu") != null) {
            shadowOf(activity).clickMenuItem(Integer.parseInt(System.getProperty("menu")));
            settle(30);
        }
        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("Screen: " + String.join(" | ", texts));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.clear();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("Dialog: " + String.join(" | ", texts));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("Started: " + next + " " + next.getExtras());
        }
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/profile.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View root, List<String> texts) {
        if (!root.isShown()) {
            return;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            collectTexts(((ViewGroup) root).getChildAt(i), texts);
        }
    }
}
