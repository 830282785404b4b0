/*
 * A fragment with no view of its own. On creation it builds a full-window overlay from the
 * arguments ActionSheet packed, adds it to the decor view and animates it in. Item, cancel,
 * dim-layer and back-key input all call dismiss(), which removes the fragment. onDestroyView then
 * animates the overlay out, detaches it after the animation time and reports to the listener. The
 * shared isDismissed flag makes a sheet close only once.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The shown action sheet: a fragment that lays a dimmed layer and a bottom panel (title, items,
 * cancel button) over the activity window.
 */
public class ActionSheetFactory extends Fragment {
    /**
     * Length in milliseconds of every fade and slide, and also the delay before the overlay is
     * detached.
     */
    private static final int ANIM_DURATION = 200;

    /**
     * True until onCreateView runs, and again once dismiss or onDestroyView runs. Click and key
     * handlers check it so a closing sheet ignores further input.
     */
    boolean isDismissed = true;
    ViewGroup parentView;
    View sheetView;
    ActionSheetListener listener;

    private View dimView;
    private LinearLayout panel;
    /** false once an item was chosen */
    private boolean cancelled = true;

    /**
     * The context is not used; this only returns a new builder bound to the fragment manager.
     */
    public static ActionSheet create(Context context, FragmentManager fragmentManager) {
        return new ActionSheet(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isDismissed = false;
        // The decor view is the window's top view, so the overlay covers the whole window instead
        // of one container.
        parentView = (ViewGroup) getActivity().getWindow().getDecorView();
        sheetView = buildSheet();
        // The overlay must be focusable and hold focus for its OnKeyListener to receive the back
        // key.
        sheetView.setFocusable(true);
        sheetView.setFocusableInTouchMode(true);
        sheetView.setOnKeyListener(new BackKeyListener(this));
        parentView.addView(sheetView);
        sheetView.requestFocus();
        // The dim layer fades in while the panel slides up from one own height below its place,
        // that is from just off the bottom edge.
        dimView.startAnimation(fade(0, 1));
        panel.startAnimation(slide(1, 0));
        // Fragment's default returns null, so the fragment itself puts no view into the container.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void dismiss() {
        if (isDismissed) {
            return;
        }
        isDismissed = true;
        // getFragmentManager is null once the fragment is detached. Removal runs onDestroyView,
        // where the exit animation is played.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        isDismissed = true;
        if (sheetView != null) {
            panel.startAnimation(slide(0, 1));
            dimView.startAnimation(fade(1, 0));
            // The view stays in the decor view until the exit animation ends, with fillAfter
            // keeping it hidden meanwhile; then RemoveSheetTask detaches it.
            sheetView.postDelayed(new RemoveSheetTask(this), ANIM_DURATION);
        }
        if (listener != null) {
            // Runs on every destroy, with cancelled false only if an item was chosen. After an
            // item tap this comes after onItemClick, since the removal transaction runs later.
            listener.onCancel(this, cancelled);
        }
        super.onDestroyView();
    }

    private View buildSheet() {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Context context = getActivity();
        int background = Color.parseColor("#e6e6e6");
        int itemColor = Color.WHITE;
        int itemTextColor = Color.parseColor("#007aff");
        int cancelTextColor = Color.parseColor("#ff3b30");
        float textSize = dp(16);
        int itemHeight = (int) dp(48);

        FrameLayout root = new FrameLayout(context);
        dimView = new View(context);
        dimView.setBackgroundColor(Color.argb(136, 0, 0, 0));
        dimView.setOnClickListener(new OutsideClick());
        root.addView(dimView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(background);
        // A clickable panel consumes taps that land on its gaps, so they do not reach the dim
        // layer behind it and close the sheet.
        panel.setClickable(true);
        int gap = (int) dp(1);

        String title = args.getString(ActionSheet.ARG_TITLE);
        if (title != null && title.length() > 0) {
            TextView titleView = newItem(context, title, Color.GRAY, textSize * 0.85f, itemColor, itemHeight);
            titleView.setClickable(false);
            panel.addView(titleView, itemParams(itemHeight, 0));
        }
        String[] items = args.getStringArray(ActionSheet.ARG_ITEMS);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                TextView itemView = newItem(context, items[i], itemTextColor, textSize, itemColor, itemHeight);
                itemView.setOnClickListener(new ItemClick(i));
                // The first child gets no top margin. Without a title the first item sits flush;
                // with one, it is split off by the 1 dp gap.
                panel.addView(itemView, itemParams(itemHeight, panel.getChildCount() == 0 ? 0 : gap));
            }
        }
        String cancelTitle = args.getString(ActionSheet.ARG_CANCEL_TITLE);
        // Only null omits the cancel button; an empty string still shows an empty button, unlike
        // the title.
        if (cancelTitle != null) {
            TextView cancelView = newItem(context, cancelTitle, cancelTextColor, textSize, itemColor, itemHeight);
            cancelView.setOnClickListener(new CancelClick());
            panel.addView(cancelView, itemParams(itemHeight, (int) dp(8)));
        }
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(panel, panelParams);
        return root;
    }

    private TextView newItem(Context context, String text, int textColor, float textSize, int itemColor, int height) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(height);
        // The pressed state is added first because a StateListDrawable uses the first state that
        // matches, and the empty state set matches every state.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#d9d9d9")));
        states.addState(new int[0], new ColorDrawable(itemColor));
        view.setBackgroundDrawable(states);
        return view;
    }

    private static LinearLayout.LayoutParams itemParams(int height, int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.topMargin = topMargin;
        return lp;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static Animation fade(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(ANIM_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    private static Animation slide(float fromY, float toY) {
        // Y offsets are fractions of the view's own height: 1 is one full panel height down, 0 its
        // laid-out place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    private class ItemClick implements View.OnClickListener {
        private final int index;

        ItemClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (isDismissed) {
                return;
            }
            // Set before dismiss so onCancel, when it later runs, reports false for a chosen item.
            cancelled = false;
            dismiss();
            if (listener != null) {
                listener.onItemClick(ActionSheetFactory.this, index);
            }
        }
    }

    private class CancelClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    private class OutsideClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Missing arguments count as cancelable; with the flag false, taps on the dim layer do
            // nothing.
            if (getArguments() == null || getArguments().getBoolean(ActionSheet.ARG_CANCELABLE, true)) {
                dismiss();
            }
        }
    }

    static class BackKeyListener implements View.OnKeyListener
    {
        final ActionSheetFactory factory;

        BackKeyListener(ActionSheetFactory factory)
        {
            this.factory = factory;
        }

        /**
         * The key is consumed only while the sheet is not dismissed; otherwise it passes on to other
         * handlers.
         */
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event)
        {
            // back key dismisses the sheet
            if ((4 == keyCode) && (!factory.isDismissed))
            {
                // onKey fires for both key down and key up. The down event dismisses, so the up
                // event finds isDismissed set and is passed on.
                factory.dismiss();
                return true;
            }
            return false;
        }
    }

    static class RemoveSheetTask implements Runnable
    {
        final ActionSheetFactory factory;

        RemoveSheetTask(ActionSheetFactory factory)
        {
            this.factory = factory;
        }

        @Override
        public void run()
        {
            // Detaches the sheet view from parentView.
            factory.parentView.removeView(factory.sheetView);
        }
    }
}
