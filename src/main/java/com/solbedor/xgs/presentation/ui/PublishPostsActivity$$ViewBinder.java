/*
 * Connects PublishPostsActivity to its layout through ButterKnife. bind looks up each required
 * view in the source by resource id, casts it and stores it in the activity's package-visible
 * fields. It also attaches debounced click listeners that call the activity's handler methods. The
 * superclass binder runs first in both bind and unbind, so the base activity's views are handled
 * before these. unbind clears the eight view fields, but the click listeners stay attached to the
 * views.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;
import com.solbedor.xgs.widget.AtEditText;
import com.solbedor.xgs.widget.TopicImageGridView;
import com.solbedor.xgs.widget.emoji.EmojiView;

public class PublishPostsActivity$$ViewBinder<T extends PublishPostsActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Base-class bindings run before these, so a failure there stops binding before any field
        // of this class is set.
        super.bind(finder, target, source);
        // findRequiredView fails with an error naming the field if the id is missing from the
        // layout, and castView reports a wrong view type the same way. A layout change that drops
        // or retypes vp_emojis therefore fails here rather than later through a null field.
        target.emojiView = (EmojiView) finder.castView(finder.findRequiredView(source, R.id.vp_emojis, "field 'emojiView'"), R.id.vp_emojis, "field 'emojiView'");
        target.postTitle = (EditText) finder.castView(finder.findRequiredView(source, R.id.edittext_title, "field 'postTitle'"), R.id.edittext_title, "field 'postTitle'");
        target.postContent = (AtEditText) finder.castView(finder.findRequiredView(source, R.id.edittext_content, "field 'postContent'"), R.id.edittext_content, "field 'postContent'");
        target.textviewWordsCount = (TextView) finder.castView(finder.findRequiredView(source, R.id.textview_words_count, "field 'textviewWordsCount'"), R.id.textview_words_count, "field 'textviewWordsCount'");
        target.gridviewAddPhoto = (TopicImageGridView) finder.castView(finder.findRequiredView(source, R.id.gridview_images, "field 'gridviewAddPhoto'"), R.id.gridview_images, "field 'gridviewAddPhoto'");
        target.imgLocation = (ImageView) finder.castView(finder.findRequiredView(source, R.id.image_location, "field 'imgLocation'"), R.id.image_location, "field 'imgLocation'");
        View view;
        // The location text is both a field and a click target, so one lookup serves both, and the
        // description names both uses for the error message.
        view = finder.findRequiredView(source, R.id.textview_location, "field 'textLocation' and method 'onClickSetUseLocation'");
        target.textLocation = finder.castView(view, R.id.textview_location, "field 'textLocation'");
        // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a
        // double tap triggers a single handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSetUseLocation(p0);
            }
        });
        target.containerSV = (ScrollView) finder.castView(finder.findRequiredView(source, R.id.containerSV, "field 'containerSV'"), R.id.containerSV, "field 'containerSV'");
        // The buttons from here on are looked up only to attach listeners and no field keeps them,
        // so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.cmd_post_topic, "method 'onClickTopic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTopic(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cmd_add_emotion, "method 'onClickEmotion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEmotion(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cmd_at, "method 'onClickAt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClickAt takes no argument, so the clicked view p0 is not passed on.
                target.onClickAt();
            }
        });
        view = finder.findRequiredView(source, R.id.cmd_take_local_photo, "method 'onClickTakeLocalPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTakeLocalPhoto(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields assigned in bind are nulled; the listeners set in bind remain on their
        // views.
        super.unbind(target);
        target.emojiView = null;
        target.postTitle = null;
        target.postContent = null;
        target.textviewWordsCount = null;
        target.gridviewAddPhoto = null;
        target.imgLocation = null;
        target.textLocation = null;
        target.containerSV = null;
    }
}
