/*
 * Callback contract: toggle an unread-message prompt, and start or stop looping given texts.
 */
package com.eldatix.gamecenter.business.callback;

public interface HomeActionBarCallback {

	public void showUnreadMessagePrompt(boolean prompt);

	public void switchTextLoop(String[] features);

	public void stopSwitchTextLoop();

}
