package com.solbedor.xgs.presentation.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;

/**
 * Binds the activity's views and wires their click listeners, then clears the references on
 * unbind.
 */
public class MainFragmentActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.fragment.MainFragmentActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.addTopicView, "field 'addTopicView' and method 'onClickAddTopic'");
    target.addTopicView = finder.castView(view, R.id.addTopicView, "field 'addTopicView'");
    // The debouncing listeners drop clicks that come too close to the previous one, so a double
    // tap does not open PublishPostsActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAddTopic();
      }
    });
    // gsView is also a tab button, so it both fills the field and routes to onTabClick. This is
    // the view that showAddTopicButton hides.
    view = finder.findRequiredView(source, R.id.main_menu_ll_group, "field 'gsView' and method 'onTabClick'");
    target.gsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.main_menu_ll_find, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_ll_msg, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only fields are cleared here. The click listeners remain on views that go away with the
    // activity.
    target.addTopicView = null;
    target.gsView = null;
    target.drawerLayout = null;
  }
}
