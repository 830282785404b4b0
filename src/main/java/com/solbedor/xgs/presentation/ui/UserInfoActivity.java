/*
 * Shows a user's profile page. It reads the id, name and avatar from the launching intent,
 * requests the full profile, and when the reply arrives as a main-thread event fills the header,
 * counters, tags, photo strip and action buttons. Button visibility depends on
 * userInfo.friendRelation and is redrawn after loading and again whenever a BusEvent reports a new
 * relation. A tap on the like area sends a request whose reply comes back through the same
 * NotifyInfo handler, and likeInProgress blocks repeat taps in between. Scrolling past the avatar
 * fades in the header background and a status-bar placeholder; several click handlers read
 * userInfo and so expect the profile to have loaded.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Auth;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.NewUserInfo;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.data.bean.Tags;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.jobs.PhotoEntry;
import com.solbedor.xgs.domain.jobs.UploadPhotoJob;
import com.solbedor.xgs.domain.manager.AppStats;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.FriendManager;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.JobQueueHelper;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.adapter.PhotoAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.im.newim.conversation.ConversationTypes;
import com.solbedor.xgs.presentation.module.im.ui.ChatExtra;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.friend.FriendRequestActivity;
import com.solbedor.xgs.presentation.ui.group.UserGroupListActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.DateUtil;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.GifViewUtil;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.PhotoUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ActionSheetFactory;
import com.solbedor.xgs.widget.ActionSheetListener;
import com.solbedor.xgs.widget.ConfirmDialog;
import com.solbedor.xgs.widget.FlowLayout;
import com.solbedor.xgs.widget.HorizontalListView;
import com.solbedor.xgs.widget.observableScrollView.ScrollCallbacks;
import com.solbedor.xgs.widget.observableScrollView.PullToZoomObservableScrollView;
import com.solbedor.xgs.widget.observableScrollView.ScrollState;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements ActionSheetListener, ScrollCallbacks {

    /**
     * Set once in readIntentExtras and compared with LoginManager.getUserId() throughout to switch
     * between own-profile and other-profile behaviour, so it must be non-null by the time those
     * comparisons run.
     */
    String userId;
    private String userHead;
    private String userName;
    private List<Photo> photos = new ArrayList<Photo>();

    @Bind(R.id.personPicsListView)
    public HorizontalListView personPicsListView;
    public PhotoAdapter photoAdapter;
    /**
     * Set after the first invite attempt and never cleared, so each activity instance sends at
     * most one invite.
     */
    private boolean inviteSent = false;
    /**
     * Null until a count 2 NotifyInfo for this user parses with ret 1; every handler that
     * dereferences it relies on that having happened.
     */
    NewUserInfo userInfo;

    @Bind(R.id.observableSrcollview)
    PullToZoomObservableScrollView observableScrollView;
    @Bind(R.id.backgroundView)
    View backgroundView;
    @Bind(R.id.menu_more)
    ImageView moreView;
    @Bind(R.id.bottomView)
    LinearLayout bottomView;
    @Bind(R.id.bottomMenuView)
    View bottomMenuView;
    @Bind(R.id.removeBlackView)
    View removeBlackView;
    @Bind(R.id.bottomMenuFriend)
    View bottomMenuFriend;
    @Bind(R.id.blackTipView)
    View blackTipView;
    @Bind(R.id.likeIconView)
    ImageView likeIconView;
    @Bind(R.id.loadingView)
    View loadingView;
    @Bind(R.id.contentView)
    View contentView;
    @Bind(R.id.likeViewLl)
    LinearLayout likeViewLl;
    @Bind(R.id.xxdnaFL)
    FlowLayout xxdnaFL;
    @Bind(R.id.gxdnaFL)
    FlowLayout gxdnaFL;
    @Bind(R.id.xqdnaFL_Music)
    FlowLayout xqdnaFL_Music;
    @Bind(R.id.xqdnaFL_Food)
    FlowLayout xqdnaFL_Food;
    @Bind(R.id.xqdnaFL_TV)
    FlowLayout xqdnaFL_TV;
    @Bind(R.id.xqdnaFL_book)
    FlowLayout xqdnaFL_Book;
    @Bind(R.id.xqdnaFL_Sport)
    FlowLayout xqdnaFL_Sport;
    @Bind(R.id.topLL)
    LinearLayout topLL;
    /**
     * Created in addStatusBarPlaceholder rather than bound, so it is null if that method has not
     * run, which is why onScrollChanged checks it.
     */
    View statusBarView;
    @Bind(R.id.top)
    RelativeLayout topRL;
    @Bind(R.id.gxqmTv)
    TextView gxqmTv;
    @Bind(R.id.headIv)
    ImageView headIv;
    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.qichaNoTv)
    TextView qichaNoTv;
    @Bind(R.id.backgroundIv)
    ImageView backgroundIv;
    @Bind(R.id.topicNoTv)
    TextView topicNoTv;
    @Bind(R.id.groupNoTv)
    TextView groupNoTv;
    @Bind(R.id.titleTv)
    TextView titleTv;
    @Bind(R.id.yqImageView)
    public ImageView yqImageView;

    /**
     * The extra is stored under UserInfoExtra's simple class name. For the logged-in user's own id
     * this activity finishes without a transition and opens MeUserInfoActivity with is_me set; the
     * title and avatar lines below still run, because finish only schedules the close.
     */
    public void readIntentExtras() {
        UserInfoExtra extra = getIntent().getParcelableExtra(UserInfoExtra.class.getSimpleName());
        userId = extra.getUserId();
        userName = extra.getUserName();
        userHead = extra.getUserHead();

        if (userId.equals(LoginManager.getUserId())) {
            finish();
            overridePendingTransition(0, 0);
            Intent toUserInfo = new Intent(activity, MeUserInfoActivity.class);
            toUserInfo.putExtra("is_me", true);
            startActivity(toUserInfo);
        }

        titleTv.setText(userName);
        ImageLoader2.displayThumbnail(activity, userHead, headIv);
    }

    /**
     * The theme is set first. readIntentExtras writes into titleTv and headIv, so the bound views
     * must already exist here. The background overlay starts fully transparent for onScrollChanged
     * to raise later, backgroundIv becomes the scroll view's head image, and this activity
     * receives the scroll callbacks.
     */
    @Override
    public void initView() {

        setTheme(R.style.ActionSheetStyleiOS7);
        readIntentExtras();

        GifViewUtil.setViewAlpha(backgroundView, 0);
        observableScrollView.setHeadImageView(backgroundIv);
        observableScrollView.setScrollViewCallbacks(this);

        requestUserInfo();
    }

    /**
     * colorId is ignored; every call passes the transparent colour to the base implementation.
     */
    @Override
    public void setStatusBarColor(int colorId) {
        super.setStatusBarColor(R.color.transparent);
    }

    private void requestUserInfo() {
        ServerApi.fetchUserStatus("http://api.example/api_v2.php/General/User/get_user", userId, false);
    }

    /**
     * Only events whose payload is null or equals userId are handled, so replies about other users
     * are ignored. count 2 carries the profile: when it is visible and ret is 1, data is parsed
     * into userInfo and bound in full; otherwise the server message or a network toast is shown.
     */
    @Override
    public void onEventMainThread(NotifyInfo notifyInfo) {
        if (notifyInfo.payload == null || notifyInfo.payload.equals(userId)) {

            if (notifyInfo.count == 2) {
                if (notifyInfo.isVisible()) {
                    HttpEntity httpEntity = JSON.parseObject(notifyInfo.text, HttpEntity.class);
                    if (httpEntity.ret == 1) {
                        userInfo = JSON.parseObject(httpEntity.data, NewUserInfo.class);
                        bindUserInfo(userInfo);
                    } else {
                        ToastUtil.showToast(activity, httpEntity.msg);
                    }
                } else {
                    ToastUtil.showToast(activity, "网络异常");
                }
            }

            if (notifyInfo.count == 4) {
                // count 4 carries the like result. The flag is cleared before the result is
                // checked, so a failed or rejected like lets the user tap again. On success the
                // profile is updated in place (likeStatus becomes 1 and likeNum 7 becomes 8, for
                // example), and only the like views are redrawn.
                likeInProgress = false;
                if (notifyInfo.isVisible()) {
                    HttpEntity httpEntity = JSON.parseObject(notifyInfo.text, HttpEntity.class);
                    if (httpEntity.ret == 1) {
                        userInfo.likeStatus = 1;
                        userInfo.setLikeNum(userInfo.likeNum + 1);
                        updateTeaStatus(userInfo);
                    } else {
                        ToastUtil.showToast(activity, httpEntity.msg);
                    }
                } else {
                    ToastUtil.showToast(activity, "沏茶失败");
                }
            }

        }

    }

    @OnClick(R.id.yqImageView)
    public void onYqClick(View v) {
        sendChatInvite();
    }

    /**
     * moreView is made visible only by updateButtonVisibility, for relations 1 to 4, so this runs
     * after userInfo has loaded.
     */
    @OnClick(R.id.menu_more)
    public void onMore() {
        // The friend settings are the chat-partner settings, which read the friendship from the
        // local friend list. A null head URL is passed as an empty string so the next screen
        // always gets a non-null avatar.
        IntentNavigator.openStrangerSetting(this, new ChatExtra(1, userId, userName,
                userInfo.getUhead() != null ? userInfo.getUhead() : ""));
    }

    /**
     * Chat is allowed when the relation code is 2, when the profile has no auth object, or when
     * auth.canChat() returns true. The checks short-circuit in that order, so a null auth is never
     * dereferenced.
     */
    private boolean canChatWith(Auth auth) {
        return userInfo.getFriendRelation() == 2 || auth == null || auth.canChat();
    }

    /**
     *  发送聊天邀请
     */
    public void sendChatInvite() {
        if (inviteSent) {
            ToastUtil.showToast(getApplicationContext(), "邀请已发送");
            return;
        }

        // The text message carries the sender's nickname, avatar URL and id as attributes. A
        // failure while setting them is only logged, and the message is still sent.
        if (canChatWith(userInfo.auth)) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            EMTextMessageBody body = new EMTextMessageBody("我查看了你的个人主页，对你的资料很感兴趣，可是你的照片不够多哦，多上传点你的照片吧!");
            message.addBody(body);

            try {
                message.setAttribute("nickname", LoginManager.getNickname());
                message.setAttribute("headImageUrlStr", LoginManager.getUhead());
                message.setAttribute("userId", LoginManager.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            message.setReceipt(userId);
            AppStats.sendMessage(message);

            // The conversation is fetched with creation allowed, so it exists even on first
            // contact. Whatever message is last in it at this point is then removed from the local
            // conversation.
            EMConversation conversation = EMClient.getInstance().chatManager()
                    .getConversation(userId, ConversationTypes.toConversationType(1), true);
            conversation.removeMessage(conversation.getLastMessage().getMsgId());
        }

        // These two lines run whether or not the chat check passed, so after the first tap later
        // taps only show the already-sent toast.
        inviteSent = true;
        ToastUtil.showToast(getApplicationContext(), "邀请成功");
    }

    /**
     * A profile without tags gets an empty Tags object first. Each of the list getters may return
     * null, and fillTags handles that.
     */
    public void bindTags(NewUserInfo userInfo) {
        if(userInfo.getTags()==null){userInfo.setTags(new Tags());}

        List<String> personTags = userInfo.getTags().getPersonal();//性格标签
        List<String> musicTags = userInfo.getTags().getMusic();//音乐标签
        List<String> foodTags = userInfo.getTags().getFood();//美食标签
        List<String> videoTags = userInfo.getTags().getMovie();//影视标签
        List<String> bookTags = userInfo.getTags().getBook();//书籍标签
        List<String> sportTags = userInfo.getTags().getSport();//运动标签

        // Personal tags always go through fillTags, which hides the gxdnaLL row when the list is
        // null or empty.
        fillTags(gxdnaFL, personTags, R.drawable.tag_gx, R.id.gxdnaLL);

        // The whole interest section is hidden only when all five lists are null or empty.
        // Otherwise each category is filled and fillTags hides the rows of the empty ones; with
        // only music tags, for example, the food, TV, book and sport rows are gone.
        if (isEmptyList(musicTags) && isEmptyList(foodTags) && isEmptyList(sportTags) && isEmptyList(bookTags) && isEmptyList(videoTags)) {
            findViewById(R.id.xqdnaLL).setVisibility(View.GONE);
        } else {
            fillTags(xqdnaFL_Music, musicTags, R.drawable.tag_music, R.id.xqdnaLL_Music);
            fillTags(xqdnaFL_Food, foodTags, R.drawable.tag_food, R.id.xqdnaLL_Food);
            fillTags(xqdnaFL_TV, videoTags, R.drawable.tag_tv, R.id.xqdnaLL_TV);
            fillTags(xqdnaFL_Book, bookTags, R.drawable.tag_book, R.id.xqdnaLL_book);
            fillTags(xqdnaFL_Sport, sportTags, R.drawable.tag_sport, R.id.xqdnaLL_Sport);
        }


    }

    private boolean isEmptyList(List tags) {
        if (tags == null || tags.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *  设置标签
     */
    public void fillTags(FlowLayout fl, List<String> tags, int tag_xx, int viewId) {
        // Old tag views are cleared first so that a rebind does not duplicate them. A null or
        // empty list hides the view with viewId, where 0 means there is nothing to hide. Blank
        // entries are skipped without hiding anything, so a list holding only empty strings leaves
        // the row visible with no tags.
        fl.removeAllViews();
        if (tags == null || tags.size() == 0) {
            if (viewId != 0) {
                View view = findViewById(viewId);
                view.setVisibility(View.GONE);
            }

        } else {
            for (int i = 0; i < tags.size(); i++) {

                if (TextUtils.isEmpty(tags.get(i))) continue;

                // Inflating with a null parent means the layout_ attributes on the root of
                // tag_textview are not applied; the view takes whatever params FlowLayout.addView
                // gives it.
                View inflateView = LayoutInflater.from(activity).inflate(R.layout.tag_textview, null);
                inflateView.setBackgroundResource(tag_xx);
                TextView text = (TextView) inflateView.findViewById(R.id.tagView);
                text.setSingleLine(true);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setText(tags.get(i));
                fl.addView(inflateView);
            }
        }
    }

    /**
     * userInfo goes into the intent as is, so the next screen receives the loaded profile, or null
     * if it has not arrived.
     */
    @OnClick(R.id.pipeiView)
    public void onpipeiClick() {
        EventTracker.trackEvent(activity, "OtherCenter_Into_MatchDNA");
        Intent intent = new Intent(activity, PiPeiActivity.class);
        intent.putExtra("userInfo", userInfo);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Visibility runs first, which also swaps the loading view for the content. Then text, tags,
     * images and the photo strip are filled. bindProfile calls updateTeaStatus, so the like views
     * are covered as well.
     */
    private void bindUserInfo(NewUserInfo userInfo) {
        updateButtonVisibility(userInfo);
        bindProfile(userInfo);
        bindTags(userInfo);
        loadImages(userInfo);
        setupPhotos(userInfo);

    }

    /**
     * The invite image is shown only for another user with no photos, and any photo hides it. The
     * adapter's third argument is true only on the logged-in user's own profile.
     */
    private void setupPhotos(NewUserInfo userInfo) {
        if (userInfo.getPhotoList() != null && userInfo.getPhotoList().size() > 0) {
            yqImageView.setVisibility(View.GONE);
        } else {
            if (!userId.equals(LoginManager.getUserId()))
                yqImageView.setVisibility(View.VISIBLE);
        }

        if (userId.equals(LoginManager.getUserId())) {
            photoAdapter = new PhotoAdapter(activity, userInfo.getPhotoList(), true);
        } else {
            photoAdapter = new PhotoAdapter(activity, userInfo.getPhotoList(), false);
        }

        personPicsListView.setAdapter(photoAdapter);
        personPicsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 1 opens the picker. For type 2, positions are one ahead of photo indexes
                // when hasAddButton is set, so position 3 reads photo 2. Tapping a null
                // placeholder does nothing.
                int itemType = photoAdapter.getItemViewType(position);
                if (itemType == 1) openPhotoPicker();
                if (itemType == 2 && !(photoAdapter.hasAddButton ? photoAdapter.getPhotos().get(position - 1).isNull() : photoAdapter.getPhotos(
                ).get(position).isNull())) {
                    if (photoAdapter.hasAddButton) {//自己
                        openPhotoViewer(position - 1);
                    } else {//对方
                        EventTracker.trackEvent(activity, "OtherCenter_Into_Album");
                        openPhotoViewer(position);
                    }

                }
            }
        });

    }

    final void openPhotoPicker() {
        PhotoUtil.openImageSelector(this, false, 6);
    }

    /**
     * Placeholders are dropped before viewing, so the index is lowered by each placeholder before
     * the tapped photo.
     */
    private void openPhotoViewer(int imageIndex) {
        // Editing in the viewer is allowed only on one's own profile.
        boolean editMode = userId.equals(LoginManager.getUserId()) ? true : false;
        List<Photo> photos1 = new ArrayList<>();
        int index = imageIndex;
        // For photos [A, null, B] and imageIndex 2, the viewer gets [A, B] at index 1. A
        // placeholder after the tapped photo leaves the index unchanged.
        for (int i = 0; i < photoAdapter.getPhotos().size(); i++) {
            Photo photo = photoAdapter.getPhotos().get(i);
            if (!photo.isNull())
                photos1.add(photo);
            else if (i < imageIndex) index--;
        }
        AppUtil.viewPhotos(activity, index, photos1, editMode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1002 with RESULT_OK is handled. A missing intent, or a select_result
        // list that is absent or empty, ends the method without uploading. The paths are copied
        // into an array in the same order.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            if (data == null) return;

            List<String> pathLs = data.getStringArrayListExtra("select_result");

            if (pathLs == null || pathLs.size() <= 0) return;
            String[] paths = new String[pathLs.size()];
            for (int i = 0; i < pathLs.size(); i++) {
                paths[i] = pathLs.get(i);
            }
            uploadPhotos(paths);
        }
    }


    public void uploadPhotos(String[] paths) {
        // A null or empty array queues nothing. The job is queued and the adapter refreshed right
        // away, and the 2 is passed to UploadPhotoJob unchanged.
        if (paths == null || paths.length <= 0) return;
        JobQueueHelper.addJob(new UploadPhotoJob(paths, 2));
        photoAdapter.notifyDataSetChanged();
    }


    public void onEventMainThread(PhotoEntry event) {
    }


    /**
     * Every call first resets to a base state: loading gone, content shown, tip, more, bottom bar
     * and like area hidden, and bottom menu, friend and unblock buttons and xxdnaFL shown. This
     * keeps a redraw after a relation change from carrying over earlier choices. The own profile
     * then shows only the like area, while for another user the relation code picks at most one
     * branch, and an unlisted code keeps the base state with the bottom bar hidden.
     */
    private void updateButtonVisibility(NewUserInfo userInfo) {

        loadingView.setVisibility(View.GONE);

        contentView.setVisibility(View.VISIBLE);

        blackTipView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        likeViewLl.setVisibility(View.GONE);

        // default

        bottomMenuView.setVisibility(View.VISIBLE);
        bottomMenuFriend.setVisibility(View.VISIBLE);
        removeBlackView.setVisibility(View.VISIBLE);
        xxdnaFL.setVisibility(View.VISIBLE);

        if (userId.equals(LoginManager.getUserId())) {
            moreView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            likeViewLl.setVisibility(View.VISIBLE);
        } else {
            // 拉黑了
            if (userInfo.friendRelation == 5) {
                xxdnaFL.setVisibility(View.GONE);
                blackTipView.setVisibility(View.VISIBLE);

                contentView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
                likeViewLl.setVisibility(View.GONE);
            }

            //被我拉黑
            if (userInfo.friendRelation == 3) {
                likeViewLl.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.VISIBLE);
                bottomMenuView.setVisibility(View.INVISIBLE);
                removeBlackView.setVisibility(View.VISIBLE);
            }
            // Relation 2 is also the code canChatWith accepts without looking at auth. Here the
            // friend and unblock buttons are removed and the menu stays.
            if (userInfo.friendRelation == 2) {
                likeViewLl.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.VISIBLE);
                bottomMenuView.setVisibility(View.VISIBLE);

                bottomMenuFriend.setVisibility(View.GONE);
                removeBlackView.setVisibility(View.GONE);

            }
            // 加好友
            if (userInfo.friendRelation == 1) {
                likeViewLl.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.VISIBLE);
                bottomMenuView.setVisibility(View.VISIBLE);
                removeBlackView.setVisibility(View.GONE);
            }

            // 邀请对方
            if (userInfo.friendRelation == 4) {
                contentView.setVisibility(View.VISIBLE);

                likeViewLl.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.VISIBLE);
                bottomMenuView.setVisibility(View.VISIBLE);

                removeBlackView.setVisibility(View.GONE);
            }
        }


    }


    /**
     * The friend button acts only for relation 4, which shows a toast, and relation 1, which opens
     * the friend request screen; other codes do nothing. The chat button opens chat only when
     * canChatWith allows it and otherwise shows the restriction toast.
     */
    @OnClick({R.id.bottomMenuFriend, R.id.bottomMenuChat})
    public void onBottomButtonClick(View v) {
        if (v.getId() == R.id.bottomMenuFriend) {
            //邀请
            if (userInfo.friendRelation == 4) {
                ToastUtil.showToast(activity, "好友请求已发送");
            }

            //加好友
            if (userInfo.friendRelation == 1) {
                openFriendRequest();
            }
        }

        //聊天
        if (v.getId() == R.id.bottomMenuChat)
            if (canChatWith(userInfo.auth)) {
                openChat();
            } else {
                ToastUtil.showToast(activity, "对方已开启聊天限制，互为好友后方能聊天哦");
            }
    }

    /**
     * Each tap is tracked, but the list opens only when the matching count is above zero, so a
     * user with 0 groups or 0 topics gets no navigation.
     */
    @OnClick({R.id.quanziFl, R.id.tieziFl})
    public void onQzClick(View v) {
        if (v.getId() == R.id.quanziFl) {
            EventTracker.trackEvent(activity, "OtherCenter_Into_Circle");
            if (userInfo.groupNum > 0)
                openUserGroups();
        }
        if (v.getId() == R.id.tieziFl) {
            EventTracker.trackEvent(activity, "OtherCenter_Into_Thread");
            if (userInfo.topicNum > 0)
                openMyPosts();
        }
    }

    /**
     * On one's own profile this opens the like list. Otherwise a like is sent only when likeStatus
     * is 0 and no request is pending. likeInProgress is set before the request and cleared by the
     * count 4 reply, so taps in between only show a toast.
     */
    @OnClick(R.id.likeViewLl)
    public void onQiChaClick(View v) {
        if (userId.equals(LoginManager.getUserId())) {
            Intent intent = new Intent(activity, UserLikeListActivity.class);
            startActivity(intent);
        } else {
            if (userInfo.likeStatus == 0) {
                if (likeInProgress) {
                    ToastUtil.showToast(activity, "正在泡茶...");
                } else {
                    likeInProgress = true;
                    EventTracker.trackEvent(activity, "OtherCenter_Into_Tea");
                    ServerApi.fetchUserDetail("http://api.example/api.php/Profile/do_user_like", userId);
                }
            } else {
                ToastUtil.showToast(activity, "他（她）已经喝过你的茶了!");
            }
        }
    }

    /**
     * The relation code goes along with the user id so that the posts screen receives the current
     * friendRelation.
     */
    public void openMyPosts() {
        Intent intent = new Intent();
        intent.setClass(this, MeMyPostsActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("friendRelation", userInfo.friendRelation);
        startActivity(intent);
    }


    private void openUserGroups() {
        Intent intent = new Intent();
        intent.setClass(this, UserGroupListActivity.class);
        intent.putExtra("user_id", userId);
        startActivity(intent);
    }


    /**
     * For a code 2 event about this user, or one with no payload, count becomes the new relation
     * code and the buttons are redrawn. The event is ignored while userInfo is still null.
     */
    public void onEventMainThread(BusEvent event) {
        if (event.payload == null || event.payload.equals(userId)) {
            if (event.code == 2 && userInfo != null) {
                userInfo.friendRelation = event.count;
                updateButtonVisibility(userInfo);

            }

            if (event.code == 53) {
            }
        }
    }

    /**
     * Read by onQiChaClick and cleared by the count 4 branch of the NotifyInfo handler.
     */
    boolean likeInProgress = false;

    @OnClick(R.id.removeBlackView)
    public void removeBlackViewClick() {
        showRemoveBlackDialog();
    }

    /**
     * The blacklist call runs only from the positive button; the negative button gets a label but
     * no listener here.
     */
    public void showRemoveBlackDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage("移除黑名单后,对方将可向你发送信息.");
        dialog.setNegativeButton("取消");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromBlacklist(userId);
            }
        });
        dialog.show();
    }

    /**
     * The callback shows the loading dialog on start and dismisses it on finish, around either the
     * success toast or the load-failure toast. Success changes no views in this method.
     */
    private void removeFromBlacklist(String userId) {
        FriendManager.removeFromBlacklist(activity, userId, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity data) {
                ToastUtil.showToast(activity, "移除成功");

            }

            @Override
            public void onError() {
                ToastUtil.showLoadFailToast(activity);

            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onStart() {
                showLoading(activity, "移除中...", false);
            }
        });
    }


    private void openFriendRequest() {
        EventTracker.trackEvent(activity, "OtherCenter_Into_MakeFriend");
        Intent intent = new Intent();
        intent.setClass(this, FriendRequestActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("friendRelation", userInfo.friendRelation);
        startActivity(intent);
    }

    /**
     * The 1 is the same type value used for ChatExtra in onMore and for the conversation in
     * sendChatInvite.
     */
    private void openChat() {
        EventTracker.trackEvent(activity, "OtherCenter_Into_Chat");
        IntentNavigator.openChat(this, new ChatExtra(1,
                this.userId, userInfo.getNickname(), userInfo.getUhead()), false);
    }

    /**
     * A likeNum of 0 leaves qichaNoTv's existing text. likeStatus 0 shows the default icon in
     * white, and any other value shows the pressed icon in the like colour. On one's own profile
     * the pressed look is applied last and so always wins; likeNum 12 with likeStatus 1, for
     * example, shows the label with 12 and the pressed icon.
     */
    private void updateTeaStatus(NewUserInfo userInfo) {
        if (userInfo.likeNum != 0)
            qichaNoTv.setText("沏茶 " + userInfo.likeNum);

        if (userInfo.likeStatus == 0) {
            likeIconView.setImageResource(R.drawable.icon_tea_default);

            qichaNoTv.setTextColor(getResources().getColor(R.color.white));
        } else {
            likeIconView.setImageResource(R.drawable.icon_tea_press);
            qichaNoTv.setTextColor(getResources().getColor(R.color.tea_color));
        }

        if (userId.equals(LoginManager.getUserId())) {
            likeIconView.setImageResource(R.drawable.icon_tea_press);
            qichaNoTv.setTextColor(getResources().getColor(R.color.tea_color));
        }
    }


    private void bindProfile(NewUserInfo userInfo) {
        updateTeaStatus(userInfo);
        titleTv.setText(userInfo.nickname);
        topicNoTv.setText(userInfo.topicNum + "");
        groupNoTv.setText(userInfo.groupNum + "");
        titleTv.setText(userName);

        // An empty signature hides the gxqmLL row; the placeholder text set just before stays in
        // the hidden view.
        if (TextUtils.isEmpty(userInfo.info)) {
            gxqmTv.setText("心声要说出来!");
            findViewById(R.id.gxqmLL).setVisibility(View.GONE);
        } else {
            gxqmTv.setText(userInfo.info);
        }
        // Details are collected in display order: gender, birthday, marriage, horoscope, job, work
        // city and school, each added only when present.
        List contents = new ArrayList();
        // Only the exact string male maps to the first label; any other non-empty gender gets the
        // second.
        if (!TextUtils.isEmpty(userInfo.getGender()))
            contents.add(userInfo.getGender().equals("male") ? "男" : "女");

        if (userInfo.getBirthday() != 0) {
            contents.add(DateUtil.formatDate(userInfo.getBirthday()) + "");
        }

        // Marriage codes 1 to 3 map to labels. Any other non-zero code adds an empty string, which
        // fillTagsLimited skips, so code 4, for example, shows nothing.
        String marriage = "";
        if (userInfo.getMarriage() == 1) {
            marriage = "单身";
        }
        if (userInfo.getMarriage() == 2) {
            marriage = "热恋中";
        }
        if (userInfo.getMarriage() == 3) {
            marriage = "已婚";
        }
        if (userInfo.getMarriage() != 0)
            contents.add(marriage);
        if (!TextUtils.isEmpty(userInfo.getHoroscopeName()))
            contents.add(userInfo.getHoroscopeName());
        if (!TextUtils.isEmpty(userInfo.getOccu()))
            contents.add(userInfo.getOccu());
        if (!TextUtils.isEmpty(userInfo.getWorkCityName()))
            contents.add(userInfo.getWorkCityName());
        if (!TextUtils.isEmpty(userInfo.getSchool()))
            contents.add(userInfo.getSchool());


        // Here viewId is the flow layout itself, so an empty list of details hides xxdnaFL
        // directly rather than a surrounding row.
        fillTagsLimited(xxdnaFL, contents, R.drawable.tag_xx_white, R.id.xxdnaFL);

    }

    /**
     * Works like fillTags, but applies setMaxRow(2) to the layout and caps each label at 150 dp
     * wide, so long details are cut with an ellipsis.
     */
    public void fillTagsLimited(FlowLayout fl, List<String> tags, int tag, int viewId) {
        fl.removeAllViews();
        fl.setMaxRow(2);
        if (tags == null || tags.size() == 0) {
            if (viewId != 0) {
                View view = findViewById(viewId);
                view.setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < tags.size(); i++) {

                if (TextUtils.isEmpty(tags.get(i))) continue;

                View inflateView = LayoutInflater.from(activity).inflate(R.layout.tag_textview, null);
                inflateView.setBackgroundResource(tag);
                TextView text = (TextView) inflateView.findViewById(R.id.tagView);
                text.setMaxWidth(DensityUtil.dpToPx(activity, 150));
                text.setSingleLine(true);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setText(tags.get(i));
                fl.addView(inflateView);
            }
        }
    }


    /**
     * The avatar from the server profile loads into the same headIv that readIntentExtras filled
     * from the intent extras.
     */
    private void loadImages(NewUserInfo userInfo) {
        ImageLoader2.displayThumbnail(activity, userInfo.uhead, headIv);
        ImageLoader2.displayImage(activity, userInfo.bgImg, true, false, backgroundIv);
    }


    /**
     * Does nothing until the profile has loaded, because showHeadPhoto reads userInfo.
     */
    @OnClick({R.id.headIv})
    public void onHeadClick() {
        if (userInfo != null) {
            EventTracker.trackEvent(activity, "OtherCenter_Into_BigHead");
            showHeadPhoto();
        }
    }

    /**
     * Registration here is what lets the NotifyInfo, BusEvent and PhotoEntry handlers receive
     * events at all.
     */
    @Override
    public void setupListeners() {
        EventBusHelper.register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_info_new;
    }


    /**
     * The header background and the status-bar placeholder stay transparent until scrollY reaches
     * the bottom of headIv, then fade in over one more header height. With headIv.getBottom() at
     * 300, scrollY 450 gives (450 - 300) / 300 = 0.5, and scrollY 700 gives 1.33, which is capped
     * to 1.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        float alpha = 1;

        int toplayoutHeight = headIv.getBottom();
        float gradient = (float) (scrollY - toplayoutHeight) / toplayoutHeight;

        if (scrollY >= toplayoutHeight) {
            GifViewUtil.setViewAlpha(backgroundView, gradient > 1 ? 1 : gradient);
            if (statusBarView != null) {
                GifViewUtil.setViewAlpha(statusBarView, gradient > 1 ? alpha : gradient);
            }
        } else {
            GifViewUtil.setViewAlpha(backgroundView, 0);
            if (statusBarView != null) {
                GifViewUtil.setViewAlpha(statusBarView, 0);
            }
        }

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onScrollStateChanged(ScrollState scrollState) {

    }


    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @OnClick(R.id.menu_back)
    public void onBackClick() {
        finish();
    }


    /**
     * The placeholder is inserted first. Then the header image is made taller and topRL is pushed
     * down by the status bar height, so the header content starts below the bar.
     */
    @Override
    public void setStatusBarFit() {
        addStatusBarPlaceholder();
        extendHeaderForStatusBar();
    }

    public void extendHeaderForStatusBar() {
        int statusBarHeight = NetworkUtil.getStatusBarHeight();

        //set big photo height
        ViewGroup.LayoutParams params = backgroundIv.getLayoutParams();
        params.height = params.height + statusBarHeight;

        RelativeLayout.LayoutParams toplayoutParams = (RelativeLayout.LayoutParams) topRL.getLayoutParams();
        toplayoutParams.topMargin = statusBarHeight;
        topRL.setLayoutParams(toplayoutParams);
    }


    /**
     * Index 0 puts the placeholder above topLL's other children. It starts at alpha 0 and is faded
     * in by onScrollChanged together with the background.
     */
    private void addStatusBarPlaceholder() {
        int statusBarHeight = NetworkUtil.getStatusBarHeight();
        statusBarView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(getResources().getColor(R.color.status_color));
        statusBarView.setVisibility(View.VISIBLE);
        topLL.addView(statusBarView, 0);
        GifViewUtil.setViewAlpha(statusBarView, 0);
    }

    @Override
    public void onCancel(ActionSheetFactory actionSheetFactory, boolean isSelected) {

    }

    /**
     * Item 0 of the action sheet shows the enlarged head photo; other items and cancel do nothing.
     */
    @Override
    public void onItemClick(ActionSheetFactory actionSheetFactory, int i) {
        if (i == 0) {
            showHeadPhoto();
        }
    }

    /**
     * Builds a one-photo list, with getUhead as the thumbnail and getUheadL as the full image, and
     * opens the viewer at index 0 with editing off.
     */
    private void showHeadPhoto() {
        List<Photo> photos = new ArrayList<>();
        Photo photo = new Photo();
        photo.thumbPath = userInfo.getUhead();
        photo.serverPath = userInfo.getUheadL();
        photos.add(photo);
        AppUtil.viewPhotos(activity, 0, photos, false);
    }

}
