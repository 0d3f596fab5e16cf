/*
 * Reads this phone's subscriber id from the telephony system service; Android returns null when
 * none is available.
 */
package com.HkstreamNat;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Utility {
	/** This phone's subscriber id (IMSI). */
	public static String GetIMSI(Context con) {
		return ((TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}
}
