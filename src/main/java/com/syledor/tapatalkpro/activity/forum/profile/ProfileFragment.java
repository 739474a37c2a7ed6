package com.syledor.tapatalkpro.activity.forum.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braunster.chatsdk.dao.BUser;
import com.braunster.chatsdk.dao.BUserConnection;
import com.braunster.chatsdk.dao.BUserConnectionDao;
import com.braunster.chatsdk.dao.core.DaoCore;
import com.syledor.tapatalkpro.action.ForumLoader;
import com.syledor.tapatalkpro.action.IgnoreUserAction;
import com.syledor.tapatalkpro.action.ProfileLoader;
import com.syledor.tapatalkpro.action.UserInfoLoader;
import com.syledor.tapatalkpro.action.follow.FollowEventLogger;
import com.syledor.tapatalkpro.action.follow.ForumFollowAction;
import com.syledor.tapatalkpro.action.follow.ProfileFollowTracker;
import com.syledor.tapatalkpro.action.follow.UserFollowAction;
import com.syledor.tapatalkpro.action.follow.UserTopicsAction;
import com.syledor.tapatalkpro.action.profile.ProfileAction;
import com.syledor.tapatalkpro.activity.vip.VipLauncher;
import com.syledor.tapatalkpro.adapter.profile.ProfileAdapter;
import com.syledor.tapatalkpro.bean.EventMessage;
import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.bean.ProfileUser;
import com.syledor.tapatalkpro.bean.ProfileUserInfoBean;
import com.syledor.tapatalkpro.bean.ProfilesCheckFollowBean;
import com.syledor.tapatalkpro.bean.TapatalkForum;
import com.syledor.tapatalkpro.bean.UserManager;
import com.syledor.tapatalkpro.cache.ForumFollowStore;
import com.syledor.tapatalkpro.chat.ChatManager;
import com.syledor.tapatalkpro.directory.im.ActionCallback;
import com.syledor.tapatalkpro.follow.FollowListActivity;
import com.syledor.tapatalkpro.follow.FollowListType;
import com.syledor.tapatalkpro.forum.conversation.CreateOrReplyConversationActivity;
import com.syledor.tapatalkpro.forum.conversation.ForumStatusManager;
import com.syledor.tapatalkpro.forum.pm.CreatePmActivity;
import com.syledor.tapatalkpro.ics.tapatalkid.TapatalkEmailActivity;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.syledor.tapatalkpro.settings.AppSettings;
import com.syledor.tapatalkpro.ui.fragment.BaseFragment;
import com.syledor.tapatalkpro.util.AppPrefs;
import com.syledor.tapatalkpro.util.ChatLauncher;
import com.syledor.tapatalkpro.util.ForumFollowHelper;
import com.syledor.tapatalkpro.util.ForumPrefs;
import com.syledor.tapatalkpro.util.PermissionRequester;
import com.syledor.tapatalkpro.util.PublicProfileLauncher;
import com.syledor.tapatalkpro.util.StringUtil;
import com.syledor.tapatalkpro.util.TapatalkTracker;
import com.syledor.tapatalkpro.util.ThemeHelper;
import com.syledor.tapatalkpro.view.TtfTypeTextView;
import com.syledor.tools.ActionBarListener;
import com.syledor.tools.ImageLoader;
import com.syledor.tools.base.ActionBarProvider;
import com.syledor.tools.image.AvatarDialogs;
import com.syledor.tools.image.ImageCallback;
import com.syledor.tools.image.ImageResizer;
import com.syledor.tools.photo.ImageFileHelper;
import com.syledor.tools.roundedimageview.RoundedImageView;

import de.greenrobot.dao.Property;
import de.greenrobot.event.EventBus;

import net.endoftime.android.forumrunner.skyscrapercity.R;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Acts as the single click listener for every clickable header view and dispatches on the view id
 * in onClick. It also receives resized avatar images as the ImageResizer callback and the support
 * action bar through ActionBarListener.
 */
public final class ProfileFragment extends BaseFragment implements View.OnClickListener, ImageCallback, ActionBarListener {

    /**
     * Assigned by casting getActivity() in onActivityCreated, so it is null before that point;
     * most callbacks check it before touching views or starting screens.
     */
    public ProfilesActivity activity;
    /**
     * Read from the "tapatalk_forum_id" argument. It is only used to look up the forum when
     * neither a forum object nor a forum status is available, and it is written back under the
     * same key in onSaveInstanceState.
     */
    private String tapatalkForumId = null;
    /**
     * Compared with ProfilesActivity.FROM_PUBLIC_PROFILE so that the banner linking to the public
     * profile is not shown when the user arrived from that public profile.
     */
    private String fromTag;
    public ActionBar actionBar;
    /**
     * Created in onActivityCreated; onResultReceived posts resized-image messages to it, so it
     * must exist before any resize result comes back.
     */
    ProfileHandler handler;
    /**
     * Taken from the hosting activity. It is replaced by the status the ForumLoader fetches and
     * again by the one fetched on a login event, and nearly every binder dereferences it.
     */
    public ForumStatus forumStatus;
    /**
     * Forum user id as a string. The value "0" is treated specially: updateProfileView then
     * matches by username, and isValidUserId rejects it before follow or message actions.
     */
    String userId;
    /**
     * Replaced by a fresh bean at the start of every loadProfile call and handed to the adapter in
     * createAdapter and showTopics.
     */
    public ProfileUserInfoBean userInfo;
    TapatalkForum tapatalkForum;
    /**
     * Avatar URL passed in by the caller. The header prefers it over the loaded avatar, while the
     * full-screen viewer in onClick only falls back to it.
     */
    String userIcon;
    LinearLayout forumContentLayout;
    View progressView;
    TtfTypeTextView forumNameView;
    RoundedImageView avatarView;
    RoundedImageView forumIconView;
    private ImageView operatorHead;
    ImageView diverView;
    TtfTypeTextView usernameView;
    TextView userActivityText;
    TtfTypeTextView descriptionView;
    RelativeLayout messageLayout;
    LinearLayout notLoginLayout;
    ImageView userStatusIcon;
    TtfTypeTextView forumUrlView;
    /**
     * Shown as the action bar title, used as the name fallback and compared with the current
     * user's name to decide which own-account menu items appear.
     */
    public String username = "";
    /**
     * Only created when followBean is non-null at load time, so every use of it, including its
     * header uploader, is null-checked.
     */
    public ProfileAdapter profileAdapter = null;
    public ImageFileHelper imageProcessor;
    /**
     * Set from the ban screen's "isBan" result and cleared after lifting a ban. Together with the
     * header user's own banned state, it chooses between the ban and lift-ban menu items.
     */
    public boolean isBanned = false;
    /**
     * True while loadProfile's request is in flight; onPrepareOptionsMenu adds no items during
     * that time.
     */
    public boolean isLoadingProfile = false;
    public boolean isTapatalkUser = false;
    public boolean isGuest = false;
    public boolean isOfflineMode = false;

    /**
     * Set by bindForumHeader from followStore. The local follower count is only adjusted on follow
     * or unfollow clicks when this is true.
     */
    boolean isForumFollowed = false;
    public boolean canMessage = false;
    View headerView;
    ListView topicList = null;
    ImageView followButton;
    ImageView followForumButton;
    /**
     * Account id of the viewed user. It is sent with follow and unfollow requests and used as the
     * entity id in the chat connection lookup.
     */
    public String targetAuId = "";
    public boolean isFollowing = false;
    public boolean isVip = false; // VIP User.
    private View followerArea;
    private View followingArea;

    private RoundedImageView publicAvatar;
    private TtfTypeTextView publicDescription;
    private RelativeLayout publicProfileBanner;
    private ImageResizer imageResizer;
    private RelativeLayout forumContentContainer;
    private TtfTypeTextView followingNumber;
    private TtfTypeTextView followerNumber;
    private TtfTypeTextView followingText;
    private TtfTypeTextView followerText;
    private View followLayout;
    /**
     * Assigned from StringUtil.isRestrictedMode() in onActivityCreated, not from comparing user
     * ids. When true, the follow button, follow layout and public-profile banner stay hidden.
     */
    boolean isOwnProfile;
    String savedToken = null;
    String savedSecret = null;
    int savedAuId = 0;
    private UserManager userManager;
    /**
     * Set after a successful unfollow and reset when a login event triggers a reload.
     */
    boolean needReload = false;
    /**
     * Becomes true only in the success callback of a follow request and is exposed through
     * hasFollowed().
     */
    boolean hasFollowedUser = false;
    private View rootView;
    /**
     * Holds the picked or captured image until processAvatarImage turns it into an upload or a
     * resize request.
     */
    private Uri avatarUri;
    private RelativeLayout userHeadLayout;
    private ImageView forumIconImage;
    private ImageView blogIconImage;
    private ImageView chatroomIconImage;
    /**
     * From the "need_get_config" argument. When true and a forum object is present, the forum
     * config is loaded again before the profile.
     */
    private boolean needGetConfig;
    /**
     * Current chat user, fetched in onActivityCreated. hasUserConnection uses its id as the owner
     * id, so it must be non-null there.
     */
    private BUser chatUser;
    private BUserConnection userConnection;
    View adminLogo;
    View moderatorLogo;
    /**
     * These three limits are copied from the forum on every avatar change. A resize only happens
     * when both height and width are non-zero.
     */
    private int maxAvatarSize = 0;
    private int maxAvatarWidth = 0;
    private int maxAvatarHeight = 0;

    /**
     * Local lookup of followed forums; bindForumHeader hides the forum card when the current forum
     * is found in it.
     */
    ForumFollowStore followStore = new ForumFollowStore();
    private boolean isPending = false;
    /**
     * Holds the follow counts and the target account data. The adapter is only built when it is
     * set, and every count or banner update dereferences it.
     */
    public ProfilesCheckFollowBean followBean;
    /**
     * isBlocked and isFriend, together with isTapatalkUser, decide whether the follow button shows
     * and which chat route startChat takes.
     */
    public boolean isBlocked = false;
    public boolean isFriend = false;
    /**
     * Holds the loaded forumUser that the header, menu, avatar click and ignore toggle read. A
     * refresh replaces it only after the refresh succeeds.
     */
    ProfileLoader profileLoader;
    /**
     * Used to lift bans. It is created whenever a forum status exists, and lazily in the lift-ban
     * dialog if still null.
     */
    ProfileAction forumAction;

    /**
     * Resets the shared action bar to show this profile's username each time the fragment is shown
     * or hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateActionBar();
    }

    /**
     * Only request code 2 is handled here. If the first permission was denied, PermissionRequester
     * shows its denied dialog with the same code; an empty result array, as on a cancelled
     * request, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            new PermissionRequester(activity, 2).showDeniedDialog();
        }
    }

    /**
     * Dispatches on the request code: 1000 is a picked image, 1001 a camera capture, 21 a ready
     * image uri, 500 the ban screen, 100 the follow list and 101 the public profile. It is public
     * so the hosting activity can forward results as well as onActivityResult.
     */
    public void handleActivityResult(int requestCode, int resultCode,
                                     Intent data) {
        // The picker returns an Image under the "image" key. Its path becomes a file Uri that
        // processAvatarImage resizes or uploads; any failure while reading the extras is only
        // logged.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            try {
                Image image = (Image) data.getExtras().get("image");

                if (image != null) {
                    File mFile = new File(image.getPath());
                    this.avatarUri = Uri.fromFile(mFile);
                }
                if (this.avatarUri != null) {
                    processAvatarImage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The camera writes to ImageFileHelper.CAPTURE_PATH, and that file is inserted into the
        // media store. insertImage returns a content URI string or null, and a null result means
        // nothing is processed.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    File mFile = new File(ImageFileHelper.CAPTURE_PATH);
                    mFile.length();
                    String path = mFile.getAbsolutePath();
                    String inserted = MediaStore.Images.Media.insertImage(activity.getContentResolver(), path, null, null);
                    this.avatarUri = inserted == null ? null : Uri.parse(inserted);
                    if (this.avatarUri != null) {
                        processAvatarImage();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // A "uri" parcelable is wrapped in ImageFileHelper, capped at the forum's maximum JPEG
        // size and uploaded straight through the header uploader without resizing. The upload is
        // silently skipped if the adapter, header or uploader is missing.
        if (requestCode == 21) {
            if (data != null) {
                if (data.getExtras() != null) {
                    try {
                        Bundle bundle = data.getExtras();
                        imageProcessor = new ImageFileHelper(this.activity, (Uri) bundle.getParcelable("uri"));
                        imageProcessor.setMaxJpgSize(forumStatus.getMaxJpgSize());
                        if (profileAdapter != null && profileAdapter.header != null && profileAdapter.header.uploader != null) {
                            profileAdapter.header.uploader.upload(imageProcessor);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 500) {
            // The ban screen reports the new ban state. The menu is invalidated even when no data
            // comes back, so onPrepareOptionsMenu rebuilds the ban and lift-ban items from the
            // current flags.
            if (data != null) {
                isBanned = data.getBooleanExtra("isBan", false);
            }
            activity.invalidateOptionsMenu();
        } else if (requestCode == 100) {
            // Refresh the following count.
            if (resultCode == Activity.RESULT_OK) {
                // This only applies when viewing one's own profile. The following count becomes
                // old minus count plus currentCount; for example, 10 followings, count 4 and
                // currentCount 2 give 10 - 4 + 2 = 8, and updateFollowCounts then redraws the
                // numbers and colours.
                int count = data.getIntExtra("tag_follow_count", 0);
                int currentCount = data.getIntExtra("tag_follower_count", 0);
                if (forumStatus != null
                        && !StringUtil.isEmpty(userId)
                        && userId.equals(forumStatus.getUserId())
                        && followBean != null) {
                    followBean.setFollowings(followBean.getFollowings() - count + currentCount);
                    updateFollowCounts();
                }
            }

        } else if (requestCode == 101) {
            // Apply the block and follow state returned from the public profile.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // These flags are only applied when the viewed user is not the logged-in user. A
                // missing follow extra defaults to true, and the follow button is hidden when the
                // user is blocked and isTapatalkUser is true.
                boolean block = data.getBooleanExtra("tag_isblock_user", false);
                data.getStringExtra("tag_block_auid");
                boolean isFollow = data.getBooleanExtra("tag_user_isfollow", true);
                if (forumStatus != null && !forumStatus.getUserId().equalsIgnoreCase(userId)) {
                    isBlocked = block;
                    isFollowing = isFollow;
                    updateFollowIcon();
                    if (profileAdapter != null && activity != null) {
                        profileAdapter.notifyDataSetChanged();
                        if (isBlocked && isTapatalkUser) {
                            followButton.setVisibility(View.GONE);
                        } else {
                            followButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * ImageResizer delivers its result here because processAvatarImage registered this fragment as
     * the callback. The result travels as msg.obj and the index as arg1, and ProfileHandler
     * identifies the message by the 1298 code.
     */
    @Override
    public void onResultReceived(int index, Object result) {
        // Hand the processed image over to the handler.
        Message msg = Message.obtain();
        msg.what = 1298;
        msg.obj = result;
        msg.arg1 = index;
        handler.sendMessage(msg);
    }

    /**
     * Applies the same title setup as updateActionBar, but to the action bar supplied by the
     * provider; a null provider leaves the action bar unchanged.
     */
    @Override
    public void onActionBarReady(ActionBarProvider actionBarProvider) {
        if (actionBarProvider != null) {
            actionBar = actionBarProvider.getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setTitle(username);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Never returns null; an empty or null id becomes "".
     */
    public String getUserId() {
        return !StringUtil.isEmpty(userId) ? userId : "";
    }

    /**
     * Like getUserId, this maps a null or empty account id to "".
     */
    public String getTargetAuId() {
        return !StringUtil.isEmpty(targetAuId) ? targetAuId : "";
    }

    public boolean isFollowingUser() {
        return isFollowing;
    }

    public boolean isFriendUser() {
        return isFriend;
    }

    public ProfilesCheckFollowBean getFollowBean() {
        return followBean;
    }

    /**
     * Queries the local chat database for a contact-type connection whose owner is the current
     * chat user and whose entity is targetAuId. It keeps the match in userConnection and reports
     * whether one exists.
     */
    public boolean hasUserConnection() {
        userConnection = DaoCore.fetchEntityWithProperties(BUserConnection.class,
                new Property[]{
                        BUserConnectionDao.Properties.OwnerId,
                        BUserConnectionDao.Properties.EntityID,
                        BUserConnectionDao.Properties.Type
                },
                chatUser.getId(), targetAuId, ChatLauncher.CHAT_CONTACT
        );
        return userConnection != null;
    }

    /**
     * Needs a non-empty userId, an attached activity and a forum status. The loader receives this
     * fragment, and the callback decides what is drawn.
     */
    public void loadProfile() {
        if (userId != null && !"".equals(userId) && activity != null) {
            isLoadingProfile = true;
            // Start loading the profile.
            userInfo = new ProfileUserInfoBean();
            forumStatus.getUrl();
            profileLoader = new ProfileLoader(activity,
                    username, userId, forumStatus, this);
            profileLoader.load(username, userId, new ActionCallback() {

                @Override
                public void onSuccess() {
                    isLoadingProfile = false;
                    // The request is asynchronous, so the fragment may be detached when it
                    // answers; nothing is bound in that case apart from clearing the loading flag.
                    if (activity == null || !isAdded()) {
                        return;
                    }
                    // createAdapter must run first: it attaches the header view to the list, and
                    // bindForumHeader then fills that header from profileLoader.forumUser.
                    // Invalidating the menu last lets onPrepareOptionsMenu see isLoadingProfile
                    // false and a built adapter.
                    createAdapter();
                    bindForumHeader();
                    loadUserTopics();
                    activity.invalidateOptionsMenu();
                }

                @Override
                public void onError(String errorMessage) {
                    isLoadingProfile = false;
                    if (activity == null || !isAdded()) {
                        return;
                    }
                    // On failure the progress spinner is removed and the header is bound from the
                    // passed-in name and icon only.
                    progressView.setVisibility(View.GONE);
                    bindNotLoginView();
                }
            });
        }

        // Runs even when the user id is empty, so lifting a ban can still use the same action
        // object.
        if (forumStatus != null) {
            forumAction = new ProfileAction(forumStatus, activity);
        }
    }

    /**
     * First step of the password reset, launched from menu item 2. The logged-in forum username is
     * shown read-only, the hint is formatted with the forum's registration email, and the positive
     * button moves on to step two.
     */
    public void showResetPasswordDialog() {

        if (forumStatus == null) {
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout resetView = (LinearLayout) inflater.inflate(R.layout.joindialongresetpass, null);
        final TextView titletext = resetView.findViewById(R.id.titletext);
        final EditText editname = resetView.findViewById(R.id.usernameedit);
        String username = forumStatus.tapatalkForum.getUserNameOrDisplayName();
        editname.setText(username);
        editname.setFocusable(false);
        final TextView botomtext = resetView.findViewById(R.id.botomtext);
        titletext.setText(activity.getString(R.string.joinforum_resetpassworddialog_title));
        String content = String.format(activity.getString(R.string.joinforum_resetpassworddialog_tips), forumStatus.getRegisterEmail());
        botomtext.setText(content);
        AppPrefs.getPrefs(activity);
        if (forumStatus != null) {
            savedToken = userManager.getToken();
            savedSecret = userManager.getToken();
            savedAuId = userManager.getAuId();
        }
        alert.setView(resetView);
        alert.setPositiveButton(activity.getString(R.string.loginerrordialog_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showResetPasswordStepTwoDialog();
                    }
                });

        alert.setNegativeButton(activity.getResources().getString(
                R.string.joinforum_resetpassworddialog_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int whichButton) {
                        dialog.cancel();
                    }
                });
        alert.create().show();
    }

    /**
     * Second, informational step: it shows an input field with a visible-password input type, and
     * its only button dismisses the dialog without reading the field.
     */
    private void showResetPasswordStepTwoDialog() {
        if (forumStatus != null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            LinearLayout stepView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.joindialongresetpass1, null);
            TextView titletext = stepView.findViewById(R.id.titletext);
            EditText inputEdit = stepView.findViewById(R.id.usernameedit);
            inputEdit.requestFocus();
            inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            TextView botomtext = stepView.findViewById(R.id.botomtext);
            titletext.setText(activity.getString(R.string.joinforum_resetpassworddialog_title));
            botomtext.setText(activity.getString(R.string.joinforum_text_resetpassstep2_bottomtext));
            alert.setView(stepView);
            alert.setPositiveButton(activity.getString(R.string.loginerrordialog_yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            alert.create().show();
        }
    }

    /**
     * Reloads the profile behind a modal progress dialog that outside touches cannot cancel.
     * Unlike loadProfile, it neither resets userInfo nor reloads topics.
     */
    public void refreshProfile() {
        if (activity != null) {
            final ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage(activity.getResources().getString(R.string.processing));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            forumStatus.getUrl();
            ProfileLoader loader = new ProfileLoader(activity, username, userId, forumStatus, this);
            loader.load(username, userId, new ActionCallback() {

                @Override
                public void onSuccess() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Callbacks are moved to the UI thread and then dropped if the
                            // activity is finishing or the fragment is detached. The dialog is
                            // dismissed only if it is still showing.
                            if (activity == null || activity.isFinishing() || !isAdded()) {
                                return;
                            }
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The new loader replaces the old one only on success, so a failed
                            // refresh leaves the previously shown data in place and only shows the
                            // error as a toast.
                            profileLoader = loader;
                            createAdapter();
                            bindForumHeader();
                        }
                    });
                }

                @Override
                public void onError(final String errorMessage) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity == null || activity.isFinishing() || !isAdded()) {
                                return;
                            }
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Fills the header from profileLoader.forumUser, followBean and the shared flags. It assumes
     * profileLoader has been set, which holds when it is reached through bindForumHeader after a
     * load.
     */
    final void updateProfileView() {
        if (activity == null || !isAdded()) {
            return;
        }
        // A non-empty icon URL from the caller wins over the loaded avatar URL; the placeholder
        // follows the light or dark theme.
        if ((userIcon != null) && (userIcon.length() > 0)) {
            ImageLoader.load(activity, userIcon, avatarView,
                    AppSettings.isLightTheme(activity) ? R.drawable.default_avatar
                            : R.drawable.default_avatar_dark);
        } else {
            ImageLoader.load(activity, profileLoader.forumUser.getAvatarUrl(), avatarView,
                    AppSettings.isLightTheme(activity) ? R.drawable.default_avatar
                            : R.drawable.default_avatar_dark);
        }

        // An empty loaded display name falls back to the username passed in.
        if (StringUtil.isEmpty(profileLoader.forumUser.getDisplayName())) {
            usernameView.setText(username);
        } else {
            usernameView.setText(profileLoader.forumUser.getDisplayName());
        }
        ThemeHelper.applyTextColor(activity, usernameView);

        // A null or whitespace-only activity text hides its line entirely instead of showing a
        // blank row.
        if (profileLoader.forumUser.getActivityText() == null || profileLoader.forumUser.getActivityText().trim().length() == 0) {
            userActivityText.setVisibility(View.GONE);
        } else {
            userActivityText.setVisibility(View.VISIBLE);
            userActivityText.setText(profileLoader.forumUser.getActivityText());
        }

        if (isOwnProfile) {
            followButton.setVisibility(View.GONE);
            followLayout.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            followLayout.setVisibility(View.VISIBLE);
        }

        if (followBean != null) {
            // && binds tighter than ||, so the banner is considered when this is not one's own
            // profile and either the current account is the target account and not anonymous, or
            // the viewed forum user differs from the logged-in one. For example, viewed userId
            // "42" against logged-in id "7" qualifies whatever the account ids are.
            if (!isOwnProfile &&
                    (UserManager.getInstance().getAuId() == StringUtil.toInt(followBean.getTarget_au_id())
                            && !UserManager.getInstance().isAnonymous()
                            || !forumStatus.getUserId().equalsIgnoreCase(userId))) {
                // The banner also needs the isTid flag, an entry that did not come from the public
                // profile, and isForumProfileEnable(); failing any of these hides it.
                if (followBean.isTid() && (StringUtil.isEmpty(fromTag)
                        || !ProfilesActivity.FROM_PUBLIC_PROFILE.equals(fromTag))) {
                    if (followBean.isForumProfileEnable()) {
                        publicProfileBanner.setVisibility(View.VISIBLE);
                        publicProfileBanner.setOnClickListener(this);
                        String followDialogTitle = String.format(activity.getResources().getString(R.string.follow_dialog_title),
                                username,
                                followBean.getDisplay_name());
                        publicDescription.setText(followDialogTitle);
                        publicAvatar.setBackgroundResource(ThemeHelper.pickDrawable(activity,
                                R.drawable.default_avatar,
                                R.drawable.default_avatar_dark));
                        ImageLoader.load(activity, followBean.getAvatar(), publicAvatar,
                                ThemeHelper.pickDrawable(activity, R.drawable.default_avatar, R.drawable.default_avatar_dark));
                    } else {
                        publicProfileBanner.setVisibility(View.GONE);
                    }
                } else {
                    publicProfileBanner.setVisibility(View.GONE);
                }
            } else {
                publicProfileBanner.setVisibility(View.GONE);
            }
            // Counts are only redrawn here when followBean exists, because updateFollowCounts
            // dereferences it without a check.
            updateFollowCounts();
        }
        if (forumStatus != null && forumStatus.tapatalkForum != null && userId != null) {
            // For user id "0" the choice is made by name: a username that matches neither the
            // logged-in username nor the display name gets the other-user controls. If either name
            // is empty, neither control set is applied.
            if ("0".equals(userId)) {
                if (!StringUtil.isEmpty(username)
                        && !StringUtil.isEmpty(forumStatus.tapatalkForum.getUserName())) {
                    if (!username.equals(forumStatus.tapatalkForum.getUserName())
                            && !username.equals(forumStatus.tapatalkForum.getDisplayName())) {
                        showOtherProfileControls();
                    } else {
                        showOwnProfileControls();
                    }
                }
            } else if (forumStatus.isLogin() && forumStatus.getUserId().equalsIgnoreCase(userId)) {
                showOwnProfileControls();
            } else {
                showOtherProfileControls();
            }
        }
    }

    /**
     * Needs a non-null followBean. A zero count is drawn in the theme's disabled colour and its
     * area is disabled, so an empty follow list cannot be opened; for example, 0 followers and 3
     * followings greys and disables only the follower side.
     */
    private void updateFollowCounts() {
        if (AppSettings.isLightTheme(activity)) {

            if (followBean.getFollowings() == 0) {
                followingNumber.setTextColor(getResources().getColor(R.color.grey_cccc));
                followingText.setTextColor(getResources().getColor(R.color.grey_cccc));
            } else {
                followingText.setTextColor(getResources().getColor(R.color.text_gray_a8));
                followingNumber.setTextColor(getResources().getColor(R.color.text_black));
            }

            if (followBean.getFollowers() == 0) {
                followerNumber.setTextColor(getResources().getColor(R.color.grey_cccc));
                followerText.setTextColor(getResources().getColor(R.color.grey_cccc));
            } else {
                followerText.setTextColor(getResources().getColor(R.color.text_gray_a8));
                followerNumber.setTextColor(getResources().getColor(R.color.text_black));
            }

        } else {

            if (followBean.getFollowings() == 0) {
                followingNumber.setTextColor(getResources().getColor(R.color.follow_disable_dark));
                followingText.setTextColor(getResources().getColor(R.color.follow_disable_dark));
            } else {
                followingNumber.setTextColor(getResources().getColor(R.color.text_white));
                followingText.setTextColor(getResources().getColor(R.color.text_gray_a8));
            }

            if (followBean.getFollowers() == 0) {
                followerNumber.setTextColor(getResources().getColor(R.color.follow_disable_dark));
                followerText.setTextColor(getResources().getColor(R.color.follow_disable_dark));
            } else {
                followerNumber.setTextColor(getResources().getColor(R.color.text_white));
                followerText.setTextColor(getResources().getColor(R.color.text_gray_a8));
            }

        }
        // The counts are turned into text by string concatenation so the int overload, which would
        // be read as a resource id, is not used.
        followerNumber.setText(followBean.getFollowers() + "");
        followingNumber.setText(followBean.getFollowings() + "");

        followerArea.setEnabled(followBean.getFollowers() != 0);
        followingArea.setEnabled(followBean.getFollowings() != 0);
        // The app setting that hides follow features overrides everything above by hiding the
        // button, both count areas and the whole follow layout.
        if (AppSettings.isFollowHidden(activity)) {
            followButton.setVisibility(View.GONE);
            followerArea.setVisibility(View.GONE);
            followingArea.setVisibility(View.GONE);
            followLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On one's own profile the follow and message controls are hidden. The avatar overlay shows a
     * camera icon only when the forum supports avatar uploads, and otherwise the head layout's
     * click listener is removed.
     */
    private void showOwnProfileControls() {
        followButton.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        operatorHead.setVisibility(View.VISIBLE);
        if (forumStatus.isSupportUploadAvatar()) {
            operatorHead.setVisibility(View.VISIBLE);
            operatorHead.setImageResource(R.drawable.camera);
        } else {
            userHeadLayout.setOnClickListener(null);
        }
        //update my profile user status
        if (isVip) {
            userStatusIcon.setVisibility(View.VISIBLE);
            userStatusIcon.setImageResource(R.drawable.ic_vip);
        } else if (isTapatalkUser) {
            userStatusIcon.setVisibility(View.VISIBLE);
            userStatusIcon.setImageResource(R.drawable.profile_logo);
        } else {
            userStatusIcon.setVisibility(View.GONE);
        }
        ProfileUser user = userInfo.getUser();
        if (user != null) {
            // Role 1 shows the moderator logo and role 2 the admin logo. These calls only ever
            // make a logo visible, never hide it, so a logo stays shown once it has been set.
            switch (user.getRole()) {
                case 1:
                    moderatorLogo.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    adminLogo.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a ProfileUser from the values passed into the fragment only: username, user id and
     * icon URL, with nothing from the loaded profile.
     */
    private ProfileUser buildProfileUser() {
        ProfileUser user = new ProfileUser();
        user.setUsername(username);
        user.setUserId(userId);
        user.setIconUrl(userIcon);
        return user;
    }

    /**
     * Sets the badges, message button and follow button for someone else's profile. The follow
     * icon is redrawn from isFollowing, and the hide-follow setting is applied last so it wins.
     */
    private void showOtherProfileControls() {
        if (isOwnProfile) {
            followButton.setVisibility(View.GONE);
            userStatusIcon.setVisibility(View.GONE);
            int iconType = ThemeHelper.getThemeStyle(activity);
            StringUtil.applyThemeStyle(messageLayout, iconType);
        } else {
            if (isVip) {
                userStatusIcon.setVisibility(View.VISIBLE);
                userStatusIcon.setImageResource(R.drawable.ic_vip);
                messageLayout.setVisibility(View.VISIBLE);

                // For VIP and isTapatalkUser profiles, setPmVisibility is passed true, so
                // canMessage can still show the message button when forum PMs are off.
                setPmVisibility(messageLayout, true);
            } else if (isTapatalkUser) {
                userStatusIcon.setVisibility(View.VISIBLE);
                userStatusIcon.setImageResource(R.drawable.profile_logo);
                messageLayout.setVisibility(View.VISIBLE);

                setPmVisibility(messageLayout, true);
            } else {
                userStatusIcon.setVisibility(View.GONE);
                // For other users, the message button is only updated when logged in; otherwise it
                // keeps whatever visibility it already had.
                if (forumStatus.isLogin()) {
                    setPmVisibility(messageLayout, false);
                }
            }
        }
        ProfileUser user = userInfo.getUser();
        if (user != null) {
            switch (user.getRole()) {
                case 1:
                    moderatorLogo.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    adminLogo.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        if (isOwnProfile) {
            followButton.setVisibility(View.GONE);
        } else if ((!isBlocked && !isFriend) || !isTapatalkUser) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }

        // Update the follow button based on if this user is blocked or not.
        if ((!isBlocked && !isFriend) || !isTapatalkUser) {
            if (isOwnProfile) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }
        } else {
            followButton.setVisibility(View.GONE);
        }

        // Tapping the head area does nothing on other users' profiles; the avatar view keeps its
        // own listener for the full-screen viewer.
        userHeadLayout.setOnClickListener(null);

        updateFollowIcon();
        if (AppSettings.isFollowHidden(activity)) {
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * Forum PM support always shows the button. Otherwise the flag must be true and the user not
     * blocked, and then canMessage decides. For example, PM disabled, flag true, not blocked and
     * canMessage false gives GONE.
     */
    private void setPmVisibility(RelativeLayout mesageLayout, boolean hasVipUserOrSupportCometChat) {
        if (forumStatus.isPmEnable()) {
            mesageLayout.setVisibility(View.VISIBLE);
        } else if (hasVipUserOrSupportCometChat && !isBlocked) {
            if (canMessage) {
                mesageLayout.setVisibility(View.VISIBLE);
            } else {
                mesageLayout.setVisibility(View.GONE);
            }
        } else {
            mesageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the following or unfollow drawable from isFollowing; the follow click handler and
     * the public-profile result both call this after changing the flag.
     */
    private void updateFollowIcon() {
        if (isFollowing) {
            followButton.setImageResource(R.drawable.profile_following);
        } else {
            followButton.setImageResource(R.drawable.profile_unfollow);
        }
    }

    /**
     * Does nothing without followBean. Both branches choose the same route: the conversation
     * composer when the forum supports conversations, otherwise a private message when PMs are
     * enabled, otherwise nothing happens.
     */
    private void startChat() {
        if (followBean != null) {
            boolean cometChatOption = !StringUtil.isEmpty(userId) &&
                    !StringUtil.isEmpty(followBean.getTarget_au_id())
                    && !"0".equals(followBean.getTarget_au_id()) && ChatManager.getInstance().getChatAccount() != null;

            PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("chat_profile_enabled", true);
            if (isTapatalkUser && (isFriend || isBlocked || !canMessage)) {
                if (forumStatus.isSupportConversation()) {
                    showChatOptions(2);
                } else if (forumStatus.isPmEnable()) {
                    showChatOptions(3);
                }
            } else {
                if (cometChatOption) {
                    StringUtil.isRestrictedMode();
                }
                if (forumStatus.isSupportConversation()) {
                    showChatOptions(2);
                } else if (forumStatus.isPmEnable()) {
                    showChatOptions(3);
                }
            }

        }
    }

    /**
     * Prefers the passed-in username and only falls back to the loaded display name, so
     * profileLoader must be set when the username is empty.
     */
    private String getDisplayName() {
        return !StringUtil.isEmpty(username) ?
                username : profileLoader.forumUser.getDisplayName();
    }

    /**
     * Types 0 and 1 show a two-item chooser whose first entry leads to conversation (2) or PM (3)
     * and whose second entry leads to chat (4). Types 2, 3 and 4 launch directly, and any other
     * value does nothing.
     */
    private void showChatOptions(final int chatType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.profiles_chat_select));

        switch (chatType) {
            case 0:
                builder.setItems(R.array.profile_chat_conversation_list,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        showChatOptions(2);
                                        break;
                                    case 1:
                                        showChatOptions(4);
                                        break;
                                }
                            }
                        });
                builder.create().show();
                break;

            case 1:
                builder.setItems(R.array.profile_chat_pm_list,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        showChatOptions(3);
                                        break;
                                    case 1:
                                        showChatOptions(4);
                                        break;
                                }
                            }
                        });
                builder.create().show();
                break;

            case 2:
                ChatLauncher.startConversation(activity, getDisplayName(),
                        forumStatus);
                break;

            case 3:
                ChatLauncher.startPrivateMessage(activity, forumStatus,
                        getDisplayName());
                break;

            case 4:
                ChatLauncher.startChat(activity, forumStatus, profileLoader.forumUser,
                        followBean, getDisplayName());
                break;

            default:
                break;
        }

    }

    /**
     * Forces a fresh forum load (true). On success the forum status is looked up again by forum id
     * and the profile is loaded only if it is found; on error only the spinner is hidden. The
     * activity parameter shadows the field.
     */
    private void loadForumInfo(Activity activity, TapatalkForum forum) {
        ForumLoader loader = new ForumLoader(activity, forum);
        loader.load(true, new ActionCallback() {

            @Override
            public void onSuccess() {
                forumStatus = ForumStatusManager.getInstance().getForumStatus(forum.getId());
                if (forumStatus != null) {
                    loadProfile();
                }
            }

            @Override
            public void onError(String errorMessage) {
                progressView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The same title setup as onActionBarReady, using the activity's support action bar directly.
     */
    private void updateActionBar() {
        if (activity != null) {
            actionBar = activity.getSupportActionBar();
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(username);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * When both maximum height and width are non-zero, the image is resized asynchronously and the
     * result returns through onResultReceived. Otherwise it is uploaded directly, capped at the
     * forum's maximum JPEG size; for example, height 0 and width 200 skip resizing.
     */
    private void processAvatarImage() {
        if (forumStatus == null) {
            return;
        }
        imageProcessor = new ImageFileHelper(activity, avatarUri);
        if (forumStatus != null) {
            maxAvatarSize = forumStatus.tapatalkForum.getMax_avatar_size();
            maxAvatarHeight = forumStatus.tapatalkForum.getMax_avatar_height();
            maxAvatarWidth = forumStatus.tapatalkForum.getMax_avatar_width();
        }

        if (maxAvatarHeight != 0 && maxAvatarWidth != 0) {
            // One resizer is kept and reused, but the callback is set again on every call.
            if (imageResizer == null) {
                imageResizer = new ImageResizer(activity, forumStatus);
            }
            imageResizer.setCallback(this);
            this.imageResizer.resize(avatarUri, maxAvatarHeight,
                    maxAvatarWidth, maxAvatarSize);
        } else {
            imageProcessor.setMaxJpgSize(forumStatus.getMaxJpgSize());
            if (profileAdapter != null && profileAdapter.header != null && profileAdapter.header.uploader != null) {
                profileAdapter.header.uploader.upload(imageProcessor);
                profileAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The follow state is cleared at once instead of waiting for the server. The callback only
     * marks needReload on success, so a failed unfollow is not rolled back here.
     */
    private void unfollowUser() {
        if (forumStatus != null) {
            UserFollowAction action = new UserFollowAction(activity);
            action.unfollow(forumStatus.getForumId(), userId, targetAuId, new UserFollowAction.UserFollowCallBack() {

                @Override
                public void onFollowCallBack(boolean isSuccess, String errorMessage) {
                    if (isSuccess) {
                        needReload = true;
                    }
                }
            });
            isFollowing = false;

            // The unfollow event is logged by account id for isTapatalkUser profiles and by forum
            // user id otherwise.
            if (isTapatalkUser) {
                FollowEventLogger.logTapatalkUnfollow(activity, StringUtil.toInt(targetAuId), username);
            } else {
                FollowEventLogger.logForumUnfollow(activity, forumStatus, StringUtil.toInt(userId), username);
            }
        }
    }

    /**
     * Converts the id strings to ints, with empty or null strings giving 0 and an empty forum id
     * falling back to the current forum's id. Integer.parseInt throws NumberFormatException on
     * non-numeric text.
     */
    private void openFollowList(FollowListType type, String targetAuid, String forumId, String forumUserId) {
        int targetUserAuId = 0;
        if (targetAuid != null && targetAuid.trim().length() > 0) {
            targetUserAuId = Integer.parseInt(targetAuid);
        }
        int fid = 0;
        if (forumId != null && forumId.trim().length() > 0) {
            fid = Integer.parseInt(forumId);
        } else {
            fid = StringUtil.toInt(forumStatus.getForumId());
        }

        int uid = 0;
        if (forumUserId != null && forumUserId.trim().length() > 0) {
            uid = Integer.parseInt(forumUserId);
        }
        int selfForumUserId = 0;
        if (forumStatus.getUserId() != null && forumStatus.getUserId().length() > 0) {
            selfForumUserId = StringUtil.toInt(forumStatus.getUserId());
        }

        Intent intent = new Intent(activity, FollowListActivity.class);
        intent.putExtra("follow_list_type", type);
        intent.putExtra("follow_list_auid", targetUserAuId);
        intent.putExtra("follow_list_uid", uid);
        intent.putExtra("follow_list_fid", fid);
        intent.putExtra("self_forum_user_id", selfForumUserId);
        intent.putExtra("tag_boolean_istapatalk", isTapatalkUser);
        intent.putExtra("self_forum_username", forumStatus.getCurrentUserName());
        // Prepare the number.
        if (type == FollowListType.AUID_PROFILE_FOLLOWING || type == FollowListType.FORUM_PROFILE_FOLLOWING) {
            intent.putExtra("follow_list_item_count", followBean.getFollowings());
        } else if (type == FollowListType.AUID_PROFILE_FOLLOWERS) {
            intent.putExtra("follow_list_item_count", followBean.getFollowers());
        }
        // Request code 100 brings the list's counts back to handleActivityResult, which corrects
        // the following count.
        activity.startActivityForResult(intent, 100);
    }

    /**
     * The context parameter is not used; the flag goes straight into ForumPrefs.
     */
    private void saveForumFlag(Context context, String key, boolean value) {
        ForumPrefs.setFlag(key, value);
    }

    private void loadUserTopics() {
        // Requests the user's topics through ProfileTopicsCallback, which is given this fragment.
        new UserTopicsAction(activity).load(forumStatus, userId, 1, 1, new ProfileTopicsCallback(activity, this));
    }

    /**
     * Hides the spinner and pushes the current userInfo into the adapter; profileAdapter must
     * already exist.
     */
    void showTopics() {
        progressView.setVisibility(View.GONE);
        profileAdapter.setUserInfo(userInfo);
        profileAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the follow tip once. The "isFollow" flag in the "follow_dialog" preferences is only
     * written when the got-it button is pressed, so closing the dialog another way shows it again
     * after the next follow.
     */
    private void showFollowTipDialog() {
        if (!AppSettings.isFollowHidden(activity)
                && !activity.getSharedPreferences("follow_dialog", Context.MODE_PRIVATE).getBoolean("isFollow", false)
                && !isOwnProfile && activity != null && isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.profiles_follow_dialog_title));
            builder.setMessage(getString(R.string.profiles_follow_dialog_message));
            builder.setNegativeButton(getString(R.string.profiles_follow_dialog_got_it),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            activity.getSharedPreferences("follow_dialog", Context.MODE_PRIVATE).edit().putBoolean("isFollow", true).apply();
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    private void bindForumHeader() {
        // On someone else's profile, the forum card only appears when this forum is not in
        // followStore. Live forums get a follow listener, and deleted or unpublished ones show an
        // offline icon for the theme.
        if (!isOwnProfile) {
            if (followStore.find(activity, forumStatus.getForumId()) == null) {
                isForumFollowed = false;
                forumContentLayout.setVisibility(View.VISIBLE);
                forumNameView.setText(forumStatus.tapatalkForum.getName());
                forumUrlView.setText(forumStatus.tapatalkForum.getDescription());
                ImageLoader.load(activity, forumStatus.tapatalkForum.getIconUrl(), forumIconView,
                        ThemeHelper.pickDrawable(activity, R.drawable.forum_defaulticon,
                                R.drawable.forum_defaulticon_dark));
                if (!forumStatus.tapatalkForum.isDeleted() && !forumStatus.tapatalkForum.isUnpublished()) {
                    ForumFollowHelper followHelper = new ForumFollowHelper(activity, false);
                    followForumButton.setOnClickListener(followHelper.createFollowListener(forumStatus.tapatalkForum, followForumButton));
                } else if (AppSettings.isLightTheme(activity)) {
                    followForumButton.setImageResource(R.drawable.offline);
                } else {
                    followForumButton.setImageResource(R.drawable.offline_dark);
                }
            } else {
                isForumFollowed = true;
                forumContentLayout.setVisibility(View.GONE);
            }
        } else {
            updateProfileView();
        }
        // The list stays visible in every case; the not-logged-in panel only appears when the
        // viewer is neither logged in nor a guest.
        updateProfileView();
        if (forumStatus.isLogin()) {
            topicList.setVisibility(View.VISIBLE);
            notLoginLayout.setVisibility(View.GONE);
        } else if (isGuest) {
            notLoginLayout.setVisibility(View.GONE);
            topicList.setVisibility(View.VISIBLE);
        } else {
            notLoginLayout.setVisibility(View.VISIBLE);
            topicList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without followBean no adapter is created and the header is never attached, so the list stays
     * empty. The header-count check keeps the header from being added twice on reloads.
     */
    private void createAdapter() {
        if (followBean != null) {
            profileAdapter = new ProfileAdapter(activity, username, userId, forumStatus);
            profileAdapter.setUserInfo(userInfo);
            if (topicList.getHeaderViewsCount() == 0) {
                // On older Android versions ListView accepts header views only before setAdapter,
                // which is why the header is added before the adapter is set.
                topicList.addHeaderView(headerView);
            }
            topicList.setAdapter(profileAdapter);
        }
    }

    /**
     * The fallback header used after a failed load, built from the passed-in icon and name with a
     * clickable sign-in link that opens the forum.
     */
    private void bindNotLoginView() {
        if (activity != null && isAdded()) {
            ImageLoader.load(activity, userIcon, avatarView,
                    AppSettings.isLightTheme(activity) ? R.drawable.default_avatar
                            : R.drawable.default_avatar_dark);
            usernameView.setText(username);
            String description = getString(R.string.profiles_notlogin_description_start)
                    + " " + username + " "
                    + getString(R.string.profiles_notlogin_description_end);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(description);
            SpannableString signIn = new SpannableString(getString(R.string.sign_in));
            // The span only reacts to taps because LinkMovementMethod is set on the view below.
            signIn.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    forumStatus.tapatalkForum.openTapatalkForum(activity);
                }
            }, 0, signIn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(signIn);
            descriptionView.setText(builder);
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            diverView.setBackgroundResource(ThemeHelper.pickDrawable(activity,
                    R.drawable.forum_item_diver,
                    R.drawable.forum_item_diver_dark));
            if (isFollowing) {
                followButton.setImageResource(R.drawable.profile_following);
            } else {
                followButton.setImageResource(R.drawable.profile_unfollow);
            }
            if (isVip) {
                messageLayout.setVisibility(View.VISIBLE);
                userStatusIcon.setVisibility(View.VISIBLE);
                userStatusIcon.setImageResource(R.drawable.ic_vip);
            } else if (isTapatalkUser) {
                messageLayout.setVisibility(View.VISIBLE);
                userStatusIcon.setVisibility(View.VISIBLE);
                userStatusIcon.setImageResource(R.drawable.profile_logo);
            } else {
                messageLayout.setVisibility(View.GONE);
                userStatusIcon.setVisibility(View.GONE);
            }
            // The activity text is shown only when the fresh userInfo carries a user with
            // non-blank text; otherwise the line is hidden.
            if (userInfo != null && userInfo.getUser() != null) {
                if (userInfo.getUser().getActivityText() != null && userInfo.getUser().getActivityText().trim().length() != 0) {
                    userActivityText.setVisibility(View.VISIBLE);
                    userActivityText.setText(userInfo.getUser().getActivityText());
                } else {
                    userActivityText.setVisibility(View.GONE);
                }
            } else {
                userActivityText.setVisibility(View.GONE);
            }
            ProfileUser user = userInfo.getUser();
            if (user != null) {
                switch (user.getRole()) {
                    case 1:
                        moderatorLogo.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        adminLogo.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * onCreateView has already run by this point, so view fields such as notLoginLayout and
     * progressView exist. The activity, handler, user manager and chat user are set up before the
     * arguments are read, because the load paths below depend on them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (ProfilesActivity) getActivity();
        handler = new ProfileHandler(activity, this);
        isOwnProfile = StringUtil.isRestrictedMode();
        userManager = UserManager.getInstance();
        chatUser = ChatManager.getInstance().getCurrentUser();
        isOwnProfile = StringUtil.isRestrictedMode();
        if (activity != null) {
            forumStatus = activity.forumStatus;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // These argument keys match the ones written in onSaveInstanceState.
            tapatalkForumId = (String) bundle.get("tapatalk_forum_id");
            username = (String) bundle.get("iconusername");
            userId = (String) bundle.get("userid");
            tapatalkForum = (TapatalkForum) bundle.getSerializable("forum");
            userIcon = bundle.getString("usericon");
            fromTag = bundle.getString(ProfilesActivity.EXTRA_FROM_TAG);
            needGetConfig = (boolean) bundle.get("need_get_config");
        }
        if (AppSettings.isLightTheme(activity)) {
            notLoginLayout.setBackgroundResource(R.color.gray_e8);
        } else {
            notLoginLayout.setBackgroundResource(R.color.dark_bg_color);
        }

        progressView.setVisibility(View.VISIBLE);
        // With neither a forum object nor a forum status, the forum is first resolved from its id
        // and then loaded through loadForumInfo; a lookup error only shows a toast, and the
        // spinner stays.
        if (tapatalkForum == null && forumStatus == null) {

            UserInfoLoader loader = new UserInfoLoader(
                    activity);
            loader.load(tapatalkForumId, new ActionCallback() {

                @Override
                public void onSuccess() {
                    if (activity != null) {
                        tapatalkForum = loader.forum;
                        loadForumInfo(activity, tapatalkForum);
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                }
            });
        } else if (needGetConfig && tapatalkForum != null) {
            activity.setForumStatus(forumStatus);
            loadForumInfo(activity, tapatalkForum);
        } else if (forumStatus != null) {
            activity.setForumStatus(forumStatus);
            loadProfile();
        }
        if (forumStatus != null) {
            forumAction = new ProfileAction(forumStatus, activity);
        }
        updateActionBar();
    }

    public boolean hasFollowed() {
        return hasFollowedUser;
    }

    /**
     * Inflates the root layout and the header separately, without a parent; the header is only
     * attached to the list later in createAdapter. Every clickable header view registers this
     * fragment, and onClick dispatches on the view id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.profilesview, null);
        headerView = inflater.inflate(R.layout.profileheadview, null);

        topicList = rootView.findViewById(R.id.profile_topic);
        topicList.setDivider(null);
        topicList.setSelector(R.color.transparent);
        progressView = rootView.findViewById(R.id.progress);

        descriptionView = rootView.findViewById(R.id.ttv_description);
        notLoginLayout = rootView.findViewById(R.id.ll_notlogin);
        messageLayout = headerView.findViewById(R.id.profile_rl_message);
        messageLayout.setOnClickListener(this);
        followButton = headerView.findViewById(R.id.profile_iv_follow);
        followButton.setOnClickListener(this);
        diverView = headerView.findViewById(R.id.profiles_diver);

        avatarView = headerView.findViewById(R.id.profile_rv_avatar);
        avatarView.setOnClickListener(this);
        forumIconView = headerView.findViewById(R.id.profiles_forum_icon);
        forumNameView = headerView.findViewById(R.id.profile_forum_name);
        followForumButton = headerView.findViewById(R.id.profile_follow_forum);
        forumUrlView = headerView.findViewById(R.id.profile_forum_url);
        forumContentLayout = headerView.findViewById(R.id.profile_forum_content);
        forumContentContainer = headerView.findViewById(R.id.profile_rl_forum_content);
        forumContentContainer.setOnClickListener(this);
        usernameView = headerView.findViewById(R.id.profile_tv_username);
        userActivityText = headerView.findViewById(R.id.profile_user_activity);
        operatorHead = headerView.findViewById(R.id.profile_operator_head);
        userHeadLayout = headerView.findViewById(R.id.profile_rl_userhead);
        followerNumber = headerView.findViewById(R.id.profile_item_follower_number);
        followingNumber = headerView.findViewById(R.id.profile_item_following_number);
        followerArea = headerView.findViewById(R.id.profile_item_follower_area);
        followerArea.setOnClickListener(this);
        followingArea = headerView.findViewById(R.id.profile_item_following_area);
        followingArea.setOnClickListener(this);
        userStatusIcon = headerView.findViewById(R.id.profile_user_status);
        userStatusIcon.setOnClickListener(this);
        followingText = headerView.findViewById(R.id.profile_item_following_text);
        followerText = headerView.findViewById(R.id.profile_item_follower_text);

        publicProfileBanner = rootView.findViewById(R.id.profiles_banner_to_public_profile);
        publicAvatar = rootView.findViewById(R.id.profile_public_avater);
        publicDescription = rootView.findViewById(R.id.profiles_public_description);
        followLayout = headerView.findViewById(R.id.profile_follow_layout);

        moderatorLogo = headerView.findViewById(R.id.moderator_logo);
        adminLogo = headerView.findViewById(R.id.admin_logo);

        forumIconImage = headerView.findViewById(R.id.forum__icon);
        blogIconImage = headerView.findViewById(R.id.blog_icon);
        chatroomIconImage = headerView.findViewById(R.id.chatroom_icon);

        return rootView;
    }

    /**
     * Reapplies the list's horizontal padding from the dimension resource, which resolves against
     * the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (topicList != null) {
            int padding = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
            topicList.setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_rv_avatar:
                // Tapping the avatar on one's own profile opens the avatar dialog, but only for
                // logged-in users on forums that allow uploads and after the permission check
                // passes.
                if (forumStatus.isLogin() && forumStatus.getUserId().equalsIgnoreCase(userId)) {
                    if (forumStatus.isSupportUploadAvatar()) {
                        if (StringUtil.checkPermission(activity, this)) {
                            AvatarDialogs.create(activity, null).show();
                        }
                    }
                } else {
                    // For other users the loaded avatar is preferred over the passed-in icon, the
                    // reverse of the header, and nothing opens when both are empty.
                    String imageUrl = "";
                    if (!StringUtil.isEmpty(profileLoader.forumUser.getAvatarUrl())) {
                        imageUrl = profileLoader.forumUser.getAvatarUrl();
                    } else if (!StringUtil.isEmpty(userIcon)) {
                        imageUrl = userIcon;
                    }
                    if (!StringUtil.isEmpty(imageUrl)) {
                        Intent intent = new Intent(activity, ImageViewFullScreenActivity.class);
                        intent.putExtra("tag_string_avatar", imageUrl);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    }
                }
                break;

            case R.id.profile_iv_follow:
                if (!isValidUserId()) {
                    return;
                }
                if (followBean == null) {
                    return;
                }

                // Both directions update the icon and flags before the server answers. Unfollowing
                // lowers the local follower count only when isForumFollowed, clamped at zero; for
                // example, 5 becomes 4 and 0 stays 0.
                if (isFollowing) {
                    TapatalkTracker.getInstance();
                    TapatalkTracker.trackEvent("Forum Profile: : Unfollow", TapatalkTracker.TrackerType.ALL);
                    isFollowing = false;
                    updateFollowIcon();
                    unfollowUser();
                    if (isForumFollowed) {
                        if (followBean.getFollowers() == 0) {
                            followBean.setFollowers(0);
                        } else {
                            followBean.setFollowers(followBean.getFollowers() - 1);
                        }
                    }
                } else {
                    followButton.setImageResource(R.drawable.profile_following);
                    TapatalkTracker.getInstance();
                    TapatalkTracker.trackEvent("Forum Profile: Follow", TapatalkTracker.TrackerType.ALL);
                    isFollowing = true;
                    if (forumStatus != null) {
                        ForumFollowAction action = new ForumFollowAction(activity);
                        // The follow request carries the forum id, the viewed user's ids and the
                        // logged-in user's id and name. Only its success sets hasFollowedUser and
                        // offers the one-time tip dialog.
                        action.follow(forumStatus.getForumId(), userId, targetAuId, username, StringUtil.toInt(forumStatus.getUserId()),
                                forumStatus.tapatalkForum.getDisplayNameOrUsername(), false, new ForumFollowAction.ForumFollowCallBack() {

                                    @Override
                                    public void onFollowCallBack(boolean isSuccess, String errorMessage) {
                                        if (isSuccess) {
                                            hasFollowedUser = true;
                                            showFollowTipDialog();
                                        }
                                    }
                                });
                        // An extra tracking call is made only for profiles without isTid whose
                        // forum profile is enabled.
                        if (followBean != null && !followBean.isTid() && followBean.isForumProfileEnable()) {
                            ProfileFollowTracker.track(activity, forumStatus, userId, username);
                        }

                        isFollowing = true;
                    }

                    // The local follower count rises by one only when isForumFollowed;
                    // updateFollowCounts then redraws both counts.
                    if (isForumFollowed) {
                        followBean.setFollowers(followBean.getFollowers() + 1);
                    }
                }
                updateFollowCounts();
                break;
            case R.id.profile_user_status:
                if (isVip) {
                    VipLauncher.show(activity, userStatusIcon);
                }
                break;
            case R.id.profile_rl_message:
                if (!isValidUserId()) {
                    return;
                }
                // Logged-in users and guests go through startChat. Anyone else only gets the chat
                // option, and only when the forum supports comet chat or a chat account with an
                // account id exists for a non-zero target account.
                if (forumStatus.isLogin()) {
                    startChat();
                } else if (isGuest) {
                    startChat();
                } else {
                    if (followBean == null) {
                        return;
                    }
                    boolean cometChatOption = forumStatus.tapatalkForum.ismIsSupportCometChat()
                            || (!StringUtil.isEmpty(userId) &&
                            !StringUtil.isEmpty(followBean.getTarget_au_id())
                            && !"0".equals(followBean.getTarget_au_id()) && ChatManager.getInstance().getChatAccount() != null
                            && ChatManager.getInstance().getChatAccount().getAccountId() != null);

                    if (forumStatus.tapatalkForum.ismIsSupportCometChat() || cometChatOption) {
                        showChatOptions(4);
                    }
                }
                break;
            case R.id.profiles_banner_to_public_profile:
                // Opens the public profile with request code 101; the block and follow state it
                // returns is applied in handleActivityResult.
                if (followBean != null && activity != null) {
                    PublicProfileLauncher.open(activity, followBean.getTarget_au_id(), "data_from_forum_profile", 101);
                }
                break;
            case R.id.profile_item_follower_area:
                // The follower and following areas are disabled by updateFollowCounts when their
                // count is zero, so these clicks only arrive for non-empty lists.
                if (activity != null
                        && followBean != null
                        && forumStatus != null
                        && !StringUtil.isEmpty(userId)) {
                    openFollowList(FollowListType.FORUM_PROFILE_FOLLOWERS, followBean.getTarget_au_id()
                            , forumStatus.getForumId(), userId);
                }

                break;
            case R.id.profile_item_following_area:
                if (activity != null
                        && followBean != null
                        && forumStatus != null
                        && !StringUtil.isEmpty(userId)) {

                    openFollowList(FollowListType.FORUM_PROFILE_FOLLOWING, followBean.getTarget_au_id()
                            , forumStatus.getForumId(), userId);
                }
                break;

            // Opens the forum itself from the forum card.
            case R.id.profile_rl_forum_content:
                if (activity != null) {
                    forumStatus.tapatalkForum.openTapatalkForum(activity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the header from the old list view; onCreateView inflates a new header, and
        // createAdapter attaches it again.
        if (topicList != null && topicList.getHeaderViewsCount() > 0) {
            topicList.removeHeaderView(headerView);
        }

    }

    /**
     * A null, "0" or blank id, for example "   ", shows the invalid-user notice and returns false,
     * and the follow and message actions stop there.
     */
    private boolean isValidUserId() {
        if (userId == null || "0".equals(userId) || userId.trim().length() == 0) {
            ChatLauncher.showInvalidUser(activity);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // A forum follow event changes the forum follow icon only when its forum id matches the
        // current forum.
        if ("net.endoftime.android.forumrunner.skyscrapercity|forum_profile_follow_forum".equals(eventMessage.getName())
                && forumStatus != null) {
            String forumId = eventMessage.getString("forumid");
            boolean isFollow = eventMessage.getBoolean("isfollow");
            if (forumStatus.getForumId().equals(forumId)) {
                if (isFollow) {
                    followForumButton.setImageResource(R.drawable.search_following);
                } else {
                    followForumButton.setImageResource(R.drawable.search_follow);
                }
            }
        }

        // A login event for this forum swaps in the refreshed status, removes the header so
        // createAdapter can re-add it, shows the spinner, posts a menu refresh event and then
        // reloads the profile.
        if ("net.endoftime.android.forumrunner.skyscrapercity|login_request".equals(eventMessage.getName())) {
            int id = eventMessage.getInt("forumid");
            if (forumStatus != null && forumStatus.getId().equals(id)) {
                forumStatus = ForumStatusManager.getInstance().getForumStatus(id);
                if (topicList != null && topicList.getHeaderViewsCount() > 0) {
                    topicList.removeHeaderView(headerView);
                }
                needReload = false;
                progressView.setVisibility(View.VISIBLE);
                if (activity != null) {
                    EventMessage event = new EventMessage("net.endoftime.android.forumrunner.skyscrapercity|sliding_menu_fliter_login");
                    event.put("forumid", forumStatus.getId());
                    EventBus.getDefault().post(event);
                }
                loadProfile();
            }
        }
    }

    /**
     * Group 0 is cleared first so that repeated invalidations never duplicate items. No items are
     * added while loading, when logged out or without a forum status.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.removeGroup(0);
        if (activity == null || forumStatus == null || !forumStatus.isLogin()
                || isLoadingProfile) {
            return;
        }
        // The moderation items need a built adapter and another user's profile. Ban (54) appears
        // when the user can be banned and is not already banned. Otherwise lift-ban (55) appears,
        // but only on forums where isXF() is true.
        if (profileAdapter != null
                && !userId.equalsIgnoreCase(forumStatus.getUserId())) {
            if (profileAdapter.header.user.canBan()) {
                if (!profileAdapter.header.user.isBanned() && !isBanned) {
                    MenuItem item = menu.add(0, 54, 0,
                            activity.getString(R.string.ban));
                    item.setIcon(R.drawable.bubble_ban_dark);
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                } else {
                    if (forumStatus.isXF()) {
                        MenuItem item = menu.add(0, 55, 0,
                                activity.getString(R.string.profiles_lift_dialog_lift_ban));
                        item.setIcon(R.drawable.bubble_unban_dark);
                        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    }
                }
            }
            // Item 57 is a single toggle whose title follows the loaded user's ignored flag, so
            // selecting it always flips the current state.
            if (forumStatus.isSupportIgnoreUser() && profileLoader.forumUser != null) {

                if (profileLoader.forumUser.isIgnored()) {
                    MenuItem item = menu.add(0, 57, 0,
                            activity.getString(R.string.profile_unignore_user));
                    item.setIcon(R.drawable.bubble_unban_dark);
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                } else {
                    MenuItem item = menu.add(0, 57, 0,
                            activity.getString(R.string.profile_ignore_user));
                    item.setIcon(R.drawable.bubble_unban_dark);
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
            }
        }
        String email = AppPrefs.getPrefs(activity).getString("email", null);
        // The own-account items appear when the logged-in username matches the viewed username,
        // ignoring case. Reset password (2) also needs a stored email equal to the forum's
        // registration email and forum support checked through StringUtil.supportsTapatalkId.
        if (forumStatus != null
                && username != null
                && forumStatus.getCurrentUserName() != null
                && forumStatus.getCurrentUserName().equalsIgnoreCase(username)) {
            if (email != null && forumStatus != null
                    && StringUtil.supportsTapatalkId(activity, forumStatus.tapatalkForum)
                    && email.equals(forumStatus.getRegisterEmail())) {
                if (activity != null && isAdded()) {
                    menu.add(0, 2, 0,
                            getString(R.string.tapatalk_resetpassword))
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
            }
            if (activity != null && isAdded()) {
                menu.add(0, 0, 0,
                        getString(R.string.change_password))
                        .setShowAsAction(
                                MenuItem.SHOW_AS_ACTION_NEVER);
                menu.add(0, 1, 0,
                        getString(R.string.update_email))
                        .setShowAsAction(
                                MenuItem.SHOW_AS_ACTION_NEVER);
            }
        }
    }

    /**
     * The item ids match those added in onPrepareOptionsMenu. Items 0 and 1 open the same screen
     * with "update" false or true, and item 54 opens the ban screen with request code 500.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (activity != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    activity.finish();
                    break;
                case 0: {
                    Intent i = new Intent(activity, TapatalkEmailActivity.class);
                    i.putExtra("tapatalk_forum_id", forumStatus
                            .getId());
                    i.putExtra("update", false);
                    activity.startActivity(i);
                    return true;
                }
                case 1: {
                    Intent i = new Intent(activity, TapatalkEmailActivity.class);
                    i.putExtra("tapatalk_forum_id", forumStatus
                            .getId());
                    i.putExtra("update", true);
                    activity.startActivity(i);
                    return true;
                }

                case 2: {
                    showResetPasswordDialog();
                    return true;
                }
                case 54:
                    Intent i = new Intent(activity, BanUserActivity.class);
                    i.putExtra("username", username);
                    i.putExtra("tapatalk_forum_id", forumStatus
                            .getId());
                    i.putExtra("isBan", isBanned);
                    activity.startActivityForResult(i, 500);
                    return true;
                case 55:
                    // Lifting a ban asks for confirmation first. isBanned is then cleared without
                    // waiting for the server, so the next menu rebuild shows the ban item again.
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getResources().getString(
                                    R.string.profiles_lift_dialog_title))
                            .setMessage(
                                    activity.getResources().getString(R.string.profiles_lift_dialog_message))
                            .setPositiveButton(activity.getResources().getString(R.string.profiles_lift_dialog_lift_ban),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            if (forumAction == null) {
                                                forumAction = new ProfileAction(forumStatus,
                                                        activity);
                                            }
                                            forumAction.liftBan(username);
                                            isBanned = false;
                                        }
                                    })
                            .setNegativeButton(
                                    activity.getResources().getString(
                                            R.string.cancel), null).create()
                            .show();
                    return true;
                case 57: {
                    // The ignore state is flipped locally and a toast is shown at once, with no
                    // callback passed. Invalidating the menu swaps the item's title to match the
                    // new state.
                    if (profileLoader.forumUser.isIgnored()) {
                        new IgnoreUserAction(activity, forumStatus).unignore(userId, null);
                        profileLoader.forumUser.setIgnored(false);
                        String toastmessage = String.format(activity.getResources().getString(R.string.unignore_user_success), getDisplayName());
                        Toast.makeText(activity, toastmessage,
                                Toast.LENGTH_SHORT).show();

                    } else {
                        new IgnoreUserAction(activity, forumStatus).ignore(userId, null);
                        profileLoader.forumUser.setIgnored(true);
                        String toastmessage = String.format(activity.getResources().getString(R.string.ignore_user_success), getDisplayName());
                        Toast.makeText(activity, toastmessage,
                                Toast.LENGTH_SHORT).show();
                    }
                    activity.invalidateOptionsMenu();
                    break;
                }
                // This id is not added by this fragment's menu. It opens the conversation composer
                // when conversations are supported and otherwise the PM composer addressed to the
                // username.
                case 1060: {
                    if (forumStatus.isSupportConversation()) {
                        Intent intent = new Intent(activity, CreateOrReplyConversationActivity.class);
                        intent.putExtra("is_newConversation", true);
                        intent.putExtra("conversationName", username);
                        intent.putExtra("tapatalk_forum_id", forumStatus.getId());
                        intent.putExtra("can_upload", activity.canUpload);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, CreatePmActivity.class);
                        intent.putExtra("tapatalk_forum_id", forumStatus.getId());
                        intent.putExtra("pmto", username);
                        intent.putExtra("action", 6);
                        activity.startActivity(intent);
                    }
                    return true;
                }
                default:
                    break;
            }
            return super.onOptionsItemSelected(item);
        } else
            return super.onOptionsItemSelected(item);

    }

    /**
     * Redraws the list when the fragment returns to the foreground, so header state changed by
     * other screens is shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (profileAdapter != null) {
            profileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the same keys that onActivityCreated reads from the fragment arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("tapatalk_forum_id", tapatalkForumId);
        savedInstanceState.putString("iconusername", username);
        savedInstanceState.putSerializable("forum", tapatalkForum);
        savedInstanceState.putString("userid", userId);
        savedInstanceState.putString("usericon", userIcon);
        savedInstanceState.putBoolean("need_get_config", needGetConfig);
    }

}
