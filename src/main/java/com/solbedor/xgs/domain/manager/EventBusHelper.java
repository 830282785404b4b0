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


    public static void post2(Object event) {
        getBus().post(event);
    }

    public static void register2(Object object) {
        if (!isRegistered2(object)) {
            getBus().register(object);
        }
    }

    public static void unregister2(Object object) {
        if (isRegistered2(object)) {
            getBus().unregister(object);
        }
    }

    public static void post(Object event) {
        post2(event);
    }

    public static void register(Object object) {
        register2(object);
    }

    public static void unregister(Object object) {
        unregister2(object);
    }

    public static boolean isRegistered2(Object object) {
        return getBus().isRegistered(object);
    }
}
