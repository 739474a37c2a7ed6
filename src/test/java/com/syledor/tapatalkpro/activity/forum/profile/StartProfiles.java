/*
 * Runs one profile screen under Robolectric, steered by system properties, and reports what it
 * ends up showing. The properties login, userid and username shape the launch intent. Click lists
 * view id names to press in order, and menu gives a numeric menu item id. After each step,
 * settle(30) lets the activity run on. At the end it prints the shown texts of the window and of
 * the latest showing dialog, the latest toast and the next started intent. It then draws the
 * window into target/profile.png.
 */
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

/** The program's start under Robolectric, the host's part: see the README. Not a test (its name isn't one). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProfiles extends ProfileTestBase {

    @Test
    public void start() throws Exception {
        String login = System.getProperty("login");
        Intent intent = intent(System.getProperty("userid", "1"), System.getProperty("username", ""), login);
        // The forum is stored before start(intent), so the follow store already holds it when the
        // activity launches without its "forum" extra.
        if ("forumid".equals(System.getProperty("path"))) {
            new ForumFollowStore().add(RuntimeEnvironment.getApplication(), forum(login));
            intent.removeExtra("forum");
            intent.putExtra("need_get_config", false);
        }
        start(intent);
        settle(30);
        // An absent or empty property splits to a single empty name, which the isEmpty check
        // skips; for example, click=a,,b presses a, then b.
        for (String click : System.getProperty("click", "").split(",")) {
            if (!click.isEmpty()) {
                // Each name is looked up as an id resource of the app's package, and getIdentifier
                // gives 0 for a name it does not know.
                activity.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName())).performClick();
                settle(30);
            }
        }
        if (System.getProperty("menu") != null) {
            // Integer.parseInt means the property must be a menu item id number, not a resource
            // name; any other text throws NumberFormatException.
            shadowOf(activity).clickMenuItem(Integer.parseInt(System.getProperty("menu")));
            settle(30);
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen:" + texts(screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:" + texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("Started: " + next + " " + next.getExtras());
        }
        // NATIVE graphics mode makes draw paint real pixels at the decor view's laid-out size, and
        // writing fails if the target directory is missing.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/profile.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the shown views under root, in order. */
    private static String texts(View root) {
        // The walk is depth-first in child order, and a view that is not shown cuts off its whole
        // subtree. For example, a shown layout holding TextViews "A" and "" gives " | A".
        String texts = "";
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts = " | " + ((TextView) root).getText();
        }
        for (int i = 0; root.isShown() && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts += texts(((ViewGroup) root).getChildAt(i));
        }
        return texts;
    }
}
