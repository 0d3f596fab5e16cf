/*
 * Robolectric tests of the alarm device list. Each test fills a PlayerClient's tree with eight
 * nodes, installs it as StreamData.playerclient and starts AcAlarmList, so the adapter loads that
 * tree. Helpers idle the main looper before reading row views, open a row's menu through its
 * arrow, and poll with waitFor while background work finishes. The tests then check row icons and
 * captions, which menu items show, what each item starts or changes on the server, and how the
 * push switch follows and changes the server's notify slots.
 */
package com.adapter;

import static com.Player.Core.PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH;
import static com.Player.Source.TDevNodeInfor.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.HkstreamNat.*;
import com.HkstreamNatTiandikuanshi.R;
import com.Player.Core.PlayerClient;
import com.Player.Source.TAlarmSetInfor;
import com.Player.Source.TDevNodeInfor;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets all eight rows be laid out at once, which row(position) needs, since
 * ListView.getChildAt indexes only laid-out rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class AlarmListAdapterTest {
	/**
	 * The subscriber id given to the shadow TelephonyManager, so Utility.GetIMSI reads it.
	 */
	private static final String IMSI = "460001234567890";
	/**
	 * SMS is just a nonzero type other than PUSH, used to fill slots the push code must leave
	 * alone.
	 */
	private static final int PUSH = NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH, SMS = PUSH + 1;
	/**
	 * A fresh server per test; the screen reaches it only through StreamData.playerclient.
	 */
	private final PlayerClient server = new PlayerClient();
	private AcAlarmList activity;
	private ListView list;
	private AlarmListAdapter adapter;

	@Before
	public void startOnAFilledServer() {
		// Ids follow insertion order from 1: the directory is node 1 with nodes 2 to 4 under it,
		// nodes 5 to 8 sit at the root, and rows 0 to 7 follow the same order.
		add(0, KIND_DIRECTORY, null, true, false, false);
		add(1, KIND_DVR, "dvr-on", true, false, false);
		add(1, KIND_DVR, "dvr-off", false, false, false);
		add(1, KIND_CAMERA, "cam-off", false, true, false);
		add(0, KIND_CAMERA, "cam-armed-ptz", true, true, true);
		add(0, KIND_CAMERA, "cam-armed", true, true, false);
		// Clearing iUserPop takes the arming permission from cam-ptz alone, for the no-right
		// dialog test.
		add(0, KIND_CAMERA, "cam-ptz", true, false, true).iUserPop = 0;
		add(0, KIND_CAMERA, "cam-on", true, false, false);
		// Must be installed before the screen is built, because onCreate reads the node list once.
		StreamData.playerclient = server;
		activity = Robolectric.buildActivity(AcAlarmList.class).setup().get();
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(IMSI);
		// setContentView makes the ListView the only child of the content frame.
		list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		adapter = (AlarmListAdapter) list.getAdapter();
	}

	private TDevNodeInfor add(int parent, int kind, String devId, boolean online, boolean armed, boolean ptz) {
		TDevNodeInfor node = new TDevNodeInfor();
		// Ids count from 1, so parent 0 marks a root node; no node gets id 0.
		node.dwNodeId = server.tree.size() + 1;
		node.dwParentNodeId = parent;
		node.iNodeKind = kind;
		node.sDevId = devId;
		node.sNodeName = "Node " + node.dwNodeId;
		node.bOnline = online;
		node.bDefence = armed;
		node.bSupportPtz = ptz;
		// Every node gets the arming permission unless a test clears it.
		node.iUserPop = PlayerClient.NPC_D_MPI_MON_USER_POP_ARMING;
		server.tree.add(node);
		return node;
	}

	private View row(int position) {
		// Idling first applies pending layout and redraws; row positions equal list positions
		// because the list is never scrolled here.
		idle();
		return list.getChildAt(position);
	}

	private int icon(int position) {
		// Reads the id the background drawable was created from, so rows are compared by drawable
		// id.
		return shadowOf(row(position).findViewById(R.id.imgCamera).getBackground()).getCreatedFromResId();
	}

	private String caption(int position) {
		return ((TextView) row(position).findViewById(R.id.tvCaption)).getText().toString();
	}

	private View openMenu(int position) {
		row(position).findViewById(R.id.imgArrow).performClick();
		// The arrow test reads one returned view after opening a second row, so it expects this
		// menu view to be reused.
		return adapter.view;
	}

	private static void idle() {
		// Runs everything queued on the main looper, such as results posted from a worker thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until a worker thread's result has been handled. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds, idling each round so posted results are
		// handled; the final assert fails the test on timeout.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private Intent assertStarted(Class<?> screen, String deviceId) {
		// Takes the next started intent off Robolectric's queue, or null when nothing was started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(deviceId, intent.getStringExtra("deviceId"));
		return intent;
	}

	@Test
	public void startShowsTheServersTreeAsTheAlarmList() {
		// All eight nodes, the directory included, become rows, and row 7 is the last node in tree
		// order.
		assertEquals(8, list.getCount());
		assertEquals("Node 8", caption(7));
	}

	@Test
	public void rowsShowCountIconAndArrowByKindAndState() {
		// A directory's caption appends its child count: nodes 2, 3 and 4 have parent 1, giving
		// "Node 1(3)".
		assertEquals("Node 1(3)", caption(0));
		// One icon per row in tree order; the offline camera at row 3 is armed yet gets the
		// offline icon, and the armed camera with PTZ gets an icon of its own.
		int[] icons = { R.drawable.camera_group, R.drawable.dvr_online, R.drawable.dvr_offline,
				R.drawable.camera_offline, R.drawable.camera_cloud_defence, R.drawable.camera_defence,
				R.drawable.camera_onlineptz, R.drawable.camera_online };
		for (int i = 0; i < icons.length; i++) {
			assertEquals(icons[i], icon(i));
			// Only the camera rows, positions 3 to 7, show the menu arrow; the directory and both
			// DVRs hide it.
			assertEquals(i < 3 ? View.GONE : View.VISIBLE, row(i).findViewById(R.id.imgArrow).getVisibility());
		}
	}

	@Test
	public void arrowShowsDisarmAndNotificationOnlyWhileArmed() {
		// Row 5 is armed, so disarm and notification show; row 7 is not armed, and the same menu
		// view hides both.
		View menu = openMenu(5);
		assertTrue(menu.isShown());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.layout_chefang).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.layout_tongzhi).getVisibility());
		openMenu(7);
		assertEquals(View.GONE, menu.findViewById(R.id.layout_chefang).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.layout_tongzhi).getVisibility());
	}

	@Test
	public void armOpensSettingWithPermissionElseTheNoRightDialog() {
		// Row 6 lacks the arming permission, so arm shows the no-right dialog and starts nothing;
		// row 4 holds it and opens AcAlarmSetting with its device id.
		openMenu(6).findViewById(R.id.menu_alarm_bufang).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.no_right_alarm), shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		openMenu(4).findViewById(R.id.menu_alarm_bufang).performClick();
		assertStarted(AcAlarmSetting.class, "cam-armed-ptz");
	}

	@Test
	public void disarmOkDisarmsOnTheServerAndRedrawsTheRow() {
		// Confirming must clear bDefence in server.tree, toast success and redraw row 4 with the
		// unarmed PTZ icon; the list holds clones taken at start, so the icon changes only because
		// CancelAlarm updates the list's own node.
		openMenu(4).findViewById(R.id.menu_alarm_chefang).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(activity.getString(R.string.alarm_chefang_ok), ShadowToast.getTextOfLatestToast());
		assertFalse(server.tree.get(4).bDefence);
		assertEquals(R.drawable.camera_onlineptz, icon(4));
	}

	@Test
	public void disarmOfAnOfflineCameraFails() {
		// cam-off is offline, so the server refuses: the failure toast shows and the row keeps its
		// offline icon.
		openMenu(3).findViewById(R.id.menu_alarm_chefang).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(activity.getString(R.string.alarm_chefang_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.camera_offline, icon(3));
	}

	@Test
	public void parametersOpenWithTheDeviceId() {
		// The parameters screen gets only the device id.
		openMenu(4).findViewById(R.id.menu_alarm_canshu).performClick();
		assertStarted(AcAlarmParameters.class, "cam-armed-ptz");
	}

	@Test
	public void recordsOpenWithTheDeviceIdAndName() {
		// The records screen also gets the node name, which it joins into its title.
		openMenu(4).findViewById(R.id.menu_alarm_jilu).performClick();
		assertEquals("Node 5", assertStarted(AcAlarmInfoList.class, "cam-armed-ptz").getStringExtra("deviceName"));
	}

	@Test
	public void notificationSwitchFollowsThisPhonesPushSlotAndChangesIt() throws InterruptedException {
		// Both devices hold an SMS entry for this phone in slot 1 and a push in slot 2, but only
		// cam-armed's push is to this phone, so its switch starts on and cam-armed-ptz's starts
		// off.
		TAlarmSetInfor armed = new TAlarmSetInfor(), armedPtz = new TAlarmSetInfor();
		armed.iNotifyType_1 = armedPtz.iNotifyType_1 = SMS;
		armed.sNotifyParam_1 = armedPtz.sNotifyParam_1 = IMSI;
		armed.iNotifyType_2 = armedPtz.iNotifyType_2 = PUSH;
		armed.sNotifyParam_2 = IMSI;
		armedPtz.sNotifyParam_2 = "another phone";
		server.alarmSettings.put("cam-armed", armed);
		server.alarmSettings.put("cam-armed-ptz", armedPtz);

		openMenu(5).findViewById(R.id.menu_alarm_tongzhi).performClick();
		ToggleButton on = pushSwitch();
		assertTrue(on.isChecked());
		// Switching off must free slot 2 yet keep the SMS entry for the same imsi in slot 1;
		// polling the object put in works because these settings are handed out and stored by
		// reference.
		on.performClick();
		waitFor(() -> armed.iNotifyType_2 == 0);
		assertEquals(SMS, armed.iNotifyType_1);

		openMenu(4).findViewById(R.id.menu_alarm_tongzhi).performClick();
		ToggleButton off = pushSwitch();
		assertFalse(off.isChecked());
		// Switching on must take slot 3, the first free one, since slot 2 holds another phone's
		// push.
		off.performClick();
		waitFor(() -> IMSI.equals(armedPtz.sNotifyParam_3));
		assertEquals(PUSH, armedPtz.iNotifyType_3);
	}

	/** Waits, past the progress dialog, for the push dialog and returns its switch. */
	private ToggleButton pushSwitch() throws InterruptedException {
		// The progress dialog shows while the settings are fetched in the background and must be
		// closed once the push dialog appears.
		ProgressDialog progress = adapter.progressDialog;
		assertTrue(progress.isShowing());
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.push_switch) != null);
		assertFalse(progress.isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Forgetting shown dialogs makes the next wait see only a newly shown push dialog, not
		// this one, which already has a switch.
		ShadowDialog.reset();
		return dialog.findViewById(R.id.push_switch);
	}

	@Test
	public void notificationWithoutAnAnswerClosesTheProgress() throws InterruptedException {
		// cam-off is offline, so the fetch gets null settings, and the progress dialog must still
		// close.
		openMenu(3).findViewById(R.id.menu_alarm_tongzhi).performClick();
		ProgressDialog progress = adapter.progressDialog;
		assertTrue(progress.isShowing());
		waitFor(() -> !progress.isShowing());
	}

	@Test
	public void notifyChooseOpensSmsListOrThePushDialog() throws InterruptedException {
		// Empty settings leave all six slots free, so the push switch later starts off.
		server.alarmSettings.put("cam-armed", new TAlarmSetInfor());
		View arrow = row(5).findViewById(R.id.imgArrow);
		// Calls the row's arrow listener directly to reach the notify choice without going through
		// the menu.
		AlarmListAdapter.OnArrowClickListener listener = (AlarmListAdapter.OnArrowClickListener) shadowOf(arrow).getOnClickListener();
		listener.showNotifyChoose();
		// Choosing note opens AcNoteList for the device; choosing push goes through the same
		// progress-then-switch path as the menu.
		ShadowDialog.getLatestDialog().findViewById(R.id.note).performClick();
		assertStarted(AcNoteList.class, "cam-armed");
		listener.showNotifyChoose();
		ShadowDialog.getLatestDialog().findViewById(R.id.push).performClick();
		assertFalse(pushSwitch().isChecked());
	}
}
