/*
 * Screen whose only work is to set its title to the deviceId extra of the intent that started it.
 */
package com.HkstreamNat;

import android.app.Activity;
import android.os.Bundle;

/** Opened from the alarm device list for the device named by the deviceId extra. */
public class AcAlarmParameters extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("deviceId"));
	}
}
