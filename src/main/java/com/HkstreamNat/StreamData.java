/*
 * Process-wide static state: one PlayerClient and the node list that the screens, CommonData and
 * PlayNode all read and change.
 */
package com.HkstreamNat;

import com.Player.Core.PlayerClient;

import java.util.ArrayList;
import java.util.List;

public class StreamData {
	public static PlayerClient playerclient = new PlayerClient();
	/** The server's device tree as the alarm device list shows it. */
	public static List<PlayNode> nodeList = new ArrayList<PlayNode>();
}
