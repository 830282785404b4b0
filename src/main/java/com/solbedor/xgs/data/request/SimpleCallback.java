/*
 * The default bodies fan out: onSuccess calls onResponse and then onResult, and onFailure calls
 * onError and then onFail. All other hooks do nothing.
 */
package com.solbedor.xgs.data.request;

import com.solbedor.xgs.data.bean.HttpEntity;

/**
 * Listener for one HTTP request sent through OkHttpUtil. onStart runs on the calling thread before
 * the request goes out; then, on the main thread, onSuccess gets the parsed response envelope (the
 * caller checks ret) or onFailure runs when no usable response came back; onFinish runs last in
 * both cases. onResponse and onResult are other names for onSuccess, onError and onFail other
 * names for onFailure: the default bodies hand on to them, so a caller may override either name.
 */
public class SimpleCallback {

    public void onStart() {
    }

    /**
     * A subclass that overrides onSuccess without calling super keeps onResponse and onResult from
     * running.
     */
    public void onSuccess(HttpEntity entity) {
        onResponse(entity);
        onResult(entity);
    }

    public void onResponse(HttpEntity entity) {
    }

    public void onResult(HttpEntity entity) {
    }

    /**
     * The same applies here: overriding onFailure without super skips onError and onFail.
     */
    public void onFailure() {
        onError();
        onFail();
    }

    public void onError() {
    }

    public void onFail() {
    }

    public void onFinish() {
    }
}
