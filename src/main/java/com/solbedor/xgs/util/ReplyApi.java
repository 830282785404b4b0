/*
 * Posts forum replies, optionally with one image. replyTopic and replyToUser each start a worker
 * thread that first shrinks and uploads the image through compressAndUpload and uploadImage, then
 * posts the reply form, and hands the outcome to a Handler on the main looper, which calls the
 * ReplyCallback there. uploadImage and compressAndUpload block on the network, and here they are
 * only reached from those worker threads. Success means an HTTP success status and a parsed
 * HttpEntity whose ret is 1.
 */
package com.solbedor.xgs.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

/**
 * 回复Api
 */
public class ReplyApi {

    /**
     * 上传图片
     */
    public static String uploadImage(String img) {
        // Returns entity.msg only when ret is 1; an empty input, a non-success status, another ret
        // value or any exception all give null.
        String resultUrl = null;
        if (!StringUtil.isEmpty(img)) {
            FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
            formEncodingBuilder.add("img", img);
            Request request = OkHttpUtil.newRequestBuilder("https://app.forum.example/upload.php/Index/upload_from_app")
                    .post(formEncodingBuilder.build())
                    .build();

            try {
                Response response = OkHttpUtil.execute(request);
                if (response.isSuccessful()) {
                    HttpEntity entity = JSON.parseObject(response.body().string(), HttpEntity.class);
                    if (entity.ret == 1) {
                        resultUrl = entity.msg;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultUrl;
        }
        return null;
    }

    /**
     * 压缩,并上传图片
     */
    static String compressAndUpload(String imagePath) {
        // Returns null without any network call when the path is empty or the bitmap cannot be
        // decoded.
        if (!StringUtil.isEmpty(imagePath)) {
            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(imagePath);
            if (bitmap != null){
                String imgData = BitmapUtil.bitmapToBase64(bitmap, 60);
                String url = uploadImage(imgData);

                // The bitmap is only needed to build imgData, so it is recycled once the upload
                // has returned.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                return url;
            }
        }
        return null;
    }

    /**
     * Same as replyTopic.
     */
    public static void postReply(String content, String imagePath, String topicId, ReplyCallback callback) {
        replyTopic(content, imagePath, topicId, callback);
    }

    /**
     * Same as replyToUser.
     */
    public static void postReply(String content, String imagePath, String topicId, String toUserId, ReplyCallback callback) {
        replyToUser(content, imagePath, topicId, toUserId, callback);
    }

    public static void replyTopic(final String content, final String imagePath, final String topicId, final ReplyCallback callback) {
        // Bound to the main looper so the callback runs on the UI thread however the worker ends;
        // what 1 means success with a String in obj, any other value means failure.
        final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (callback != null) {
                    if (msg.what == 1) {
                        callback.onSuccess((String) msg.obj);
                    } else {
                        callback.onFailure();
                    }
                }
                return true;
            }
        });

        (new Thread(new Runnable() {
            @Override
            public void run() {
                // Done before the form is built so the returned URL can go into muti_pic[]; a
                // failed or skipped upload just posts the reply without a picture.
                String photoPath = compressAndUpload(imagePath);

                FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
                formEncodingBuilder.add("con", content);
                if (photoPath != null) {
                    formEncodingBuilder.add("muti_pic[]", photoPath);
                }
                formEncodingBuilder.add("topic_id", topicId);

                Request request = OkHttpUtil.newRequestBuilder("https://app.forum.example/api_v2.php/Rest/Topic/reply_topic")
                        .post(formEncodingBuilder.build())
                        .build();

                // Starts as what 0, the failure code; only the ret == 1 branch changes it, so
                // every other outcome reaches the callback as onFailure.
                Message msg = handler.obtainMessage(0);

                try {
                    Response response = OkHttpUtil.execute(request);
                    if (response.isSuccessful()) {
                        HttpEntity entity = JSON.parseObject(response.body().string(), HttpEntity.class);
                        if (entity.ret == 1) {
                            msg.what = 1;
                            JSONObject jsonObject = new JSONObject();
                            // org.json removes a key put with a null value, so when no image was
                            // uploaded the result is {"tid": ...} with no photoPath.
                            jsonObject.put("tid", entity.data);
                            jsonObject.put("photoPath", photoPath);
                            msg.obj = jsonObject.toString();
                        }
                    } else {
                        // On a non-success status the body is closed unread; on success it is
                        // consumed by string().
                        response.body().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sent after the try block, so once the request is built the callback fires once
                // whether the call succeeded, failed or threw.
                handler.sendMessage(msg);
            }
        })).start();
    }

    /**
     * Same flow as replyTopic with a fuller form, but on success obj carries entity.data as it is
     * rather than a JSON wrapper, so callers get a different onSuccess payload from each method.
     */
    public static void replyToUser(final String content, final String imagePath, final String topicId, final String toUserId, final ReplyCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (callback != null) {
                    if (msg.what == 1) {
                        callback.onSuccess((String) msg.obj);
                    } else {
                        callback.onFailure();
                    }
                }
                return true;
            }
        });

        (new Thread(new Runnable() {
            @Override
            public void run() {
                String photoPath = compressAndUpload(imagePath);

                FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
                formEncodingBuilder.add("con", content);
                formEncodingBuilder.add("to_user_id", toUserId);
                if (photoPath != null) {
                    formEncodingBuilder.add("muti_pic[]", photoPath);
                }
                formEncodingBuilder.add("topic_id", topicId);
                formEncodingBuilder.add("to_reply_id", topicId);

                Request request = OkHttpUtil.newRequestBuilder("https://app.forum.example/api_v2.php/Rest/Topic/reply_topic")
                        .post(formEncodingBuilder.build())
                        .build();

                Message msg = handler.obtainMessage(0);
                try {
                    Response response = OkHttpUtil.execute(request);
                    if (response.isSuccessful()) {
                        HttpEntity entity = JSON.parseObject(response.body().string(), HttpEntity.class);
                        if (entity.ret == 1) {
                            msg.what = 1;
                            msg.obj = entity.data;
                        }
                    } else {
                        response.body().close();
                    }
                } catch (Exception e) {
                }
                // Exceptions above are dropped without logging; the message still goes out as a
                // failure.
                handler.sendMessage(msg);
            }
        })).start();
    }
}
