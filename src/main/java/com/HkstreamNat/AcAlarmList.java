/*
 * Builds the alarm device list: it refills the shared StreamData.nodeList from the PlayerClient's
 * node list, one PlayNode per node, and shows it through an AlarmListAdapter over that same list
 * object.
 */
package com.HkstreamNat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.Player.Source.TDevNodeInfor;
import com.adapter.AlarmListAdapter;

/** The start: loads the server's device tree and shows it as the alarm device list. */
public class AcAlarmList extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing first keeps a re-created screen from listing every node twice.
		StreamData.nodeList.clear();
		for (TDevNodeInfor node : StreamData.playerclient.GetNodeList()) {
			StreamData.nodeList.add(new PlayNode(node));
		}
		ListView list = new ListView(this);
		list.setAdapter(new AlarmListAdapter(this, StreamData.nodeList));
		setContentView(list);
	}
}
