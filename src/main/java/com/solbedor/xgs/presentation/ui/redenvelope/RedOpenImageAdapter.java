/*
 * Shows photos in a RecyclerView, one rounded image per cell. Each cell is inflated from the photo
 * item layout, and tapping it shows a toast. Binding loads the photo's local path when it is set,
 * and its server path otherwise. The base adapter is used without type arguments, so items come
 * back as Object and are cast to Photo.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.adapter.BaseHolderAdapter;
import com.solbedor.xgs.util.ToastUtil;

public class RedOpenImageAdapter extends BaseHolderAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    /**
     * Creates the cell and holder; viewType is ignored because every cell has the same layout.
     */
    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.red_open_pic_item, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(mContext, "点击了图片");
            }
        });
        // Returning false leaves every touch on the cell to the click listener and parent
        // views.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        return new PhotoViewHolder(this, view);
    }

    /**
     * The cast assumes every item in the list is a Photo; any other type throws
     * ClassCastException.
     */
    public void bindPhoto(PhotoViewHolder holder, int position) {
        Photo photo = (Photo) getItem(position);
        if (photo.localPath != null) {
            ImageLoader2.displayImage(mContext, photo.localPath, true, true, holder.imageView);
        } else {
            ImageLoader2.displayImage(mContext, photo.serverPath, true, true, holder.imageView);
        }
    }

    /**
     * The context inflates the cells, loads the images and shows the toast.
     */
    protected RedOpenImageAdapter(Context context) {
        super(context);
    }

    /**
     * ButterKnife.bind fills imageView through the generated PhotoViewHolder binder.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.picImageView)
        RoundedImageView imageView;
        final RedOpenImageAdapter adapter;

        public PhotoViewHolder(RedOpenImageAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            ButterKnife.bind(this, view);
        }
    }


}
