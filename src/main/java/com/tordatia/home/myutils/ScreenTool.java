/*
 * Reports the default display's width and height in pixels, reading fresh DisplayMetrics from the
 * activity's window manager on each call.
 */
package com.tordatia.home.myutils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenTool {

	public static int getScreenWidth(Activity activity) {
		return getMetrics(activity).widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return getMetrics(activity).heightPixels;
	}

	private static DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
