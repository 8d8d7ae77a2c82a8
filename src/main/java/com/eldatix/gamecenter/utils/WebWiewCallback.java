package com.eldatix.gamecenter.utils;

/**
 * Lets a web view screen ask whether it can go back and then go back.
 */
public interface WebWiewCallback {
	void BackLastCallback();

	/**
	 * true可以返回上一界面false不可以返回上一个界面
	 */
	boolean CanCallback();
}
