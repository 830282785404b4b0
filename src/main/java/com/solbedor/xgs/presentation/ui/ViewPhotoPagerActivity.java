/*
 * Full-screen photo slideshow. The launching intent supplies a photo list, a starting index, an
 * ownership flag and a source code. The photos are shown in a ViewPager with a one-based "n/total"
 * counter, and the user can save the current photo or, for their own photos, delete it on the
 * server. setupPager reads photos and currentIndex, so setupViews must fill them before initView
 * runs. A successful delete posts an event for the source list, removes the photo and rebuilds the
 * adapter, and the screen closes once no photos remain.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.util.NetUtils;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.data.request.HttpCallback;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.adapter.PhotoPagerAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.ImageSaver;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.HackyViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看照片“幻灯片”
 */
public class ViewPhotoPagerActivity extends BaseActivity {

    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    @Bind(R.id.text_current_index)
    TextView text_current_index;

    @Bind(R.id.menu_del)
    TextView menu_del;

    PhotoPagerAdapter pagerAdapter;

    /**
     * The first page to show, taken from the image_index extra; it also sets the adapter's start
     * and the first counter text.
     */
    private int currentIndex;

    /**
     * Taken from the images extra; removePhotoAt shrinks this same list, and every handler indexes
     * it by pager position.
     */
    ArrayList<Photo> photos;

    private boolean isMine;

    private String deleteUrl = null;

    /**
     * 1, which is also the default when no extra is given, selects the first delete endpoint and
     * the search event; any other value selects the second endpoint and the filter event.
     */
    private int fromSource = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_photo_pager;
    }

    @Override
    public void setupViews() {
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("image_index", 0);
        // The images extra must be present, because setupPager calls photos.size() without a null
        // check.
        photos = (ArrayList<Photo>) intent.getSerializableExtra("images");
        isMine = intent.getBooleanExtra("is_me", false);
        fromSource = intent.getIntExtra("from", 1);
        // The delete menu appears only for the user's own photos; GONE also frees its space.
        if (isMine) {
            menu_del.setVisibility(View.VISIBLE);
        } else {
            menu_del.setVisibility(View.GONE);
        }
        if (fromSource == 1) {
            deleteUrl = "http://api.example/wap_v2.php/General/User/del_user_photo";
        } else {
            deleteUrl = "http://api.example/api_v2.php/Business/BlindDate/delAlbumPhoto";
        }
    }

    @Override
    public void initView() {
        setupPager();
    }

    private void setupPager() {
        pagerAdapter = new PhotoPagerAdapter(this, photos, currentIndex);
        // A single photo hides the counter but keeps its space. Otherwise the counter is
        // one-based: starting at index 0 of 5 shows 1/5.
        if (photos.size() == 1) {
            text_current_index.setVisibility(View.INVISIBLE);
        } else {
            text_current_index.setVisibility(View.VISIBLE);
            text_current_index.setText((currentIndex + 1) + "/" + photos.size());
        }

        // Keeps the counter in step with swipes and lets the adapter refresh the newly selected
        // page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                text_current_index.setText((position + 1) + "/" + photos.size());
                pagerAdapter.refreshItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter must be set before setCurrentItem, so the pager has pages to jump to at
        // currentIndex.
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(currentIndex);

        // Tapping a photo closes the slideshow through the overridden finish.
        pagerAdapter.setItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the lock flag written by onSaveInstanceState; a saved bundle exists only when
        // the activity is recreated.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
            ((HackyViewPager) mViewPager).setLocked(isLocked);
        }
    }

    private boolean isHackyPager() {
        return mViewPager != null && mViewPager instanceof HackyViewPager;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The lock state is written before super so it goes into the bundle that onCreate reads
        // later.
        if (isHackyPager()) {
            outState.putBoolean("isLocked", ((HackyViewPager) mViewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.menu_save)
    public void onClickSavePhoto(View view) {
        savePhoto();
    }

    @OnClick(R.id.view_pager)
    public void onClickViewPager(View view) {
        finishWithTransition(R.anim.zoom_in_quick, R.anim.zoom_out);
    }

    private void savePhoto() {
        // Finds the page whose tag equals the current position, so the adapter must tag its pages
        // this way.
        View view = mViewPager.findViewWithTag(mViewPager.getCurrentItem());
        PhotoView photoView = view.findViewById(R.id.photoView) instanceof PhotoView
                ? (PhotoView) view.findViewById(R.id.photoView)
                : null;
        // Nothing is saved until the page's PhotoView exists and shows a drawable.
        if (photoView == null) return;
        if (photoView.getDrawable() == null) return;

        final Photo p = photos.get(mViewPager.getCurrentItem());
        // The local copy is tried first: type 4 paths are opened from assets and other paths as
        // files. A successful save returns early; any exception falls through to loading the
        // server image.
        if (p.localPath != null) {
            try {
                if (p.type == 4) {
                    InputStream inputStream = activity.getResources().getAssets()
                            .open(p.localPath);
                    ImageSaver.saveStream(activity, inputStream);
                } else {
                    ImageSaver.saveStream(activity, new FileInputStream(new File(p.localPath)));

                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // local copy missing or unreadable: load the server image and save it
        ImageLoader2.loadSourceImage(activity, photos.get(mViewPager.getCurrentItem()).serverPath)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                                GlideAnimation glideAnimation) {
                        // Once Glide finishes loading, the drawable's current frame is saved
                        // through ImageSaver.
                        ImageSaver.saveBitmap(activity, resource.getCurrent());
                    }
                });
    }

    /**
     * 删除照片按钮点击事件
     */
    @OnClick(R.id.menu_del)
    public void onDelClick(View view) {
        // Offline taps only show a toast, and no request is built.
        if (!NetUtils.hasNetwork(activity)) {
            ToastUtil.showToast(activity, "网络未连接");
            return;
        }
        // The index is captured now, so the callback removes the photo that was on screen when
        // delete was tapped, even if the user has swiped since.
        final int index = mViewPager.getCurrentItem();
        Map<String, String> params = new HashMap<>();
        params.put("photoId", photos.get(index).id);
        // onStart shows a loading dialog and onFinish hides it; only onSuccess changes the local
        // list.
        OkHttpUtil.postAsync(deleteUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                ToastUtil.showToast(activity, "删除成功");
                removePhotoAt(index);
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onStart() {
                showLoading(activity, "删除中...");
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });

    }

    /**
     * 需要通知删除照片的列表刷新
     */
    private void deletePhotoRecord(int index) {
        // Reads the photo, so removePhotoAt must call this before photos.remove(index).
        Photo photo = photos.get(index);
        if (fromSource == 1) {
            EventSender.postSearch(photo.id);
        } else {
            EventSender.postFilter(photo.id);
        }
    }

    /**
     * An empty list closes the screen, and an index past the end does nothing.
     */
    final void removePhotoAt(final int index) {
        if (photos.size() == 0) {
            finish();
            return;
        }
        if (photos.size() <= index) return;
        deletePhotoRecord(index);
        photos.remove(index);
        if (photos.size() == 0) {
            finish();
        } else {
            // The pager reopens on the previous photo, or on the first if index 0 was removed.
            // Example: deleting index 2 of 4 leaves 3 photos, opens index 1 and shows 2/3.
            this.pagerAdapter = new PhotoPagerAdapter(this, photos,
                    index == 0 ? 0 : index - 1);
            // A new adapter replaces the old one, so the tap-to-close listener has to be attached
            // again below.
            mViewPager.setAdapter(this.pagerAdapter);
            mViewPager.setCurrentItem(index == 0 ? 0 : index - 1);
            text_current_index.setText((mViewPager.getCurrentItem() + 1) + "/" + photos.size());
            this.pagerAdapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every finish call, including those from tap listeners and removePhotoAt, closes with the
     * zoom animations.
     */
    @Override
    public void finish() {
        super.finishWithTransition(R.anim.zoom_in_quick, R.anim.zoom_out);
    }

    /**
     * Pager listener that updates the one-based counter and refreshes the selected page through
     * the given activity's fields, like the listener in setupPager.
     */
    static class PageCounterListener implements ViewPager.OnPageChangeListener {
        final ViewPhotoPagerActivity activity;

        PageCounterListener(ViewPhotoPagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            activity.text_current_index.setText((position + 1) + "/" + activity.photos.size());
            activity.pagerAdapter.refreshItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Closes the given activity on a photo tap, through its overridden finish.
     */
    static class PhotoTapCloseListener implements View.OnClickListener {
        final ViewPhotoPagerActivity activity;

        PhotoTapCloseListener(ViewPhotoPagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * Glide target that saves the loaded drawable's current frame through ImageSaver.
     */
    static class SourceImageSaveTarget extends SimpleTarget<GlideDrawable> {
        final ViewPhotoPagerActivity activity;

        SourceImageSaveTarget(ViewPhotoPagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResourceReady(GlideDrawable resource,
                                    GlideAnimation glideAnimation) {
            ImageSaver.saveBitmap(activity.activity, resource.getCurrent());
        }
    }

    /**
     * Delete callback that keeps the position captured at tap time. Success removes that photo,
     * failure shows the load-fail toast, and start and finish show and hide the loading dialog.
     */
    static class DeletePhotoCallback extends HttpCallback {
        final ViewPhotoPagerActivity activity;
        final int                    position;

        DeletePhotoCallback(ViewPhotoPagerActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onSuccess(HttpEntity entity) {
            ToastUtil.showToast(activity.activity, "删除成功");
            activity.removePhotoAt(position);
        }

        @Override
        public void onFailure() {
            ToastUtil.showLoadFailToast(activity.activity);
        }

        @Override
        public void onStart() {
            activity.showLoading(activity.activity, "删除中...");
        }

        @Override
        public void onFinish() {
            activity.dismissLoading();
        }
    }

    static class RebuiltAdapterTapCloseListener implements View.OnClickListener {
        final ViewPhotoPagerActivity activity;

        RebuiltAdapterTapCloseListener(ViewPhotoPagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
