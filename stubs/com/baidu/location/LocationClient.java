/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served).
 * No positioning service is asked: start() and requestLocation() deliver one fix to every
 * registered listener on the main thread, taken from Java system properties
 *   xgs.location.lat, xgs.location.lng (degrees), xgs.location.province, xgs.location.city,
 *   xgs.location.district, xgs.location.addr
 * with a plain default (central Beijing) for each one not set. The fix does not repeat every scan
 * span, since it would never change; stop() drops a fix not yet delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final double DEFAULT_LAT = 39.9087;
    private static final double DEFAULT_LNG = 116.3975;
    private static final String DEFAULT_PROVINCE = "北京市";
    private static final String DEFAULT_CITY = "北京市";
    private static final String DEFAULT_DISTRICT = "东城区";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = currentFix();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    /**
     * The context is ignored here; the Baidu client uses it to reach its positioning service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    /** Asks for a new fix; does nothing while the client is not started. */
    public void requestLocation() {
        if (started) {
            handler.post(deliver);
        }
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation currentFix() {
        double lat = doubleSetting("xgs.location.lat", DEFAULT_LAT);
        double lng = doubleSetting("xgs.location.lng", DEFAULT_LNG);
        String province = System.getProperty("xgs.location.province", DEFAULT_PROVINCE);
        String city = System.getProperty("xgs.location.city", DEFAULT_CITY);
        String district = System.getProperty("xgs.location.district", DEFAULT_DISTRICT);
        String addr = System.getProperty("xgs.location.addr", province.equals(city) ? city + district : province + city + district);
        return new BDLocation(lat, lng, province, city, district, addr);
    }

    private static double doubleSetting(String key, double fallback) {
        String value = System.getProperty(key);
        if (value == null) return fallback;
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
