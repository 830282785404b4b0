/*
 * Rounded avatar image that opens the user's profile on tap once it is given clickable AvatarInfo.
 * setAvatarInfo stores the info and rebuilds the click listener. A tap first redirects visitors to
 * login, and opens the profile only when the userId is not blank, passing an empty name when
 * getShowName returns null.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.presentation.ui.visitor.VisitorLoginRedirector;
import com.solbedor.xgs.util.StringUtil;

public class AvatarImageView extends RoundedImageView {

    /**
     * Read at tap time by the listener, so a later setAvatarInfo call changes what the next tap
     * opens.
     */
    AvatarInfo avatarInfo;

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the one- and two-argument constructors set this field; the three-argument constructor
     * leaves it null, and it is what the click handler passes on.
     */
    Context context;
    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AvatarImageView(Context context) {
        super(context);
        this.context = context;
    }

    public void setAvatarInfo(AvatarInfo avatarInfo) {
        this.avatarInfo = avatarInfo;
        updateClickListener();
    }

    public void updateClickListener() {
        // A non-clickable info removes a listener set earlier.
        if (avatarInfo != null && avatarInfo.clickable) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!VisitorLoginRedirector.redirectToLoginIfVisitor(context) && avatarInfo != null && !StringUtil.isBlank(avatarInfo.userId)) {
                        UserInfoExtra extra = new UserInfoExtra(avatarInfo.userId, avatarInfo.head, avatarInfo.getShowName() == null ? "" : avatarInfo.getShowName());
                        IntentNavigator.openUserInfo(context, extra);
                    }
                }
            });
        } else {
            // setOnClickListener(null) still leaves the view clickable, so clickability is
            // switched off separately.
            setOnClickListener(null);
            setClickable(false);
        }
    }

}
