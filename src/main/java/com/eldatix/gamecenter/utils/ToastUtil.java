package com.eldatix.gamecenter.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.eldatix.gamecenter.App;

public class ToastUtil{

	public static void showToast(String msg) {
		// Duration 0 equals Toast.LENGTH_SHORT, so every method here shows a short toast.
		Toast.makeText(App.a, msg, 0).show();
	}
	
	public static void showToastCenter(String msg) {
		Toast toast=Toast.makeText(App.a, msg, 0);  
		toast.setGravity(Gravity.CENTER, 0, 0); 
		toast.show();
	}
	
	public static void nosingle(String msg) { 
		Toast toast =  Toast.makeText(App.a,msg, Toast.LENGTH_SHORT);  
		toast.setGravity(Gravity.CENTER,0,0); 
		toast.show();
	}
}
