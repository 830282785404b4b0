/*
 * A mutable event. Fields that are not set keep their defaults: null, or 0 for count.
 */
package com.solbedor.xgs.domain.event;

/**
 * An event between screens: code says what happened, payload, count and text carry its data.
 */
public class BusEvent {

    public int code;
    public Object payload;
    public int count;
    public String text;

    public BusEvent() {
    }

    public BusEvent(int code) {
        this.code = code;
    }
}
