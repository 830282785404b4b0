/*
 * Supplies one pager page per Advertise in the list passed to the constructor, showing that
 * advert's image loaded from its URL. The constructor keeps the list reference itself, so getCount
 * and each bind read its current contents. A tap on a page hands that page's Advertise to the
 * optional listener.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Advertise;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.ViewFinder;
import com.solbedor.xgs.widget.viewpager.RecyclingPagerAdapter;

import java.util.List;

public class AdvertisePagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private LayoutInflater inflater;

    List<Advertise> advertises;

    OnAdvertiseClickListener listener;

    public AdvertisePagerAdapter(Context context, List<Advertise> advertises, OnAdvertiseClickListener listener) {
        this.context = context;
        this.advertises = advertises;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled page is reused as is; inflation happens only when none is supplied, and the
        // image and click handler below are rebound in both cases.
        if (view == null) {
            view = inflater.inflate(R.layout.group_my_adv_pager, null, false);
        }

        final ImageView imgIv = ViewFinder.get(view, R.id.image);
        ImageLoader2.loadImageUrl(context, advertises.get(position).getImgUrl()).into(imgIv);

        // The handler is replaced on every bind and captures this call's position, so a reused
        // page reports the advert it now shows. If the listener is null, taps do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAdvertiseClick(advertises.get(position));
            }
        });

        return view;
    }

    @Override
    public int getCount() {
        return advertises.size();
    }
}
