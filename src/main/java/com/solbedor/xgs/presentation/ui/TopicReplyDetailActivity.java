/*
 * Shows one forum topic with its replies and lets the user reply, like, delete, report and
 * moderate it. The detail and each further page of replies are requested through ServerApi and
 * come back as NotifyInfo events on onEventMainThread, which parses them and fills the TopicInfo
 * header and the TopicDetailAdapter list; likes and reply deletion call OkHttp directly. Every
 * change to the topic goes through notifyTopicChanged, which posts a BusEvent and rebinds the
 * header, and the header's bind replaces the activity's topic field, so one object is shared by
 * the header, the menu and the toggle calls. The activity registers on the event bus in onResume
 * and unregisters in onPause. The reply footer coordinates the soft keyboard, the emoji panel and
 * an optional photo.
 */
package com.solbedor.xgs.presentation.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.LikeInfo;
import com.solbedor.xgs.data.bean.NewTopic;
import com.solbedor.xgs.data.bean.TopicDetailPackage;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.ResponseCallback;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.IntBox;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.adapter.TopicActionListener;
import com.solbedor.xgs.presentation.adapter.TopicDetailAdapter;
import com.solbedor.xgs.presentation.adapter.TopicImageAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.im.widget.PasteEditText;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.navigation.TipoffApi;
import com.solbedor.xgs.presentation.ui.group.GroupDetailFragmentActivity;
import com.solbedor.xgs.presentation.ui.visitor.VisitorLoginRedirector;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.ColorUtil;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.KeyboardListener;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.PhotoUtil;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.util.ReplyApi;
import com.solbedor.xgs.util.ReplyCallback;
import com.solbedor.xgs.util.SoftKeyboardObserver;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.util.TimeUtil;
import com.solbedor.xgs.widget.ActionSheet;
import com.solbedor.xgs.widget.ActionSheetFactory;
import com.solbedor.xgs.widget.ActionSheetListener;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.ConfirmDialog;
import com.solbedor.xgs.widget.EditTextHelper;
import com.solbedor.xgs.widget.CommonDialog;
import com.solbedor.xgs.widget.StatusBarTint;
import com.solbedor.xgs.widget.TopicContentTextView;
import com.solbedor.xgs.widget.TopicImageGridView;
import com.solbedor.xgs.widget.emoji.CustomEmojiItem;
import com.solbedor.xgs.widget.emoji.DrawableEmojiItem;
import com.solbedor.xgs.widget.emoji.EmojiClickListener;
import com.solbedor.xgs.widget.emoji.EmojiHelper;
import com.solbedor.xgs.widget.emoji.EmojiItem;
import com.solbedor.xgs.widget.emoji.EmojiView;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子回复详情
 */
public class TopicReplyDetailActivity extends BaseActivity {

    /**
     * Holds the topic header added in initListView followed by the replies; pulling down calls
     * refreshDetail and reaching the bottom calls loadMoreReplies.
     */
    @Bind(R.id.xListView)
    SwipeRefreshListView mListView;
    /**
     * Reply footer; showReplyInput makes it visible through setFooterVisible.
     */
    @Bind(R.id.topic_reply_detail_foot)
    LinearLayout footView;
    @Bind(R.id.edit_reply_msg)
    PasteEditText editContent;

    /**
     * Preview row for the attached photo, shown after a photo is picked and hidden again by
     * onClickDelPhoto.
     */
    @Bind(R.id.item_rl_choose_photo)
    RelativeLayout item_rl_choose_photo;
    @Bind(R.id.item_choose_photo)
    ImageView menuChoosePhoto;

    @Bind(R.id.vp_emojis)
    EmojiView emojiView;
    @Bind(R.id.emoji_face)
    ImageView emoji_face;
    /**
     * Its visibility is what onEmojiClick and onBackPressed test to decide whether the emoji panel
     * is open.
     */
    @Bind(R.id.ll_face_container)
    LinearLayout face_container;

    private ActionSheet menuDialog;
    /**
     * Tracks keyboard visibility on the decor view; its callbacks close the emoji panel when the
     * keyboard opens and open a deferred panel once it closes.
     */
    private SoftKeyboardObserver keyboardHelper;
    /**
     * Set in registerActivity; the TopicInfo constructor and showLikeAvatars inflate with it, so
     * it must be set before the header is built.
     */
    LayoutInflater inflater;
    /**
     * 详情
     */
    NewTopic topic;
    /**
     * Taken from the topic_id extra and replaced by the passed topic's tid when one is given; used
     * for the detail request, paging and as the default reply target.
     */
    String topicId;
    /**
     * From the showGroup extra, default true; when false the header never shows the source group
     * row.
     */
    boolean showGroup;

    private TopicInfo headerInfo;
    TopicDetailAdapter replyAdapter;
    /**
     * 保存回复的内容和路径
     */
    private String replyContent, photoPath;


    /**
     * Tid the next reply is posted under: topicId by default, or the tid of a reply picked in the
     * list; onCommentClick sets it back to topicId.
     */
    String replyTopicId;
    /**
     * 是否是调起的键盘
     */
    private boolean showKeyboard;
    /**
     * 后续更多链接
     */
    private String moreUrl;
    /**
     * 是否数据加载完成
     */
    boolean loaded = false;
    /**
     * 被回复的帖子
     */
    NewTopic quoteTopic;

    /**
     * Shown after "回复:" in the input hint when a particular reply is being answered.
     */
    String quoteNickname = "";


    /**
     * -1 means the reply goes to the main topic; otherwise the adapter position of the reply being
     * answered, used for the hint and for scrolling when the keyboard opens.
     */
    int replyPosition = -1;

    @Override
    public void registerActivity() {
        super.registerActivity();
        // TopicInfo and showLikeAvatars inflate their views with this service.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void setStatusBarColor(int res) {
        // Only on API 19 and up: the status bar is made translucent and tinted with the given
        // color resource, and fitsSystemWindows on the content view keeps the layout from sliding
        // under it. Older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarTint tintManager = new StatusBarTint(this);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(res));
            contentView.setFitsSystemWindows(true);
        }
    }


    /**
     * Posts the topic to other listeners under the given code, then rebinds the header. Code 19,
     * which this class posts only when the topic is deleted or failed to load right before
     * finishing, skips the rebind; for every other code the rebind also makes the passed object
     * the activity's topic.
     */
    private void notifyTopicChanged(int count, NewTopic topic) {
        BusEvent event = new BusEvent();
        event.code = count;
        event.payload = topic;
        EventBusHelper.post(event);
        if (count != 19) {
            headerInfo.bind(topic);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here pairs with unregistering in onPause, so detail and action results reach
        // this activity only while it is resumed.
        setupListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterEventBus();
    }

    private void initListeners() {
        keyboardHelper = new SoftKeyboardObserver(getWindow().getDecorView());
        keyboardHelper.addListener(new KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                // Opening the keyboard closes the emoji panel so the two never show together, and
                // scrolls the reply being answered into view.
                hideEmojiPanel();
                if (replyPosition > -1) {
                    scrollToReply(replyPosition);
                }
            }

            @Override
            public void onKeyboardHidden() {
                // Set by onEmojiClick when the keyboard had to be closed first; the panel opens
                // only after the keyboard is reported hidden, then the flag is cleared.
                if (showEmojiPending) {
                    showEmojiPanel();
                    showEmojiPending = false;
                }
            }
        });
        editContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the input, for example by tapping it, closes the emoji panel.
                if (hasFocus) {
                    hideEmojiPanel();
                }
            }
        });
    }

    /**
     * 标记是否正在回复
     */
    boolean replying;
    /**
     * 上次回复的时间
     */
    long lastReplyTime;

    /**
     * 回复成功以后，清空编辑框
     */
    final void clearReplyInput() {
        // 清空编辑框
        editContent.clearFocus();
        // Clearing the hint drops any "reply to" prompt. replyPosition and replyTopicId are not
        // reset, so a later send without another choice goes to the same target.
        editContent.setText("");
        editContent.setHint("");
        // Runs after addReplyLocally, which has already copied replyContent and quoteTopic into
        // the new row; resetting them first would add an empty, unquoted row.
        replyContent = "";
        quoteTopic = null;
        onClickDelPhoto();
        hideKeyboard();
        hideEmojiPanel();
    }

    /**
     * 添加Reply到上下文中
     */
    final void addReplyLocally(String rs) {
        // Builds the new reply row from the server response and the current user's profile instead
        // of reloading the list. When parsing fails or tid is missing no row is added, yet the
        // reply count below is still raised.
        String tid = null;
        String photoPath = null;
        try {
            JSONObject jo = new JSONObject(rs);
            tid = jo.getString("tid");
            photoPath = jo.optString("photoPath");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (tid != null) {
            NewTopic reply = new NewTopic();
            // The tid string is parsed as an int; a response with tid "57" and photoPath
            // "/up/a.jpg" gives reply.tid 57 and one image.
            reply.tid = Integer.valueOf(tid);
            reply.nickname = LoginManager.getNickname();
            reply.userHead = LoginManager.getUhead();
            reply.userId = LoginManager.getUserId();
            reply.content = replyContent;
            reply.time = TimeUtil.getRelativeTime(System.currentTimeMillis());
            reply.user_occu = LoginManager.getOccu();
            if (!TextUtils.isEmpty(photoPath)) {
                ArrayList<String> imgs = new ArrayList<>();
                // The server path is relative, so the fixed site host is prefixed; the same
                // one-item list serves as both the full and the small image list.
                imgs.add("http://app.community.example" + photoPath);
                reply.images = imgs;
                reply.images_s = imgs;
            }
            if (quoteTopic != null) {
                // Only the quoted reply's content and nickname are copied, which is all the quote
                // block of the new row carries.
                NewTopic quote = new NewTopic();
                quote.content = quoteTopic.content;
                quote.nickname = quoteTopic.nickname;
                reply.quote = quote;
            }
            // Inserted at index 0, so the new reply appears at the top without another server
            // request.
            replyAdapter.addAndRefresh(0, reply);

        }
        topic.reply_num += 1;
        // Code 18 notifies other listeners and rebinds the header, so the shown comment count
        // rises by one.
        notifyTopicChanged(18, topic);
    }

    /**
     * 是否显示Footer View
     * 回复layout常驻，但我们接受显示的信号，在两种情况会显示
     * 情况1，主动点击评论按钮，会显示输入框，并且显示键盘
     * 情况2，主动点击某条回复的按钮，会显示输入框并弹出键盘，同时会显示回复TA的提示XXX
     */
    private void showReplyInput(boolean showKeyboard) {
        setFooterVisible(true);
        // With a reply chosen the hint reads "回复:" plus its nickname; for the main topic the hint
        // is empty.
        if (replyPosition != -1) {
            editContent.setHint("回复:" + quoteNickname);
        } else {
            editContent.setHint("");
        }
        // Skipped when the keyboard is already up, so focus and the input method are not requested
        // a second time.
        if (showKeyboard && !keyboardHelper.isKeyboardShown()) {
            showKeyboard();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Receives touches that no child consumed, so tapping empty space closes both the keyboard
        // and the emoji panel.
        hideKeyboard();
        hideEmojiPanel();
        return super.onTouchEvent(event);
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        // Focus comes first so the input method attaches to the reply field.
        editContent.requestFocus();
        NetworkUtil.showSoftInput(this);
    }

    /**
     * 隐藏键盘
     */
    final void hideKeyboard() {
        // Dropping focus means the next focus gain fires the focus listener again, which closes
        // the emoji panel.
        editContent.clearFocus();
        NetworkUtil.hideSoftInput(activity, editContent);
    }


    @OnClick(R.id.emoji_face)
    public void onEmojiClick() {
        // Three cases: panel open swaps it for the keyboard; keyboard open hides it and defers the
        // panel to onKeyboardHidden through showEmojiPending; neither open shows the panel at
        // once.
        if (EditTextHelper.isVisible(face_container)) {
            hideEmojiPanel();
            showKeyboard();
        } else if (keyboardHelper.isKeyboardShown()) {
            hideKeyboard();
            showEmojiPending = true;
        } else {
            showEmojiPanel();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled. For request 1002 the first path in
        // select_result becomes the attached photo; an empty or missing list leaves photoPath null
        // while the preview row is still shown.
        if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case 1002:
                    List<String> newPaths = data.getStringArrayListExtra("select_result");
                    photoPath = newPaths != null && newPaths.size() > 0 ? newPaths.get(0) : null;
                    item_rl_choose_photo.setVisibility(View.VISIBLE);
                    ImageLoader2.displayImage(activity, photoPath, true, true, menuChoosePhoto);
                    break;
            }
        }
    }

    @OnClick(R.id.cmd_add_photo)
    public void onPhotoClick() {
        // The keyboard is closed only when text has been typed; the picked image returns through
        // onActivityResult.
        if (!EditTextHelper.isEmpty(editContent)) {
            hideKeyboard();
        }
        PhotoUtil.openImageSelector(this, true, 1);
    }

    @OnClick(R.id.item_del_photo)
    public void onClickDelPhoto() {
        // An empty string marks "no photo"; sendComment tests photoPath with StringUtil.isEmpty.
        photoPath = "";
        item_rl_choose_photo.setVisibility(View.GONE);
    }

    @OnClick(R.id.button_send)
    public void sendComment() {
        // Nothing happens when both text and photo are empty. Otherwise checks run in order: text
        // is required even with a photo, the network must be up, no reply may be in flight, and 10
        // seconds must have passed since the last success. Example: a success at T and a send at
        // T+4000 ms gives 4000 < 10000, so it is refused; lastReplyTime 0 means no reply yet and
        // never throttles.
        if (!EditTextHelper.isEmpty(editContent) || !StringUtil.isEmpty(photoPath)) {
            if (EditTextHelper.isEmpty(editContent)) {
                ToastUtil.showToast(activity, "回复点什么吧");
            } else
                if (!NetworkUtil.isNetworkConnected((Context) activity)) {
                    ToastUtil.showToast(activity, "网络未连接");
                } else
                    if (replying) {
                        ToastUtil.showToast(activity, "正在回帖中,请稍后...");
                    } else
                        if ((System.currentTimeMillis() - lastReplyTime < 10000 && lastReplyTime != 0)) {
                            ToastUtil.showToast(activity, "回复的太快了哦!");
                        } else {
                            // Only this branch tracks the event and posts; the "submitted" toast
                            // is shown before the request completes.
                            EventTracker.trackEvent(activity, "Thread_Reply");
                            hideKeyboard();
                            // 请求submit reply并显示回复完成
                            ToastUtil.showToast(activity, "回复已提交...");
                            submitReply();
                        }
        }
    }

    /**
     * 发表评论
     */
    private void submitReply() {
        // replyContent keeps the text, read through EditTextHelper, for addReplyLocally to build
        // the local row, while the request sends the field's own string.
        replyContent = EditTextHelper.getText(editContent);
        // Blocks a second send in sendComment until one of the callbacks clears it.
        replying = true;
        ReplyApi.postReply(editContent.getText().toString(), photoPath, replyTopicId, new ReplyCallback() {
            @Override
            public void onSuccess(String rs) {
                ToastUtil.showToast(activity, "回复成功");
                // Once the activity has finished, the row is not added and replying and
                // lastReplyTime keep their values.
                if (!NetworkUtil.isActivityFinished(activity)) {
                    addReplyLocally(rs);
                    clearReplyInput();
                    replying = false;
                    // The throttle window in sendComment starts only after a successful reply.
                    lastReplyTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showToast(activity, "回复失败,请重试");
                // A failure leaves lastReplyTime alone, so a retry is accepted at once.
                replying = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open emoji panel; only a later one leaves the screen.
        if (EditTextHelper.isVisible(face_container)) {
            hideEmojiPanel();
        } else {
            super.onBackPressed();
        }
    }

    private void setFooterVisible(boolean visible) {
        if (visible) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    private void scrollToReply(int position) {
        // The adapter row used is position + 2; replying to position 3 scrolls to row 5. The row
        // is measured unconstrained and compared with the list height: a 200 px row in a 1000 px
        // list is placed 800 px from the top, so its bottom sits at the list's bottom; a row
        // taller than the list uses the height minus the list height.
        if (mListView.getAdapter().getCount() > (position + 2)) {
            View lastView = mListView.getAdapter().getView(position + 2, null, mListView);
            lastView.measure(0, 0);
            int height = lastView.getMeasuredHeight();
            int listHeight = mListView.getHeight();
            if (mListView.getAdapter().getCount() != (position + 2)) {
                if ((height - listHeight) < 0) {
                    mListView.scrollToPositionFromTop(position + 2, listHeight - height);
                } else {
                    mListView.scrollToPositionFromTop(position + 2, height - listHeight);
                }
            }
        }
    }

    private void initListView() {
        headerInfo = new TopicInfo();
        // With a topic passed in the intent the header fills at once, before the server answers.
        if (topic != null) {
            headerInfo.bind(topic);
        }
        replyAdapter = new TopicDetailAdapter(activity);
        replyAdapter.setItemListener(new TopicActionListener() {
            @Override
            public void onReplyAction(int position, NewTopic topic) {
                // Picking a reply makes it the target: its tid receives the post, its nickname
                // goes into the hint and its content is quoted in the local row.
                replyPosition = position;
                replyTopicId = "" + topic.tid;
                quoteNickname = topic.nickname;
                quoteTopic = topic;
                showReplyInput(true);
            }

            @Override
            public void onTopicAction(NewTopic topic) {
                // The adapter's topic action only opens the delete confirmation for that reply.
                showDeleteDialog(topic);
            }
        });
        mListView.addHeader(headerInfo.headerView);
        mListView.setAdapter(replyAdapter);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                hideEmojiPanel();
                // Returns false so the list still scrolls and handles item clicks after closing
                // the keyboard and panel.
                return false;
            }
        });
        mListView.setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
                refreshDetail();
            }

            @Override
            public void onLoadMore() {
                loadMoreReplies();
            }
        });
        mListView.setOnScrollListener(new XListViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                mListView.startLoadMore();
            }
        });
        // Called last so the refresh listener is already set; the detail result comes back as
        // NotifyInfo count 30.
        mListView.startRefresh();
    }

    /**
     * 删除回复
     */
    private void deleteReply(final NewTopic reply) {
        // Sends tid and main_tid as query parameters. The callback runs off the main thread, so
        // the body is read there and all view work is posted with runOnUiThread.
        showLoading(activity, "删除中...");
        Map<String, String> params = new HashMap<>();
        params.put("tid", "" + reply.tid);
        params.put("main_tid", "" + topic.tid);
        Request request = OkHttpUtil.newRequestBuilder(OkHttpUtil.buildQuery(
                "http://app.community.example/api_v2.php/Rest/Topic/del_reply", params))
                .build();
        OkHttpUtil.enqueue(request, new ResponseCallback() {
            @Override
            public void onResponse(Response response) throws IOException {
                if (!NetworkUtil.isActivityFinished(activity)) {
                    final String body;
                    try {
                        body = response.body().string();
                    } catch (IOException e) {
                        // A read error is routed to onFailure with a zero IntBox, which closes the
                        // loading dialog and shows the failure toast.
                        onFailure(new IntBox(0));
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            HttpEntity he = JSON.parseObject(body, HttpEntity.class);
                            // Only ret 1 removes the row and lowers the count; any other ret just
                            // closes the loading dialog with no message.
                            if (he.ret == 1) {
                                // 减少计数
                                topic.reply_num -= 1;
                                notifyTopicChanged(18, topic);
                                replyAdapter.remove(reply);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(IntBox e) {
                if (!NetworkUtil.isActivityFinished(activity)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            ToastUtil.showToast(activity, "删除失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示删除回复对话框
     */
    private void showDeleteDialog(final NewTopic reply) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle((CharSequence) "提示");
        dialog.setMessage("是否确认删除?");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Only the positive button deletes; both buttons dismiss the dialog first.
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteReply(reply);
            }
        });
        dialog.show();
    }

    /**
     * 刷新主贴信息
     */
    final void refreshDetail() {
        // Asynchronous; the answer is handled in onEventMainThread under count 30.
        ServerApi.getTopicDetail(topicId);
    }

    /**
     * 加载更多的评论
     */
    final void loadMoreReplies() {
        // An empty moreUrl means no further page, so the loading footer is just stopped; otherwise
        // the relative URL is prefixed with the site host and the result comes back as count 31.
        if (StringUtil.isEmpty(moreUrl)) {
            mListView.stopRefreshAndLoad();
        } else {
            ServerApi.getMoreReplies("http://app.community.example" + moreUrl, topicId);
        }
    }

    @Override
    public void setupViews() {
        Intent it = getIntent();
        topic = (NewTopic) it.getSerializableExtra("topic_info");
        topicId = it.getStringExtra("topic_id");
        showGroup = it.getBooleanExtra("showGroup", true);
        // A topic from the intent wins over topic_id: its tid replaces topicId, and the reply
        // target starts as the topic itself.
        if (topic != null) {
            topicId = "" + topic.tid;
        }
        showKeyboard = it.getBooleanExtra("show_keyboard", false);
        replyTopicId = topicId;
    }

    boolean showEmojiPending;

    /**
     * 重置表情面板显示信号为消失
     */
    private void resetEmojiPanel() {
        // Used once in initView to put the panel and its icon into the closed state.
        hideEmojiPanel();
    }

    /**
     * 隐藏表情面板
     */
    final void hideEmojiPanel() {
        // Also cancels a pending show, so a panel deferred by onEmojiClick does not appear after
        // another path closed it.
        showEmojiPending = false;
        face_container.setVisibility(View.GONE);
        emoji_face.setImageResource(R.drawable.icon_keyboard_emotion);
    }

    /**
     * 显示表情面板
     */
    final void showEmojiPanel() {
        face_container.setVisibility(View.VISIBLE);
        // The hover icon marks the panel as open; hideEmojiPanel restores the normal icon.
        emoji_face.setImageResource(R.drawable.icon_keyboard_emotion_hover);
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("帖子详情");
        initMenu();
        initActionSheet();
        // initLongClickListener uses headerInfo, which initListView creates, so this order must
        // stay.
        initListView();
        initListeners();
        initLongClickListener();
        resetEmojiPanel();
        initEmojiView();
    }

    private void initEmojiView() {
        // Custom emoji become spans in the text, plain emoji become characters, and the panel's
        // delete key acts as backspace on the field.
        editContent.setOpenEmoji(true);
        EmojiHelper.getInstance().attach(this, emojiView, true, new EmojiClickListener() {
            @Override
            public void onEmojiSelected(EmojiItem item) {

            }

            @Override
            public void onCustomEmojiSelected(EmojiItem item) {
                if (item instanceof CustomEmojiItem) {
                    // 自定义表情
                    SpannableString spannable = new SpannableString(((CustomEmojiItem) item).name);
                    // The custom emoji is inserted as its name text with an image span over the
                    // whole name, so the field draws the image while the text keeps the name.
                    spannable.setSpan(
                            EmojiHelper.createEmojiSpan(activity, ((CustomEmojiItem) item).resId, editContent.getPaint(), 0), 0,
                            ((CustomEmojiItem) item).name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editContent.getText().insert(editContent.getSelectionStart(), spannable);
                }
                if (item instanceof DrawableEmojiItem) {
                    // emoji表情
                    String code = new String(Character.toChars(((DrawableEmojiItem) item).position));
                    // position is taken as a Unicode code point; Character.toChars yields two
                    // chars for values above 0xFFFF and one otherwise, inserted at the cursor.
                    editContent.getEditableText().insert(editContent.getSelectionStart(), code);
                }
            }

            @Override
            public void onDelete() {
                if (editContent != null) {
                    // A synthetic DEL key event is dispatched so the field deletes as it would for
                    // a soft keyboard backspace.
                    editContent.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));

                }
            }
        });
    }

    private void initMenu() {
        assert mHeaderLayout != null;
        mHeaderLayout.setRightButton(R.drawable.sel_menu_more, new ClickListener() {
            @Override
            public void onClick(View v) {
                // The menu stays inert until the detail has loaded, since showTopicMenu needs the
                // server's role and flags.
                if (loaded) {
                    showTopicMenu();
                }
            }
        });
    }

    private void initLongClickListener() {
        // Long press offers to copy the topic content as formatted by TopicContentTextView; topic
        // is read at press time, so it is the latest bound object.
        headerInfo.headerView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // 复制文本
                AppUtil.showCopyDialog(activity, TopicContentTextView
                        .formatContent(topic.content));
                return true;
            }
        });
    }

    @Override
    public void onEventMainThread(NotifyInfo info) {
        // Dispatches on info.count: 30 detail, 31 next page, 42 top, 43 essence, 44 favourite, 45
        // delete. When visible is false, 30 and 31 show the load-failure toast, and the others
        // only close the loading dialog.
        if (info.count == 30) {
            // 获取详情
            mListView.stopRefreshAndLoad();
            if (info.visible) {
                HttpEntity he = JSON.parseObject(info.text, HttpEntity.class);
                if (he.ret == 1) {
                    // loaded unlocks the menu, the comment button and the like button.
                    loaded = true;
                    moreUrl = he.moreUrl;
                    TopicDetailPackage tdp = JSON.parseObject(he.data, TopicDetailPackage.class);
                    // tdp.rs becomes the activity's topic through the header's bind, replacing any
                    // topic from the intent.
                    notifyTopicChanged(18, tdp.rs);
                    replyAdapter.setCurrentTopic(tdp.rs);
                    replyAdapter.replaceAndRefresh(tdp.reply);
                    // 显示回复状态
                    showReplyInput(showKeyboard);
                    updatePullLoad();
                } else {
                    ToastUtil.showToast(activity, he.msg);
                    // Without a topic, a placeholder carries the tid so listeners of code 19 still
                    // get an id; an empty topicId gives 0.
                    if (topic == null) {
                        topic = new NewTopic();
                        topic.tid = Integer.valueOf(StringUtil.isEmpty(topicId) ? "0" : topicId);
                    }
                    notifyTopicChanged(19, topic);
                    finish();
                }
            } else {
                ToastUtil.showLoadFailToast(activity);
            }
        } else if (info.count == 31) {
            // 加载更多
            mListView.stopRefreshAndLoad();
            if (info.visible) {
                HttpEntity he = JSON.parseObject(info.text, HttpEntity.class);
                if (he.ret == 1) {
                    moreUrl = he.moreUrl;
                    TopicDetailPackage tdp = JSON.parseObject(he.data, TopicDetailPackage.class);
                    replyAdapter.addAndRefresh(tdp.reply);
                    updatePullLoad();
                } else {
                    ToastUtil.showToast(activity, he.msg);
                }
            } else {
                ToastUtil.showLoadFailToast(activity);
            }
        } else if (info.count == 42) {
            // 置顶帖子
            dismissLoading();
            if (info.visible) {
                HttpEntity he = JSON.parseObject(info.text, HttpEntity.class);
                if (he.ret == 1) {
                    // The flag flips locally only on ret 1, matching the act that toggleTop sent.
                    if (topic.is_top == 0) {
                        topic.is_top = 1;
                    } else {
                        topic.is_top = 0;
                    }
                    notifyTopicChanged(18, topic);
                }
            }
        } else if (info.count == 43) {
            // 加精帖子
            dismissLoading();
            if (info.visible) {
                HttpEntity he = JSON.parseObject(info.text, HttpEntity.class);
                if (he.ret == 1) {
                    if (topic.is_essence == 0) {
                        topic.is_essence = 1;
                    } else {
                        topic.is_essence = 0;
                    }
                    notifyTopicChanged(18, topic);
                }
            }
        } else if (info.count == 44) {
            // 收藏帖子
            dismissLoading();
            if (info.visible) {
                HttpEntity he = JSON.parseObject(info.text, HttpEntity.class);
                if (he.ret == 1) {
                    // act_favor is a boolean, so it is simply negated; toggleFavor sent the
                    // opposite.
                    topic.act_favor = !topic.act_favor;
                    notifyTopicChanged(18, topic);
                }
            }
        } else if (info.count == 45) {
            // 删除帖子
            dismissLoading();
            if (info.visible) {
                HttpEntity he = JSON.parseObject(info.text, HttpEntity.class);
                if (he.ret == 1) {
                    // Code 19 skips the header rebind since the screen finishes right after.
                    notifyTopicChanged(19, topic);
                    finish();
                }
            }
        }
    }

    private void updatePullLoad() {
        // Pull-up loading is enabled only while the server supplies a next-page URL.
        if (TextUtils.isEmpty(moreUrl)) {
            // 没有更多
            mListView.setPullLoadEnable(false);
        } else {
            // 还有更多
            mListView.setPullLoadEnable(true);
        }
    }

    @Override
    public void setupListeners() {
        EventBusHelper.register(this);
    }

    private void initActionSheet() {
        setTheme(R.style.ActionSheetStyleiOS7);
        // This single sheet is reused by showTopicMenu and showReportMenu, each replacing its
        // items and listener before showing it.
        menuDialog = ActionSheetFactory.create(activity, getSupportFragmentManager());
        menuDialog.setCancelable(true);// 设置可以点击外面区域退出
        menuDialog.setCancelButtonTitle("取消");
    }

    /**
     * 显示菜单
     */
    final void showTopicMenu() {
        int role = topic.role;
        // isOwner compares topic.userId with the current user id turned into a string.
        boolean isOwner = topic.userId.equals("" + LoginManager.getUserId());
        final List<String> items = new ArrayList<>();
        String topText = "置顶此贴";
        if (topic.is_top > 0) {
            topText = "取消置顶";
        }
        String essText = "加精此贴";
        if (topic.is_essence > 0) {
            essText = "取消加精";
        }
        String favText = topic.act_favor ? "取消收藏" : "收藏";
        // Roles 5 and 10 add top and essence items; owners can delete and never see report.
        // Example: role 5 on someone else's topic gives top, essence, favourite, report, delete.
        boolean adminUp = (role == 5 || role == 10);
        if (adminUp && isOwner) {
            items.add(topText);
            items.add(essText);
            items.add(favText);
            items.add("删除");
        } else if (adminUp && !isOwner) {
            items.add(topText);
            items.add(essText);
            items.add(favText);
            items.add("举报");
            items.add("删除");
        } else if (!adminUp && isOwner) {
            items.add(favText);
            items.add("删除");
        } else {
            items.add(favText);
            items.add("举报");
        }
        String[] array = items.toArray(new String[0]);
        menuDialog.setItems(array);
        menuDialog.setListener(new ActionSheetListener() {
            @Override
            public void onItemClick(ActionSheetFactory actionSheet, int index) {
                // The action is picked by a substring of the label, so "取消置顶" still matches 置顶 and
                // "取消收藏" matches 收藏; each label holds exactly one of the five keys.
                if (items.get(index).contains("置顶")) {
                    toggleTop();
                }
                if (items.get(index).contains("加精")) {
                    toggleEssence();
                }
                if (items.get(index).contains("举报")) {
                    showReportMenu();
                }
                if (items.get(index).contains("删除")) {
                    deleteTopic();
                }
                if (items.get(index).contains("收藏")) {
                    toggleFavor();
                }
            }

            @Override
            public void onCancel(ActionSheetFactory actionSheet, boolean isCancel) {

            }
        });
        menuDialog.show();
    }

    /**
     * 顶置/取消置顶主题
     */
    final void toggleTop() {
        // act "yes" sets the topic on top when it is not; the result arrives as count 42, which
        // flips is_top.
        String act = topic.is_top == 0 ? "yes" : "no";
        showLoading(activity, "处理中...");
        ServerApi.setTopicTop("" + topic.tid, act);
    }

    /**
     * 加精/取消
     */
    public void toggleEssence() {
        // Same pattern as toggleTop; the result arrives as count 43.
        String act = topic.is_essence == 0 ? "yes" : "no";
        showLoading(activity, "处理中...");
        ServerApi.setTopicEssence("" + topic.tid, act);
    }

    /**
     * 收藏/取消
     */
    public void toggleFavor() {
        // act "yes" favours an unfavoured topic; the result arrives as count 44.
        String act = topic.act_favor ? "no" : "yes";
        showLoading(activity, "处理中...");
        ServerApi.setTopicFavor("" + topic.tid, act);
    }

    /**
     * 显示举报菜单
     */
    public void showReportMenu() {
        // The chosen label itself is sent as the reason, together with the reporter, author, tid
        // and content.
        final String[] array = {"色情", "侮辱诋毁", "广告", "政治", "其它"};
        menuDialog.setItems(array);
        menuDialog.setListener(new ActionSheetListener() {
                          @Override
                          public void onItemClick(ActionSheetFactory actionSheet, int index) {
                              TipoffApi.reportPost(activity, LoginManager.getUserId(),
                                      topic.userId,
                                      "" + topic.tid,
                                      topic.content,
                                      array[index]);
                          }

                          @Override
                          public void onCancel(ActionSheetFactory actionSheet, boolean isCancel) {

                          }
                      }
        );
        menuDialog.show();
    }

    /**
     * 删除主题
     */
    public void deleteTopic() {
        // No confirmation step; the result arrives as count 45, which finishes the screen on ret
        // 1.
        showLoading(activity, "处理中...");
        ServerApi.deleteTopic("" + topic.tid);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_reply_detail;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // The emoji helper is a single shared instance, so it is released with this activity.
        EmojiHelper.getInstance().release();
        menuDialog = null;
        keyboardHelper = null;
        headerInfo = null;
        topic = null;
        headerInfo = null;
        inflater = null;
        replyAdapter = null;
        activity = null;
    }

    /**
     * 封装详情Header
     */
    class TopicInfo {
        /**
         * Header views bound by ButterKnife onto headerView in the constructor; as an inner class
         * it reads and writes the activity's topic, loaded and reply target fields.
         */
        @Bind({
                R.id.top_from_group_relative
        })
        View fromGroupView;
        @Bind({
                R.id.top_from_group_text
        })
        TextView fromGroutTV;
        @Bind({
                R.id.like_horizontal_scrollview
        })
        View likesView;
        @Bind({
                R.id.hs_like_user
        })
        LinearLayout liskHSView;
        // 头像
        @Bind({
                R.id.item_profile_image
        })
        ImageView headIV;
        // 昵称
        @Bind({
                R.id.item_user_name
        })
        TextView nameTV;
        // 职业
        @Bind({
                R.id.item_user_oc
        })
        TextView occTV;
        // 时间
        @Bind({
                R.id.item_created_at
        })
        TextView timeTV;
        // 标题
        @Bind({
                R.id.item_title_text
        })
        TextView titleTV;
        // 内容
        @Bind({
                R.id.item_content_text
        })
        TopicContentTextView contentTV;
        // 点赞icon
        @Bind({
                R.id.item_act_like
        })
        ImageView likeIV;
        // 点赞人数
        @Bind({
                R.id.item_like_num
        })
        TextView likeNumTV;
        // 跟帖数量
        @Bind({
                R.id.item_comment_num
        })
        TextView commentNumTV;
        @Bind({
                R.id.item_gridview_images
        })
        TopicImageGridView imagesGV;
        @Bind({
                R.id.rl_location_con
        })
        View locationLL;
        @Bind({
                R.id.textview_location
        })
        TextView locationTV;
        @Bind({
                R.id.item_essuse_icon
        })
        ImageView essuseIV;
        @Bind({
                R.id.click_item_act_share
        })
        View click_item_act_share;

        /**
         * 发现第一个使用群置顶增加引导
         */
        CommonDialog guideDialog = null;

        /**
         * Added to the list as its header in initListView and hidden until bind runs.
         */
        View headerView;

        public TopicInfo() {
            // inflater must already be set. The header's touch listener hides the keyboard but
            // returns false, so taps still reach the header buttons.
            headerView = inflater.inflate(R.layout.topic_detail_header_view, null);
            ButterKnife.bind(TopicInfo.this, headerView);
            headerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    NetworkUtil.hideSoftInput(activity, view);
                    return false;
                }
            });
            click_item_act_share.setVisibility(View.VISIBLE);
        }

        @OnClick(R.id.to_like_list)
        public void toLikesClick() {
            // Visitors are sent to login and nothing else happens; others open the likes list with
            // the like count and topic id.
            if (VisitorLoginRedirector.redirectToLoginIfVisitor(activity)) {

            } else {
                Intent it = new Intent();
                it.putExtra("topic_like_num", String.valueOf(topic.like_num));
                it.putExtra("topic_id", "" + topic.tid);
                it.setClass(activity, TopicLikesActivity.class);
                startActivity(it);
            }
        }

        final void bind(NewTopic topic) {
            // Replacing the activity's topic here is what lets a freshly loaded topic drive the
            // menu and toggles.
            TopicReplyDetailActivity.this.topic = topic;
            headerView.setVisibility(View.VISIBLE);
            ImageLoader2.displayThumbnail(activity, topic.userHead, headIV);
            nameTV.setText(topic.nickname);
            occTV.setText(topic.user_occu);
            if (!TextUtils.isEmpty(topic.title)) {
                titleTV.setVisibility(View.VISIBLE);
                titleTV.setText(topic.title);
            } else {
                titleTV.setVisibility(View.GONE);
            }
            contentTV.setSpanText(topic.content);
            if (!TextUtils.isEmpty(topic.last_reply_time)) {
                // When the last reply time equals the post time the header shows the post time
                // with "发表"; otherwise the last reply time with "回复". Both are seconds turned into
                // milliseconds, so 60 becomes 60000.
                if (topic.last_reply_time.equals(topic.realtime)) {
                    timeTV.setText("" + TimeUtil.getRelativeTime(Long.valueOf(topic.realtime) * 1000) + " 发表");
                } else {
                    timeTV.setText(TimeUtil.getRelativeTime(Long.valueOf(topic.last_reply_time) * 1000) + " 回复");
                }
            } else {
                timeTV.setText("" + TimeUtil.getRelativeTime(Long.valueOf(topic.realtime) * 1000) + " 发表");
            }
            // Both city and district are needed; otherwise the row is INVISIBLE, keeping its
            // space.
            if (!TextUtils.isEmpty(topic.cityname) && !TextUtils.isEmpty(topic.district)) {
                locationLL.setVisibility(View.VISIBLE);
                locationTV.setText(topic.cityname + topic.district);
            } else {
                locationLL.setVisibility(View.INVISIBLE);
                locationTV.setText("");
            }
            // 加精
            if (topic.is_essence == 1) {
                essuseIV.setVisibility(View.VISIBLE);
            } else {
                essuseIV.setVisibility(View.GONE);
            }
            // 点赞
            if (topic.like_num > 0) {
                // Zero or negative counts are shown as "0".
                likeNumTV.setText("" + topic.like_num);
            } else {
                likeNumTV.setText("0");
            }
            // 回复评论
            if (topic.reply_num > 0) {
                commentNumTV.setText("" + topic.reply_num);
            } else {
                commentNumTV.setText("0");
            }
            // In this class act_like false is the liked state: it selects the red like icon, and
            // topicLikeClick raises like_num when act_like turns false.
            if (!topic.act_like) {
                likeIV.setImageResource(R.drawable.like_selected);
                likeNumTV.setTextColor(ColorUtil.getColor(activity, R.color.red_like));
            } else {
                likeIV.setImageResource(R.drawable.like_normal);
                likeNumTV.setTextColor(ColorUtil.getColor(activity,  R.color.gray));
            }
            // 图片区域
            if (topic.images != null && topic.images.size() > 0) {
                // One, four or any other number of images pick a different grid layout in
                // showImages.
                imagesGV.setVisibility(View.VISIBLE);
                showImages(imagesGV, topic);
            } else {
                imagesGV.setVisibility(View.GONE);
            }
            // These run on every bind, so the like avatars and group row follow each topic change.
            showLikeAvatars(topic);
            bindAvatarClick(headIV, topic);
            showFromGroup(topic);
        }

        @OnClick(R.id.click_item_act_comment)
        public void onCommentClick() {
            // Resets the target to the main topic and clears the quote before opening the input.
            if (loaded) {
                replyPosition = -1;
                quoteNickname = "";
                replyTopicId = topicId;
                quoteTopic = null;
                showReplyInput(true);
            }
        }

        @OnClick(R.id.click_item_act_like)
        public void topicLikeClick() {
            if (loaded) {
                // isLiking blocks a second request until the first answers or fails.
                if (!topic.isLiking) {
                    topic.isLiking = true;
                    Map<String, String> params = new HashMap<>();
                    params.put("topic_id", "" + topic.tid);
                    // act "yes" is sent while act_like is true, which in this class is the
                    // not-yet-liked state.
                    if (topic.act_like) {
                        params.put("act", "yes");
                    } else {
                        params.put("act", "no");
                    }
                    Request request = OkHttpUtil.newRequestBuilder(OkHttpUtil.buildQuery(
                            "http://app.community.example/api_v2.php/Rest/Topic/dolike_topic", params)).build();
                    OkHttpUtil.enqueue(request, new ResponseCallback() {
                        @Override
                        public void onResponse(Response response) throws IOException {
                            if (!NetworkUtil.isActivityFinished(activity)) {
                                topic.isLiking = false;
                                // Runs on the callback thread, so the topic fields change there
                                // and only the header update is posted to the UI thread.
                                HttpEntity he = JSON.parseObject(response.body().string(), HttpEntity.class);
                                if (he.ret == 1) {
                                    topic.act_like = !topic.act_like;
                                    if (!topic.act_like) {
                                        topic.like_num += 1;
                                        updateLikeList(false, topic);
                                    } else {
                                        topic.like_num -= 1;
                                        updateLikeList(true, topic);
                                    }
                                    TopicReplyDetailActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyTopicChanged(18, topic);
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(IntBox e) {
                            if (!NetworkUtil.isActivityFinished(activity)) {
                                topic.isLiking = false;
                            }
                        }
                    });
                }
            }
        }

        private void updateLikeList(boolean censel, NewTopic topic) {
            // Creates the list on first use so a first like can be stored.
            if (topic.like_data == null) {
                topic.like_data = new ArrayList<>();
            }
            List<LikeInfo> likeInfos = topic.like_data;
            String userId = LoginManager.getUserId();
            for (LikeInfo li : likeInfos) {
                if (li.getUser_id().equals(userId)) {
                    if (censel) {
                        // Removing and returning at once keeps the loop from continuing over the
                        // modified list; a user already present is never added twice.
                        likeInfos.remove(li);
                    }
                    return;
                }
            }
            if (!censel) {
                LikeInfo ni = new LikeInfo();
                ni.setUser_id(LoginManager.getUserId());
                ni.setUser_head(LoginManager.getUhead());
                ni.setName(LoginManager.getNickname());
                // The current user goes first, so their avatar leads the like row.
                topic.like_data.add(0, ni);
            }
        }

        @OnClick(R.id.click_item_act_share)
        public void setShareClick() {
            AppUtil.shareTopic(activity, topic);
        }

        private void showFromGroup(final NewTopic topic) {
            // Hidden when showGroup is false, the group id is zero or negative, or the group name
            // is empty; otherwise tapping opens the group screen.
            if (!showGroup || topic.groupId <= 0 || StringUtil.isEmpty(topic.groupName)) {
                fromGroupView.setVisibility(View.GONE);
            } else {
                showGuideIfNeeded();
                fromGroupView.setVisibility(View.VISIBLE);
                fromGroutTV.setText(topic.groupName);
                fromGroupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Group group = new Group();
                        group.setGroupId(topic.groupId);
                        group.setGroupName(topic.groupName);
                        Intent it = new Intent();
                        it.setClass(activity, GroupDetailFragmentActivity.class);
                        it.putExtra("group", group);
                        activity.startActivity(it);
                    }
                });
            }
        }

        private void showGuideIfNeeded() {
            // For roles 5 and 10 the guide appears on every bind until its button stores the
            // preference flag.
            if ((topic.role == 5 || topic.role == 10)
                    && StringUtil.isEmpty(PrefUtil.getString(activity, "FIRST_GROUP_TOP_OPR_GUIDE", ""))) {
                guideDialog = new CommonDialog(activity, R.style.activity_translucent,
                        2, new ClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrefUtil.putString(activity, "FIRST_GROUP_TOP_OPR_GUIDE", "true");
                        guideDialog.dismiss();
                    }
                });
                guideDialog.show();
            }
        }

        private void bindAvatarClick(ImageView headerIV, final NewTopic topic) {
            headerIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the author's profile with the id, avatar and nickname of the topic
                    // bound at that time.
                    IntentNavigator.openUserInfo(activity, new UserInfoExtra(topic.userId,
                            topic.userHead, topic.nickname));
                }
            });
        }

        private void showLikeAvatars(NewTopic topic) {
            // The avatar row is rebuilt from scratch each call, so removed likers disappear.
            if (topic.like_data == null || topic.like_data.size() <= 0) {
                likesView.setVisibility(View.GONE);
            } else {
                likesView.setVisibility(View.VISIBLE);
                liskHSView.removeAllViews();
                for (int j = 0; j < topic.like_data.size(); j++) {
                    LikeInfo like_user = topic.like_data.get(j);
                    View view = inflater.inflate(R.layout.gridview_like_user_avatar_item, null);
                    AvatarImageView iv_like = (AvatarImageView) view.findViewById(R.id.ItemImage);
                    AvatarInfo avatarInfo = new AvatarInfo();
                    avatarInfo.setUserId(like_user.getUser_id());
                    avatarInfo.setNickname(like_user.getName());
                    avatarInfo.setAvatarUrl(like_user.getUser_head());
                    iv_like.setAvatarInfo(avatarInfo);
                    ImageLoader2.displayThumbnail(activity, like_user.getUser_head(), iv_like);
                    liskHSView.addView(view);
                }
            }
        }

        private void showImages(TopicImageGridView imagesGV, NewTopic topic) {
            // Four images get two columns in a narrower grid. Example: screen 1080 px, 30 dp = 90
            // px, 5 dp = 15 px gives (1080 − 90) / 3 × 2 + 15 = 675 px.
            if (topic.images.size() == 1) {
                imagesGV.setNumColumns(1);
            } else if (topic.images.size() == 4) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imagesGV.getLayoutParams();
                lp.width = (DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(activity, 30.0F)) / 3
                        * 2 + DensityUtil.dip2px(activity, 5.0F);
                imagesGV.setLayoutParams(lp);
                imagesGV.setNumColumns(2);
            } else {
                imagesGV.setNumColumns(3);
            }
            imagesGV.setAdapter(new TopicImageAdapter(topic.images, topic.images_s, activity));
        }

    }

}
