/*
 * Static helpers for checking connectivity, for a SharedPreferences file named "promotionalApp"
 * that maps package names to category ids, and for checking whether a package is installed.
 */
package com.evnonex.global.stickers.app_util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtils {

	public static boolean isNetworkAvailable(Context context) {
		boolean state = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, so false is returned.
		if (networkInfo != null) {
			if (networkInfo.isConnected()) {
				state = true;

			}

		}
		return state;
	}

	private static final String prefName = "promotionalApp";

	public static void storePromotionalAppPackageAndCatID(
			Context context, String apkPackage, int catId) {
		
		SharedPreferences pref = context.getSharedPreferences(prefName ,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		// Any existing entry is removed and replaced within the same edit, so the latest id is
		// kept.
		if ((pref.contains(apkPackage))) {
			editor.remove(apkPackage);
		}

		editor.putInt(apkPackage, catId);
		editor.apply();
	}

	public static int getCatIdFromPackageName(Context context, String package_name) {
		int catId = 0;

		SharedPreferences pref = context.getSharedPreferences(prefName ,
				Context.MODE_PRIVATE);
		// Packages never stored also yield 0, so a stored id of 0 cannot be told apart from a
		// missing one.
		catId = pref.getInt(package_name, 0);

		return catId;
	}

	public static boolean isPackageInstalled(String package_name,
			PackageManager pm) {
		boolean found = true;
		try {
			// Only NameNotFoundException marks the package as missing; flags 0 request basic info
			// only.
			pm.getPackageInfo(package_name, 0);
		} catch (PackageManager.NameNotFoundException e) {
			found = false;
		}
		return found;
	}

}
