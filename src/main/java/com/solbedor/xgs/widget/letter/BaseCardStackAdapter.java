/*
 * Empty abstract BaseAdapter base for card stack adapters; adds no members.
 */
package com.solbedor.xgs.widget.letter;

import android.widget.BaseAdapter;

public abstract class BaseCardStackAdapter extends BaseAdapter {
}
