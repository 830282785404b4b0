/*
 * Receives Baidu location callbacks and writes each non-null result into the shared
 * AppContext.location field. requestLocation and stopLocation are AppContext's own calls.
 */
package com.solbedor.xgs.presentation.base;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Keeps the app's last location fix in AppContext. The first fix ends the location updates that
 * AppContext starts at launch; an empty result asks for another fix.
 */
public class AppLocationListener implements BDLocationListener {

    private final AppContext app;

    public AppLocationListener(AppContext app) {
        this.app = app;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null result leaves the previous location in place and asks again.
        if (location == null) {
            app.requestLocation();
            return;
        }
        app.location = location;
        // Stopping right after storing means one fix is kept per start.
        app.stopLocation();
    }

    @Override
    public void onReceivePoi(BDLocation poiLocation) {
    }
}
