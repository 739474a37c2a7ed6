/*
 * Handles messages on the main thread. Message 1298 carries an image Uri, which is wrapped in an
 * ImageFileHelper, kept on the fragment and passed to the header's uploader.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syledor.tools.photo.ImageFileHelper;

/** Uploads a resized avatar (message 1298, its uri in obj) through the profile's header. */
public class ProfileHandler extends Handler {
    private final Activity activity;
    private final ProfileFragment fragment;

    public ProfileHandler(Activity activity, ProfileFragment fragment) {
        // Bound to the main looper, so handleMessage runs on the UI thread whatever thread sent
        // the message.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other codes, and messages that come before the fragment has an adapter, are dropped.
        if (msg.what == 1298 && fragment.profileAdapter != null) {
            fragment.imageProcessor = new ImageFileHelper(activity, (Uri) msg.obj);
            fragment.profileAdapter.header.uploader.upload(fragment.imageProcessor);
        }
    }
}
