/*
 * Binds a chat row's avatar, text and loading image to the view holder's fields, and sets all
 * three back to null on unbind.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;

public class SimulateChatAdapter$SimulateChatViewHolder$$ViewBinder<T extends SimulateChatAdapter.SimulateChatViewHolder>  implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.iv_userhead, "field 'headIV'");
    target.headIV = finder.castView(view, R.id.iv_userhead, "field 'headIV'");
    view = finder.findRequiredView(source, R.id.messageTV, "field 'messageTV'");
    target.messageTV = finder.castView(view, R.id.messageTV, "field 'messageTV'");
    // The loading image is looked up as optional, so a row layout without it leaves loadingIV null
    // instead of failing the bind.
    view = finder.findOptionalView(source, R.id.loadingIV, null);
    target.loadingIV = finder.castView(view, R.id.loadingIV, "field 'loadingIV'");
  }

  @Override public void unbind(T target) {

    target.headIV = null;
    target.messageTV = null;
    target.loadingIV = null;
  }
}
