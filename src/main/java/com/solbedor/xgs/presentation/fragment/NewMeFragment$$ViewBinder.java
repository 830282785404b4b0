/*
 * Connects each widget in the profile layout to its field on a NewMeFragment, and forwards clicks
 * on chosen widgets to the fragment's handler methods. bind looks up every id in the given source,
 * casts it to the field's type where the field is not a plain View, and installs debounced click
 * listeners. unbind clears the same fields afterwards. bind must run on a source whose layout
 * holds every listed id before the fragment's fields or handlers are used.
 */
package com.solbedor.xgs.presentation.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseFragment$$ViewBinder;

/**
 * Fields and handlers are reached directly on the target, so in NewMeFragment they must stay
 * visible to this package and keep these exact names and parameter lists.
 */
public class NewMeFragment$$ViewBinder<T extends NewMeFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base class binds its own views first, and unbind mirrors this by calling super before
    // clearing the fields here.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent, so every id in this method must exist in the inflated layout. The id is spelled
    // observableSrcollview, and that spelling is what must match the layout.
    view = finder.findRequiredView(source, R.id.observableSrcollview, "field 'observableScrollView'");
    // castView converts to the declared field type, so a layout widget of an incompatible class
    // fails here rather than later.
    target.observableScrollView = finder.castView(view, R.id.observableSrcollview, "field 'observableScrollView'");
    view = finder.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
    // Plain View fields take the found view as it is, with no cast.
    target.backgroundView = view;
    view = finder.findRequiredView(source, R.id.containView, "field 'containView'");
    target.containView = view;
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.xxdnaFL, "field 'xxdnaFL'");
    target.xxdnaFL = finder.castView(view, R.id.xxdnaFL, "field 'xxdnaFL'");
    // When one id serves both a field and a click handler, the description names both, so a
    // missing view reports both uses.
    view = finder.findRequiredView(source, R.id.gxdnaFL, "field 'gxdnaFL' and method 'onTagClickGx'");
    target.gxdnaFL = finder.castView(view, R.id.gxdnaFL, "field 'gxdnaFL'");
    // DebouncingOnClickListener drops rapid repeat clicks. The listener captures the final target,
    // so each click reaches the fragment instance that was bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The clicked view is passed through because this handler takes a View parameter.
        target.onTagClickGx(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xqdnaFL_Music, "field 'xqdnaFL_Music' and method 'onTagClickMusic'");
    target.xqdnaFL_Music = finder.castView(view, R.id.xqdnaFL_Music, "field 'xqdnaFL_Music'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTagClickMusic(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xqdnaFL_Food, "field 'xqdnaFL_Food' and method 'onTagClickFood'");
    target.xqdnaFL_Food = finder.castView(view, R.id.xqdnaFL_Food, "field 'xqdnaFL_Food'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTagClickFood(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xqdnaFL_TV, "field 'xqdnaFL_TV' and method 'onTagClickTV'");
    target.xqdnaFL_TV = finder.castView(view, R.id.xqdnaFL_TV, "field 'xqdnaFL_TV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTagClickTV(p0);
      }
    });
    // The id xqdnaFL_book differs in case from the field xqdnaFL_Book; the id must match the
    // layout and the field must match the class.
    view = finder.findRequiredView(source, R.id.xqdnaFL_book, "field 'xqdnaFL_Book' and method 'onTagClickBook'");
    target.xqdnaFL_Book = finder.castView(view, R.id.xqdnaFL_book, "field 'xqdnaFL_Book'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTagClickBook(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xqdnaFL_Sport, "field 'xqdnaFL_Sport' and method 'onTagClickSport'");
    target.xqdnaFL_Sport = finder.castView(view, R.id.xqdnaFL_Sport, "field 'xqdnaFL_Sport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTagClickSport(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gxqmTv, "field 'gxqmTv'");
    target.gxqmTv = finder.castView(view, R.id.gxqmTv, "field 'gxqmTv'");
    view = finder.findRequiredView(source, R.id.headIv, "field 'headIv' and method 'onHeadClick'");
    target.headIv = finder.castView(view, R.id.headIv, "field 'headIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // onHeadClick takes no argument, so the clicked view is not passed on.
        target.onHeadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.qichaNoTv, "field 'qichaNoTv'");
    target.qichaNoTv = finder.castView(view, R.id.qichaNoTv, "field 'qichaNoTv'");
    view = finder.findRequiredView(source, R.id.backgroundIv, "field 'backgroundIv' and method 'onBackgroundClick'");
    target.backgroundIv = finder.castView(view, R.id.backgroundIv, "field 'backgroundIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackgroundClick();
      }
    });
    view = finder.findRequiredView(source, R.id.friendNoTv, "field 'friendNoTv'");
    target.friendNoTv = finder.castView(view, R.id.friendNoTv, "field 'friendNoTv'");
    view = finder.findRequiredView(source, R.id.topicNoTv, "field 'topicNoTv'");
    target.topicNoTv = finder.castView(view, R.id.topicNoTv, "field 'topicNoTv'");
    view = finder.findRequiredView(source, R.id.groupNoTv, "field 'groupNoTv'");
    target.groupNoTv = finder.castView(view, R.id.groupNoTv, "field 'groupNoTv'");
    // likeViewLl is kept as a plain View but still gets a click handler.
    view = finder.findRequiredView(source, R.id.likeViewLl, "field 'likeViewLl' and method 'onQiChaClick'");
    target.likeViewLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onQiChaClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personPicsListView, "field 'personPicsListView'");
    target.personPicsListView = finder.castView(view, R.id.personPicsListView, "field 'personPicsListView'");
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.uploadHintView, "field 'uploadHintView'");
    target.uploadHintView = view;
    view = finder.findRequiredView(source, R.id.getTV, "field 'getTV'");
    target.getTV = finder.castView(view, R.id.getTV, "field 'getTV'");
    // The id menu_more is stored in the field moreView.
    view = finder.findRequiredView(source, R.id.menu_more, "field 'moreView' and method 'onMoreClick'");
    target.moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMoreClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topLL, "field 'topLL'");
    target.topLL = finder.castView(view, R.id.topLL, "field 'topLL'");
    // The id top is stored in the field topRL.
    view = finder.findRequiredView(source, R.id.top, "field 'topRL'");
    target.topRL = finder.castView(view, R.id.top, "field 'topRL'");
    // From here on, views are looked up only to attach click handlers. No field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.xxdnaLL, "method 'onXXDNAClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onXXDNAClick();
      }
    });
    view = finder.findRequiredView(source, R.id.postView, "method 'onClickUserPosts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickUserPosts();
      }
    });
    view = finder.findRequiredView(source, R.id.groupView, "method 'onClickUserGroups'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickUserGroups();
      }
    });
    view = finder.findRequiredView(source, R.id.friendView, "method 'onClicFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClicFriend();
      }
    });
    view = finder.findRequiredView(source, R.id.wxyqLL, "method 'onwxyqLL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onwxyqLL();
      }
    });
    view = finder.findRequiredView(source, R.id.gxqmLL, "method 'ongxqmLL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.ongxqmLL();
      }
    });
    view = finder.findRequiredView(source, R.id.toUploadBtn, "method 'onToUploadBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onToUploadBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.colseThisDialog, "method 'onColseThisDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onColseThisDialog(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, so the fragment no longer holds those views. Click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.observableScrollView = null;
    target.backgroundView = null;
    target.containView = null;
    target.loadingView = null;
    target.xxdnaFL = null;
    target.gxdnaFL = null;
    target.xqdnaFL_Music = null;
    target.xqdnaFL_Food = null;
    target.xqdnaFL_TV = null;
    target.xqdnaFL_Book = null;
    target.xqdnaFL_Sport = null;
    target.gxqmTv = null;
    target.headIv = null;
    target.nameTv = null;
    target.qichaNoTv = null;
    target.backgroundIv = null;
    target.friendNoTv = null;
    target.topicNoTv = null;
    target.groupNoTv = null;
    target.likeViewLl = null;
    target.personPicsListView = null;
    target.titleTv = null;
    target.uploadHintView = null;
    target.getTV = null;
    target.moreView = null;
    target.topLL = null;
    // The list matches the field assignments in bind; a field added there needs a matching line
    // here.
    target.topRL = null;
  }
}
