/*
 * Sends one profile field per call as a tagged form POST and reports the result through the given
 * callback.
 */
package com.solbedor.xgs.domain;

import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits of the current user's profile.
 */
public class ProfileApi {

    /**
     * Tag of the edits in flight, so a screen can drop them with OkHttpUtil.cancelByTag.
     */
    public static final int TAG = 1001;

    /**
     * Saves one profile field (e.g. "birthday", "gender", "marriage", "work_city_id") on the server.
     */
    public static void update(String key, String value, SimpleCallback callback) {
        // The form body holds only the single given key and value. Saving several fields means
        // several calls.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        // Every edit shares TAG, so cancelByTag(TAG) drops all pending edits together, not just
        // one.
        OkHttpUtil.enqueueWithListener(OkHttpUtil.newTaggedBuilder("http://app.service.example/api_v2.php/General/User/doMyEdit", TAG)
                .post(OkHttpUtil.buildFormBody(map)).build(), callback);
    }
}
