/*
 * Wraps the default EventBus, which is configured once when the class loads so subscriber
 * exceptions are neither rethrown nor reposted as events. register and unregister test
 * registration first, so repeated calls are no-ops.
 */
package com.solbedor.xgs.domain.manager;

import de.greenrobot.event.EventBus;

public class EventBusHelper {

    static {

        EventBus.builder()
                .throwSubscriberException(false)
                .sendSubscriberExceptionEvent(false)
                .installDefaultEventBus();
    }

    private static EventBus getBus() {
        return EventBus.getDefault();
    }


    public static void post(Object event) {
        getBus().post(event);
    }

    public static void register(Object object) {
        if (!isRegistered(object)) {
            getBus().register(object);
        }
    }

    public static void unregister(Object object) {
        if (isRegistered(object)) {
            getBus().unregister(object);
        }
    }

    public static boolean isRegistered(Object object) {
        return getBus().isRegistered(object);
    }
}
