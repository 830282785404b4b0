/*
 * Provides the pages of a photo viewer: one PhotoView page per Photo, each with a thumbnail view
 * and a progress bar. Pages are made lazily and cached by position. Only the initial position
 * loads by itself, the first time it is instantiated; any other page loads when refreshItem is
 * called for it. bindPhoto sends each Photo to a Glide request chosen by its type. A shared
 * listener then hides the progress bar and thumbnail, enables zoom and sets the maximum scale.
 * Taps on a page go to the listener given to setItemClickListener.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.ScreenUtil;
import com.solbedor.xgs.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends PagerAdapter {
    Context context;
    private ArrayList<Photo> photos;
    View.OnClickListener clickListener;
    private LayoutInflater inflater;
    /**
     * Page views keyed by position. An entry is added when a position is first instantiated and
     * reused after that, and refreshItem looks pages up here.
     */
    public SparseArray<View> views;
    /**
     * Makes sure the automatic load of initialPosition runs only once.
     */
    private boolean firstLoaded;
    private int initialPosition;

    public PhotoPagerAdapter(Context context, ArrayList<Photo> photos, int initialPosition) {
        this.photos = photos;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        views = new SparseArray<View>();
        this.initialPosition = initialPosition;
    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so a reference comparison is
        // enough.
        return view == o;
    }


    /**
     * Zoom starts off, and each loader turns it on, either at once or in the listener when the
     * full image is ready. Type 1 takes the thumbnail path, 2 the downloadable path, 3 a local
     * file and 4 a URI. Any other type leaves the page unloaded.
     */
    private void bindPhoto(Photo photo, PhotoView photoView, ImageView thumView, ProgressBar pb) {
        photoView.setZoomable(false);

        if (photo.type == 1) {
            bindThumbPhoto(photo, photoView, thumView, pb);
        }
        if (photo.type == 3) {
            bindLocalPhoto(photo, photoView, pb);
        }
        if (photo.type == 2) {
            bindDownloadablePhoto(photo, photoView, thumView, pb);
        }
        if (photo.type == 4) {
            loadUriPhoto(photo, photoView, pb);
        }
    }

    /**
     * Loads a URI string with no listener and no disk cache. Zoom is enabled and the progress bar
     * hidden before the image arrives.
     */
    private void loadUriPhoto(Photo photo, PhotoView photoView, ProgressBar pb) {
        pb.setVisibility(View.GONE);
        photoView.setZoomable(true);
        Glide.with(context)
                .load(Uri.parse(photo.localPath))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(photoView);
    }

    private void loadServerImage(String loadUrl, String disUrl, PhotoView photoView, ProgressBar pb) {
        Glide.with(context).load(loadUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(createListener(photoView, null, pb, disUrl))
                .into(photoView);
    }

    /**
     * The thumbnail loads at 0.3 scale into the thumbnail view, but only if that view is visible.
     * The full image then loads as a bitmap into the PhotoView, and its listener hides the
     * thumbnail view when the image is ready.
     */
    private void loadWithRequest(String loadUrl, String disUrl, DrawableTypeRequest request, PhotoView photoView, ImageView thumView, ProgressBar pb) {
        if (thumView != null && thumView.getVisibility() == View.VISIBLE) {
            request.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.3f)
                    .into(thumView);
        }

        Glide.with(context).load(loadUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(createListener(photoView, thumView, pb, disUrl))
                .into(photoView);
    }

    /**
     * An existing local copy is preferred and shown at once, with zoom on. If there is none and
     * the server and thumbnail paths are equal, the server image loads alone. If they differ, the
     * thumbnail comes from a file when thumbPath exists on disk, or else through
     * ImageLoader2.urlModelLoader, and the server image follows.
     */
    private void bindDownloadablePhoto(Photo photo, PhotoView photoView, ImageView thumView, ProgressBar pb) {
        if (fileExists(photo.localPath)) {
            pb.setVisibility(View.GONE);
            photoView.setZoomable(true);
            loadLocalImage(photo.localPath, photo.localPath, photoView, pb);
            return;
        }
        if (photo.serverPath.equals(photo.thumbPath)) {
            pb.setVisibility(View.VISIBLE);
            loadServerImage(photo.serverPath, photo.serverPath, photoView, pb);
        } else {
            pb.setVisibility(View.VISIBLE);

            DrawableTypeRequest request = null;
            if (fileExists(photo.thumbPath)) {
                request = Glide.with(context).load(new File(photo.thumbPath));
                loadWithRequest(photo.serverPath, photo.serverPath, request, photoView, thumView, pb);
            } else {
                request = Glide.with(context).using(ImageLoader2.urlModelLoader).load(photo.thumbPath);
                loadWithRequest(photo.serverPath, photo.serverPath, request, photoView, thumView, pb);
            }
        }
    }

    /**
     * A null path counts as missing, so unset fields can be passed in.
     */
    private boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Both callbacks act only when the model equals disUrl and return false, so Glide still puts
     * the resource into the target. The maximum zoom is the screen width divided by the bitmap
     * width, in ints. At a width of 1080, a 200 px bitmap gives 5, so the maximum becomes 6; a 540
     * px bitmap gives 2, so it stays at 3. The cast to Bitmap holds because every request that
     * uses this listener calls asBitmap.
     */
    private com.bumptech.glide.request.RequestListener createListener(final PhotoView photoView, final ImageView thumView, final ProgressBar pb, final String disUrl) {
        return new com.bumptech.glide.request.RequestListener() {

            @Override
            public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                if (model == null ? disUrl == null : model.equals(disUrl)) {
                    pb.setVisibility(View.GONE);
                    ToastUtil.showToast(context, "加载原图失败");
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (model.toString().equals(disUrl)) {
                    if (thumView != null)
                        thumView.setVisibility(View.GONE);
                    if (resource != null) {
                        pb.setVisibility(View.GONE);
                        photoView.setZoomable(true);
                        int max = ScreenUtil.getScreenWidth() / ((Bitmap) resource).getWidth();
                        if (max > 3) {
                            photoView.setMaximumScale(max + 1);
                        } else {
                            photoView.setMaximumScale(3);
                        }
                    }
                }
                return false;
            }
        };
    }

    /**
     * Shows the error toast only when the thumbnail file, the local file and the server path are
     * all missing. Otherwise the full image comes from the local file if it exists, or else from
     * the server path. The thumbnail loads from disk, or through the URL model loader when
     * thumbPath is not an existing file.
     */
    private void bindThumbPhoto(Photo photo, PhotoView photoView, ImageView thumView, ProgressBar pb) {
        if (!fileExists(photo.thumbPath) && !fileExists(photo.localPath) && photo.serverPath == null) {
            pb.setVisibility(View.GONE);
            ToastUtil.showToast(context, "图片不存在");
        } else {
            String url;
            if (fileExists(photo.localPath))
                url = photo.localPath;
            else url = photo.serverPath;
            pb.setVisibility(View.VISIBLE);
            DrawableTypeRequest request;
            if (fileExists(photo.thumbPath))
                request = Glide.with(context).load(new File(photo.thumbPath));
            else
                request = Glide.with(context).using(ImageLoader2.urlModelLoader).load(photo.thumbPath);

            loadWithRequest(url, url, request, photoView, thumView, pb);
        }
    }

    /**
     * The progress bar is hidden first; the listener enables zoom once the file decodes.
     */
    private void bindLocalPhoto(Photo photo, PhotoView photoView, ProgressBar pb) {
        pb.setVisibility(View.GONE);
        if (fileExists(photo.localPath)) {
            loadLocalImage(photo.localPath, photo.localPath, photoView, pb);
        } else {
            ToastUtil.showToast(context, "图片不存在");
        }
    }

    /**
     * Disk caching is off for on-device sources, unlike the ALL strategy used for server images.
     */
    private void loadLocalImage(String url, String disUrl, PhotoView photoView, ProgressBar pb) {
        Glide.with(context).load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(createListener(photoView, null, pb, disUrl))
                .into(photoView);
    }

    /**
     * setItemClickListener must be called before the first tap, since both the view tap and the
     * root click call clickListener directly.
     */
    private View createPhotoView() {
        View v = inflater.inflate(R.layout.photo_view_layout, null);
        PhotoView photoView = (PhotoView) v.findViewById(R.id.photoView);
        if (photoView != null) {
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v2) {

                    clickListener.onClick(view);
                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onClick(view);
                }
            });
        }

        return v;
    }

    /**
     * Loads the cached page at this position, and does nothing if that page has not been made yet.
     */
    public void refreshItem(int position) {
        View v = views.get(position);
        if (v != null) {
            ProgressBar pb = (ProgressBar) v.findViewById(R.id.progressbar);
            PhotoView photoView = (PhotoView) v.findViewById(R.id.photoView);
            ImageView thumImage = (ImageView) v.findViewById(R.id.thumIV);
            Photo photo = photos.get(position);
            bindPhoto(photo, photoView, thumImage, pb);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return getItemView(container, position);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * A page is created, tagged with its position, cached and added to the container only once.
     * Later calls return the cached view without reloading it, except for the one automatic
     * initial load.
     */
    public View getItemView(ViewGroup container, int position) {
        View v = views.get(position);
        if (v == null) {
            v = createPhotoView();
            views.put(position, v);
            v.setTag(position);
            container.addView(v);
        }
        if (position == initialPosition && !firstLoaded) {
            firstLoaded = true;
            refreshItem(position);
        }
        return v;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object o) {

    }

}
