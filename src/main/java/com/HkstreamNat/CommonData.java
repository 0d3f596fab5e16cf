/*
 * Static helpers over the shared StreamData.playerclient for one device's alarm state: reading its
 * settings, disarming it, and adding or removing this phone's push entry among six notify slots.
 * The push helpers fetch the settings, change that object in place and write it back whole with
 * SetAlarmSetting. A failed read, or six taken slots when adding, returns false without writing.
 * CancelAlarm also updates the matching nodes in StreamData.nodeList, so the list can redraw the
 * armed state without reloading the tree.
 */
package com.HkstreamNat;

import android.app.AlertDialog;
import android.content.Context;

import com.HkstreamNatTiandikuanshi.R;
import com.Player.Core.PlayerClient;
import com.Player.Source.TAlarmSetInfor;

public class CommonData {
	/**
	 * The type that marks a slot as pushing to a phone; type 0 is what these helpers treat as a
	 * free slot.
	 */
	private static final int PUSH = PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH;

	/** The device's alarm settings, or null when the server gives no answer. */
	public static TAlarmSetInfor GetAlarm(String deviceId) {
		return StreamData.playerclient.GetAlarmSetting(deviceId);
	}

	/** Disarms the device on the server and, on success, marks its node disarmed in the list. */
	public static boolean CancelAlarm(String deviceId) {
		if (!StreamData.playerclient.Disarm(deviceId)) {
			return false;
		}
		// Every node with this id is updated, not only the first; the list is touched only after
		// the server call succeeded.
		for (PlayNode node : StreamData.nodeList) {
			if (deviceId.equals(node.getDeviceId())) {
				node.node.bDefence = false;
			}
		}
		return true;
	}

	/** Registers this phone for push in the first free notify slot. */
	public static boolean SetAlarmPush(String deviceId, String imsi) {
		TAlarmSetInfor info = GetAlarm(deviceId);
		if (info == null) {
			return false;
		}
		// Slots are tried in order 1 to 6 and only the first with type 0 is taken; e.g. slot 1
		// holding another type and slot 2 another phone's push puts the imsi in slot 3.
		if (info.iNotifyType_1 == 0) {
			info.iNotifyType_1 = PUSH;
			info.sNotifyParam_1 = imsi;
		} else if (info.iNotifyType_2 == 0) {
			info.iNotifyType_2 = PUSH;
			info.sNotifyParam_2 = imsi;
		} else if (info.iNotifyType_3 == 0) {
			info.iNotifyType_3 = PUSH;
			info.sNotifyParam_3 = imsi;
		} else if (info.iNotifyType_4 == 0) {
			info.iNotifyType_4 = PUSH;
			info.sNotifyParam_4 = imsi;
		} else if (info.iNotifyType_5 == 0) {
			info.iNotifyType_5 = PUSH;
			info.sNotifyParam_5 = imsi;
		} else if (info.iNotifyType_6 == 0) {
			info.iNotifyType_6 = PUSH;
			info.sNotifyParam_6 = imsi;
		} else {
			return false;
		}
		return StreamData.playerclient.SetAlarmSetting(deviceId, info);
	}

	/** Frees the notify slots that push to this phone. */
	public static boolean CancelAlarmPush(String deviceId, String imsi) {
		TAlarmSetInfor info = GetAlarm(deviceId);
		if (info == null) {
			return false;
		}
		// Each slot is checked on its own, so every push entry for this imsi is freed, while slots
		// of other types or other phones stay; imsi must not be null, since equals is called on
		// it.
		if (info.iNotifyType_1 == PUSH && imsi.equals(info.sNotifyParam_1)) {
			info.iNotifyType_1 = 0;
			info.sNotifyParam_1 = null;
		}
		if (info.iNotifyType_2 == PUSH && imsi.equals(info.sNotifyParam_2)) {
			info.iNotifyType_2 = 0;
			info.sNotifyParam_2 = null;
		}
		if (info.iNotifyType_3 == PUSH && imsi.equals(info.sNotifyParam_3)) {
			info.iNotifyType_3 = 0;
			info.sNotifyParam_3 = null;
		}
		if (info.iNotifyType_4 == PUSH && imsi.equals(info.sNotifyParam_4)) {
			info.iNotifyType_4 = 0;
			info.sNotifyParam_4 = null;
		}
		if (info.iNotifyType_5 == PUSH && imsi.equals(info.sNotifyParam_5)) {
			info.iNotifyType_5 = 0;
			info.sNotifyParam_5 = null;
		}
		if (info.iNotifyType_6 == PUSH && imsi.equals(info.sNotifyParam_6)) {
			info.iNotifyType_6 = 0;
			info.sNotifyParam_6 = null;
		}
		// The settings are written back even when no slot matched.
		return StreamData.playerclient.SetAlarmSetting(deviceId, info);
	}

	/**
	 * Shows the message with one positive button, which only closes the dialog because its
	 * listener is null.
	 */
	public static void showRightDialog(Context con, int messageId) {
		new AlertDialog.Builder(con).setMessage(messageId).setPositiveButton(R.string.positive, null).show();
	}
}
