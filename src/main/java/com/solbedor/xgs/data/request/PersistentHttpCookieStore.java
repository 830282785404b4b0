/*
 * Lookups answer from an in-memory CookieStore taken from a new CookieManager; add and the remove
 * calls also write or delete the cookie in SharedPreferences as one JSON string under the key
 * keyOf builds. The constructor loads those strings back into memory, dropping expired or
 * unreadable ones, and every method is synchronized so memory and prefs change together.
 */
package com.solbedor.xgs.data.request;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

/**
 * Cookie store that keeps the server's cookies (the login session among them) in memory and also
 * in SharedPreferences, so a new instance, or the next start of the app, sees the same cookies.
 */
public class PersistentHttpCookieStore implements CookieStore {

    private static final String PREFS_NAME = "CookiePrefsFile";

    private final CookieStore memory = new CookieManager().getCookieStore();
    private final SharedPreferences prefs;

    public PersistentHttpCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                long expiry = json.optLong("expiry", -1);
                // expiry -1 means a cookie without max-age, kept until removed; a stored moment at
                // or before now is deleted and skipped.
                if (expiry >= 0 && expiry <= now) {
                    prefs.edit().remove(entry.getKey()).apply();
                    continue;
                }
                // A missing name makes getString throw JSONException and an invalid one makes
                // HttpCookie throw IllegalArgumentException; either way the entry is deleted
                // below.
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.optString("value"));
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", null));
                cookie.setVersion(json.optInt("version", 0));
                cookie.setSecure(json.optBoolean("secure", false));
                cookie.setHttpOnly(json.optBoolean("httpOnly", false));
                // max-age is rebuilt from the stored moment in whole seconds: expiry 90,500 ms
                // after now gives 90.
                cookie.setMaxAge(expiry < 0 ? -1 : (expiry - now) / 1000);
                String uri = json.optString("uri", null);
                memory.add(uri == null ? null : new URI(uri), cookie);
            } catch (JSONException | URISyntaxException | IllegalArgumentException e) {
                prefs.edit().remove(entry.getKey()).apply();
            }
        }
    }

    /**
     * Domain, path and name identify a cookie, so a new one with the same three replaces the saved
     * one; without a domain the host of uri is used, e.g. "h|/|sid".
     */
    private static String keyOf(URI uri, HttpCookie cookie) {
        String domain = cookie.getDomain();
        if (domain == null && uri != null) {
            domain = uri.getHost();
        }
        return domain + "|" + cookie.getPath() + "|" + cookie.getName();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // Memory is updated before prefs, so a cookie that cannot be saved still works for this
        // run.
        memory.add(uri, cookie);
        String key = keyOf(uri, cookie);
        // max-age 0 means the server is deleting the cookie, so its saved copy is removed and
        // nothing is written.
        if (cookie.getMaxAge() == 0) {
            prefs.edit().remove(key).apply();
            return;
        }
        try {
            JSONObject json = new JSONObject();
            if (uri != null) {
                json.put("uri", new URI(uri.getScheme(), uri.getHost(), null, null).toString());
            }
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("version", cookie.getVersion());
            json.put("secure", cookie.getSecure());
            json.put("httpOnly", cookie.isHttpOnly());
            // Relative seconds become an absolute moment in ms: max-age 3600 gives now +
            // 3,600,000; -1 stays -1.
            json.put("expiry", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
            prefs.edit().putString(key, json.toString()).apply();
        } catch (JSONException | URISyntaxException e) {
            // the cookie stays in memory only
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        return memory.get(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        return memory.getCookies();
    }

    @Override
    public synchronized List<URI> getURIs() {
        return memory.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        prefs.edit().remove(keyOf(uri, cookie)).apply();
        return memory.remove(uri, cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        // Clears the whole CookiePrefsFile, not only entries written by this store.
        prefs.edit().clear().apply();
        return memory.removeAll();
    }
}
