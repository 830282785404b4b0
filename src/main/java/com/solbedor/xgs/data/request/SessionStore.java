/*
 * Creates one process-wide PersistentHttpCookieStore on first use and returns that same instance
 * to every caller; clear empties it through removeAll.
 */
package com.solbedor.xgs.data.request;

import android.content.Context;

/**
 * Holds the one cookie store the HTTP client uses, so the login session survives restarts and
 * is dropped on logout.
 */
public class SessionStore {

    private static PersistentHttpCookieStore cookieStore;

    /**
     * Synchronized so that two first calls cannot create two stores.
     */
    static synchronized PersistentHttpCookieStore getCookieStore(Context context) {
        if (cookieStore == null) {
            // The application context is kept so the static store never holds a screen; the given
            // context is used when that is null.
            Context app = context.getApplicationContext();
            cookieStore = new PersistentHttpCookieStore(app != null ? app : context);
        }
        return cookieStore;
    }

    /**
     * Forgets every stored cookie, in memory and on disk.
     */
    public static void clear(Context context) {
        getCookieStore(context).removeAll();
    }
}
