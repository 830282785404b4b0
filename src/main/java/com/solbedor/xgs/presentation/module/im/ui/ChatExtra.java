/*
 * A value passed between screens as a Parcelable. writeToParcel writes the four fields in a fixed
 * order, and the Parcel constructor reads them back in that same order.
 */
package com.solbedor.xgs.presentation.module.im.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Who a chat is with: the chat type (1 a single chat with a user, 2 a group chat), the IM id of
 * the user or group, and the name and avatar the chat screens show.
 */
public class ChatExtra implements Parcelable {

    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_GROUP = 2;

    private int chatType;
    private String chatId;
    private String chatName;
    private String chatAvatar;

    public ChatExtra(int chatType, String chatId, String chatName, String chatAvatar) {
        this.chatType = chatType;
        this.chatId = chatId;
        this.chatName = chatName;
        this.chatAvatar = chatAvatar;
    }

    protected ChatExtra(Parcel in) {
        // The read order must match writeToParcel exactly, so a new field has to be added at the
        // same place in both.
        chatType = in.readInt();
        chatId = in.readString();
        chatName = in.readString();
        chatAvatar = in.readString();
    }

    public int getChatType() {
        return chatType;
    }

    public String getChatId() {
        return chatId;
    }

    public String getChatName() {
        return chatName;
    }

    /**
     * chatName is the only field that can change; type, id and avatar are fixed once the object is
     * built.
     */
    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatAvatar() {
        return chatAvatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chatType);
        dest.writeString(chatId);
        dest.writeString(chatName);
        dest.writeString(chatAvatar);
    }

    /**
     * Android rebuilds the object through CREATOR, for example for getParcelableExtra("chatExtra")
     * in ChatActivity.
     */
    public static final Creator<ChatExtra> CREATOR = new Creator<ChatExtra>() {
        @Override
        public ChatExtra createFromParcel(Parcel source) {
            return new ChatExtra(source);
        }

        @Override
        public ChatExtra[] newArray(int size) {
            return new ChatExtra[size];
        }
    };
}
