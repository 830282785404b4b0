/*
 * Hands any AppEvent straight to EventBusHelper.post, with no filtering or queueing here.
 */
package com.solbedor.xgs.domain.manager;

import com.solbedor.xgs.domain.event.AppEvent;

/**
 * Posts profile events on the app's event bus.
 */
public class EventManager {

    public static void post(AppEvent event) {
        EventBusHelper.post(event);
    }
}
