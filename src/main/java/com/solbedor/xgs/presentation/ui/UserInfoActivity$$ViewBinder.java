/*
 * Connects UserInfoActivity's annotated fields and click handlers to the views of the layout it
 * has inflated. bind first lets the BaseActivity binder fill the inherited fields. It then looks
 * up each required view by resource id, casts it to the field's type where that type is narrower
 * than View, and attaches debounced click listeners that forward to the activity's handlers.
 * unbind undoes only the field assignments: it clears each view field set here after the base
 * binder has cleared its own, and leaves listeners and click-only views in place.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;

public class UserInfoActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.UserInfoActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
  /**
   * source is the object the finder searches for views and target is the activity that receives
   * them. findRequiredView throws an exception carrying the quoted description when an id is
   * absent, so every id bound below must exist in the activity's layout.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    // Runs before any lookup here so the fields inherited from BaseActivity are bound first;
    // without it those fields stay null.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.observableSrcollview, "field 'observableScrollView'");
    // castView checks the found view against the field's declared type and fails with the
    // description on a mismatch, which is why plain View fields such as backgroundView are
    // assigned directly without it.
    target.observableScrollView = finder.castView(view, R.id.observableSrcollview, "field 'observableScrollView'");
    view = finder.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
    target.backgroundView = view;
    view = finder.findRequiredView(source, R.id.menu_more, "field 'moreView' and method 'onMore'");
    target.moreView = finder.castView(view, R.id.menu_more, "field 'moreView'");
    // Each listener captures the final target, so the handler always runs on the activity bound
    // here. DebouncingOnClickListener drops a click on any debounced view until the main thread
    // has run the re-enable step posted by the previous click, so a double tap does not run a
    // handler twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMore();
        }
      });
    view = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.bottomView = finder.castView(view, R.id.bottomView, "field 'bottomView'");
    view = finder.findRequiredView(source, R.id.bottomMenuView, "field 'bottomMenuView'");
    target.bottomMenuView = view;
    view = finder.findRequiredView(source, R.id.removeBlackView, "field 'removeBlackView' and method 'removeBlackViewClick'");
    target.removeBlackView = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.removeBlackViewClick();
        }
      });
    // bottomMenuFriend here and bottomMenuChat further down both forward to onBottomButtonClick
    // with the clicked view p0, and that method tells them apart by view id; quanziFl and tieziFl
    // share onQzClick in the same way.
    view = finder.findRequiredView(source, R.id.bottomMenuFriend, "field 'bottomMenuFriend' and method 'onBottomButtonClick'");
    target.bottomMenuFriend = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Handlers declared with a View parameter receive the clicked view; onMore,
          // removeBlackViewClick and the other parameterless ones ignore it.
          target.onBottomButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.blackTipView, "field 'blackTipView'");
    target.blackTipView = view;
    view = finder.findRequiredView(source, R.id.likeIconView, "field 'likeIconView'");
    target.likeIconView = finder.castView(view, R.id.likeIconView, "field 'likeIconView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.likeViewLl, "field 'likeViewLl' and method 'onQiChaClick'");
    target.likeViewLl = finder.castView(view, R.id.likeViewLl, "field 'likeViewLl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onQiChaClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.xxdnaFL, "field 'xxdnaFL'");
    target.xxdnaFL = finder.castView(view, R.id.xxdnaFL, "field 'xxdnaFL'");
    view = finder.findRequiredView(source, R.id.gxdnaFL, "field 'gxdnaFL'");
    target.gxdnaFL = finder.castView(view, R.id.gxdnaFL, "field 'gxdnaFL'");
    view = finder.findRequiredView(source, R.id.xqdnaFL_Music, "field 'xqdnaFL_Music'");
    target.xqdnaFL_Music = finder.castView(view, R.id.xqdnaFL_Music, "field 'xqdnaFL_Music'");
    view = finder.findRequiredView(source, R.id.xqdnaFL_Food, "field 'xqdnaFL_Food'");
    target.xqdnaFL_Food = finder.castView(view, R.id.xqdnaFL_Food, "field 'xqdnaFL_Food'");
    view = finder.findRequiredView(source, R.id.xqdnaFL_TV, "field 'xqdnaFL_TV'");
    target.xqdnaFL_TV = finder.castView(view, R.id.xqdnaFL_TV, "field 'xqdnaFL_TV'");
    view = finder.findRequiredView(source, R.id.xqdnaFL_book, "field 'xqdnaFL_Book'");
    target.xqdnaFL_Book = finder.castView(view, R.id.xqdnaFL_book, "field 'xqdnaFL_Book'");
    view = finder.findRequiredView(source, R.id.xqdnaFL_Sport, "field 'xqdnaFL_Sport'");
    target.xqdnaFL_Sport = finder.castView(view, R.id.xqdnaFL_Sport, "field 'xqdnaFL_Sport'");
    view = finder.findRequiredView(source, R.id.topLL, "field 'topLL'");
    target.topLL = finder.castView(view, R.id.topLL, "field 'topLL'");
    // The id top feeds the field topRL, and below xqdnaFL_book feeds xqdnaFL_Book, so renaming an
    // id or a field must keep these pairs matched or the lookup or assignment stops compiling.
    view = finder.findRequiredView(source, R.id.top, "field 'topRL'");
    target.topRL = finder.castView(view, R.id.top, "field 'topRL'");
    view = finder.findRequiredView(source, R.id.gxqmTv, "field 'gxqmTv'");
    target.gxqmTv = finder.castView(view, R.id.gxqmTv, "field 'gxqmTv'");
    view = finder.findRequiredView(source, R.id.headIv, "field 'headIv' and method 'onHeadClick'");
    target.headIv = finder.castView(view, R.id.headIv, "field 'headIv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // onHeadClick checks userInfo itself, so a tap before the profile has loaded does
          // nothing.
          target.onHeadClick();
        }
      });
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.qichaNoTv, "field 'qichaNoTv'");
    target.qichaNoTv = finder.castView(view, R.id.qichaNoTv, "field 'qichaNoTv'");
    view = finder.findRequiredView(source, R.id.backgroundIv, "field 'backgroundIv'");
    target.backgroundIv = finder.castView(view, R.id.backgroundIv, "field 'backgroundIv'");
    view = finder.findRequiredView(source, R.id.topicNoTv, "field 'topicNoTv'");
    target.topicNoTv = finder.castView(view, R.id.topicNoTv, "field 'topicNoTv'");
    view = finder.findRequiredView(source, R.id.groupNoTv, "field 'groupNoTv'");
    target.groupNoTv = finder.castView(view, R.id.groupNoTv, "field 'groupNoTv'");
    view = finder.findRequiredView(source, R.id.personPicsListView, "field 'personPicsListView'");
    target.personPicsListView = finder.castView(view, R.id.personPicsListView, "field 'personPicsListView'");
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.yqImageView, "field 'yqImageView' and method 'onYqClick'");
    target.yqImageView = finder.castView(view, R.id.yqImageView, "field 'yqImageView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onYqClick(p0);
        }
      });
    // From here on, views are looked up only to attach listeners and are not stored on the
    // activity, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.pipeiView, "method 'onpipeiClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onpipeiClick();
        }
      });
    view = finder.findRequiredView(source, R.id.bottomMenuChat, "method 'onBottomButtonClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBottomButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.quanziFl, "method 'onQzClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onQzClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tieziFl, "method 'onQzClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onQzClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_back, "method 'onBackClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClick();
        }
      });
  }

  /**
   * super.unbind runs first for the inherited fields. The nulls below drop each view field this
   * binder assigned in bind, while the listeners set there remain attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.observableScrollView = null;
    target.backgroundView = null;
    target.moreView = null;
    target.bottomView = null;
    target.bottomMenuView = null;
    target.removeBlackView = null;
    target.bottomMenuFriend = null;
    target.blackTipView = null;
    target.likeIconView = null;
    target.loadingView = null;
    target.contentView = null;
    target.likeViewLl = null;
    target.xxdnaFL = null;
    target.gxdnaFL = null;
    target.xqdnaFL_Music = null;
    target.xqdnaFL_Food = null;
    target.xqdnaFL_TV = null;
    target.xqdnaFL_Book = null;
    target.xqdnaFL_Sport = null;
    target.topLL = null;
    target.topRL = null;
    target.gxqmTv = null;
    target.headIv = null;
    target.nameTv = null;
    target.qichaNoTv = null;
    target.backgroundIv = null;
    target.topicNoTv = null;
    target.groupNoTv = null;
    target.personPicsListView = null;
    target.titleTv = null;
    target.yqImageView = null;
  }
}
