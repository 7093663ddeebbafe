/*
 * Holds app-wide settings: a download directory path fixed when the class loads, and an app code
 * read from private preferences with a fixed fallback.
 */
package com.lanrezo.ppmonitor.commom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.lanrezo.ppmonitor.MyApplication;

import java.io.File;

public class AppConfig {
	public static final String downloadDir = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "ppmonitor"
			+ File.separator + "download";
	
	public static String getAppCode(){
		SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("App_code",Context.MODE_PRIVATE);
		return preferences.getString("App_code","baidu");
	}

}
