/*
 * Each public method builds a BusEvent (or, for postTag, an AppEvent) carrying a fixed code plus
 * optional data, and posts it through EventBusHelper. Subscribers tell events apart only by that
 * code, so the numbers here must match the ones the receiving screens check. The three private
 * helpers cover the common shapes: code only, code with text, and code with payload.
 */
package com.solbedor.xgs.domain.event;

import com.solbedor.xgs.data.bean.ChatGroupMember;
import com.solbedor.xgs.data.bean.UserTag;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.data.bean.redbean.PoolItem;
import com.solbedor.xgs.data.db.entity.ChatGroup;
import com.solbedor.xgs.domain.manager.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts the app's screen-to-screen events on the event bus.
 */
public class EventSender {

    /**
     * Text and payload stay null and count stays 0.
     */
    private static void post(int code) {
        EventBusHelper.post(new BusEvent(code));
    }

    /**
     * Only text is set; payload stays null.
     */
    private static void postText(int code, String text) {
        BusEvent event = new BusEvent(code);
        event.text = text;
        EventBusHelper.post(event);
    }

    /**
     * Only payload is set; the object is posted as given.
     */
    private static void postPayload(int code, Object payload) {
        BusEvent event = new BusEvent(code);
        event.payload = payload;
        EventBusHelper.post(event);
    }

    /**
     * A photo was deleted from the album (code 53, text = photo id).
     */
    public static void postSearch(String photoId) {
        postText(53, photoId);
    }

    /**
     * A photo was deleted from the red-envelope photos (code 54, text = photo id).
     */
    public static void postFilter(String photoId) {
        postText(54, photoId);
    }

    /**
     * The tags of one tag type changed (code 6, count = tag type, payload = the tag names).
     */
    public static void postMemberList(int tagType, List<UserTag> tags) {
        // A fresh list of names is posted, never the UserTag objects themselves.
        List<String> names = new ArrayList<>();
        // A null tags list still posts the event, with an empty list as payload rather than null.
        if (tags != null) {
            for (UserTag tag : tags) {
                names.add(tag.getName());
            }
        }
        BusEvent event = new BusEvent(6);
        // count is reused to carry the tag type instead of a number of items.
        event.count = tagType;
        event.payload = names;
        EventBusHelper.post(event);
    }

    /**
     * The user's profile changed.
     */
    public static void postEvent31() {
        post(31);
    }

    /**
     * This sender and the ones that follow post a bare code with no data, so a receiver can learn
     * nothing beyond the fact that the event happened.
     */
    public static void postEvent36() {
        post(36);
    }

    public static void postEvent37() {
        post(37);
    }

    public static void postEvent39() {
        post(39);
    }

    public static void postEvent41() {
        post(41);
    }

    public static void postEvent43() {
        post(43);
    }

    public static void postEvent44() {
        post(44);
    }

    public static void postEvent47() {
        post(47);
    }

    public static void postEvent52() {
        post(52);
    }

    public static void postEvent66() {
        post(66);
    }

    /**
     * A group's data changed (code 35, payload = group).
     */
    public static void postGroup(Group group) {
        postPayload(35, group);
    }

    /**
     * A pool user was dated (code 55, payload = pool item).
     */
    public static void postPoolItem(PoolItem item) {
        postPayload(55, item);
    }

    /**
     * The user wants to join a chat group (code 62, payload = group).
     */
    public static void postChatGroup(ChatGroup group) {
        postPayload(62, group);
    }

    /**
     * A chat group member is to be removed (code 63, payload = member).
     */
    public static void postChatGroupMember(ChatGroupMember member) {
        postPayload(63, member);
    }

    /**
     * A city was chosen for the topic list (code 57, text = city name).
     */
    public static void postNotice(String city) {
        postText(57, city);
    }

    /**
     * A city was chosen for the red-envelope pool (code 58, text = city id).
     */
    public static void postStatus(String cityId) {
        postText(58, cityId);
    }

    /**
     * A work city was chosen for the profile (app event 56, text = city name).
     */
    public static void postTag(String city) {
        // This is posted as an AppEvent, not a BusEvent, so only AppEvent subscribers receive it.
        AppEvent event = new AppEvent(56);
        event.text = city;
        EventBusHelper.post(event);
    }
}
