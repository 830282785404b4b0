/*
 * Interface for views that can scroll to the top and fetch refreshed data.
 */
package com.solbedor.xgs.fragment;

public interface IntScroll2TopRefresh {
	void scroll2Top();
	void getRefreshData();
	
}
