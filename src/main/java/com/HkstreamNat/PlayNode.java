/*
 * Wraps one device-tree node and reads its kind, state, name and id for the list rows. The node
 * object is held, not copied, so changes such as CommonData.CancelAlarm clearing bDefence show
 * through at once.
 */
package com.HkstreamNat;

import com.Player.Source.TDevNodeInfor;

public class PlayNode {
	public TDevNodeInfor node;

	public PlayNode(TDevNodeInfor node) {
		this.node = node;
	}

	public boolean IsDirectory() {
		return node.iNodeKind == TDevNodeInfor.KIND_DIRECTORY;
	}

	public boolean IsDvr() {
		return node.iNodeKind == TDevNodeInfor.KIND_DVR;
	}

	public boolean isOnline() {
		return node.bOnline;
	}

	public boolean isDefence() {
		return node.bDefence;
	}

	public boolean IsSupportPtz() {
		return node.bSupportPtz;
	}

	public String getName() {
		return node.sNodeName;
	}

	public String getDeviceId() {
		return node.sDevId;
	}

	/** The nodes of StreamData's list directly under this one. */
	public int getChildrenCount() {
		int count = 0;
		for (PlayNode child : StreamData.nodeList) {
			// One scan per call; e.g. node 1 with three nodes whose parent id is 1 gives 3, and
			// deeper descendants are not counted.
			if (child.node.dwParentNodeId == node.dwNodeId) {
				count++;
			}
		}
		return count;
	}
}
