/*
 * A mutable event object. ResponseCallback fills in text and visible and posts the same instance
 * again on each result.
 */
package com.solbedor.xgs.domain.event;

/**
 * Result of a ServerApi request, posted on the event bus. count names the request (and is the
 * tag the request can be cancelled by), level is 1 for a first page or refresh and 2 for a
 * further page, payload echoes what the caller passed, visible is true when a response body
 * arrived and text holds that body.
 */
public class NotifyInfo {

    public int count;
    /**
     * Defaults to 1, so the one-argument constructor means a first page or a refresh.
     */
    public int level = 1;
    public String payload;
    public boolean visible;
    public String text;

    public NotifyInfo(int count) {
        this.count = count;
    }

    public NotifyInfo(int count, int level) {
        this.count = count;
        this.level = level;
    }

    /**
     * Accessor for visible, which stays false until a body has been stored.
     */
    public boolean isVisible() {
        return visible;
    }
}
