/*
 * Callback interface that announces new data, passing its latest time string.
 */
package com.solbedor.xgs.fragment;

public interface IntRemindNewData {
	void remindNewData(String latestTime);
}
