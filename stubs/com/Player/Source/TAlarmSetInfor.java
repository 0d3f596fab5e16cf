// Stand-in for the camera SDK's alarm settings of one device, as its server hands them out.
package com.Player.Source;

public class TAlarmSetInfor {
	/** Six notify slots: a type (0 for a free slot) and its parameter, such as a phone's IMSI. */
	public int iNotifyType_1, iNotifyType_2, iNotifyType_3, iNotifyType_4, iNotifyType_5, iNotifyType_6;
	public String sNotifyParam_1, sNotifyParam_2, sNotifyParam_3, sNotifyParam_4, sNotifyParam_5, sNotifyParam_6;
}
