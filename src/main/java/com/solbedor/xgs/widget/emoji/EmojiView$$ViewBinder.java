/*
 * Looks up the emoji panel's views in source through the finder, casts them to the target's field
 * types and stores them; unbind clears those fields again.
 */
package com.solbedor.xgs.widget.emoji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

/**
 * Butter Knife binder for the emoji panel: binds the dots, the type tabs and the pager out of
 * emoji_root_view, and wires the delete key. Every lookup is required, so a missing id fails at
 * bind time.
 */
public class EmojiView$$ViewBinder<T extends com.solbedor.xgs.widget.emoji.EmojiView> implements ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The description strings name the field or method in the error raised when an id is missing
    // or the view has the wrong type.
    target.mDotView = finder.castView(finder.findRequiredView(source, R.id.dotView, "field 'mDotView'"), R.id.dotView, "field 'mDotView'");
    target.typeLL = finder.castView(finder.findRequiredView(source, R.id.typeLL, "field 'typeLL'"), R.id.typeLL, "field 'typeLL'");
    target.emojiViewPager = finder.castView(finder.findRequiredView(source, R.id.emojiViewPager, "field 'emojiViewPager'"), R.id.emojiViewPager, "field 'emojiViewPager'");
    View view;
    // The delete key calls target.onDeleteClick through Butter Knife's debouncing listener, which
    // ignores a second click that comes right after the first.
    view = finder.findRequiredView(source, R.id.emojiDel, "method 'onDeleteClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDeleteClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mDotView = null;
    target.typeLL = null;
    target.emojiViewPager = null;
  }
}
