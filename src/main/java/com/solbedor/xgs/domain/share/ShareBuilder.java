/*
 * Collects share settings into one P through chained setters, each returning this, and wraps that
 * P in a new OneKeyShare on build. setText and setImage write the same fields as setDescription
 * and setImageUrl, so whichever is called last wins.
 */
package com.solbedor.xgs.domain.share;

import android.app.Activity;

import com.solbedor.xgs.domain.share.OneKeyShare.P;
import com.solbedor.xgs.domain.share.OneKeyShare.P.ImageType;

public class ShareBuilder {
    P params;

    public ShareBuilder(){
        params = new P();
    }

    public ShareBuilder setTitle(String title){
        params.title = title;
        return this;
    }

    public ShareBuilder setUrl(String url){
        params.url = url;
        return this;
    }

    public ShareBuilder setImageUrl(String url){
        params.imageUrl = url;
        return this;
    }

    public ShareBuilder setDescription(String description){
        params.description = description;
        return this;
    }

    /**
     * Same field as setDescription: the text shown with the share.
     */
    public ShareBuilder setText(String text){
        params.description = text;
        return this;
    }

    /**
     * Same field as setImageUrl: a URL, or with ImageType.DRAWABLE a resource id as text.
     */
    public ShareBuilder setImage(String image){
        params.imageUrl = image;
        return this;
    }

    public ShareBuilder setImageType(ImageType imageType){
        params.imageType = imageType;
        return this;
    }

    /**
     * The same P is passed without a copy, so setters called after build still change what the
     * built dialog shares.
     */
    public OneKeyShare build(Activity context){
        return new OneKeyShare(context,params);
    }
}
