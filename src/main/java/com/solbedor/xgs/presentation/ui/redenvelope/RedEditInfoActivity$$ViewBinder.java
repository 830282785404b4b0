/*
 * Connects RedEditInfoActivity to its layout. bind looks up each view by id in source, stores the
 * ones the activity keeps in fields, and attaches debounced click listeners that call the
 * activity's handlers; unbind drops the stored references. The base binder runs first in both
 * directions, so the fields it handles are set before these and cleared before these. Every lookup
 * here is required, so the layout must contain each id listed or binding fails.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;
import com.solbedor.xgs.widget.observableScrollView.PullToZoomObservableScrollView;

/**
 * The type bound T lets the listeners call the activity's package-visible handlers and lets bind
 * assign its fields directly.
 */
public class RedEditInfoActivity$$ViewBinder<T extends RedEditInfoActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is absent from source, and its description string
   * names the field and method so the error shows what needed the view; castView checks the view
   * against the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent bindings go first so whatever the base class wires is already in place before these
    // fields.
    super.bind(finder, target, source);

    // Reused for views that need both a field and a listener, since the listener must go on the
    // same instance that was looked up.
    View view;
    view = finder.findRequiredView(source, R.id.dbTV, "field 'dbTV' and method 'ondb'");
    target.dbTV = finder.castView(view, R.id.dbTV, "field 'dbTV'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a quick double tap on dbTV opens one dialog instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ondb();
      }
    });
    // The layout id is spelled observableSrcollview while the field is observableScrollView; the
    // id, not the field name, has to match the layout.
    target.observableScrollView = finder.castView(finder.findRequiredView(source, R.id.observableSrcollview, "field 'observableScrollView'"), R.id.observableSrcollview, "field 'observableScrollView'");
    target.dbhintTV = finder.castView(finder.findRequiredView(source, R.id.dbhintTV, "field 'dbhintTV'"), R.id.dbhintTV, "field 'dbhintTV'");
    target.xlTV = finder.castView(finder.findRequiredView(source, R.id.xlTV, "field 'xlTV'"), R.id.xlTV, "field 'xlTV'");
    target.mXbTV = finder.castView(finder.findRequiredView(source, R.id.xbTV, "field 'mXbTV'"), R.id.xbTV, "field 'mXbTV'");
    target.mSgTV = finder.castView(finder.findRequiredView(source, R.id.sgTV, "field 'mSgTV'"), R.id.sgTV, "field 'mSgTV'");
    target.mSrTV = finder.castView(finder.findRequiredView(source, R.id.srTV, "field 'mSrTV'"), R.id.srTV, "field 'mSrTV'");
    target.mZyTV = finder.castView(finder.findRequiredView(source, R.id.zyTV, "field 'mZyTV'"), R.id.zyTV, "field 'mZyTV'");
    target.mYjqkTV = finder.castView(finder.findRequiredView(source, R.id.yjqkTV, "field 'mYjqkTV'"), R.id.yjqkTV, "field 'mYjqkTV'");
    target.mZfqkTV = finder.castView(finder.findRequiredView(source, R.id.zfqkTV, "field 'mZfqkTV'"), R.id.zfqkTV, "field 'mZfqkTV'");
    target.mMcqkTV = finder.castView(finder.findRequiredView(source, R.id.mcqkTV, "field 'mMcqkTV'"), R.id.mcqkTV, "field 'mMcqkTV'");
    target.mHsjhTV = finder.castView(finder.findRequiredView(source, R.id.hsjhTV, "field 'mHsjhTV'"), R.id.hsjhTV, "field 'mHsjhTV'");
    target.mNlfwTV = finder.castView(finder.findRequiredView(source, R.id.nlfwTV, "field 'mNlfwTV'"), R.id.nlfwTV, "field 'mNlfwTV'");
    target.mSgfwTV = finder.castView(finder.findRequiredView(source, R.id.sgfwTV, "field 'mSgfwTV'"), R.id.sgfwTV, "field 'mSgfwTV'");
    target.mTdzfqkTV = finder.castView(finder.findRequiredView(source, R.id.tdzfqkTV, "field 'mTdzfqkTV'"), R.id.tdzfqkTV, "field 'mTdzfqkTV'");
    target.mTdmcqkTV = finder.castView(finder.findRequiredView(source, R.id.tdmcqkTV, "field 'mTdmcqkTV'"), R.id.tdmcqkTV, "field 'mTdmcqkTV'");
    target.mTdxlTV = finder.castView(finder.findRequiredView(source, R.id.tdxlTV, "field 'mTdxlTV'"), R.id.tdxlTV, "field 'mTdxlTV'");
    // loadingView is stored as a plain View, so no cast is needed, but it still gets a listener so
    // onLoading receives its clicks.
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView' and method 'onLoading'");
    target.loadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoading();
      }
    });
    view = finder.findRequiredView(source, R.id.uploadIV, "field 'uploadIV' and method 'onUploadIV'");
    target.uploadIV = finder.castView(view, R.id.uploadIV, "field 'uploadIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUploadIV();
      }
    });
    // contentView is also stored uncast, since the activity only changes its visibility.
    target.contentView = finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.headIV, "field 'headIV' and method 'onHeadTV'");
    target.headIV = finder.castView(view, R.id.headIV, "field 'headIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeadTV();
      }
    });
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    // From here on the views carry only a click handler; the activity never reads them, so no
    // field is assigned and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.xlView, "method 'onXL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onXL();
      }
    });
    view = finder.findRequiredView(source, R.id.xbView, "method 'onxb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onxb();
      }
    });
    view = finder.findRequiredView(source, R.id.sgView, "method 'onsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onsg();
      }
    });
    view = finder.findRequiredView(source, R.id.srView, "method 'onsr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onsr();
      }
    });
    view = finder.findRequiredView(source, R.id.zyView, "method 'onzy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onzy();
      }
    });
    view = finder.findRequiredView(source, R.id.yjqkView, "method 'onyjqk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onyjqk();
      }
    });
    view = finder.findRequiredView(source, R.id.zfqkView, "method 'onzfqk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onzfqk();
      }
    });
    view = finder.findRequiredView(source, R.id.mcqkView, "method 'onmcqk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onmcqk();
      }
    });
    view = finder.findRequiredView(source, R.id.hsjhView, "method 'onhsjh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onhsjh();
      }
    });
    view = finder.findRequiredView(source, R.id.nlfwView, "method 'onnlfw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onnlfw();
      }
    });
    view = finder.findRequiredView(source, R.id.sgfwView, "method 'onsgfw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onsgfw();
      }
    });
    view = finder.findRequiredView(source, R.id.tdzfqkView, "method 'ontdzfqk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ontdzfqk();
      }
    });
    view = finder.findRequiredView(source, R.id.tdmcqkView, "method 'ontdmcqk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ontdmcqk();
      }
    });
    view = finder.findRequiredView(source, R.id.tdxlView, "method 'ontdxl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ontdxl();
      }
    });
    // backView routes to back(), which finishes the activity.
    view = finder.findRequiredView(source, R.id.backView, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Base references are cleared first, then every field that bind assigned; the click listeners
   * attached in bind are not removed here, only the activity's references to the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.dbTV = null;
    target.observableScrollView = null;
    target.dbhintTV = null;
    target.xlTV = null;
    target.mXbTV = null;
    target.mSgTV = null;
    target.mSrTV = null;
    target.mZyTV = null;
    target.mYjqkTV = null;
    target.mZfqkTV = null;
    target.mMcqkTV = null;
    target.mHsjhTV = null;
    target.mNlfwTV = null;
    target.mSgfwTV = null;
    target.mTdzfqkTV = null;
    target.mTdmcqkTV = null;
    target.mTdxlTV = null;
    target.loadingView = null;
    target.uploadIV = null;
    target.contentView = null;
    target.headIV = null;
    target.recyclerView = null;
  }
}
