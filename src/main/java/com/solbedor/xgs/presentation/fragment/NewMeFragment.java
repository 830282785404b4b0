/*
 * Shows the signed-in user's own profile page: a zoomable header with avatar and background,
 * counts, a signature, tag rows and a horizontal photo strip. The profile is requested in initView
 * and arrives as a NotifyInfo event, which is parsed into userInfo and rendered by renderProfile;
 * most click handlers do nothing while userInfo is still null. Edits made on other screens come
 * back as BusEvent and PhotoEntry events that patch userInfo and redraw part of the page. Avatar
 * and background changes share one action-sheet listener and one onActivityResult, told apart by
 * isBackgroundPick and the saved photoPath.
 */
package com.solbedor.xgs.presentation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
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
import com.hyphenate.util.NetUtils;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Card;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.NewUserInfo;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.data.bean.Tags;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.jobs.PhotoEntry;
import com.solbedor.xgs.domain.jobs.UploadPhotoJob;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.JobQueueHelper;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.adapter.PhotoAdapter;
import com.solbedor.xgs.presentation.base.BaseFragment;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.presentation.ui.CardDialog;
import com.solbedor.xgs.presentation.ui.CropAvatarActivity;
import com.solbedor.xgs.presentation.ui.MeMyFavorsActivity;
import com.solbedor.xgs.presentation.ui.MeMyPostsActivity;
import com.solbedor.xgs.presentation.ui.MyFriendListActivity;
import com.solbedor.xgs.presentation.ui.NewMePersonalInfoActivity;
import com.solbedor.xgs.presentation.ui.SignatureSetActivity;
import com.solbedor.xgs.presentation.ui.UserLikeListActivity;
import com.solbedor.xgs.presentation.ui.UserTagListActivity;
import com.solbedor.xgs.presentation.ui.group.UserGroupListActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.BitmapUtil;
import com.solbedor.xgs.util.DateUtil;
import com.solbedor.xgs.util.GifViewUtil;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.PhotoUtil;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ActionSheet;
import com.solbedor.xgs.widget.ActionSheetFactory;
import com.solbedor.xgs.widget.ActionSheetListener;
import com.solbedor.xgs.widget.FlowLayout;
import com.solbedor.xgs.widget.HorizontalListView;
import com.solbedor.xgs.widget.LoadingDialog;
import com.solbedor.xgs.widget.observableScrollView.PullToZoomObservableScrollView;
import com.solbedor.xgs.widget.observableScrollView.ScrollState;
import com.solbedor.xgs.widget.observableScrollView.ScrollCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * ActionSheetListener serves the avatar and background sheets; ScrollCallbacks drives the header
 * fade.
 */
public class NewMeFragment extends BaseFragment implements ActionSheetListener, ScrollCallbacks {

    /**
     * onActivityResult dispatches on these request codes, and results with any other code are
     * ignored.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 10001;
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 10002;
    private static final int REQUEST_CODE_SELECT_ALBUM = 1002;//从相册选择照片
    private static final int REQUEST_CODE_CROP_AVATAR = 4;

    @Bind(R.id.observableSrcollview)
    PullToZoomObservableScrollView observableScrollView;
    @Bind(R.id.backgroundView)
    View backgroundView;
    @Bind(R.id.containView)
    View containView;
    @Bind(R.id.loadingView)
    View loadingView;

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
    @Bind(R.id.friendNoTv)
    TextView friendNoTv;
    @Bind(R.id.topicNoTv)
    TextView topicNoTv;
    @Bind(R.id.groupNoTv)
    TextView groupNoTv;
    @Bind(R.id.likeViewLl)
    View likeViewLl;
    @Bind(R.id.personPicsListView)
    public HorizontalListView personPicsListView;
    @Bind(R.id.titleTv)
    public TextView titleTv;
    @Bind(R.id.uploadHintView)
    View uploadHintView;
    @Bind(R.id.getTV)
    TextView getTV;

    /**
     * Shown during a background upload and dismissed in the count 8 branch of
     * onEventMainThread(NotifyInfo).
     */
    LoadingDialog loadingDialog2;
    /**
     * Null until the first successful profile response; handler guards rely on this.
     */
    public NewUserInfo userInfo;
    public PhotoAdapter photoAdapter;
    /**
     * True from sending the profile request until the count 1 response, so onResume does not send
     * a second request while one is pending.
     */
    boolean isLoading;
    /**
     * Set by showCard, so the menu can show the card again without a new request.
     */
    Card card;
    @Bind(R.id.menu_more)
    View moreView;
    @Bind(R.id.topLL)
    LinearLayout topLL;
    @Bind(R.id.top)
    RelativeLayout topRL;
    /**
     * Created only on KitKat and later by setupStatusBar; onScrollChanged checks it for null.
     */
    View statusBarView;

    /**
     * The solid header background starts fully transparent, and onScrollChanged fades it in.
     */
    @Override
    public void initView() {
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        GifViewUtil.setAlpha(backgroundView, 0);
        observableScrollView.setHeadImageView(backgroundIv);
        observableScrollView.setScrollViewCallbacks(this);
        loadUserInfo();
    }

    /**
     * Each category is redrawn from scratch. Null or empty lists show the category's placeholder
     * text. A profile without tags gets an empty Tags object first.
     */
    public void showUserInfo(NewUserInfo userInfo){
        if(userInfo.getTags()==null){userInfo.setTags(new Tags());}
        List<String> gxTagList = userInfo.getTags().getPersonal();
        List<String> musicTagList = userInfo.getTags().getMusic();
        List<String> foodTagList = userInfo.getTags().getFood();
        List<String> movieTagList = userInfo.getTags().getMovie();
        List<String> bookTagList = userInfo.getTags().getBook();
        List<String> sportTagList = userInfo.getTags().getSport();
        // The personal row and the five interest rows each pass their own placeholder string, so
        // an empty category shows text rather than nothing.
        fillTagLayout(gxdnaFL, gxTagList, R.drawable.tag_gx, R.string.me_gx);
        fillTagLayout(xqdnaFL_Music, musicTagList, R.drawable.tag_music, R.string.me_music);
        fillTagLayout(xqdnaFL_Food, foodTagList, R.drawable.tag_food, R.string.me_food);
        fillTagLayout(xqdnaFL_TV, movieTagList, R.drawable.tag_tv, R.string.me_tv);
        fillTagLayout(xqdnaFL_Book, bookTagList, R.drawable.tag_book, R.string.me_book);
        fillTagLayout(xqdnaFL_Sport, sportTagList, R.drawable.tag_sport, R.string.me_sport);
    }
    /**
     * The count 1 branch of onEventMainThread(NotifyInfo) is the one that parses a user profile
     * and clears isLoading.
     */
    private void loadUserInfo() {
        isLoading = true;
        ServerApi.fetchUserStatus("http://app.example/api_v2.php/General/User/get_user", LoginManager.getUserId(),true);
    }

    /**
     * Handles two responses, told apart by count: 1 carries the profile, 8 the result of a
     * background upload. Both are parsed as an HttpEntity whose ret equals 1 on success, with data
     * as the payload; any other ret shows its msg.
     */
    @Override
    public void onEventMainThread(NotifyInfo notifyInfo) {
        if (notifyInfo.count == 1) {
            // Cleared before the result is checked, so a failed load leaves userInfo null and
            // onResume can retry.
            isLoading = false;

            // When isVisible is false the text is not parsed, and only the load-failure toast
            // appears.
            if (notifyInfo.isVisible()) {
                String j = notifyInfo.text;
                HttpEntity httpEntity = JSON.parseObject(j, HttpEntity.class);
                if (httpEntity.ret == 1) {
                    userInfo = JSON.parseObject(httpEntity.data, NewUserInfo.class);
                    renderProfile(userInfo);
                } else {
                    ToastUtil.showToast(context, httpEntity.msg);
                }
            } else {
                ToastUtil.showToast(context, getString(R.string.load_fail));
            }
        } else if (notifyInfo.count == 8) {
            // The dialog is closed before the result is checked, so it also goes away on failure.
            if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
            if (notifyInfo.isVisible()) {
                String j = notifyInfo.text;
                HttpEntity httpEntity = JSON.parseObject(j, HttpEntity.class);
                if (httpEntity.ret == 1) {
                    // data is stored as the new background and displayed at once; uploadBackground
                    // sends nothing while userInfo is null.
                    userInfo.bgImg = httpEntity.data;
                    ImageLoader2.displayImage(context, userInfo.bgImg, true, false, backgroundIv);
                    ToastUtil.showToast(context, "上传成功");
                } else {
                    ToastUtil.showToast(context, httpEntity.msg);
                }
            } else {
                ToastUtil.showToast(context, getString(R.string.load_fail));
            }
        }

    }

    @OnClick(R.id.xxdnaLL)
    public void onXXDNAClick() {


    }

    /**
     * Builds a three-item sheet tagged "head"; onItemClick maps its positions 0, 1 and 2 to the
     * large view, the album pick and the camera.
     */
    @OnClick(R.id.headIv)
    public void onHeadClick() {
        if (userInfo == null) return;
        ActionSheet actionSheet = ActionSheetFactory.create(context, getFragmentManager());
        actionSheet.setCancelButtonTitle("取消");
        actionSheet.setItems("查看大图", "相册", "拍照");
        actionSheet.setCancelable(true);
        actionSheet.setListener(this);
        actionSheet.setTag("head");
        actionSheet.show();
    }

    @Override
    public void onCancel(ActionSheetFactory actionSheet, boolean isCancel) {

    }

    /**
     * Both sheets report here, and the tag picks the branch. isBackgroundPick records where the
     * chosen image goes in onActivityResult: true sends it to avatar cropping, false uploads it as
     * the background. On the head sheet position 0 is the large view, so album and camera are 1
     * and 2; on the bg sheet they are 0 and 1.
     */
    @Override
    public void onItemClick(ActionSheetFactory sheet, int itemPosition) {
        if (sheet.getTag().equals("head")) {
            isBackgroundPick = true;
            if (itemPosition == 0) showBigHead();
            else {
                EventTracker.trackEvent(context, "MyCenter_Upload_Head");
                if (itemPosition == 1) pickPhotoFromAlbum();
                if (itemPosition == 2) capturePhoto();
            }
        }
        if (sheet.getTag().equals("bg")) {
            isBackgroundPick = false;
            if (itemPosition == 0) pickPhotoFromAlbum();
            if (itemPosition == 1) capturePhoto();
        }
    }

    public void pickPhotoFromAlbum() {
        PhotoUtil.pickImage(this);
    }

    public void capturePhoto() {
        // The camera's output path is kept because the capture result is read from photoPath, not
        // from the returned intent; onSaveInstanceState keeps it across recreation.
        photoPath = PhotoUtil.takePhoto(this);
    }

    /**
     * Shows the avatar alone as a one-item list at index 0: the small head as thumbnail and the
     * large head as the full image.
     */
    private void showBigHead() {
        EventTracker.trackEvent(context, "MyCenter_Into_Bighead");
        List<Photo> photos = new ArrayList<>();
        Photo photo = new Photo();
        photo.thumbPath = userInfo.getUhead();
        photo.serverPath = userInfo.getUheadL();
        photos.add(photo);
        AppUtil.viewPhotos(getActivity(), 0, photos, false);
    }

    /**
     * Applies edits made elsewhere. Code 3 carries a new signature text, 4 a whole replacement
     * profile, 6 a tag list for the category given in count, and 53 the id of a deleted photo.
     * Codes 3 and 6 write into userInfo, so they require the profile to be loaded.
     */
    public void onEventMainThread(BusEvent busEvent) {
        if (busEvent.code == 3) {
            String signature = (String) busEvent.text;
            userInfo.setInfo(signature);
            // Uses the same placeholder rule as showSignature.
            if (TextUtils.isEmpty(userInfo.info)) {
                gxqmTv.setText("心声要说出来!");
                gxqmTv.setTextColor(getResources().getColor(R.color.none_tag_text_color));
            } else {
                gxqmTv.setText(userInfo.info);
                gxqmTv.setTextColor(getResources().getColor(R.color.text_color_48));
            }
        }

        if (busEvent.code == 4) {
            userInfo = (NewUserInfo) busEvent.payload;
            showBasicInfo(userInfo);
        }
        if (busEvent.code == 6) {
            List<String> tagList = (List<String>) busEvent.payload;
            // count uses the same numbering as the openTagEditor calls: 1 personal, 2 music, 3
            // book, 4 movie, 5 food, 6 sport.
            int tagType = busEvent.count;
            if(userInfo.getTags()==null){userInfo.setTags(new Tags());}
            if (tagType == 1) {
                userInfo.getTags().setPersonal(tagList);
            }
            if (tagType == 2) {
                userInfo.getTags().setMusic(tagList);
            }
            if (tagType == 3) {
                userInfo.getTags().setBook(tagList);
            }
            if (tagType == 4) {
                userInfo.getTags().setMovie(tagList);
            }
            if (tagType == 5) {
                userInfo.getTags().setFood(tagList);
            }
            if (tagType == 6) {
                userInfo.getTags().setSport(tagList);
            }
            // All six tag rows are redrawn, not only the one that changed.
            showUserInfo(userInfo);
        }
        if (busEvent.code == 53) {
            String photoId = busEvent.text;
            removePhoto(photoId);

        }
    }

    /**
     * Removes the first photo whose id matches and returns at once, so the loop never reads past
     * the shortened list with the count taken before the removal. A null id or no match changes
     * nothing.
     */
    private void removePhoto(String photoId) {
        if (photoId != null) {
            int count = photoAdapter.getPhotos().size();
            for (int i = 0; i < count; i++) {
                Photo photo = photoAdapter.getPhotos().get(i);
                if (photoId.equals(photo.id)) {
                    photoAdapter.getPhotos().remove(photo);
                    photoAdapter.notifyDataSetChanged();
                    LocalDataStore.deleteMyPhoto(photo.id);
                    return;
                }
            }
        }
    }

    @OnClick(R.id.likeViewLl)
    public void onQiChaClick(View v) {
        if(userInfo!=null) {
            EventTracker.trackEvent(context, "MyCenter_Into_MyTea");
            Intent intent = new Intent(context, UserLikeListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Runs on each profile response. It reveals the content that stays hidden while loading, then
     * fills texts, tags, images and the photo strip. A missing photo list counts as zero photos
     * for the upload hint.
     */
    private void renderProfile(final NewUserInfo userInfo) {
        moreView.setVisibility(View.VISIBLE);
        likeViewLl.setVisibility(View.VISIBLE);
        containView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        showBasicInfo(userInfo);
        showUserInfo(userInfo);
        loadImages(userInfo);
        setupPhotoList(userInfo);
        if (userInfo.getPhotoList() != null) {
            updateViewCounter(userInfo.getPhotoList().size());
        } else {
            updateViewCounter(0);
        }
        // false only applies the stored flag; it never sets it.
        updateGetButton(false);
    }

    /**
     * Hides the invite button once the has_click_get flag is stored. Passing true stores the flag
     * first, so later renders keep the button hidden; nothing here shows it again.
     */
    private void updateGetButton(boolean jump) {
        boolean hasClick = PrefUtil.getBoolean(context, "has_click_get", false);
        if (hasClick) {
            getTV.setVisibility(View.INVISIBLE);
        }
        if (jump) {
            PrefUtil.putBoolean(context, "has_click_get", true);
            getTV.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A new adapter is built on every profile render, replacing any earlier one together with the
     * photos added to it.
     */
    private void setupPhotoList(final NewUserInfo userInfo) {
        photoAdapter = new PhotoAdapter(context, userInfo.getPhotoList(), true);
        personPicsListView.setAdapter(photoAdapter);
        personPicsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // View type 1 opens the album picker and type 2 opens the viewer. Photos are read
                // at position - 1, one behind the list position, and empty placeholder photos
                // don't open.
                int itemViewType = photoAdapter.getItemViewType(position);
                if (itemViewType == 1) {//去相册选择照片 open select pics from album.
                    pickAlbumPhotos();
                }
                if (itemViewType == 2) {//点击图片查看大图 open big picture
                    boolean isNull = photoAdapter.getPhotos().get(position - 1).isNull();
                    if (!isNull) openPhotoViewer(position - 1);
                }
            }
        });
    }

    final void pickAlbumPhotos() {
        EventTracker.trackEvent(context, "MyCenter_Upload_Album");
        PhotoUtil.openImageSelector(NewMeFragment.this, false, 6);
    }

    /**
     * Empty placeholder photos are filtered out before opening the viewer. The position passed in
     * indexes the adapter's list, so it is lowered by each placeholder before it.
     */
    private void openPhotoViewer(int position) {
        EventTracker.trackEvent(context, "Sidebar_Into_Setting");
        List<Photo> photoList = new ArrayList<>();
        // Example: adapter photos [A, empty, B, C] and position 2 (B). The empty photo at 1 lies
        // before 2, so index becomes 1, which is B in the filtered list [A, B, C].
        int index = position;
        for (int i = 0; i < photoAdapter.getPhotos().size(); i++) {
            Photo photo = photoAdapter.getPhotos().get(i);
            if (!photo.isNull()) {
                photoList.add(photo);
            } else if (i < position) index--;
        }
        AppUtil.viewPhotos(getActivity(), index, photoList, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path in case the activity is recreated while the camera app is
        // in front.
        outState.putString("photoPath", photoPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before any result arrives; when the key is absent the current value stays.
        if (savedInstanceState != null) photoPath = savedInstanceState.getString("photoPath", photoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored entirely, leaving photoPath and isBackgroundPick
        // as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_ALBUM) {
                if (data != null) {
                    // Selected paths arrive in the "select_result" extra and are copied into an
                    // array; a missing or empty list uploads nothing.
                    List<String> filePaths = data.getStringArrayListExtra("select_result");
                    if (filePaths != null && filePaths.size() > 0) {
                        String[] paths = new String[filePaths.size()];
                        for (int i = 0; i < filePaths.size(); i++) {
                            paths[i] = filePaths.get(i);
                        }
                        uploadPhotos(paths);
                    }
                }
            }

            if (requestCode == REQUEST_CODE_PICK_PHOTO) {
                // An empty path from the picked image is ignored without a message.
                String imgPath = PhotoUtil.getImagePath(getActivity(), data);
                if (StringUtil.isEmpty(imgPath)) {
                } else {
                    if (isBackgroundPick) {
                        cropAvatar(imgPath);
                    } else {
                        uploadBackground(imgPath);
                    }
                }
            }
            if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
                // Capture results use the path remembered when the camera was launched.
                if (!StringUtil.isEmpty(photoPath)) {
                    if (isBackgroundPick) cropAvatar(photoPath);
                    else uploadBackground(photoPath);
                }
            }
            if (requestCode == REQUEST_CODE_CROP_AVATAR) {
                // data goes straight to handleCropResult, which reads its extras.
                handleCropResult(data);
            }
        }
    }


    /*头像和背景*/
    boolean isBackgroundPick = false;
    /**
     * Empty until the camera is launched; while it is empty, a capture result does nothing.
     */
    String photoPath = "";

    /**
     * Checks the profile, the network and whether the image decodes before showing the progress
     * dialog, so no early return leaves a dialog open. The count 8 branch of
     * onEventMainThread(NotifyInfo) closes the dialog.
     */
    public void uploadBackground(String path) {
        if(userInfo==null)return;
        EventTracker.trackEvent(context, "MyCenter_Upload_Background");
        if (!NetUtils.hasNetwork(context)) {
            ToastUtil.showToast(context, "网络未连接");
            return;
        }
        Bitmap bmp = BitmapUtil.decodeSampledBitmap(path);
        if (bmp == null) {
            ToastUtil.showToast(context, "上传图片不存在......");
            return;
        }
        loadingDialog2 = LoadingDialog.show(context, "上传背景图...", false, null);
        String base64 = BitmapUtil.bitmapToBase64(bmp, 50);
        ServerApi.setHeadBackground("http://app.example/upload.php/Index/upload_from_app", base64);
    }

    /**
     * The crop screen returns a local file path and a server path. The local path only decides
     * whether to apply the result; both avatar fields, the login record and the header image take
     * the server path.
     */
    public void handleCropResult(Intent data) {
        String path = data.getStringExtra("cropped_file_path");
        String serverPath = data.getStringExtra("image_path_on_server");
        if (!StringUtil.isEmpty(path)) {
            userInfo.uhead = serverPath;
            userInfo.uheadL = serverPath;
            LoginManager.setUhead(serverPath);
            ImageLoader2.displayThumbnail(context, userInfo.uhead, headIv);
            EventSender.postEvent31();
        }
    }

    /**
     * The image_path extra names the source file, and the result returns under
     * REQUEST_CODE_CROP_AVATAR.
     */
    private void cropAvatar(String path) {
        Intent intent = new Intent();
        intent.setClass(context, CropAvatarActivity.class);
        intent.putExtra("image_path", path);
        startActivityForResult(intent, REQUEST_CODE_CROP_AVATAR);
    }


    /*上传图片*/
    public void uploadPhotos(String paths[]) {
        // Null or empty input sends nothing. This method only queues the job; photos reach the
        // strip in onEventMainThread(PhotoEntry).
        if (paths == null || paths.length <= 0) return;
        UploadPhotoJob uploadPhotoJob = new UploadPhotoJob(paths, 2);
        JobQueueHelper.addJob(uploadPhotoJob);
        photoAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.postView)
    public void onClickUserPosts() {
        if(userInfo!=null){
            Intent intent = new Intent();
            intent.setClass(context, MeMyPostsActivity.class);
            intent.putExtra("user_id", userInfo.userId);
            intent.putExtra("friendRelation",userInfo.friendRelation);
            startActivity(intent);
        }
    }

    @OnClick(R.id.groupView)
    public void onClickUserGroups() {
        if(userInfo!=null) {
            Intent intent = new Intent();
            intent.setClass(context, UserGroupListActivity.class);
            intent.putExtra("user_id", userInfo.userId);
            startActivity(intent);
        }
    }

    @OnClick(R.id.friendView)
    public void onClicFriend() {
        if(userInfo!=null) {
            Intent intent = new Intent();
            intent.setClass(context, MyFriendListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Collects the server paths of the photos gathered since the last publish and clears the list
     * before sending, so the next batch starts empty. An empty batch sends no request. Example:
     * two index 2 entries followed by one index 1 entry send both paths in one request.
     */
    public void publishPhotoTopic() {            //上传完照片后的操作
        String[] photoIds = new String[newPhotos.size()];
        for (int i = 0; i < newPhotos.size(); i++) {
            Photo photo = newPhotos.get(i);
            photoIds[i] = photo.serverPath;
        }
        newPhotos.clear();

        if (photoIds.length > 0) {
            ServerApi.uploadPictures("http://app.example/api_v2.php/Rest/Topic/addTopicFromUserPhoto", photoIds);
        }

    }

    /**
     * Photos added by index 2 entries since the last publish; publishPhotoTopic empties it.
     */
    private List<Photo> newPhotos = new ArrayList<>();

    /**
     * Index 2 adds one photo to both the pending batch and the strip, then scrolls to the start.
     * Index 1 refreshes the strip and publishes the batch.
     */
    public void onEventMainThread(PhotoEntry photoEntry) {
        if (photoEntry.index == 2) {
            Photo photo = photoEntry.photo;
            newPhotos.add(photo);
            photoAdapter.addPhoto(photo);
            personPicsListView.setSelection(0);//滚动到第一个
        }
        if (photoEntry.index == 1) {
            photoAdapter.notifyDataSetChanged();
            publishPhotoTopic();
        }
    }

    /**
     * A null or empty signature shows placeholder text in a muted color.
     */
    private void showSignature(NewUserInfo userInfo) {
        if (TextUtils.isEmpty(userInfo.info)) {
            gxqmTv.setText("心声要说出来!");
            gxqmTv.setTextColor(getResources().getColor(R.color.none_tag_text_color));
        } else {
            gxqmTv.setText(userInfo.info);
            gxqmTv.setTextColor(getResources().getColor(R.color.text_color_48));
        }
    }

    /**
     * Fills the counts, names, signature and first tag row. A like count of zero leaves the like
     * text as it was. The first row is built from whichever fields are set, in a fixed order:
     * gender, birthday, marriage, horoscope, occupation, work city, school.
     */
    private void showBasicInfo(NewUserInfo userInfo) {
        if (userInfo.likeNum != 0) {
            qichaNoTv.setText("沏茶 " + userInfo.likeNum);
        }
        friendNoTv.setText(userInfo.friendNum + "");
        topicNoTv.setText(userInfo.topicNum + "");
        groupNoTv.setText(userInfo.groupNum + "");
        nameTv.setText(userInfo.nickname);
        titleTv.setText(userInfo.nickname);
        showSignature(userInfo);

        List<String> xxdnaNameListData = new ArrayList<>();//希信
        //性别
        if (!TextUtils.isEmpty(userInfo.getGender())) {
            String gender = "";
            // Any non-empty gender other than "male" gets the second label.
            if (userInfo.getGender().equals("male")) gender = "男";
            else gender = "女";
            xxdnaNameListData.add(gender);
        }

        //出生日期
        if (userInfo.getBirthday() != 0)
            xxdnaNameListData.add("" + DateUtil.formatDate(userInfo.getBirthday()));
        //婚姻
        String marriageStr = "";
        if (userInfo.getMarriage() == 1) marriageStr = "单身";
        if (userInfo.getMarriage() == 2) marriageStr = "热恋";
        if (userInfo.getMarriage() == 3) marriageStr = "已婚";
        // A marriage value other than 0 to 3 adds an empty string, which fillTagLayout then skips.
        if (userInfo.getMarriage() != 0) xxdnaNameListData.add(marriageStr);
        //星座
        if (!TextUtils.isEmpty(userInfo.getHoroscopeName()))
            xxdnaNameListData.add(userInfo.getHoroscopeName());
        //职业
        if (!TextUtils.isEmpty(userInfo.getOccu()))
            xxdnaNameListData.add(userInfo.getOccu());
        //工作地点
        if (!TextUtils.isEmpty(userInfo.getWorkCityName()))
            xxdnaNameListData.add(userInfo.getWorkCityName());
        //学校
        if (!TextUtils.isEmpty(userInfo.getSchool()))
            xxdnaNameListData.add(userInfo.getSchool());

        // A placeholder id of 0 means nothing appears when this row is empty.
        fillTagLayout(xxdnaFL, xxdnaNameListData, R.drawable.tag_xixin, 0);
    }

    private void loadImages(NewUserInfo userInfo) {
        ImageLoader2.displayThumbnail(context, userInfo.uhead, headIv);
        ImageLoader2.displayImage(context, userInfo.bgImg, true, false, backgroundIv);
    }

    @Override
    public void initData() {
        // Registration is what lets the three onEventMainThread overloads receive events.
        EventBusHelper.register(this);
    }

    /**
     * Builds the two-item "bg" sheet; its positions 0 and 1 are album and camera.
     */
    @OnClick(R.id.backgroundIv)
    public void onBackgroundClick() {
        if(userInfo==null)return;
        ActionSheet actionSheet = ActionSheetFactory.create(context, getFragmentManager());
        actionSheet.setTitle("更换背景图");
        actionSheet.setCancelButtonTitle("取消");
        actionSheet.setItems("相册", "拍照");
        actionSheet.setCancelable(true);
        actionSheet.setListener(this);
        actionSheet.setTag("bg");
        actionSheet.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_me_new;
    }


    /**
     * Clears the layout and rebuilds it. Null or empty data shows one placeholder text only when
     * noTagTextId is non-zero; otherwise the layout stays empty. Blank entries are skipped, so
     * ["a", "", "b"] shows two tags.
     */
    public void fillTagLayout(FlowLayout layout, List<String> dataList, int tagBackground, int noTagTextId) {
        layout.removeAllViews();
        if (dataList == null || dataList.size() == 0) {
            if (noTagTextId != 0) {
                TextView textView = new TextView(context);
                textView.setTextColor(getResources().getColor(R.color.none_tag_text_color));
                textView.setText(noTagTextId);
                textView.setTextSize(16);
                layout.addView(textView);
            }
        } else {
            int i = 0;
            for (; i < dataList.size(); i++) {
                if (!TextUtils.isEmpty(dataList.get(i))) {
                    View view = LayoutInflater.from(context).inflate(R.layout.tag_textview, null);
                    view.setBackgroundResource(tagBackground);
                    TextView textView = (TextView) view.findViewById(R.id.tagView);
                    textView.setText(dataList.get(i));
                    layout.addView(view);
                }
            }
        }
    }

    /**
     * Acts only on KitKat and later, and must run once per view, because adjustHeaderHeight adds
     * to the current height on every call.
     */
    public void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addStatusBarView();
            adjustHeaderHeight();
        }
    }

    /*
     * Set heights so that the content is correctly positioned underneath the
     * Transparent StatusBar.
     */
    public void adjustHeaderHeight() {
        int statusBarHeight = NetworkUtil.getStatusBarHeight();
        // Adds rather than sets, so each call makes the header taller by one more status-bar
        // height.
        backgroundIv.getLayoutParams().height += statusBarHeight;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topRL.getLayoutParams();
        params.topMargin = statusBarHeight;
        topRL.setLayoutParams(params);
    }

    /*
     * Create a transparent StatusBar view.
     */
    private void addStatusBarView() {
        int height = NetworkUtil.getStatusBarHeight();
        statusBarView = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(getResources().getColor(R.color.status_color));
        statusBarView.setVisibility(View.VISIBLE);
        // Index 0 places it above the other children of topLL. It starts transparent and fades
        // together with the header background.
        topLL.addView(statusBarView, 0);
        GifViewUtil.setAlpha(statusBarView, 0);
    }

    @OnClick(R.id.wxyqLL)
    public void onwxyqLL() {
        Intent intent = new Intent(context, XGSWebViewActivity.class);
        // The invite page gets the current user id as a query parameter, and the get button is
        // then hidden for good.
        intent.putExtra("url", "http://app.example/wap_v2.php/Business/FindWap/myInvite?userId=" + LoginManager.getUserId());
        context.startActivity(intent);
        updateGetButton(true);

    }

    @OnClick(R.id.gxqmLL)
    public void ongxqmLL() {
        if(userInfo!=null) {
            EventTracker.trackEvent(context, "MyCenter_Edit_Sign");
            Intent intent = new Intent(context, SignatureSetActivity.class);
            intent.putExtra("info", userInfo.info);
            startActivity(intent);
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The header fades in over the scroll range from nameTv's bottom to twice that value.
        // Example: with the bottom at 400, scrollY 300 gives alpha 0, 600 gives 0.5, and 800 or
        // more gives 1.
        int flexibleRange = nameTv.getBottom();

        float d = scrollY - flexibleRange;
        float r = d / flexibleRange;
        if (scrollY >= flexibleRange) {

            GifViewUtil.setAlpha(backgroundView, r > 1 ? 1 : r);
            if (statusBarView != null) GifViewUtil.setAlpha(statusBarView, r > 1 ? 1 : r);
        } else {
            GifViewUtil.setAlpha(backgroundView, 0);
            if (statusBarView != null) GifViewUtil.setAlpha(statusBarView, 0);
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onScrollStateChanged(ScrollState scrollState) {

    }

    /**
     * Each tag row opens the same editor with its category number; these numbers match the count
     * that code 6 in onEventMainThread(BusEvent) reads.
     */
    @OnClick(R.id.gxdnaFL)
    public void onTagClickGx(View v){
        openTagEditor(1,"个性DNA");
        EventTracker.trackEvent(context, "MyCenter_Edit_Personal");
    }

    @OnClick(R.id.xqdnaFL_Music)
    public void onTagClickMusic(View v) {
        openTagEditor(2,"音乐");
        EventTracker.trackEvent(context, "MyCenter_Edit_Music");
    }

    @OnClick(R.id.xqdnaFL_Food)
    public void onTagClickFood(View v){
        openTagEditor(5,"美食");
        EventTracker.trackEvent(context, "MyCenter_Edit_Food");
    }

    @OnClick(R.id.xqdnaFL_TV)
    public void onTagClickTV(View v){
        openTagEditor(4,"电影");
        EventTracker.trackEvent(context, "MyCenter_Edit_Movie");
    }

    @OnClick(R.id.xqdnaFL_book)
    public void onTagClickBook(View v){
        openTagEditor(3,"书籍") ;
        EventTracker.trackEvent(context, "MyCenter_Edit_Book");
    }

    @OnClick(R.id.xqdnaFL_Sport)
    public void onTagClickSport(View v){
       openTagEditor(6,"运动");
        EventTracker.trackEvent(context, "MyCenter_Edit_Sport");
    }

    public void openTagEditor(int tagType, String typeName) {
        Intent intent = new Intent();
        intent.setClass(context, UserTagListActivity.class);
        intent.putExtra("tag_type", tagType);
        intent.putExtra("tag_type_name", typeName);
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries the profile load after a failure, but not while a request is pending or once a
        // profile is loaded.
        if (userInfo == null && !isLoading) loadUserInfo();
    }

    @OnClick(R.id.menu_more)
    public void onMoreClick(View v) {
        if(userInfo!=null) {
            EventTracker.trackEvent(context, "MyCenter_Edit_Editdata");
            Intent intent = new Intent(context, NewMePersonalInfoActivity.class);
            // The whole profile object goes into the intent, so NewUserInfo must be storable as an
            // intent extra.
            intent.putExtra("userInfo", userInfo);
            startActivity(intent);
        }
    }

    public void openFavors() {
        Intent intent3 = new Intent();
        intent3.setClass(context, MeMyFavorsActivity.class);
        startActivity(intent3);
    }

    /**
     * Needs userInfo to be set. A card that fails to parse and a failed request are both ignored,
     * so the user sees nothing in those cases.
     */
    public void loadUserCard() {
        String url = "http://app.example/api_v2.php/Business/Card/getUserCard?user_id=" + userInfo.userId;
        OkHttpUtil.getAsync(url, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                Card card = Card.parseCard(entity.getSource());
                if (card != null) {
                    showCard(card);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Caches the card for later menu taps. The dialog is shown before its content is filled.
     */
    public void showCard(Card card) {
        this.card = card;
        CardDialog cardDialog = new CardDialog(getActivity());
        cardDialog.show();
        cardDialog.showCard(card);
    }

    @OnClick(R.id.toUploadBtn)
    public void onToUploadBtn(View v) {
        pickAlbumPhotos();
        setUploadHintVisible(false);
    }

    @OnClick(R.id.colseThisDialog)
    public void onColseThisDialog(View v) {
        setUploadHintVisible(false);
    }

    /**
     * Counts profile renders per user in a stored string, where an absent value counts as 1. The
     * hint shows only when the stored value is 2 and there are no photos, and the value goes up on
     * every call. Example: the first render stores 2 with the hint hidden; a second render with no
     * photos shows the hint and stores 3; later renders hide it.
     */
    private void updateViewCounter(int pictureSize) {
        String keyTip = "VIEW_ME_FRAGM_TIMES" + LoginManager.getUserId();
        String value = AppUtil.getPreference(this.context, keyTip);
        int currentTimes = 1;

        if (!StringUtil.isEmpty(value)) {
            currentTimes = Integer.parseInt(value);
        }
        if (pictureSize <= 0 && currentTimes == 2) {
            setUploadHintVisible(true);
        } else {
            setUploadHintVisible(false);
        }
        AppUtil.savePreference(this.context, keyTip, String.valueOf(++currentTimes));
    }

    private void setUploadHintVisible(boolean visible) {
        if (visible) {
            uploadHintView.setVisibility(View.VISIBLE);
        } else {
            uploadHintView.setVisibility(View.GONE);
        }
    }
}
