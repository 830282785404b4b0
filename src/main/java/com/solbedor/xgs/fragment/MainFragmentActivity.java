/*
 * Adds only consumeNewData to the inherited main screen; all other behaviour comes from the
 * superclass.
 */
package com.solbedor.xgs.fragment;

/**
 * The older screens' name for the main tab screen; it is the main version's
 * presentation.fragment.MainFragmentActivity, with the call the older topic fragments make when
 * they have shown the new topics a push announced.
 */
public class MainFragmentActivity extends com.solbedor.xgs.presentation.fragment.MainFragmentActivity {

	/**
	 * The new data of that tab has been shown, so the tab badges are counted again.
	 */
	public void consumeNewData(int tab) {
		// The tab argument is not read, so every call does the same recount.
		refreshBadges();
	}
}
