/*
 * Shows a short toast of the given string resource id.
 */
package com.widget;

import android.content.Context;
import android.widget.Toast;

public class Show {
	public static void toast(Context con, int resId) {
		Toast.makeText(con, resId, Toast.LENGTH_SHORT).show();
	}
}
