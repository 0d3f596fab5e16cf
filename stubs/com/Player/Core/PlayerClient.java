// Stand-in for the camera SDK's client together with its server: the server is kept in memory
// here, with its device tree and each device's alarm settings. An offline or unknown device
// gives no answer.
package com.Player.Core;

import com.Player.Source.TAlarmSetInfor;
import com.Player.Source.TDevNodeInfor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerClient {
	public static final int NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH = 3;
	public static final int NPC_D_MPI_MON_USER_POP_ARMING = 0x04;

	/** The server's device tree; a device's armed state is its node's bDefence. */
	public final List<TDevNodeInfor> tree = new ArrayList<TDevNodeInfor>();
	/** The server's alarm settings, by device id. */
	public final Map<String, TAlarmSetInfor> alarmSettings = new HashMap<String, TAlarmSetInfor>();

	/** Reads the device tree as the server sends it: copies, not the server's own nodes. */
	public List<TDevNodeInfor> GetNodeList() {
		List<TDevNodeInfor> nodes = new ArrayList<TDevNodeInfor>();
		for (TDevNodeInfor node : tree) {
			nodes.add(node.clone());
		}
		return nodes;
	}

	/** Above zero when the user's permission bits on the node hold the asked one. */
	public int CheckPoporNot(TDevNodeInfor node, int pop) {
		return (node.iUserPop & pop) == pop ? 1 : 0;
	}

	/** A device's alarm settings, or null when the device does not answer. */
	public TAlarmSetInfor GetAlarmSetting(String devId) {
		return answers(devId) == null ? null : alarmSettings.get(devId);
	}

	public boolean SetAlarmSetting(String devId, TAlarmSetInfor setting) {
		if (answers(devId) == null) {
			return false;
		}
		alarmSettings.put(devId, setting);
		return true;
	}

	public boolean Disarm(String devId) {
		TDevNodeInfor device = answers(devId);
		if (device == null) {
			return false;
		}
		device.bDefence = false;
		return true;
	}

	private TDevNodeInfor answers(String devId) {
		for (TDevNodeInfor node : tree) {
			if (devId.equals(node.sDevId) && node.bOnline) {
				return node;
			}
		}
		return null;
	}
}
