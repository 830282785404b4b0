/*
 * Connects the views of RedUserInfoActivity's layout to that activity's fields and click handlers.
 * bind lets the base binder set the inherited views first. It then looks up each required view by
 * id, narrows it to the field's type where needed, and attaches debounced click listeners that
 * call the activity's methods. unbind clears only the field references that bind set. Both depend
 * on the field and method names declared in RedUserInfoActivity.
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
import com.solbedor.xgs.widget.FlowLayout;

public class RedUserInfoActivity$$ViewBinder<T extends RedUserInfoActivity> extends BaseActivity$$ViewBinder<T>
{

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // The base binder runs first, so fields declared on the base activity are set before this
    // class's own.
    super.bind(finder, target, source);
    // findRequiredView fails with an error containing the given description if the id is absent
    // from the layout, so a missing view shows up at bind time rather than as a later null.
    target.ckhView = ((View)finder.findRequiredView(source, R.id.ckhView, "field 'ckhView'"));
    target.ckqView = ((View)finder.findRequiredView(source, R.id.ckqView, "field 'ckqView'"));
    // castView checks the found view against the field's type and reports a mismatch using the
    // same description.
    target.statusIV = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.statusIV, "field 'statusIV'"), R.id.statusIV, "field 'statusIV'"));
    // One lookup serves both the headIV field and its click handler, which is why the description
    // names both.
    View view = (View)finder.findRequiredView(source, R.id.headIV, "field 'headIV' and method 'checkBigHead'");
    target.headIV = ((ImageView)finder.castView(view, R.id.headIV, "field 'headIV'"));
    // DebouncingOnClickListener drops clicks that arrive before the previous debounced click has
    // been released, so a quick double tap calls checkBigHead once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.checkBigHead();
      }
    });
    target.recyclerView = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'"));
    target.dbView = ((View)finder.findRequiredView(source, R.id.dbView, "field 'dbView'"));
    target.lifeView = ((View)finder.findRequiredView(source, R.id.lifeView, "field 'lifeView'"));
    target.zoyxView = ((View)finder.findRequiredView(source, R.id.zoyxView, "field 'zoyxView'"));
    target.baseCKView = ((View)finder.findRequiredView(source, R.id.baseCKView, "field 'baseCKView'"));
    target.lifeCKView = ((View)finder.findRequiredView(source, R.id.lifeCKView, "field 'lifeCKView'"));
    target.zoyxCKView = ((View)finder.findRequiredView(source, R.id.zoyxCKView, "field 'zoyxCKView'"));
    target.dbCKView = ((View)finder.findRequiredView(source, R.id.dbCKView, "field 'dbCKView'"));
    target.dbTV = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.dbTV, "field 'dbTV'"), R.id.dbTV, "field 'dbTV'"));
    target.baseFL = ((FlowLayout)finder.castView((View)finder.findRequiredView(source, R.id.baseFL, "field 'baseFL'"), R.id.baseFL, "field 'baseFL'"));
    target.lifeFl = ((FlowLayout)finder.castView((View)finder.findRequiredView(source, R.id.lifeFl, "field 'lifeFl'"), R.id.lifeFl, "field 'lifeFl'"));
    target.zoyxFl = ((FlowLayout)finder.castView((View)finder.findRequiredView(source, R.id.zoyxFl, "field 'zoyxFl'"), R.id.zoyxFl, "field 'zoyxFl'"));
    ((View)finder.findRequiredView(source, R.id.toChatView, "method 'onChat'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        // Views that only carry handlers (toChatView, tdzyView, shareView, ckView, backView) are
        // looked up solely to attach a listener and are not kept on the target.
        target.onChat();
      }
    });
    ((View)finder.findRequiredView(source, R.id.tdzyView, "method 'toTZDY'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.toTZDY();
      }
    });
    ((View)finder.findRequiredView(source, R.id.shareView, "method 'onShare'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onShare();
      }
    });
    ((View)finder.findRequiredView(source, R.id.ckView, "method 'onckView'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onckView();
      }
    });
    ((View)finder.findRequiredView(source, R.id.backView, "method 'onBack'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind(T target)
  {
    // The base unbind runs first; then all sixteen fields set in bind are cleared so the activity
    // holds no view references. The click listeners stay attached to the views.
    super.unbind(target);
    target.ckhView = null;
    target.ckqView = null;
    target.statusIV = null;
    target.headIV = null;
    target.recyclerView = null;
    target.dbView = null;
    target.lifeView = null;
    target.zoyxView = null;
    target.baseCKView = null;
    target.lifeCKView = null;
    target.zoyxCKView = null;
    target.dbCKView = null;
    target.dbTV = null;
    target.baseFL = null;
    target.lifeFl = null;
    target.zoyxFl = null;
  }
}
