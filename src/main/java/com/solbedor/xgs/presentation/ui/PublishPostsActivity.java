/*
 * Screen for writing a post with a title, body text, photos, emoji, topic tags, @-mentions and an
 * optional place name. It either queues the post as a background PostTopicJob or keeps it as a
 * draft keyed by group id. initView first sets up the header, the input limit, the keyboard
 * watcher and the photo grid. Only for a logged-in user does it go on to location, intent data
 * (draft, talk tag, shared text or images, topic text), the emoji panel and the newcomer masks.
 * The keyboard observer and the emojiShowing flag together make the emoji panel open only after
 * the keyboard has closed. finish stores the current text and photos as a draft unless posting is
 * set, which onClickNextStep sets after deleting the old draft.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.db.entity.SendTopicEntity;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.domain.jobs.PostTopicJob;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.adapter.PhotoGridAdapter;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.listener.SimpleTextWatcher;
import com.solbedor.xgs.presentation.ui.visitor.VisitorLoginActivity;
import com.solbedor.xgs.util.ImageSaver;
import com.solbedor.xgs.util.KeyboardListener;
import com.solbedor.xgs.util.MediaTypeUtil;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.PhotoUtil;
import com.solbedor.xgs.util.SoftKeyboardObserver;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.AtEditText;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.EditTextHelper;
import com.solbedor.xgs.widget.TopicImageGridView;
import com.solbedor.xgs.widget.emoji.CustomEmojiItem;
import com.solbedor.xgs.widget.emoji.DrawableEmojiItem;
import com.solbedor.xgs.widget.emoji.EmojiClickListener;
import com.solbedor.xgs.widget.emoji.EmojiHelper;
import com.solbedor.xgs.widget.emoji.EmojiItem;
import com.solbedor.xgs.widget.emoji.EmojiView;
import com.solbedor.xgs.widget.StatusBarTint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublishPostsActivity extends BaseActivity {

    @Bind(R.id.vp_emojis)
    EmojiView emojiView;

    @Bind(R.id.edittext_title)
    EditText postTitle;

    @Bind(R.id.edittext_content)
    AtEditText postContent;

    @Bind(R.id.textview_words_count)
    TextView textviewWordsCount;

    @Bind(R.id.gridview_images)
    TopicImageGridView gridviewAddPhoto;

    @Bind(R.id.image_location)
    ImageView imgLocation;
    
    @Bind(R.id.textview_location)
    TextView textLocation;

    @Bind(R.id.containerSV)
    public ScrollView containerSV;
    
    /**
     * onActivityResult treats this code as a finished camera capture and adds the stored photoPath
     * to the grid.
     */
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 10002;// 拍照返回请求码

    /**
     * Cap on the body's length, enforced by a LengthFilter and used for the remaining-count label.
     * For example, 2950 characters typed shows 50 left.
     */
    private final int maxLength = 3000;

    private PhotoGridAdapter photoAdapter;
    /**
     * Target path of the photo being captured. It is put in the saved instance state so it
     * survives if the activity is recreated while the camera is open.
     */
    private String photoPath = "";
    private SoftKeyboardObserver keyboardWatcher;
    /**
     * Key used to load, save and delete the draft, and the group the post is sent to. It becomes
     * "0" when the intent carries none.
     */
    private String groupId;

    private int maxPhotos = 9;
    /**
     * Set when the emoji button is pressed while the keyboard is up. The keyboard-hidden callback
     * then shows the panel and clears the flag.
     */
    boolean emojiShowing = false;

    /**
     * 1 when a place name is shown and will be sent with the post, 0 otherwise. It is stored in
     * both drafts and submissions.
     */
    private int useLocation = 0;

    /**
     * Set just before submitTopic so that finish does not write back the draft that was just
     * deleted.
     */
    private boolean posting = false;
    /**
     * Taken from the intent's isNew extra. It drives the newcomer masks and the event posted on
     * finish.
     */
    private boolean newPost = false;

    @Override
    public void setStatusBarColor(int resId) {
        // The translucent status bar and tint are applied only on KitKat and later, and
        // fitsSystemWindows keeps content out from under the bar. On older versions the method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarTint tintManager = new StatusBarTint(this);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(resId));
            contentView.setFitsSystemWindows(true);
        }
    }

    private void addCloseButton() {
        // Reuses the shared back layout but swaps its icon for a close cross before adding it to
        // the header.
        View v = LayoutInflater.from(activity).inflate(R.layout.back_layout, null);
        ImageView img = (ImageView) v.findViewById(R.id.backIv);
        img.setImageResource(R.drawable.icon_close_x);
        addCustonBackViewItem(v);
    }

    private void initHeaderButton() {
        assert mHeaderLayout != null;
        // The right header button is the submit action and runs the same checks as
        // onClickNextStep.
        mHeaderLayout.setRightButton("发布", new ClickListener() {
            @Override
            public void onClick(View v) {
                onClickNextStep(v);
            }
        });
    }

    /**
     * Without a stored login result, the user is sent to the visitor login screen with reLogin
     * set, and this screen closes with no animation. Returns true only when a login result exists.
     */
    public boolean checkLogin() {
        if (LoginManager.getLoginResult() == null) {
            Intent i = new Intent(activity, VisitorLoginActivity.class);
            i.putExtra("reLogin", true);
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);
            return false;
        }

        return true;
    }

    @Override
    public void initView() {
        // These setup steps run even for a logged-out user. checkLogin calls finish, which reads
        // keyboardWatcher and relies on saveDraft's null checks. If they moved below the login
        // check, keyboardWatcher would be null inside finish.
        addCloseButton();
        setHeaderTitle("社友说");
        initHeaderButton();
        initContentInput();
        initKeyboardWatcher();
        initPhotoGrid();
        
        if (checkLogin()) {
            // Location starts switched on, but it only takes effect when a cached location with
            // both city and district exists.
            updateLocation(true);
            // Must come after initPhotoGrid because drafts and shared images go into photoAdapter.
            // It also sets groupId, which lets finish save drafts.
            loadIntentData();
            initEmojiPanel();
            initNewOrDraft();
        }
    }

    public void initNewOrDraft() {
        // A new post shows the first guide mask instead of opening the keyboard. Any other entry
        // focuses the body after a short delay.
        newPost = getIntent().getBooleanExtra("isNew", false);
        if (newPost) {
            setMask1Visible(true);
        } else {
            focusContentDelayed();
        }
    }

    public View mask1View;

    /**
     * A ViewStub can be inflated only once, so the mask is inflated and wired on first use, and
     * later calls only change its visibility.
     */
    private void setMask1Visible(boolean visible) {
        if (mask1View == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.mask1ViewStub);
            mask1View = viewStub.inflate();

            mask1View.findViewById(R.id.mask1ClickView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMask1Click();
                }
            });
        }

        mask1View.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View mask2View;

    private void setMask2Visible(boolean visible) {
        if (mask2View == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.mask2ViewStub);
            mask2View = viewStub.inflate();

            mask2View.findViewById(R.id.mask2ClickView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMask2Click();
                }
            });
        }

        mask2View.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * First guide step: opens the photo picker, then one second later hides mask 1 and shows mask
     * 2.
     */
    public void onMask1Click() {
        pickLocalPhoto();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setMask1Visible(false);
                setMask2Visible(true);
            }
        }, 1000);

    }

    /**
     * Second guide step: hides the mask, focuses the body with the keyboard, and adds the newcomer
     * topic tag at the cursor unless the text already contains it.
     */
    public void onMask2Click() {
        setMask2Visible(false);
        focusContentDelayed();

        String content = postContent.getText().toString();
        if (!content.contains("#新人报到#")) {
            insertTopic("#新人报到#");
        }
    }

    private void initEmojiPanel() {
        postContent.setOpenEmoji(true);

        EmojiHelper.getInstance().attach(this, emojiView, true, new EmojiClickListener() {
            @Override
            public void onCustomEmojiSelected(EmojiItem emojiItem) {
                // A custom emoji is inserted as its name text covered by an image span sized from
                // the body's paint. The text therefore holds the name while the field shows the
                // picture.
                if (emojiItem instanceof CustomEmojiItem) {
                    SpannableString spannableString = new SpannableString(((CustomEmojiItem) emojiItem).name);
                    spannableString.setSpan(
                            EmojiHelper.createEmojiSpan(activity, ((CustomEmojiItem) emojiItem).resId, postContent.getPaint(), 0),
                            0,
                            ((CustomEmojiItem) emojiItem).name.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    postContent.getText().insert(postContent.getSelectionStart(), spannableString);
                }
                if (emojiItem instanceof DrawableEmojiItem) {
                    // A drawable emoji keeps a code point in position. Character.toChars turns it
                    // into one UTF-16 char, or a surrogate pair above U+FFFF, which is inserted at
                    // the cursor.
                    String emojiStr = new String(Character.toChars(((DrawableEmojiItem) emojiItem).position));
                    postContent.getEditableText().insert(postContent.getSelectionStart(), emojiStr);
                }
            }

            @Override
            public void onEmojiSelected(EmojiItem emojiItem) {

            }

            @Override
            public void onDelete() {
                if (postContent != null) {
                    // Delete is sent to the body as a synthetic DEL key press, so the field
                    // handles it like a backspace at the cursor.
                    postContent.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6));
                }
            }

        });
    }

    public void loadIntentData() {
        groupId = getIntent().getStringExtra("groupId");
        if (groupId == null) {
            groupId = "0";
        }

        String talk_name = getIntent().getStringExtra("talk_name");
        SendTopicEntity topicEntity = (SendTopicEntity) getIntent().getSerializableExtra("SenderTopic");

        // The order matters. The draft fills the text first, the talk tag then goes at the start,
        // shared text or images are added next, and topicCon is appended last.
        fillDraft(topicEntity);
        insertTalkTag(talk_name);
        handleSendIntent();

        String topicCon = getIntent().getStringExtra("topicCon");
        if (!StringUtil.isEmpty(topicCon)) {
            postContent.getText().append(topicCon);
        }
    }

    private void handleSendIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Handles only ACTION_SEND and ACTION_SEND_MULTIPLE with a MIME type: one plain text, one
        // image, or several images. Other types are ignored.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleTextIntent(intent);
            } else if (type.startsWith("image/")) {
                handleImageIntent(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleMultipleImages(intent);
            }
        }

    }

    private void handleImageIntent(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            String path = null;
            // A content URI is resolved to a file path through the media query, and a file URI
            // gives its path directly. Any other scheme leaves path null, so the image is skipped.
            if ("content".equals(imageUri.getScheme())) {
                path = MediaTypeUtil.queryImagePath(activity, imageUri);
            }
            if ("file".equals(imageUri.getScheme())) {
                path = imageUri.getPath();
            }
            // The image is added only while the grid holds fewer than nine.
            if (path != null && photoAdapter.getDatas().size() < 9) {
                photoAdapter.addAndRefresh(path);
            }
        }
    }

    private void handleMultipleImages(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null && imageUris.size() > 0 && photoAdapter.getDatas().size() < 9) {
            for (Uri item : imageUris) {
                // Stops once the grid holds nine. For example, sharing twelve images into an empty
                // grid adds at most nine resolved paths.
                if (photoAdapter.getDatas().size() == 9) {
                    break;
                }
                String path = null;
                if ("content".equals(item.getScheme())) {
                    path = MediaTypeUtil.queryImagePath(activity, item);
                }
                if ("file".equals(item.getScheme())) {
                    path = item.getPath();
                }
                if (path != null) {
                    photoAdapter.addAndRefresh(path);
                }
            }
        }
    }

    public void handleTextIntent(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        String sharedTitle = intent.getStringExtra(Intent.EXTRA_TITLE);
        if (sharedTitle != null) {
            postTitle.setText(sharedTitle);
        }

        if (sharedText != null) {
            // Shared text is appended after a space, so it follows any draft text or tag already
            // in the body.
            postContent.append(" " + sharedText);
        }
    }

    private void fillDraft(SendTopicEntity entity) {
        // A topic entity passed in the intent takes priority, and the stored draft for groupId is
        // loaded only when there is none.
        if (entity == null) {
            entity = loadDraft();
            if (entity != null && entity.getSPhotos() != null) {
                // Drafts store photos in a List's toString form, e.g. "[a.jpg, b.jpg]". Removing
                // the brackets, splitting on commas and trimming each part gives a.jpg and b.jpg.
                String photosStr = entity.getSPhotos().replace("[", "").replace("]", "");
                String[] photos = photosStr.split(",");
                if (photos != null && photos.length != 0) {
                    for (int i = 0; i < photos.length; i++) {
                        photos[i] = photos[i].trim();
                    }
                    entity.setlPhotos(Arrays.asList(photos));
                }
            }
        }
        if (entity != null) {
            postContent.setText(entity.getContent());
            // Moves the cursor to the end of the restored text.
            postContent.setSelection(postContent.getText().length());
            postTitle.setText(entity.getTitle());
            if (entity.getlPhotos() != null) {
                photoAdapter.addAndRefresh(entity.getlPhotos());
            }
        }
    }

    private void insertTalkTag(String talk_name) {
        if (!StringUtil.isEmpty(talk_name)) {
            // Wraps the talk name in # marks and puts it at the start of the body, unless the body
            // already contains that tag.
            String tagName = "#" + talk_name + "#";
            if (!postContent.getText().toString().contains(tagName)) {
                insertTag(tagName);
            }
        }
    }

    private void initContentInput() {
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        postContent.setFilters(filters);
        postContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remaining count is recomputed from the whole text on every change rather
                // than from count. For example, 10 characters shows 2990 left.
                textviewWordsCount.setText("(剩余" + (maxLength - postContent.getText().length()) + "字)");
            }

        });
    }

    private void focusContentDelayed() {
        // The request runs 200 ms later on a Handler bound to the thread that created it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postContent.setFocusable(true);
                postContent.requestFocus();

                NetworkUtil.showSoftInput(activity, postContent);
            }

        }, 200);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_post;
    }

    @Override
    public void setupListeners() {
        // Registering on the event bus is what lets onEventMainThread receive the "back" string.
        registerEventBus();
    }

    private void initKeyboardWatcher() {
        // Observes the decor view for the keyboard showing and hiding; finish and
        // toggleEmotionPanel read its state.
        keyboardWatcher = new SoftKeyboardObserver(getWindow().getDecorView());
        keyboardWatcher.addListener(new KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // When the keyboard appears, the form scrolls to the top and the emoji panel is
                // hidden.
                containerSV.scrollTo(0, 0);
                hideEmojiPanel();
            }

            @Override
            public void onKeyboardHidden() {
                // If the emoji button asked for the panel while the keyboard was open, the panel
                // is shown now that the keyboard is gone, and the request is cleared.
                if (emojiShowing) {
                    showEmojiPanel();
                    emojiShowing = false;
                } else {
                    containerSV.scrollTo(0, 0);
                }
            }

        });
    }

    private void initPhotoGrid() {
        photoAdapter = new PhotoGridAdapter(activity);
        gridviewAddPhoto.setAdapter(photoAdapter);
    }

    // *----------------------------------------------事件------------------------------------------*//
    public void onEventMainThread(String key) {
        // Only the exact string "back" closes the screen; other string events are ignored.
        if (key.equals("back")) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Skips the draft once a post has been submitted, so finishing after submit does not
        // recreate the deleted draft.
        if (!posting) {
            saveDraft();
        }

        postNewPostEvent();

        // Both branches finish with the same exit animation; the keyboard is closed first only
        // when it is showing.
        if (!keyboardWatcher.isKeyboardShown()) {
            super.finish();
            overridePendingTransition(0, R.anim.top_out);
        } else {
            NetworkUtil.hideSoftInput(activity, postContent);
            super.finish();
            overridePendingTransition(0, R.anim.top_out);
        }
    }

    private void postNewPostEvent() {
        if (newPost) {
            // The event is posted only for a new post by a user whose friend count is zero.
            if (LoginManager.getFriendNum() == 0) {
                EventBusHelper.post(new BusEvent(59));
            }
        }
    }

    private SendTopicEntity loadDraft() {
        return LocalDataStore.getSendTopic(activity, groupId);
    }

    private void deleteDraft() {
        LocalDataStore.deleteSendTopic(activity, groupId);
    }

    private void saveDraft() {
        // Nothing is saved before initPhotoGrid and loadIntentData have run, for example when
        // checkLogin closes the screen for a logged-out user.
        if (photoAdapter == null || groupId == null) {
            return;
        }

        String content = postContent.getText().toString();
        String title = postTitle.getText().toString();

        SendTopicEntity draft = new SendTopicEntity();
        draft.setContent(content);
        draft.setTitle(title);
        draft.setGroupId(groupId);
        // Photos are stored in the list's toString form, which fillDraft parses back. An empty
        // grid leaves the photo string unset.
        if (photoAdapter.getDatas() != null && photoAdapter.getDatas().size() > 0) {
            draft.setSPhotos(photoAdapter.getDatas().toString());
        }

        draft.setUseLocation(useLocation);

        LocalDataStore.saveSendTopic(activity, draft);
    }

    public void onClickNextStep(View v) {
        // The check uses the trimmed body, so whitespace-only text is refused with a toast. The
        // body is sent untrimmed.
        String content = postContent.getText().toString().trim();
        String title = postTitle.getText().toString().trim();

        if (StringUtil.isEmpty(content)) {
            Toast.makeText(this, "请说点什么吧", Toast.LENGTH_SHORT).show();
        } else {
            SendTopicEntity t = new SendTopicEntity();
            t.setContent(postContent.getText().toString());
            t.setTitle(title);
            t.setGroupId(groupId);
            t.setlPhotos(photoAdapter.getDatas());
            t.setUseLocation(useLocation);

            // posting must be set before submitTopic calls finish. The draft is deleted so that
            // the next open starts empty.
            posting = true;
            deleteDraft();
            submitTopic(t);
        }
    }

    private void submitTopic(SendTopicEntity t) {
        EventTracker.trackEvent(activity, "PostThread_Into_Post");

        SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(getApplicationContext(), R.raw.jiu, 1);
        // The sound is played from the load-complete callback, after loading of the sample has
        // finished.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(1, 1, // 左耳道音量【0~1】
                        1, // 右耳道音量【0~1】
                        0, // 播放优先级【0表示最低优先级】
                        0, // 循环模式【0表示循环一次，-1表示一直循环，其他表示数字+1表示当前数字对应的循环次数】
                        1); // 播放速度【1是正常，范围从0.5~2】
            }
        });

        // The post is handed to the job manager to run in the background, and the screen closes at
        // once without waiting for it.
        AppContext.getInstance().getJobManager().addJobInBackground(new PostTopicJob(t));
        finish();
    }

    @OnClick(R.id.textview_location)
    public void onClickSetUseLocation(final View v) {
        // Tapping the location text toggles it. When on, it switches off and shows the prompt.
        // When off, it tries to switch on, which changes nothing without a usable cached location.
        if (useLocation == 1) {
            EventTracker.trackEvent(activity, "PostThread_OffGis");// 取消使用地理位置的点击数
            updateLocation(false);
        } else {
            EventTracker.trackEvent(activity, "PostThread_OnGis");// 使用地理位置的点击数
            updateLocation(true);
        }
    }

    @OnClick(R.id.cmd_post_topic)
    public void onClickTopic(View view) {
        EventTracker.trackEvent(activity, "PostThread_Into_TopicSelect");
        // The topic picker's result comes back in onActivityResult under request code 3, with the
        // name in the "topic" extra.
        startActivityForResult(new Intent(PublishPostsActivity.this, ChooseTopicActivity.class), 3);
    }

    @OnClick(R.id.cmd_add_emotion)
    public void onClickEmotion(View view) {
        EventTracker.trackEvent(activity, "PostThread_Into_Emoticon");
        toggleEmotionPanel();
    }

    @OnClick(R.id.cmd_at)
    public void onClickAt() {
        EventSender.postEvent36();
        startActivity(new Intent(activity, AtFriendActivity.class));
    }

    @OnClick(R.id.cmd_take_local_photo)
    public void onClickTakeLocalPhoto(View view) {
        EventTracker.trackEvent(activity, "PostThread_Into_PhotoSelect");
        pickLocalPhoto();
    }

    public void onClickTakePhoto(View v) {
        EventTracker.trackEvent(activity, "PostThread_Into_Camera");
        // Refuses a new capture once maxPhotos photos are in the grid, or when external storage is
        // not mounted.
        if (photoAdapter.getDatas().size() >= maxPhotos) {
            ToastUtil.showToast(activity, "一次只能发送" + maxPhotos + "张图片");
        } else if (!ImageSaver.isSdCardMounted()) {
            ToastUtil.showToast(activity, "无法保存照片，请检查SD卡是否挂载");
        } else {
            hideSoftKeyboard();
            hideEmojiPanel();

            // The returned path is kept so onActivityResult can add it to the grid when the camera
            // returns.
            photoPath = PhotoUtil.takePhoto(PublishPostsActivity.this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the emoji panel and consumes the key if the panel is open. Only when the
        // panel is hidden does back get the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!EditTextHelper.isVisible(emojiView)) {
                return super.onKeyDown(keyCode, event);
            } else {
                hideEmojiPanel();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps the current value when the saved bundle has no photoPath.
        photoPath = savedInstanceState.getString("photoPath", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
                photoAdapter.addAndRefresh(photoPath);
                photoPath = null;
            } else if (requestCode == 3) {
                String topicName = data.getExtras().getString("topic");
                insertTopic(topicName);
            } else if (requestCode == 1002) {
                if (data == null) {
                    return;
                }
                // The image selector returns its paths in the select_result list, and all of them
                // are added to the grid.
                List<String> photos = data.getStringArrayListExtra("select_result");
                if (photos != null && photos.size() > 0) {
                    photoAdapter.addAndRefresh(photos);
                }
            }
        }
    }

    protected void insertTopic(String topicName) {
        if (!postContent.getText().toString().contains(topicName)) {
            SpannableString span = new SpannableString(topicName);
            // The topic is coloured light green with an exclusive span, so characters typed at
            // either edge stay uncoloured.
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lightgreen)), 0, topicName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Inserts at the cursor when the body has one, otherwise appends, then moves the
            // cursor to the end.
            if (postContent.getSelectionStart() != -1) {
                postContent.getText().insert(postContent.getSelectionStart(), span);
            } else {
                postContent.append(span);
            }

            postContent.setSelection(postContent.length());
        }
    }

    /**
     * 在内容开头插入标签
     * 
     * @param tag
     */
    protected void insertTag(String tag) {
        if (!postContent.getText().toString().contains(tag)) {
            SpannableString span = new SpannableString(tag);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lightgreen)), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Unlike insertTopic, the tag always goes at index 0, whatever the cursor position.
            postContent.getText().insert(0, span);
            postContent.setSelection(postContent.length());
        }
    }

    private void toggleEmotionPanel() {
        // When the panel is already open, pressing the button closes it and toggles the soft
        // input.
        if (EditTextHelper.isVisible(emojiView)) {
            hideEmojiPanel();
            hideKeyboard();
        } else {
            // 键盘弹出时先收起键盘，收起后再显示表情面板
            if (keyboardWatcher.isKeyboardShown()) {
                hideSoftKeyboard();
                emojiShowing = true;
            } else {
                showEmojiPanel();
            }
        }
    }

    private void hideKeyboard() {
        NetworkUtil.toggleSoftInput(this);
    }

    private void hideSoftKeyboard() {
        NetworkUtil.hideSoftInput(activity, postContent);
    }

    public void pickLocalPhoto() {
        // The selector is limited to the free slots. For example, with 3 photos in the grid it is
        // asked for at most 9 - 3 = 6 more.
        if (photoAdapter.getDatas().size() >= maxPhotos) {
            ToastUtil.showToast(activity, "一次只能发送" + maxPhotos + "张图片");
        } else {
            
            hideSoftKeyboard();
            hideEmojiPanel();

            PhotoUtil.openImageSelector(this, false, maxPhotos - photoAdapter.getDatas().size());
        }
    }

    private void updateLocation(Boolean locate) {
        if (locate) {
            BDLocation location = AppContext.getInstance().getLocation();
            if (location != null) {
                // City and district must both be present. The label joins them with no separator,
                // and useLocation stays unchanged if either is empty.
                String province = location.getCity();
                String city = location.getDistrict();
                if (!StringUtil.isEmpty(province) && !StringUtil.isEmpty(city)) {
                    imgLocation.setVisibility(View.VISIBLE);
                    textLocation.setVisibility(View.VISIBLE);
                    imgLocation.setBackgroundResource(R.drawable.nd_location_blue);
                    textLocation.setText(province + city);
                    useLocation = 1;
                }
            }
        } else {
            // 取消使用地理位置
            imgLocation.setVisibility(View.VISIBLE);
            imgLocation.setBackgroundResource(R.drawable.nd_location);
            textLocation.setText("点击添加地理位置");
            useLocation = 0;
        }
    }

    // *----------------------------------------------emotion------------------------------------------*//

    final void showEmojiPanel() {
        emojiView.setVisibility(View.VISIBLE);
    }

    final void hideEmojiPanel() {
        // Hiding also clears any pending request to show the panel after the keyboard closes.
        emojiShowing = false;
        emojiView.setVisibility(View.GONE);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();

        // Releases the EmojiHelper singleton that initEmojiPanel attaches to this screen.
        EmojiHelper.getInstance().release();
    }

}
