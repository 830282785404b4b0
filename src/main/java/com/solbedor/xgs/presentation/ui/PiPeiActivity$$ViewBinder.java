/*
 * Connects PiPeiActivity's fields and click handlers to the views of its inflated layout, after
 * the base binder has bound its own. bind looks up each id through the Finder, casts the view to
 * the field's declared type and stores it on the target. toAddTV, chatView and closeView also get
 * click listeners that call back into the activity. unbind first lets the base binder clear its
 * state, then nulls every field set here so the activity stops holding the views.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;

public class PiPeiActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.PiPeiActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.containerView, "field 'containerView'");
    target.containerView = finder.castView(view, R.id.containerView, "field 'containerView'");
    view = finder.findRequiredView(source, R.id.containLL, "field 'containLL'");
    target.containLL = finder.castView(view, R.id.containLL, "field 'containLL'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    // loadingView is declared as a plain View, so it is stored without a cast.
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.starView, "field 'starView'");
    target.starView = finder.castView(view, R.id.starView, "field 'starView'");
    view = finder.findRequiredView(source, R.id.titleTV, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.titleTV, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.oTV, "field 'oTV'");
    target.oTV = finder.castView(view, R.id.oTV, "field 'oTV'");
    // findRequiredView fails with this message text when the id is absent from the layout, so
    // every id bound here must exist in it.
    view = finder.findRequiredView(source, R.id.toAddTV, "field 'toAddTV' and method 'toAdd'");
    target.toAddTV = finder.castView(view, R.id.toAddTV, "field 'toAddTV'");
    // DebouncingOnClickListener drops further clicks that arrive before the first one is handled,
    // so a double tap does not open the profile screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toAdd();
      }
    });
    // chatView and closeView are bound only for their click methods and have no field, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.chatView, "method 'onChatClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onChatClick();
      }
    });
    view = finder.findRequiredView(source, R.id.closeView, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCloseClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.containerView = null;
    target.containLL = null;
    target.loadingView = null;
    target.starView = null;
    target.titleTV = null;
    target.oTV = null;
    target.toAddTV = null;
  }
}
