/*
 * Builds one full-size, centre-cropped ImageView per advert, reusing a recycled view when the base
 * class offers one, and hands the advert's image URL to BitmapUtils to fill it. Each view's click
 * listener sends the handler a message whose what is WHAT_LOOK_ADVERT and whose obj is the
 * Advertise, so the handler's owner decides what happens.
 */
package com.solbedor.xgs.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.solbedor.xgs.bean.Advertise;

import java.util.ArrayList;

/**
 * Banner pages of adverts. A tap sends the advert to the handler as a WHAT_LOOK_ADVERT message.
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {
    /** the same value as TalkingnowChildLatestFragment.MY_HANDLER_WHAT_TO_LOOK_ADVERT */
    public static final int WHAT_LOOK_ADVERT = 24;

    private final Context context;
    private final ArrayList<Advertise> adverts;
    private final BitmapUtils bitmapUtils;
    private final Handler handler;

    public ImagePagerAdapter(Context context, ArrayList<Advertise> adverts, BitmapUtils bitmapUtils, Handler handler) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.adverts = adverts == null ? new ArrayList<Advertise>() : adverts;
        this.bitmapUtils = bitmapUtils;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return adverts.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // convertView is a page this adapter built earlier, so the cast holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        final Advertise advertise = adverts.get(position);
        bitmapUtils.display(imageView, advertise.getImgurl());
        // The listener is replaced on every bind, so a reused view reports the advert it now
        // shows, not the one it showed before.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no handler, taps do nothing.
                if (handler != null) {
                    handler.obtainMessage(WHAT_LOOK_ADVERT, advertise).sendToTarget();
                }
            }
        });
        return imageView;
    }
}
