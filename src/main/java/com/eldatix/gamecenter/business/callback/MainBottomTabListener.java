/*
 * Listener told of a main tab change, with a flag requesting scroll to top.
 */
package com.eldatix.gamecenter.business.callback;

public interface MainBottomTabListener {
	void onChangeMainTab(boolean isScrollToTop);
}
