/*
 * Playback state lives in static fields shared by every listener: the one MediaPlayer, the
 * listener whose bubble animates, and playMsgId with isPlaying. onClick first stops whatever is
 * playing, then play prepares a new player synchronously from the message's local file and records
 * this listener as current. Playback ends on a second tap, on the completion callback or on
 * destory, and stopCurrent resets the state and redraws the list.
 */
package com.solbedor.xgs.presentation.module.im.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.solbedor.xgs.R;
import com.solbedor.xgs.util.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * Plays a voice message when its bubble is tapped; a second tap on the playing message stops it.
 * One message plays at a time, named by playMsgId while isPlaying. While it plays the bubble's icon
 * animates; a received message counts as listened once played and loses its unread dot.
 */
public class VoicePlayClickListener implements View.OnClickListener {

    public static String playMsgId;
    public static boolean isPlaying = false;
    private static MediaPlayer mediaPlayer;
    private static VoicePlayClickListener current;

    private final EMMessage message;
    private final ImageView voiceIconView;
    private final ImageView readStatusView;
    private final BaseAdapter adapter;
    private final Context context;

    public VoicePlayClickListener(EMMessage message, ImageView voiceIconView, ImageView readStatusView,
                                  BaseAdapter adapter, Context context) {
        this.message = message;
        this.voiceIconView = voiceIconView;
        this.readStatusView = readStatusView;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // The ids are compared before stopCurrent, because stopCurrent sets playMsgId to null.
            // A tap on the playing message therefore only stops it, while a tap on another message
            // stops the first one and goes on to play.
            boolean same = message.getMsgId().equals(playMsgId);
            stopCurrent();
            if (same) return;
        }
        String path = ((EMVoiceMessageBody) message.getBody()).getLocalUrl();
        // A voice body with no local path, or whose file is not on disk, shows a toast instead of
        // playing, and nothing is fetched here.
        if (path == null || !new File(path).exists()) {
            ToastUtil.showToast(context, "语音文件不存在");
            return;
        }
        play(path);
    }

    private void play(String path) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepare blocks until the file is ready. On an IOException the half-built player is
            // released, and the static state stays as stopCurrent left it.
            mediaPlayer.prepare();
        } catch (IOException e) {
            mediaPlayer.release();
            mediaPlayer = null;
            ToastUtil.showToast(context, "播放失败");
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopCurrent();
            }
        });
        // The static state is set only after prepare succeeds, so a failed play never leaves
        // isPlaying true.
        current = this;
        playMsgId = message.getMsgId();
        isPlaying = true;
        mediaPlayer.start();
        showAnimation();
        // Only received messages not yet heard are marked. The dot is hidden at once instead of
        // waiting for the adapter to redraw.
        if (message.direct() == EMMessage.Direct.RECEIVE && !message.isListened()) {
            message.setListened(true);
            if (readStatusView != null) readStatusView.setVisibility(View.INVISIBLE);
        }
    }

    private void showAnimation() {
        voiceIconView.setImageResource(message.direct() == EMMessage.Direct.RECEIVE
                ? R.drawable.voice_from_icon : R.drawable.voice_to_icon);
        Drawable drawable = voiceIconView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    private void showStill() {
        voiceIconView.setImageResource(message.direct() == EMMessage.Direct.RECEIVE
                ? R.drawable.chatfrom_voice_playing : R.drawable.chatto_voice_playing);
    }

    private static void stopCurrent() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        playMsgId = null;
        if (current != null) {
            current.showStill();
            // The list is redrawn through the adapter of the listener that was playing, so rows
            // can pick up isPlaying false.
            current.adapter.notifyDataSetChanged();
            current = null;
        }
    }

    /**
     * Stops any playback; the chat screen calls it when it closes.
     */
    public static void destory() {
        // Unlike stopCurrent, this neither resets the icon nor notifies the adapter; it only frees
        // the player and clears the static state.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        playMsgId = null;
        current = null;
    }
}
