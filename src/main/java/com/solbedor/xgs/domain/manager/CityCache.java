/*
 * Both public loaders pass a fixed URL and a cache type to load, which runs an asynchronous GET
 * through OkHttpUtil and relays onStart, onFailure and onFinish to the caller's callback
 * unchanged. A reply counts only when ret is 1 and data is present. In that case the raw data
 * string is written to LocalDataStore under that cache type before onSuccess is relayed, so a
 * caller that reads the cache inside onSuccess finds the new list. Any other reply becomes
 * onFailure.
 */
package com.solbedor.xgs.domain.manager;

import android.app.Activity;

import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.db.entity.CacheEntity;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;

/**
 * Fetches the city lists of the city picker and stores them in the local cache before the caller
 * is told; the caller then reads them from the cache. loadAllCities fills the hot-city entry
 * (TYPE_HOT_CITY) and loadHotCities the complete list (TYPE_ALL_CITY), which is the order the
 * picker reads them in.
 */
public class CityCache {

    private static final String HOT_CITIES_URL = "http://app.service.example/api.php/Index/get_city_hot";
    private static final String ALL_CITIES_URL = "http://app.service.example/api.php/Index/get_city_list";

    /**
     * The activity argument is not read here or in loadHotCities.
     */
    public static void loadAllCities(Activity activity, SimpleCallback callback) {
        load(HOT_CITIES_URL, CacheEntity.TYPE_HOT_CITY, callback);
    }

    public static void loadHotCities(Activity activity, SimpleCallback callback) {
        load(ALL_CITIES_URL, CacheEntity.TYPE_ALL_CITY, callback);
    }

    private static void load(String url, final Long cacheType, final SimpleCallback callback) {
        OkHttpUtil.getAsync(url, new SimpleCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(HttpEntity entity) {
                // A reply with ret other than 1, or without data, stores nothing, so the entry
                // already in the cache stays as it was.
                if (entity.ret == 1 && entity.data != null) {
                    LocalDataStore.saveCache(cacheType, entity.data);
                    callback.onSuccess(entity);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }
}
