/*
 * Wires eight views of the fragment's layout to click listeners that all call toLogin, after the
 * base binder has done its own binding. bind looks up each id with findRequiredView, so a layout
 * lacking any of them makes binding fail with a message naming toLogin. Each view gets its own
 * listener object holding the fragment. unbind only delegates, as no views are stored in fields
 * here.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseFragment$$ViewBinder;

public class VisitorFindFragment$$ViewBinder<T extends VisitorFindFragment>
  extends BaseFragment$$ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Base bindings run first; the lines below only add click listeners.
    super.bind(finder, target, source);
    ((View)finder.findRequiredView(source, R.id.hydtView, "method 'toLogin'"))
      .setOnClickListener(new VisitorFindFragment$$ViewBinder$1(this, target));
    ((View)finder.findRequiredView(source, R.id.hbView, "method 'toLogin'"))
      .setOnClickListener(new VisitorFindFragment$$ViewBinder$2(this, target));
    ((View)finder.findRequiredView(source, R.id.oyView, "method 'toLogin'"))
      .setOnClickListener(new VisitorFindFragment$$ViewBinder$3(this, target));
    ((View)finder.findRequiredView(source, R.id.fjdrView, "method 'toLogin'"))
      .setOnClickListener(new VisitorFindFragment$$ViewBinder$4(this, target));
    ((View)finder.findRequiredView(source, R.id.qzgcView, "method 'toLogin'"))
      .setOnClickListener(new VisitorFindFragment$$ViewBinder$5(this, target));
    ((View)finder.findRequiredView(source, R.id.gsrwView, "method 'toLogin'"))
      .setOnClickListener(new VisitorFindFragment$$ViewBinder$6(this, target));
    ((View)finder.findRequiredView(source, R.id.hdzxView, "method 'toLogin'"))
      .setOnClickListener(new VisitorFindFragment$$ViewBinder$7(this, target));
    ((View)finder.findRequiredView(source, R.id.gkView, "method 'toLogin'"))
      .setOnClickListener(new VisitorFindFragment$$ViewBinder$8(this, target));
  }

  @Override
  public void unbind(T target)
  {
    // Listeners set in bind stay attached to their views; nothing here clears them.
    super.unbind(target);
  }
}
