/*
 * Mutable holder pairing a container ViewGroup with a tag and pending flag.
 */
package com.solbedor.xgs.widget.observableScrollView;

import android.view.ViewGroup;

public class ScrollHolder{
    public ViewGroup container ;
    public Object tag;
    public boolean pending;
}
