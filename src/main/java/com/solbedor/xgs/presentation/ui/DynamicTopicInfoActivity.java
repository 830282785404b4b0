/*
 * Shows a list of topic messages and a reply bar for answering one of them. The list is first
 * filled from a cached JSON array, then refreshed or paged through ServerApi, and responses are
 * applied in onEventMainThread, which advances the lastFromTime cursor and the hasMore flag. A
 * BusEvent with code 41 opens the reply bar for its message, and the reply is sent through
 * ReplyApi with a three-second throttle. A soft keyboard observer and the flags emojiPending,
 * addingPhoto and inputLocked decide whether the keyboard closing should show the emoji panel or
 * collapse the reply bar.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.BaseMessage;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.db.DbManager;
import com.solbedor.xgs.data.db.entity.CacheEntity;
import com.solbedor.xgs.data.db.entity.UnReadMessage;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.adapter.DynamicTopicInfoListViewAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.im.widget.PasteEditText;
import com.solbedor.xgs.util.ImageSaver;
import com.solbedor.xgs.util.KeyboardListener;
import com.solbedor.xgs.util.MediaTypeUtil;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.PhotoUtil;
import com.solbedor.xgs.util.ReplyApi;
import com.solbedor.xgs.util.ReplyCallback;
import com.solbedor.xgs.util.SoftKeyboardObserver;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.EditTextHelper;
import com.solbedor.xgs.widget.emoji.CustomEmojiItem;
import com.solbedor.xgs.widget.emoji.DrawableEmojiItem;
import com.solbedor.xgs.widget.emoji.EmojiClickListener;
import com.solbedor.xgs.widget.emoji.EmojiHelper;
import com.solbedor.xgs.widget.emoji.EmojiItem;
import com.solbedor.xgs.widget.emoji.EmojiView;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicTopicInfoActivity extends BaseActivity implements
        XListViewListener {
    @Bind(R.id.xListView)
    SwipeRefreshListView mListView;       //帖子列表
    @Bind(R.id.no_data_tps)
    LinearLayout noDataTps;    //提示信息
    @Bind(R.id.load_no_data_con1)
    TextView noDataText1;
    @Bind(R.id.load_no_data_con2)
    TextView noDataText2;
    @Bind(R.id.topic_reply_detail_foot)
    LinearLayout topic_reply_detail;     //回复框
    @Bind(R.id.edit_reply_msg)
    PasteEditText editContent;    //回复内容
    @Bind(R.id.cmd_add_photo)
    ImageView menuAddPhoto;          //添加照片
    @Bind(R.id.item_rl_choose_photo)
    RelativeLayout item_rl_choose_photo;      //选择照片
    @Bind(R.id.item_choose_photo)
    ImageView item_choose_photo;
    @Bind(R.id.vp_emojis)
    EmojiView emojiView;
    @Bind(R.id.emoji_face)
    ImageView emoji_face;       //表情
    @Bind(R.id.ll_face_container)
    LinearLayout face_container;
    /**
     * Read by the list touch listener and onClickEmoji to choose between hiding the keyboard and
     * changing the panels directly.
     */
    SoftKeyboardObserver keyboardObserver;
    /**
     * Set by event code 36 and cleared by code 14; while set, the keyboard closing does not
     * collapse the reply bar.
     */
    boolean inputLocked;
    /**
     * Set when the emoji button is pressed while the keyboard is up; onKeyboardHidden uses it to
     * open the emoji panel once the keyboard has gone, then clears it.
     */
    boolean emojiPending;
    /**
     * Keeps the reply bar open while the photo picker hides the keyboard; only resetReplyState
     * clears it.
     */
    boolean addingPhoto;
    DynamicTopicInfoListViewAdapter adapter = null;
    /**
     * Starts null, is set to "" by onClickDelPhoto and clearReplyInput, and holds the chosen image
     * path after a valid pick; sendReply passes it on as is.
     */
    private String selectedPhotoPath;   //照片路径
    /**
     * Set only by showReplyTo; onClickSend does nothing while it is null.
     */
    private BaseMessage replyTarget;
    /**
     * Paging cursor sent with every request: set to the current time on refresh, then moved to the
     * last item's fromTime after each non-empty page.
     */
    private long lastFromTime;
    /**
     * Zero means no send yet, which turns the throttle check off for the first reply.
     */
    private long lastSendTime = 0;
    /**
     * Copied from the response's "hasMore" value; 0 disables pull-to-load, and onLoadMore fetches
     * only when it is exactly 1.
     */
    private int hasMore = 0;

    /* 显示标题栏 */
    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each of the init steps below uses bound view fields. initViews must also come before
        // startRefresh, because it installs the adapter and this activity as the list listener.
        super.onCreate(savedInstanceState);
        resetFacePanel();
        initKeyboardObserver();
        initViews();
        initEmojiPanel();
        //开始刷新
        mListView.startRefresh();
    }

    private void initEmojiPanel()
    {
        editContent.setOpenEmoji(true);
        EmojiHelper.getInstance().attach(this, emojiView, true, new EmojiClickListener() {
            @Override
            public void onEmojiSelected(EmojiItem emojiItem) {
            }

            @Override
            public void onCustomEmojiSelected(EmojiItem emojiItem) {
                if (emojiItem instanceof CustomEmojiItem) {
                    SpannableString spannableString = new SpannableString(((CustomEmojiItem) emojiItem).name);
                    // The span covers the whole name, so the text keeps the emoji name while the
                    // field draws its image in place of it.
                    spannableString.setSpan(EmojiHelper.createEmojiSpan(activity, ((CustomEmojiItem) emojiItem).resId, editContent.getPaint(), 0), 0, ((CustomEmojiItem) emojiItem).name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editContent.getText().insert(editContent.getSelectionStart(), spannableString);
                }
                if (emojiItem instanceof DrawableEmojiItem) {
                    // Character.toChars turns the code point into one or two UTF-16 chars, so
                    // emoji outside the basic plane are inserted correctly.
                    String codeString = new String(Character.toChars(((DrawableEmojiItem) emojiItem).position));
                    editContent.getEditableText().insert(editContent.getSelectionStart(), codeString);
                }
            }

            @Override
            public void onDelete() {
                if (editContent != null) {
                    // A synthetic backspace key-down makes the field delete exactly as a soft
                    // keyboard backspace would, at the cursor or over the selection.
                    editContent.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
                }
            }
        });
    }


    private List<BaseMessage> loadCachedTopics() {
        // Returns the cached array parsed from JSON, or an empty list when there is no cache row,
        // so a first launch shows an empty list.
        CacheEntity entity = DbManager.getSession(activity).getCacheDao().load(CacheEntity.TYPE_TZDT);

        if (entity != null) {
            return JSON.parseArray(entity.getData(), BaseMessage.class);
        } else {
            return new ArrayList<>();
        }
    }

    private void initKeyboardObserver() {
        keyboardObserver = new SoftKeyboardObserver(getWindow().getDecorView());
        keyboardObserver.addListener(new KeyboardListener() {

            @Override
            public void onKeyboardShown(int height) {
                // The emoji panel and keyboard are never both left showing.
                hideFacePanel();
            }

            @Override
            public void onKeyboardHidden() {
                // If emoji was pressed while typing, the panel opens now that the keyboard is
                // gone; otherwise the reply bar collapses, unless a photo is being picked or input
                // is locked.
                if (emojiPending) {
                    showFacePanel();
                    emojiPending = false;
                } else {
                    if (!addingPhoto && !inputLocked) {
                        resetReplyState();
                    }
                }
            }
        });
    }

    public void onEvent(BusEvent event) {
        // The checks are independent ifs, so each code is tested regardless of earlier matches.
        if (event.code == 36) {
            inputLocked = true;
        }

        if (event.code == 14) {
            inputLocked = false;
        }

        if (event.code == 41) {
            // The payload of a code-41 event must be a BaseMessage, or the cast throws.
            showReplyTo((BaseMessage) event.payload);
        }
    }

    /**
     * Opens the reply bar for baseMessage with blank text and the sender's nickname as the hint.
     * It also drops any photo chosen for an earlier reply and closes the emoji panel so the
     * keyboard can show.
     */
    private void showReplyTo(BaseMessage baseMessage) {
        replyTarget = baseMessage;
        topic_reply_detail.setVisibility(View.VISIBLE);
        editContent.setHint("回复" + baseMessage.getFromUserNickname());
        editContent.setText("");
        editContent.clearFocus();
        editContent.requestFocus();
        NetworkUtil.showKeyboard(activity, editContent);
        onClickDelPhoto();
        hideFacePanel();
    }


    @Override
    public void setupListeners() {
        registerEventBus();
    }

    /**
     * Clears both panel flags and hides the bar and photo preview, but keeps the typed text and
     * selectedPhotoPath; showReplyTo and clearReplyInput reset those.
     */
    final void resetReplyState() {
        addingPhoto = false;
        emojiPending = false;
        topic_reply_detail.setVisibility(View.GONE);
        item_rl_choose_photo.setVisibility(View.GONE);
    }

    private void clearUnreadMessages() {
        LocalDataStore.clearUnReadCount(UnReadMessage.TYPE_TZDT);
    }


    private void initViews() {
        noDataText1.setText("没有数据");
        noDataText2.setText("多多发帖，可以查看更多帖子动态");
        lastFromTime = System.currentTimeMillis();

        adapter = new DynamicTopicInfoListViewAdapter(this);
        mListView.setAdapter(adapter);
        /*设置帖子列表数据*/
        adapter.replaceAndRefresh(loadCachedTopics());
        //设置刷新和加载监听器
        mListView.setXListViewListener(this);
        //点击帖子
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // List position 0 is not an adapter item, so position n maps to item n-1; for
                // example, a tap at position 3 opens item 2.
                if (arg2 - 1 >= 0) {
                    BaseMessage msg = (BaseMessage) adapter.getItem(arg2 - 1);
                    String fromId = msg.getFromId();

                    Intent intent = new Intent();
                    intent.putExtra("topic_id", fromId);
                    intent.setClass(activity, TopicReplyDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        //滚动监听
        mListView.setOnScrollListener(new XListViewScrollListener() {

            @Override
            public void onScrollToBottom() {
                mListView.startLoadMore();
            }
        });
        //触屏事件监听
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With the keyboard up, only focus and keyboard are dropped, and onKeyboardHidden
                // then decides whether to collapse the bar. Returning false lets the list still
                // scroll.
                if (keyboardObserver.isKeyboardShown()) {
                    releaseInputFocus();
                } else {
                    hideFacePanel();
                    resetReplyState();
                }

                return false;
            }

        });
    }

    private void requestTopics(boolean isNew) {
        // Nothing comes back here; after setup, list contents change only in onEventMainThread
        // when a NotifyInfo with count 59 arrives.
        ServerApi.fetchNoticeMessages(LoginManager.getGuid(), lastFromTime, isNew);

    }

    @Override
    public void onEventMainThread(NotifyInfo info) throws JSONException {
        //抓取帖子
        if (info.count == 59) {
            // Stopped first so the spinner ends on every outcome, including failed loads.
            mListView.stopRefreshAndLoad();

            if (info.visible) {
                noDataTps.setVisibility(View.GONE);
                HttpEntity httpEntity = JSON.parseObject(info.text, HttpEntity.class);

                if (httpEntity.ret == 1) {
                    JSONObject object = new JSONObject(httpEntity.data);
                    hasMore = object.optInt("hasMore");
                    String listData = object.optString("list");
                    List<BaseMessage> list = null;

                    if (listData != null) {
                        list = JSON.parseArray(listData, BaseMessage.class);
                    }

                    // Level 1 replaces the list and overwrites the cache; any other level appends.
                    // An empty level-1 page shows the no-data tip but leaves the current rows,
                    // which may be cached ones, in place.
                    if (info.level == 1) {
                        //如果有数据才保存下来
                        if (list != null && list.size() > 0) {
                            adapter.replaceAndRefresh(list);
                            //更新时间标记new的帖子
                            lastFromTime = list.get(list.size() - 1).getFromTime();
                            //将数据保存到本地数据库
                            String data = listData;
                            LocalDataStore.saveCache(CacheEntity.TYPE_TZDT, data);

                        } else {
                            noDataTps.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (list != null && list.size() > 0) {
                            adapter.addAndRefresh(list);
                            lastFromTime = list.get(list.size() - 1).getFromTime();
                        }
                    }

                } else {
                    ToastUtil.showToast(activity, "加载失败");
                }

                // Runs only when info.visible is true, so after a load failure the pull-to-load
                // setting is left as it was.
                updateLoadState();

            } else {
                ToastUtil.showLoadFailToast(activity);
            }
        }
    }

    private void updateLoadState() {
        //停止刷新
        mListView.stopRefresh();

        // Any nonzero value, not only 1, turns pull-to-load on.
        if (hasMore == 0) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the unread counter each time the screen comes to the front, not just when it is
        // first created.
        clearUnreadMessages();
    }


    @Override
    public void onRefresh() {
        // The cursor goes back to now, so a refresh starts again from the newest messages.
        lastFromTime = System.currentTimeMillis();
        requestTopics(true);
    }

    @Override
    public void onLoadMore() {
        if (hasMore == 1) {
            requestTopics(false);
        } else {
            // With no more pages, no request is made; updateLoadState stops the indicator and
            // turns pull-to-load off again.
            updateLoadState();
        }
    }

    @OnClick(R.id.item_del_photo)
    public void onClickDelPhoto() {
        // Sets "" rather than null, so the path is no longer null once a reply has been opened.
        selectedPhotoPath = "";
        item_rl_choose_photo.setVisibility(View.GONE);
    }

    //发送回复
    private void sendReply() {
        // Checked before the loading dialog, so an offline send shows only the toast.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, "网络未连接");
            return;
        }

        showLoading(activity, "回复中...", false);
        String msg = EditTextHelper.getText(editContent);

        //发表回复
        ReplyApi.postReply(msg, selectedPhotoPath,
                replyTarget.getToReplyId(),
                replyTarget.getFromUserId(),
                new ReplyCallback() {

                    @Override
                    public void onSuccess(String ret) {
                        dismissLoading();
                        ToastUtil.showToast(activity, "回复成功");
                        hideFacePanel();
                        clearReplyInput();
                        resetReplyState();
                    }

                    @Override
                    public void onFailure() {
                        // On failure the text and photo are kept, so the user can retry without
                        // retyping.
                        dismissLoading();
                        ToastUtil.showToast(activity, "回复失败,请重试");
                    }
                });
    }

    @OnClick(R.id.button_send)
    //发表回复
    public void onClickSend(View v) {
        if (replyTarget == null)
            return;
        //需要判断是否每次发言间隔3秒
        long timeFrom = System.currentTimeMillis();

        // For example, with lastSendTime 10000 and now 12000 the gap is 2000 ms, under 3000, so
        // the send is refused.
        if ((timeFrom - lastSendTime) < 3000 && lastSendTime != 0) {
            ToastUtil.showToast(activity, "回复的太快了哦");
            return;
        }

        // Recorded before the empty-text check, so even an empty attempt starts a new three-second
        // window.
        lastSendTime = timeFrom;

        if (EditTextHelper.isEmpty(editContent)) {
            ToastUtil.showToast(activity, "回复点什么吧");
            return;
        }

        sendReply();
    }

    final void clearReplyInput() {
        editContent.setText("");
        editContent.setHint("");
        selectedPhotoPath = "";
        menuAddPhoto.setVisibility(View.VISIBLE);
        topic_reply_detail.setVisibility(View.GONE);
        item_rl_choose_photo.setVisibility(View.GONE);
        // Hiding the keyboard here triggers onKeyboardHidden, which is harmless because
        // resetReplyState runs right after.
        NetworkUtil.hideKeyboard(activity, editContent);
    }

    @OnClick(R.id.cmd_add_photo)
    public void onClickAddPhoto(View v) {
        // Set before the picker opens so that the keyboard closing does not collapse the reply
        // bar.
        addingPhoto = true;
        openPhotoPicker(v);
    }


    private void openPhotoPicker(View v) {
        PhotoUtil.openImageSelector(this, true, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only RESULT_OK with request code 1002 and non-null data, and uses just the first
        // entry of "select_result".
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                if (data != null) {
                    String photoPath = null;
                    ArrayList<String> result = data.getStringArrayListExtra("select_result");

                    if (result != null && result.size() > 0) {
                        photoPath = result.get(0);
                    }


                    String ext = ImageSaver.getFileExtension(photoPath);
                    String fileType = MediaTypeUtil.getMediaType(ext);

                    // A file that is not a photo shows a toast and keeps any earlier selection
                    // unchanged.
                    if (!"photo".equals(fileType))   //不是图片, 退出
                    {
                        Toast.makeText(this, "选择相片", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    selectedPhotoPath = photoPath;

                    // Shows the chosen image in the preview area beside the delete button.
                    ImageLoader2.displayImage(activity, photoPath, true, true, item_choose_photo);
                    item_rl_choose_photo.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The button icon changes with the panel so it shows which input pressing it again will bring
     * back.
     */
    final void showFacePanel() {
        face_container.setVisibility(View.VISIBLE);
        emojiView.setVisibility(View.VISIBLE);
        emoji_face.setImageResource(R.drawable.icon_keyboard_emotion_hover);
    }

    final void hideFacePanel() {
        face_container.setVisibility(View.GONE);
        emojiView.setVisibility(View.GONE);
        emoji_face.setImageResource(R.drawable.icon_keyboard_emotion);
    }

    private void resetFacePanel() {
        hideFacePanel();
    }

    /**
     * Only drops focus and the keyboard; the observer's hidden callback then opens the emoji panel
     * or collapses the bar.
     */
    final void releaseInputFocus() {
        editContent.clearFocus();
        NetworkUtil.hideKeyboard(activity, editContent);
    }

    private void showKeyboard() {
        editContent.requestFocus();
        NetworkUtil.showKeyboard(this);
    }

    @OnClick(R.id.emoji_face)
    public void onClickEmoji(View v) {
        // Three cases: an open panel switches to the keyboard; an open keyboard is hidden first
        // and the panel opens in onKeyboardHidden; otherwise the panel opens at once.
        if (EditTextHelper.isVisible(face_container)) {
            hideFacePanel();
            showKeyboard();
        } else {
            if (keyboardObserver.isKeyboardShown()) {
                releaseInputFocus();
                emojiPending = true;
            } else {
                showFacePanel();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the reply bar is visible, Back collapses it instead of leaving the screen.
        if (EditTextHelper.isVisible(topic_reply_detail)) {
            hideFacePanel();
            resetReplyState();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void setupViews() {
        setBackButton();
        setHeaderTitle("贴子动态");
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_topic_info;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Releases the EmojiHelper instance that initEmojiPanel attached to this activity.
        EmojiHelper.getInstance().release();
    }

}
