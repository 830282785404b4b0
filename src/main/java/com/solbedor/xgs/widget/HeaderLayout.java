/*
 * Inflates a fixed header layout into itself and keeps the title view and three containers. Left
 * and right items go through putItem. putItem empties the container, detaches the new view from
 * any old parent, adds it and wraps the ClickListener. The middle view is placed the same way, but
 * it only shows after refresh(), which switches between it and the title. setStatusColor recolours
 * the bar and, the first time only, enlarges it to reach under the status bar.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbedor.xgs.R;

/**
 * Title bar of the screens (id common_actionbar): a left item (back button or custom view), the
 * title or a custom middle view, and a right item (text button, image button or custom view).
 * Each item passes its clicks to the ClickListener it was set with.
 */
public class HeaderLayout extends RelativeLayout {

    /**
     * Public so that callers can style the title directly.
     */
    public TextView titleView;
    private LinearLayout leftContainer;
    private FrameLayout middleContainer;
    private LinearLayout rightContainer;
    /**
     * Guards setStatusColor so that the status bar height is added only once, however often the
     * colour changes.
     */
    private boolean statusPadded = false;

    public HeaderLayout(Context context) {
        super(context);
        init(context);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_header_layout, this, true);
        titleView = (TextView) findViewById(R.id.header_title);
        leftContainer = (LinearLayout) findViewById(R.id.header_left);
        middleContainer = (FrameLayout) findViewById(R.id.header_middle);
        rightContainer = (LinearLayout) findViewById(R.id.header_right);
        // A background set in XML is already applied by the super constructor, so only a header
        // without one gets the default colour.
        if (getBackground() == null) {
            // the colour BaseActivity gives every header; screens may set another one
            setBackgroundResource(R.color.status_color);
        }
    }

    /**
     * Paints the bar in the colour resource and, the first time, grows it by the status bar
     * height so that it also fills the translucent status bar above it.
     */
    public void setStatusColor(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
        if (!statusPadded) {
            statusPadded = true;
            int statusHeight = getStatusBarHeight();
            // The padding moves the content below the status bar while the background also fills
            // the area above it.
            setPadding(getPaddingLeft(), getPaddingTop() + statusHeight, getPaddingRight(), getPaddingBottom());
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Only a fixed pixel height is grown; WRAP_CONTENT and MATCH_PARENT are negative and
            // follow the new padding anyway. For example, a 144 px header with a 72 px status bar
            // becomes 216 px.
            if (lp != null && lp.height > 0) {
                lp.height += statusHeight;
                setLayoutParams(lp);
            }
        }
    }

    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform's status_bar_height dimen; if the resource is missing this gives 0
        // and no padding is added.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void setDefaultTitle(String title) {
        titleView.setText(title);
        // Calls refresh() so that the title shows unless a middle view is set.
        refresh();
    }

    /**
     * Inflates layoutRes as the left item; title, when not empty, goes into its first TextView.
     */
    public void addBackItem(int layoutRes, String title, ClickListener listener) {
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, leftContainer, false);
        // A null or empty title keeps whatever text the inflated layout already has.
        if (title != null && title.length() > 0) {
            TextView textView = findTextView(view);
            if (textView != null) {
                textView.setText(title);
            }
        }
        setLeftView(view, listener);
    }

    /**
     * A depth-first search that returns the first TextView it meets, the view itself included.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setLeftView(View view, ClickListener listener) {
        putItem(leftContainer, view, listener);
    }

    /**
     * Only empties the left container, which stays visible.
     */
    public void clearLeftView() {
        leftContainer.removeAllViews();
    }

    /**
     * The middle view takes the title's place once refresh() is called.
     */
    public void setMiddleView(View view, ClickListener listener) {
        middleContainer.removeAllViews();
        if (view != null) {
            // Detached first because addView throws on a view that already has a parent, such as
            // one taken from another header.
            detach(view);
            middleContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            bindClick(view, listener);
        }
    }

    /**
     * Shows the middle view when one is set, the title otherwise.
     */
    public void refresh() {
        // Decided only by whether setMiddleView left a child, so setMiddleView(null, ...) followed
        // by refresh() brings the title back.
        boolean hasMiddle = middleContainer.getChildCount() > 0;
        middleContainer.setVisibility(hasMiddle ? View.VISIBLE : View.GONE);
        titleView.setVisibility(hasMiddle ? View.GONE : View.VISIBLE);
        requestLayout();
    }

    public void setRightView(View view, ClickListener listener) {
        putItem(rightContainer, view, listener);
    }

    public void removeRightView() {
        rightContainer.removeAllViews();
    }

    public void addActionItem(int layoutRes, ClickListener listener) {
        // rightContainer is passed only to get layout params; with attachToRoot false, putItem
        // does the adding.
        setRightView(LayoutInflater.from(getContext()).inflate(layoutRes, rightContainer, false), listener);
    }

    public void setRightButton(String text, ClickListener listener) {
        TextView button = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.widget_header_right_text, rightContainer, false);
        button.setText(text);
        setRightView(button, listener);
    }

    public void setRightButton(int drawableRes, ClickListener listener) {
        ImageView button = (ImageView) LayoutInflater.from(getContext())
                .inflate(R.layout.widget_header_right_image, rightContainer, false);
        button.setImageResource(drawableRes);
        setRightView(button, listener);
    }

    public void hideRightButton() {
        // Hides the whole container. The next setRightView makes it visible again through putItem,
        // while removeRightView does not.
        rightContainer.setVisibility(View.GONE);
    }

    private void putItem(LinearLayout container, View view, ClickListener listener) {
        container.removeAllViews();
        // Shows the container again in case hideRightButton hid it.
        container.setVisibility(View.VISIBLE);
        if (view != null) {
            detach(view);
            container.addView(view);
            bindClick(view, listener);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static void bindClick(View view, final ClickListener listener) {
        // A null listener leaves the view's existing click handler, if any, in place.
        if (listener == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
