/*
 * A list adapter with one text row per topic title, plus a Header that holds the shown member and
 * an Uploader. setUserInfo swaps in a member and titles. The uploader encodes an image as Base64,
 * posts it as upload_avatar, stores the returned address on the header's member and loads it into
 * the avatar view.
 */
package com.syledor.tapatalkpro.adapter.profile;

import android.app.Activity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.bean.ProfileUser;
import com.syledor.tapatalkpro.bean.ProfileUserInfoBean;
import com.syledor.tools.ImageLoader;
import com.syledor.tools.net.ForumRequest;
import com.syledor.tools.photo.ImageFileHelper;

import net.endoftime.android.forumrunner.skyscrapercity.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The member's topics under the profile's header. */
public class ProfileAdapter extends BaseAdapter {
    private final Activity activity;
    private final ForumStatus forumStatus;
    /**
     * Starts empty so getCount is 0 before setUserInfo.
     */
    private List<String> topics = new ArrayList<>();
    public final Header header = new Header();

    public ProfileAdapter(Activity activity, String username, String userId, ForumStatus forumStatus) {
        this.activity = activity;
        this.forumStatus = forumStatus;
    }

    /**
     * Takes the bean's own list object rather than a copy, so later changes to it show here. As
     * with any BaseAdapter, the list redraws only after notifyDataSetChanged.
     */
    public void setUserInfo(ProfileUserInfoBean userInfo) {
        header.user = userInfo.getUser();
        topics = userInfo.getTopics();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. New rows use the platform simple_list_item_1 layout, whose
        // root is a TextView, so the cast holds.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(topics.get(position));
        return view;
    }

    public class Header {
        /**
         * Null until setUserInfo, and the upload callback writes to it.
         */
        public ProfileUser user;
        public final Uploader uploader = new Uploader();
    }

    public class Uploader {
        /** Sends the picture to the forum as the signed-in member's avatar and shows it in the header. */
        public void upload(ImageFileHelper image) {
            byte[] data;
            try {
                // A read failure shows the exception text and sends nothing.
                data = image.getBytes();
            } catch (IOException e) {
                Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
                return;
            }
            // The image goes as one Base64 string without line breaks in the data parameter. On
            // error a toast shows the text and the header is left unchanged.
            ForumRequest.post(activity, forumStatus, "upload_avatar", (answer, error) -> {
                if (error != null) {
                    Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                    return;
                }
                // A missing avatar key stores an empty address.
                header.user.setIconUrl(answer.optString("avatar"));
                // The avatar view is found by id in the activity's whole layout each time.
                ImageLoader.load(activity, header.user.getAvatarUrl(), activity.findViewById(R.id.profile_rv_avatar),
                        R.drawable.default_avatar);
            }, "data", Base64.encodeToString(data, Base64.NO_WRAP));
        }
    }
}
