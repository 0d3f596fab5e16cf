package com.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.HkstreamNat.AcAlarmInfoList;
import com.HkstreamNat.AcAlarmParameters;
import com.HkstreamNat.AcAlarmSetting;
import com.HkstreamNat.AcNoteList;
import com.HkstreamNat.CommonData;
import com.HkstreamNat.PlayNode;
import com.HkstreamNat.StreamData;
import com.HkstreamNat.Utility;
import com.HkstreamNatTiandikuanshi.R;
import com.Player.Core.PlayerClient;
import com.Player.Source.TAlarmSetInfor;
import com.widget.Show;

import java.util.List;

/**
 * Adapter for the alarm device list. Each non-directory row gets an arrow that opens one shared
 * popup menu with arm, disarm, parameters, notification and record actions for that row's node.
 */
public class AlarmListAdapter extends BaseAdapter implements View.OnClickListener{
	
    private List<PlayNode> nodeList;
    private LayoutInflater inflater;
    int currentPosition;
    private Context con;
    View view;
    public ProgressDialog progressDialog;
    private PopupWindow pw;
    private TAlarmSetInfor alarmInfo;
    public TextView txtbufang,txtcanshu,txtchefang,txtjilu,txttongzhi;
    public String imsi;
    private final int GET=0;
    private final int FAILER=1;
    private final int CANCEL_OK=3;
    private final int CANCEL_FAIL=4;
    public AlarmListAdapter(Context con, List<PlayNode> nodeList) {
		super();
		this.con=con;
		this.nodeList = nodeList;
        inflater = LayoutInflater.from(con);
		// The popup view is inflated once and reused for every row. Each arrow click rebinds the
		// menu listeners, so the menu always acts on the node of the last opened row.
		view=inflater.inflate(R.layout.show_alarm_layout, null);
        pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pw.setFocusable(true);// 获取焦点，点击后面布局，后面布局不响应，同时前面弹出框消失
        pw.setAnimationStyle(R.style.AnimationPreview);
        pw.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.popup_bg));
        // On older platform versions a popup only closes on an outside touch if it has a
        // background drawable, which is why one is set above.
        pw.setOutsideTouchable(true);
	}
	@Override
	public int getCount() {
		return nodeList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids change when the list contents shift.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final PlayNode node = nodeList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.device_manage_item, null);
            holder.imgCamera = convertView.findViewById(R.id.imgCamera);
            holder.tvCaption = convertView.findViewById(R.id.tvCaption); 
            holder.imgArrow= convertView.findViewById(R.id.imgArrow);

            convertView.setTag(holder);
        }
        else
        {
        	holder = (ViewHolder) convertView.getTag();
        }
        // DVR and directory rows hide the arrow, so only single cameras show the popup menu.
        if(node.IsDvr()||node.IsDirectory())
		{
			holder.imgArrow.setVisibility(View.GONE);
		}else{
			holder.imgArrow.setVisibility(View.VISIBLE);
		}
        
		if (node.IsDirectory()) {
			// Directory caption shows the child count, e.g. "Front(3)" for a group of three.
			holder.tvCaption.setText(node.getName()+"("+node.getChildrenCount()+")");
			holder.imgCamera.setBackgroundResource(R.drawable.camera_group);
		}
		else 
		{
			
			// A fresh listener is bound on every getView call so a recycled row never keeps the
			// node of its previous position.
			holder.imgArrow.setOnClickListener(new OnArrowClickListener(holder.imgArrow,position));

			if (node.IsDvr()) {
				
				if(!node.isOnline())
				{
					holder.imgCamera.setBackgroundResource(R.drawable.dvr_offline);
				}
				else
				{
					holder.imgCamera.setBackgroundResource(R.drawable.dvr_online);
				}
				
			}
			else
			{
				// Icon priority is offline first, then armed or not, then PTZ support, which gives
				// five icons for cameras.
				if (!node.isOnline()) {// 非在线的离线
					holder.imgCamera.setBackgroundResource(R.drawable.camera_offline);
				}else {
						if (node.isDefence()) {// 在线
	
							if (node.IsSupportPtz()) {// 在线且设备布防
								
								holder.imgCamera.setBackgroundResource(R.drawable.camera_cloud_defence);
					
							}
							else
							{
								holder.imgCamera.setBackgroundResource(R.drawable.camera_defence);
							}
						}else{
							if (node.IsSupportPtz()) {// 在线且设备撤防
								
								holder.imgCamera.setBackgroundResource(R.drawable.camera_onlineptz);
							} else {
								holder.imgCamera.setBackgroundResource(R.drawable.camera_online);
							}
						}
					}
				}
			
			holder.tvCaption.setText(node.getName());
		}
		return convertView;
	}
    public class ViewHolder
    {
        ImageView imgCamera;
        TextView tvCaption;
        ImageView imgArrow;
       
    }
    //展示操作框
	public class OnArrowClickListener implements View.OnClickListener{
		PlayNode node;
		int position;
		ImageView imgArrow;

		/**
		 * The handler is created on the thread that builds the listener, which is the UI thread in
		 * getView. Worker threads post their results here so dialogs and toasts are touched only
		 * on that thread.
		 */
		public Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (msg.what) {
				
				case GET:
					progressDialog.dismiss();
					if (alarmInfo != null) {
						boolean isOpen = false;
						String imsi = Utility.GetIMSI(con);
						Log.w("alarmInfo", alarmInfo.iNotifyType_1+","+alarmInfo.sNotifyParam_1);
						Log.w("alarmInfo", alarmInfo.iNotifyType_2+","+alarmInfo.sNotifyParam_2);
						Log.w("alarmInfo", alarmInfo.iNotifyType_3+","+alarmInfo.sNotifyParam_3);
						Log.w("alarmInfo", alarmInfo.iNotifyType_4+","+alarmInfo.sNotifyParam_4);
						Log.w("alarmInfo", alarmInfo.iNotifyType_5+","+alarmInfo.sNotifyParam_5);
						Log.w("alarmInfo", alarmInfo.iNotifyType_6+","+alarmInfo.sNotifyParam_6);
						// Push counts as enabled if any of the six notify slots is a phone push
						// whose parameter equals this phone's IMSI.
						if (alarmInfo.iNotifyType_1 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH
						&& imsi.equals(alarmInfo.sNotifyParam_1)) {
							isOpen = true;
						}
						if (alarmInfo.iNotifyType_2 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH
						&& imsi.equals(alarmInfo.sNotifyParam_2)) {
							isOpen = true;
						}
						if (alarmInfo.iNotifyType_3 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH
						&& imsi.equals(alarmInfo.sNotifyParam_3)) {
							isOpen = true;
						}
						if (alarmInfo.iNotifyType_4 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH
						&& imsi.equals(alarmInfo.sNotifyParam_4)) {
							isOpen = true;
						}
						if (alarmInfo.iNotifyType_5 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH
						&& imsi.equals(alarmInfo.sNotifyParam_5)) {
							isOpen = true;
						}
						if (alarmInfo.iNotifyType_6 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH
						&& imsi.equals(alarmInfo.sNotifyParam_6)) {
							isOpen = true;
						}
						showPushSetting(isOpen);
						
					} 
					
					break;
					
				case CANCEL_OK:
			
					notifyDataSetChanged();
					Show.toast(con, R.string.alarm_chefang_ok);
					break;
					
				case CANCEL_FAIL:
				
					Show.toast(con, R.string.alarm_chefang_fail);
					break;
					
					
				case FAILER:
					
					progressDialog.dismiss();
					break;
					
				}
				// The progress dialog is dropped after every message, so the next notification
				// request builds a new one.
				progressDialog = null;
			}
		    	
		};

		public OnArrowClickListener(){
			
		}
		public OnArrowClickListener(int position){
			this.position=position;
		}
		public OnArrowClickListener(ImageView imgArrow,int position){
			super();
			this.position=position;
			this.imgArrow=imgArrow;
			node = nodeList.get(position);
			
		}
		@Override
		public void onClick(View v) {
			int[] location=new int[2];
			
			imgArrow.getLocationOnScreen(location);
          
            // The popup is placed 120 pixels to the left of the arrow's screen position, at the
            // same height.
            pw.showAtLocation(view, Gravity.NO_GRAVITY, location[0]-120, location[1]);
            
            txtbufang=view.findViewById(R.id.menu_alarm_bufang);
          
            txtchefang=view.findViewById(R.id.menu_alarm_chefang);
           
            txtcanshu=view.findViewById(R.id.menu_alarm_canshu);
           
            txttongzhi=view.findViewById(R.id.menu_alarm_tongzhi);
           
            View chefang = view.findViewById(R.id.layout_chefang);
           
             View tongzhi = view.findViewById(R.id.layout_tongzhi);
          
            txtjilu=view.findViewById(R.id.menu_alarm_jilu);
            // Disarm and notification entries appear only while the node is armed.
            if (!node.isDefence()) {
            	chefang.setVisibility(View.GONE);
            	tongzhi.setVisibility(View.GONE);
            	
            }else {
            	chefang.setVisibility(View.VISIBLE);
            	tongzhi.setVisibility(View.VISIBLE);
			}
            txtbufang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pw.dismiss();
					int isRight = StreamData.playerclient.CheckPoporNot(node.node, PlayerClient.NPC_D_MPI_MON_USER_POP_ARMING);
					// A result above zero grants the arming permission. Anything else shows the
					// no-permission dialog instead of opening the screen.
					if(isRight>0)
					{
						Intent intent=new Intent(con, AcAlarmSetting.class);
						intent.putExtra("deviceId",node.node.sDevId);
						con.startActivity(intent);
					}else
					{
						CommonData.showRightDialog(con, R.string.no_right_alarm);
					}
					
				
				}
			});
			txtchefang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pw.dismiss();
					final AlertDialog.Builder builder = new AlertDialog.Builder(con).setTitle(con.getString(R.string.tips_disalarm));
					builder.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// This runs in the dialog button callback on the UI
										// thread. The result still goes through the handler, so
										// the list refresh and toast share one path.
										boolean isOK = CommonData.CancelAlarm(node.getDeviceId());
										if (!isOK) {
											handler.sendEmptyMessage(CANCEL_FAIL);
										} else {
											System.out.println(node.getDeviceId()+"撤防成功");
											handler.sendEmptyMessage(CANCEL_OK);
										}
									}
								});
							builder.setNegativeButton(R.string.negative, null);
							builder.show();
				}
			});

			txtcanshu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pw.dismiss();
					int isRight = StreamData.playerclient.CheckPoporNot(node.node, PlayerClient.NPC_D_MPI_MON_USER_POP_ARMING);
					if(isRight>0)
					{
						Intent intent=new Intent(con, AcAlarmParameters.class);
						intent.putExtra("deviceId",node.node.sDevId);
						con.startActivity(intent);
					}else
					{
						CommonData.showRightDialog(con, R.string.no_right_alarm);
					}
					
				}
			});
			txttongzhi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pw.dismiss();
					// The dialog is reused if it is still set. Every handled message clears it.
					if(progressDialog==null){
						 progressDialog=new ProgressDialog(con);
					}
					progressDialog.show();
					new Thread() {
		    			public void run() {
		    				// The alarm settings are fetched off the UI thread. A null result
		    				// posts FAILER, which only closes the progress dialog.
		    				alarmInfo = CommonData.GetAlarm(node.getDeviceId());
		    				if (alarmInfo != null) {
		    					handler.sendEmptyMessage(GET);
		    				} else {
		    					handler.sendEmptyMessage(FAILER);
		    				}
		    				super.run();
		    			};
		    		}.start();
				}
			});
			txtjilu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pw.dismiss();
					int isRight = StreamData.playerclient.CheckPoporNot(node.node, PlayerClient.NPC_D_MPI_MON_USER_POP_ARMING);
					if(isRight>0)
					{
						Intent intent=new Intent(con, AcAlarmInfoList.class);
						intent.putExtra("deviceId",node.node.sDevId);
						intent.putExtra("deviceName",node.node.sNodeName);
					    con.startActivity(intent);
					}else
					{
						CommonData.showRightDialog(con, R.string.no_right_alarm);
					}
					
				}
			});
			
		
		
		}
		/**
		 * show Notify Choose Dialog  
		 */
		public void showNotifyChoose(){
			final Dialog dialog = new Dialog(con);
			View view = inflater.inflate(R.layout.alarm_notify_choose, null);
			view.findViewById(R.id.note).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("短信通知");
					dialog.cancel();
					Intent intent = new Intent(con, AcNoteList.class);
					intent.putExtra("deviceId", node.getDeviceId());
					con.startActivity(intent);
				}
			});
			view.findViewById(R.id.push).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("消息推送");
					if(progressDialog==null){
						 progressDialog=new ProgressDialog(con);
					}
					progressDialog.show();
					new Thread() {
		    			public void run() {
		    				alarmInfo = CommonData.GetAlarm(node.getDeviceId());
		    				if (alarmInfo != null) {
		    					handler.sendEmptyMessage(GET);
		    				} else {
		    					handler.sendEmptyMessage(FAILER);
		    				}
		    				super.run();
		    			};
		    		}.start();
				}
			});
			dialog.setCanceledOnTouchOutside(true);
		
			dialog.setContentView(view);
			dialog.setTitle(con.getString(R.string.choose_notify));
			dialog.show();
			
		}
		
		public void showPushSetting(boolean isRun){
			final Dialog dialog = new Dialog(con);
			View view = inflater.inflate(R.layout.push_setting, null);
			ToggleButton toggle = view.findViewById(R.id.push_switch);
			// The checked state is set before the listener is attached, so showing the dialog does
			// not itself send a set or cancel request.
			if (isRun) {
				toggle.setChecked(true);
			}else {
				toggle.setChecked(false);
			}
			
			toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
					// Push registration and removal are keyed by device id and this phone's IMSI
					// and run off the UI thread. No result is reported back.
					new Thread() {
						public void run() {
							if (isChecked) {
								 CommonData.SetAlarmPush(node.getDeviceId(), Utility.GetIMSI(con));
							}else {
								 CommonData.CancelAlarmPush(node.getDeviceId(), Utility.GetIMSI(con));
							}
						
						};
					}.start();
				
				}
			});
			System.out.println("isRun"+isRun);
			
			dialog.setContentView(view);
			dialog.setTitle(con.getString(R.string.push1));
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		
	}
}
