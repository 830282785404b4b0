package com.solbedor.xgs.domain;

import com.solbedor.xgs.data.request.SimpleCallback;

/**
 * Edits of the current user's profile.
 */
public class ProfileApi {

    /**
     * Saves one profile field (e.g. "birthday", "gender", "marriage", "work_city_id") on the server.
     */
    public static void update(String key, String value, SimpleCallback callback) {
        ServerApi.editUserField(key, value, callback);
    }
}
