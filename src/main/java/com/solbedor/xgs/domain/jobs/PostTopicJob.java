/*
 * Runs as a queued job that first uploads each photo path and then sends one form POST with the
 * collected URLs. Photo uploads happen inside the same run, so every retry uploads them again.
 * Only IOExceptions retry, up to the limit of 3. A server ret other than 1 ends the job quietly.
 * Event 50 is posted only for ret 1.
 */
package com.solbedor.xgs.domain.jobs;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.db.entity.SendTopicEntity;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.util.BitmapUtil;
import com.solbedor.xgs.util.ReplyApi;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a written post: uploads its photos, then sends title, text, group, photos and (when the
 * post uses the location) where the user is. Event 50 tells the main screen it was published.
 */
public class PostTopicJob extends Job {

    private static final String POST_URL = "http://app.service.example/api.php/Topic/add_topic_simple";

    private final SendTopicEntity topic;

    public PostTopicJob(SendTopicEntity topic) {
        // Priority 2 with the group "post_topic". The job queue runs jobs of one group one at a
        // time, so posts go out in the order they were added.
        super(new Params(2).requireNetwork().groupBy("post_topic"));
        this.topic = topic;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Uploads that fail return null and are skipped, so a post can go out with fewer photos
        // than were chosen.
        List<String> photos = new ArrayList<>();
        if (topic.getlPhotos() != null) {
            for (String path : topic.getlPhotos()) {
                String url = uploadPhoto(path);
                if (url != null) {
                    photos.add(url);
                }
            }
        }

        FormEncodingBuilder form = new FormEncodingBuilder();
        // Null fields are sent as empty text, or as "0" for group_id, so each key is always
        // present.
        form.add("con", topic.getContent() == null ? "" : topic.getContent());
        form.add("title", topic.getTitle() == null ? "" : topic.getTitle());
        form.add("group_id", topic.getGroupId() == null ? "0" : topic.getGroupId());
        // use_location is always sent, even when no location is attached.
        form.add("use_location", String.valueOf(topic.getUseLocation()));
        BDLocation location = AppContext.getInstance().getLocation();
        // Location fields are added only when the post asks for them and a location is known.
        // Otherwise the post goes without them.
        if (topic.getUseLocation() == 1 && location != null) {
            // String.valueOf turns a null location field into the text "null".
            form.add("cityname", String.valueOf(location.getCity()));
            form.add("district", String.valueOf(location.getDistrict()));
            form.add("address", String.valueOf(location.getAddrStr()));
            form.add("province", String.valueOf(location.getProvince()));
            form.add("lat", String.valueOf(location.getLatitude()));
            form.add("lng", String.valueOf(location.getLongitude()));
        }
        for (String photo : photos) {
            // Every URL goes under the same key muti_pic[], in upload order, so the form carries
            // them as a list.
            form.add("muti_pic[]", photo);
        }
        Request request = OkHttpUtil.newRequestBuilder(POST_URL).post(form.build()).build();
        Response response = OkHttpUtil.execute(request);
        // A status other than 2xx closes the body and throws an IOException, which
        // shouldReRunOnThrowable accepts, so the whole job runs again.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("post failed: " + response.code());
        }
        HttpEntity entity = JSON.parseObject(response.body().string(), HttpEntity.class);
        // A missing envelope or any ret other than 1 ends the job with no event and no retry.
        if (entity != null && entity.ret == 1) {
            EventBusHelper.post(new BusEvent(50));
        }
    }

    /**
     * Uploads a local photo and gives its server path; a path that is already a URL is kept.
     */
    private String uploadPhoto(String path) {
        if (path == null) {
            return null;
        }
        // Paths that are already URLs are reused without being uploaded again.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // Returns null when the file cannot be decoded, so the photo is left out.
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path);
        if (bitmap == null) {
            return null;
        }
        // Encodes at quality 60. The bitmap is recycled right after encoding to release its memory
        // before the upload.
        String image = BitmapUtil.bitmapToBase64(bitmap, 60);
        bitmap.recycle();
        return ReplyApi.uploadImage(image);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any other throwable, such as a JSON parse error, ends the job without a rerun.
        return throwable instanceof IOException;
    }

    @Override
    protected int getRetryLimit() {
        // At most 3 retries. Each rerun repeats the photo uploads.
        return 3;
    }
}
