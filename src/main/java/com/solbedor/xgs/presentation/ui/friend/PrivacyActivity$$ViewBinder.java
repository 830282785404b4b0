/*
 * Connects PrivacyActivity to its layout. After the base binder runs, it looks up the chat switch
 * and stores it in the activity field. It wires the blacklist button to onClickToBlackList through
 * a debouncing listener, so rapid repeated taps are collapsed. unbind clears the switch field
 * again.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;

public class PrivacyActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.friend.PrivacyActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base class bindings are applied before this class's own views are looked up.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.is_friends_chat_switch_btn, "field 'friendsChatSwitch'");
        target.friendsChatSwitch = finder.castView(view, R.id.is_friends_chat_switch_btn, "field 'friendsChatSwitch'");
        view = finder.findRequiredView(source, R.id.back_user_btn, "method 'onClickToBlackList'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View clicked
                ) {
                    target.onClickToBlackList(clicked);
                }
            });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.friendsChatSwitch = null;
    }
}
