/*
 * A popup menu whose three rows each dismiss it and then act through the owning NewMeFragment:
 * open favorites, open settings, or show the user's card.
 */
package com.solbedor.xgs.presentation.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.ui.SettingActivity;
import com.solbedor.xgs.widget.BasePopup;

/**
 * The popup menu for favorites, settings and the user's card. The owner must be set before
 * createView runs, because inflation uses the owner's context.
 */
class NewMeFragment$MenuWindow extends BasePopup {
  /**
   * Every click handler dereferences owner as well, so it must stay set for the popup's whole
   * life.
   */
  NewMeFragment owner;

  @Override
  protected void createView() {
    View view = LayoutInflater.from(owner.context).inflate(R.layout.menu_layou, null);
    // Handlers are attached to the inflated view before it becomes the popup's content.
    ButterKnife.bind(this, view);
    setContentView(view);
  }

  @OnClick(R.id.scView)
  public void onscclick() {
    dismiss();
    owner.openFavors();
  }

  @OnClick(R.id.setView)
  public void onsetclick() {
    dismiss();
    Intent intent2 = new Intent();
    intent2.setClass(owner.context, SettingActivity.class);
    owner.startActivity(intent2);
  }

  @OnClick(R.id.syzView)
  public void onsyzclick() {
    dismiss();
    // Does nothing until the profile has loaded. A card cached on the fragment is shown directly;
    // otherwise it is fetched first.
    if (owner.userInfo != null) {
      if (owner.card != null) owner.showCard(owner.card);
      else owner.loadUserCard();
    }
  }

  protected NewMeFragment$MenuWindow() {
    // BasePopup gets null here; the view is inflated later from the owner's context.
    super(null);
  }
}
