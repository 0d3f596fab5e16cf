// Stand-in for the camera SDK's node of the server's device tree.
package com.Player.Source;

public class TDevNodeInfor implements Cloneable {
	public static final int KIND_DIRECTORY = 0, KIND_DVR = 1, KIND_CAMERA = 2;
	public int dwNodeId, dwParentNodeId, iNodeKind;
	public String sDevId, sNodeName;
	public boolean bOnline, bDefence, bSupportPtz;
	/** The user's permission bits on this node, PlayerClient.NPC_D_MPI_MON_USER_POP_*. */
	public int iUserPop;

	@Override
	public TDevNodeInfor clone() {
		try {
			return (TDevNodeInfor) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
