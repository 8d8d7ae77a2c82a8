/*
 * Shows short toast messages with App.a as the context; showToastCenter and nosingle also center
 * the toast on screen.
 */
package com.eldatix.gamecenter.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.eldatix.gamecenter.App;

public class ToastUtil{

	public static void showToast(String msg) {
		// Every method here shows a short toast.
		Toast.makeText(App.a, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static void showToastCenter(String msg) {
		Toast toast=Toast.makeText(App.a, msg, Toast.LENGTH_SHORT);  
		toast.setGravity(Gravity.CENTER, 0, 0); 
		toast.show();
	}
	
	/**
	 * Behaves the same as showToastCenter.
	 */
	public static void nosingle(String msg) { 
		Toast toast =  Toast.makeText(App.a,msg, Toast.LENGTH_SHORT);  
		toast.setGravity(Gravity.CENTER,0,0); 
		toast.show();
	}
}
