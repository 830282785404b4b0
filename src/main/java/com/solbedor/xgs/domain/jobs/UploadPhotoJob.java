/*
 * Uploads each path in order within one run and posts a PhotoEntry for each success. A shared
 * finish step resets launchCount and posts the end marker exactly once, whether the run completes,
 * throws or is cancelled. Photos that fail are skipped without notice and the job never reruns.
 */
package com.solbedor.xgs.domain.jobs;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.util.BitmapUtil;
import com.solbedor.xgs.util.StringUtil;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads local photos one by one: type 1 into the red-envelope album, type 2 into the user's
 * album. Each uploaded photo is posted as PhotoEntry(2, photo), the end of the batch as
 * PhotoEntry(1, null). While a batch runs, AppContext.launchCount is 1.
 */
public class UploadPhotoJob extends Job {

    private static final String ALBUM_URL = "http://app.service.example/upload.php/Index/upload_from_app";
    private static final String RED_ALBUM_URL = "http://app.service.example/upload.php/Index/uploadImgForBldate";

    private final String[] paths;
    private final int type;
    /**
     * This guard makes finishBatch act once, even if onRun's finally and onCancel both call it.
     */
    private boolean finished;

    public UploadPhotoJob(String[] paths, int type) {
        super(new Params(1).requireNetwork().groupBy("upload_photo"));
        this.paths = paths;
        this.type = type;
        // launchCount is set when the job object is created, before it is queued or run.
        AppContext.getInstance().launchCount = 1;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // The finally block sends the end marker even if the loop throws.
        try {
            for (String path : paths) {
                Photo photo = upload(path);
                // A failed photo posts nothing, so receivers see fewer PhotoEntry(2) events than
                // paths.
                if (photo != null) {
                    EventBusHelper.post(new PhotoEntry(2, photo));
                }
            }
        } finally {
            finishBatch();
        }
    }

    private Photo upload(String path) {
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path);
        if (bitmap == null) {
            return null;
        }
        // Encodes at quality 70 and recycles the bitmap once it is encoded.
        String image = BitmapUtil.bitmapToBase64(bitmap, 70);
        bitmap.recycle();
        Map<String, String> params = new HashMap<>();
        params.put("img", image);
        // Only the red-envelope album gets the extra type=2 field.
        if (type == 1) {
            params.put("type", "2");
        }
        // Type 1 uses the red-envelope URL. Every other type uses the album URL.
        Request request = OkHttpUtil.newRequestBuilder(type == 1 ? RED_ALBUM_URL : ALBUM_URL)
                .post(OkHttpUtil.buildFormBody(params)).build();
        try {
            Response response = OkHttpUtil.execute(request);
            if (!response.isSuccessful()) {
                response.body().close();
                return null;
            }
            // A ret other than 1, or a missing envelope, turns the upload into a skipped photo.
            HttpEntity entity = JSON.parseObject(response.body().string(), HttpEntity.class);
            if (entity == null || entity.ret != 1) {
                return null;
            }
            Photo photo = new Photo();
            photo.localPath = path;
            if (type == 1) {
                // For the red-envelope album, data holds an object with id and image. The same
                // image serves as the thumbnail.
                com.alibaba.fastjson.JSONObject data = JSON.parseObject(entity.data);
                photo.id = data.getString("id");
                photo.serverPath = data.getString("image");
                photo.thumbPath = photo.serverPath;
            } else {
                // For the album, msg holds the server path and data the thumbnail. An empty data
                // falls back to msg.
                photo.serverPath = entity.msg;
                photo.thumbPath = StringUtil.isEmpty(entity.data) ? entity.msg : entity.data;
            }
            return photo;
        } catch (Exception e) {
            return null;
        }
    }

    private void finishBatch() {
        if (finished) {
            return;
        }
        finished = true;
        AppContext.getInstance().launchCount = 0;
        EventBusHelper.post(new PhotoEntry(1, null));
    }

    @Override
    protected void onCancel() {
        finishBatch();
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A throw is not rerun; the finally block has already ended the batch.
        return false;
    }
}
