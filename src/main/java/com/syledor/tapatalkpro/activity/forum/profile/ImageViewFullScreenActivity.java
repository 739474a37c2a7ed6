/*
 * Builds its layout in code as one ImageView filling the screen, loaded through ImageLoader from
 * the address in the launching Intent.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.syledor.tools.ImageLoader;

import net.endoftime.android.forumrunner.skyscrapercity.R;

/** Shows the image of extra "tag_string_avatar" on the whole screen. */
public class ImageViewFullScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView view = new ImageView(this);
        setContentView(view);
        // A missing extra passes a null address to ImageLoader as is.
        ImageLoader.load(this, getIntent().getStringExtra("tag_string_avatar"), view, R.drawable.default_avatar);
    }
}
