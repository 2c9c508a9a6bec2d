/*
 * Feeds a list view with one row per Device, choosing the row layout and its bindings from the
 * device's numeric type code. It turns button taps into Messages posted to the Handler given at
 * construction. Each message carries an action code in what and the row position in arg1; switch
 * and jump taps also put the device type in obj, so the handler can tell device kinds apart. The
 * Device list is shared with the caller by reference and can be swapped through the setters, and
 * the switch listener reads it again at click time, so it sees whichever list is current then.
 */
package com.tordatia.home.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatia.home.R;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.dao.domain.Device;

import java.util.List;

public class MyFragmentAdapter extends BaseAdapter{
	/**
	 * Single-entry drawable tables where only index 0 is read: lightBitmap gives the icon for type
	 * 11 and type 55 rows, and outLetBitmap gives it for type 21 rows.
	 */
	private int[] lightBitmap = {R.drawable.smarthome_light_tong};
	private int[] outLetBitmap = {R.drawable.power_on55};
	private Context context;
	private LayoutInflater inflater; 
	/**
	 * Held by reference, not copied, so getCount, getView and the click listeners all index into
	 * whatever list this points to. A position bound into a listener stays meaningful only while
	 * the list keeps the size and order it had when the row was drawn.
	 */
	private List<Device> deviceList;
	/**
	 * Receives every message the row listeners build; the meaning of each what code is decided by
	 * the caller's handler.
	 */
	private Handler handler;
	
	public MyFragmentAdapter(Context context,Handler handler,List<Device> list){
		this.handler = handler;
		this.context = context;
		this.deviceList = list;
		inflater = LayoutInflater.from(context); 
	}
	
	/**
	 * Swaps the list reference only; rows already on screen keep their old content until
	 * notifyDataSetChanged makes the view ask for them again.
	 */
	public void setListData(List<Device> deviceList){
		this.deviceList = deviceList;
	}
	
	public List<Device> getDeviceList(){
		return deviceList;
	}
	
	@Override
	public int getCount() {
		return deviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return deviceList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Inflates a fresh row on every call and overwrites the recycled convertView, so no bindings
	 * leak from one row to another. Inflating with a null parent means each item layout's root
	 * layout params are not applied.
	 */
	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		String device_type = deviceList.get(postion).getDevice_type();
		// The type must be a decimal string; a null or non-numeric value makes Integer.valueOf
		// throw NumberFormatException before any row is built.
		int type = Integer.valueOf(device_type);
		switch (type) {
		case 14:
			convertView = inflater.inflate(R.layout.smartoutlet_list_item, null);
			break;
		case 15://灯带
			convertView = inflater.inflate(R.layout.smarthome_lightctrl_list_item_ver2, null);
			ImageView lightImage = (ImageView) convertView.findViewById(R.id.iv_shelight);
			TextView lightName = (TextView) convertView.findViewById(R.id.light_text);
			ImageButton lightState = (ImageButton) convertView.findViewById(R.id.btn_light_switch);
			// The name must be non-null because contains is called on it. A name matching neither
			// group below keeps the layout's own text and image; for example "客厅彩带" matches the
			// first group through "彩带" and gets the light_line image.
			String stripName = deviceList.get(postion).getDevice_name();
			// The two branches below test the name independently; if it matches both groups,
			// the second wins and the RGB image is shown.
			if (stripName.contains("灯带") || stripName.contains("彩色灯带") || stripName.contains("彩带") ){
				String state = deviceList.get(postion).getDevice_state();
				lightName.setText(deviceList.get(postion).getDevice_name());
				lightImage.setImageResource(R.drawable.light_line);
			}
			if (stripName.contains("rgb球") || stripName.contains("RGB") || stripName.contains("调灯") || stripName.contains("调色")){
				String state = deviceList.get(postion).getDevice_state();
				lightName.setText(deviceList.get(postion).getDevice_name());
				lightImage.setImageResource(R.drawable.rgb_light);
			}
			
			// Lamp-strip rows always send what=HANDLER_JUMP with the device type, whatever the current
			// state.
			lightState.setOnClickListener(new OnListViewItemSwitchClickListener(Constants.HANDLER_JUMP, postion, lightState));
			break;
		case 11://tong灯
			convertView = inflater.inflate(R.layout.smarthome_lightctrl_list_item_ver2, null);
			ImageView deviceImg = (ImageView) convertView.findViewById(R.id.iv_shelight);
			TextView deviceName = (TextView) convertView.findViewById(R.id.light_text);
			ImageButton deviceState = (ImageButton) convertView.findViewById(R.id.btn_light_switch);
			
			deviceName.setText(deviceList.get(postion).getDevice_name());
			deviceImg.setImageResource(lightBitmap[0]);
			String state = deviceList.get(postion).getDevice_state();
			// The code sent depends on the current state: off (or null) sends HANDLER_OPEN, on ("255")
			// sends HANDLER_CLOSE, and any other state sends 0x00. For example, state "128" leaves the
			// switch image unset and sends 0x00.
			int clickIndex = 0x00;
			if (state == null || state.equals("0")) {
				deviceState.setImageResource(R.drawable.light_switch_off_n_1);
				clickIndex = Constants.HANDLER_OPEN;
			}
			// The null check comes first so equals is never called on a null state.
			if (state != null && state.equals("255")) {
				deviceState.setImageResource(R.drawable.light_switch_on_n_1);
				clickIndex = Constants.HANDLER_CLOSE;
			}
			// The listener captures clickIndex as computed now, so the code sent reflects the
			// state at bind time. After the state changes, the row must be drawn again before the
			// next tap sends the opposite code.
			deviceState.setOnClickListener(new OnListViewItemSwitchClickListener(clickIndex, postion, deviceState));
			break;
		case 21://插座
			convertView = inflater.inflate(R.layout.smartoutlet_list_item, null);
			ImageView deviceImgOut = (ImageView) convertView.findViewById(R.id.iv_smartdevice_outlet);
			TextView outletName = (TextView) convertView.findViewById(R.id.tv_outlet_name);
			ImageButton btn_on = (ImageButton) convertView.findViewById(R.id.btn_outlet_on);
			ImageButton btn_off = (ImageButton) convertView.findViewById(R.id.btn_outlet_off);
			
			// Every outlet row starts with the on icon whatever the device state; only a tap on
			// one of the buttons changes it.
			deviceImgOut.setImageResource(outLetBitmap[0]);
			outletName.setText(deviceList.get(postion).getDevice_name());
			// Both buttons share deviceImgOut, so whichever button was tapped last decides the
			// icon.
			btn_on.setOnClickListener(new OnListViewItemOutletClickListener(Constants.HANDLER_OPEN, postion,deviceImgOut));
			btn_off.setOnClickListener(new OnListViewItemOutletClickListener(Constants.HANDLER_CLOSE, postion,deviceImgOut));
			break;
		case 32://窗帘
			convertView = inflater.inflate(R.layout.curtain_list_item, null);
			ImageView curtainImg = (ImageView) convertView.findViewById(R.id.iv_curtain);
			TextView curtainName = (TextView) convertView.findViewById(R.id.tv_curtain_name);
			ImageButton open = (ImageButton) convertView.findViewById(R.id.btn_curtain_on);
			ImageButton close = (ImageButton) convertView.findViewById(R.id.btn_curtain_off);
			ImageButton pause = (ImageButton) convertView.findViewById(R.id.btn_curtain_pause);
			
			curtainName.setText(deviceList.get(postion).getDevice_name());
			
			// "255" and "240" show the open image and "0" shows the closed one; any other non-null
			// state, such as "128", leaves the layout's default image.
			if (deviceList.get(postion).getDevice_state() != null) {
				if (deviceList.get(postion).getDevice_state().equals("255")) {
					curtainImg.setImageResource(R.drawable.curtain_on);
				}
				if (deviceList.get(postion).getDevice_state().equals("0")) {
					curtainImg.setImageResource(R.drawable.curtain_off);
				}
				if (deviceList.get(postion).getDevice_state().equals("240")) {
					curtainImg.setImageResource(R.drawable.curtain_on);
				}
			}
			//如果设备状态为空，则默认为关闭状态
			if (deviceList.get(postion).getDevice_state() == null) {
				curtainImg.setImageResource(R.drawable.curtain_off);
			}
			
			// All three buttons share curtainImg, so the icon follows the last button tapped.
			open.setOnClickListener(new OnListViewItemCurtainClickListener(Constants.HANDLER_OPEN, postion, curtainImg));
			close.setOnClickListener(new OnListViewItemCurtainClickListener(Constants.HANDLER_CLOSE, postion, curtainImg));
			pause.setOnClickListener(new OnListViewItemCurtainClickListener(Constants.HANDLER_PAUSE, postion, curtainImg));
			break;
		case 41://电视、投影
			convertView = inflater.inflate(R.layout.living_room_item_jump, null);
			TextView text = (TextView) convertView.findViewById(R.id.tv_text);
			ImageView img = (ImageView) convertView.findViewById(R.id.iv_img);
			ImageButton jump = (ImageButton) convertView.findViewById(R.id.btn_jump);
			
			// Matching is by substring, so "电视" alone already catches the longer TV names in the
			// same test. A name holding both a TV word and a projector word ends with the
			// projector image, because that test runs second. The name must be non-null, and a
			// name matching neither group leaves the row text unset.
			String name = deviceList.get(postion).getDevice_name();
			if (name.contains("电视") || name.contains("电视盒子") || name.contains("魔盒") || name.contains("电视机")) {
				text.setText(deviceList.get(postion).getDevice_name());
				img.setImageResource(R.drawable.tv_box);
			}
			if (name.contains("投影") || name.contains("project") || name.contains("PEOJECT") || name.contains("Project")) {
				text.setText(deviceList.get(postion).getDevice_name());
				img.setImageResource(R.drawable.project_);
			}
			// The device type string is captured at bind time and sent as obj, which is what lets
			// the handler tell types 41, 42 and 43 apart, since all three send HANDLER_JUMP.
			jump.setOnClickListener(new OnListViewItemJumpClickListener(Constants.HANDLER_JUMP, postion, deviceList.get(postion).getDevice_type()));
			break;
		case 42://空调
			convertView = inflater.inflate(R.layout.living_room_item_jump,null);
			TextView aircondition_name = (TextView) convertView.findViewById(R.id.tv_text);
			ImageView aircondition_img = (ImageView) convertView.findViewById(R.id.iv_img);
			ImageButton aircondition_wrap = (ImageButton) convertView.findViewById(R.id.btn_jump);
			
			// Unlike types 41 and 43, the name and image are set unconditionally here.
			aircondition_name.setText(deviceList.get(postion).getDevice_name());
			aircondition_img.setImageResource(R.drawable.aircondintion_);
			String aircondition_type = deviceList.get(postion).getDevice_type();
			aircondition_wrap.setOnClickListener(new OnListViewItemJumpClickListener(Constants.HANDLER_JUMP , postion, deviceList.get(postion).getDevice_type()));
			break;
		case 43://功放
			convertView = inflater.inflate(R.layout.living_room_item_jump, null);
			TextView amplifier_name = (TextView) convertView.findViewById(R.id.tv_text);
			ImageView amplifier_img = (ImageView) convertView.findViewById(R.id.iv_img);
			ImageButton amplifier_wrap = (ImageButton) convertView.findViewById(R.id.btn_jump);
	
			// The name must be non-null. If it matches both groups, the DVD test runs second and
			// its image wins, for example "DVD功放".
			String device = deviceList.get(postion).getDevice_name();
			if (device.contains("功放") || device.contains("amplifier")) {
				amplifier_name.setText(deviceList.get(postion).getDevice_name());
				amplifier_img.setImageResource(R.drawable.amplifier);
			}
			if (device.contains("DVD") || device.contains("dvd") || device.contains("vcd")) {
				amplifier_name.setText(deviceList.get(postion).getDevice_name());
				amplifier_img.setImageResource(R.drawable.dvd_);
			}
			
			String amplifier_type = deviceList.get(postion).getDevice_type();
			amplifier_wrap.setOnClickListener(new OnListViewItemJumpClickListener(Constants.HANDLER_JUMP, postion, deviceList.get(postion).getDevice_type()));
			break;
		case 51:
			convertView = inflater.inflate(R.layout.living_room_item_jump,null);
			break;
		case 55: //智能门锁
			// Door-lock rows reuse the light layout and icon and show their state on the switch
			// image the way type 11 does, but the tap always sends HANDLER_JUMP instead of an open
			// or close code.
			convertView = inflater.inflate(R.layout.smarthome_lightctrl_list_item_ver2, null);
			ImageView lockImg = (ImageView) convertView.findViewById(R.id.iv_shelight);
			TextView lockName = (TextView) convertView.findViewById(R.id.light_text);
			ImageButton lockState = (ImageButton) convertView.findViewById(R.id.btn_light_switch);
			
			lockName.setText(deviceList.get(postion).getDevice_name());
			lockImg.setImageResource(lightBitmap[0]);
			String status = deviceList.get(postion).getDevice_state();
			if (status == null || status.equals("0")) {
				lockState.setImageResource(R.drawable.light_switch_off_n_1);
			}
			if (status != null && status.equals("255")) {
				lockState.setImageResource(R.drawable.light_switch_on_n_1);
			}
			lockState.setOnClickListener(new OnListViewItemSwitchClickListener(Constants.HANDLER_JUMP, postion, lockState));
			break;
		default:
			// An unknown type gets an empty row, as type 51 does.
			convertView = inflater.inflate(R.layout.living_room_item_jump,null);
			break;
		}
		return convertView;
		
	}
	
	/**
	 * Reads the device type from deviceList at click time rather than at bind time, so after the
	 * list is swapped the stored position is looked up in the new list and must still be in range.
	 */
	class OnListViewItemSwitchClickListener implements View.OnClickListener{
		private int clickIndex;
		private int position;
		private ImageButton img;
		public OnListViewItemSwitchClickListener(int index,int position,ImageButton img){
			this.clickIndex = index;
			this.position = position;
			this.img = img;
		}
		@Override
		public void onClick(View arg0) {
			// Message.obtain takes a recycled Message from the global pool, and the looper
			// reclaims it after dispatch, so the handler must not keep a reference to it.
			Message msg = Message.obtain();
			msg.arg1 = position;
			msg.what = clickIndex;
			msg.obj = deviceList.get(position).getDevice_type();
			handler.sendMessage(msg);
		}	
	}
	
	/**
	 * Sends the code and position with no obj, then changes the icon at once without waiting for
	 * any reply, so the icon shows the requested state rather than a confirmed one.
	 */
	class OnListViewItemOutletClickListener implements View.OnClickListener{
		private int clickIndex;
		private int position;
		private ImageView img;
		public OnListViewItemOutletClickListener(int index,int position,ImageView img){
			this.clickIndex = index;
			this.position = position;
			this.img = img;
		}
		@Override
		public void onClick(View arg0) {
			Message msg = Message.obtain();
			msg.what = clickIndex;
			msg.arg1 = position;
			handler.sendMessage(msg);
			if (clickIndex == Constants.HANDLER_OPEN) {
				img.setImageResource(R.drawable.power_on55);
			}
			if (clickIndex == Constants.HANDLER_CLOSE) {
				img.setImageResource(R.drawable.power_off55);
			}
		}
	}
	
	/**
	 * Sends only the code and position, so a handler that needs the device looks it up through
	 * getDeviceList at arg1.
	 */
	class OnListViewItemCurtainClickListener implements View.OnClickListener{
		private int clickIndex;
		private int position;
		private ImageView img;
		public OnListViewItemCurtainClickListener(int index,int position,ImageView img){
			this.clickIndex = index;
			this.position = position;
			this.img = img;
		}
		@Override
		public void onClick(View arg0) {
			Message msg = new Message();
			msg.what = clickIndex;
			msg.arg1 = position;
			handler.sendMessage(msg);
			// Pause (HANDLER_PAUSE) shows the open image, same as open (HANDLER_OPEN).
			if (clickIndex == Constants.HANDLER_OPEN) {
				img.setImageResource(R.drawable.curtain_on);
			} 
			if (clickIndex == Constants.HANDLER_PAUSE) {
				img.setImageResource(R.drawable.curtain_on);
			}
			if (clickIndex == Constants.HANDLER_CLOSE) {
				img.setImageResource(R.drawable.curtain_off);
			}
		}
	}
	
	/**
	 * Unlike the switch listener, obj comes from the type captured when the row was bound, not
	 * from the current list.
	 */
	class OnListViewItemJumpClickListener implements View.OnClickListener{
		private int clickIndex;
		private int position;
		private String device_type;
		public OnListViewItemJumpClickListener(int index,int position,String device_type){
			this.clickIndex = index;
			this.position = position;
			this.device_type = device_type;
		}
		@Override
		public void onClick(View arg0) {
			Message msg = new Message();
			// what is always HANDLER_JUMP, whatever clickIndex was passed in.
			msg.what = Constants.HANDLER_JUMP;
			msg.arg1 = position;
			msg.obj = device_type;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Has the same effect as setListData: only the reference changes.
	 */
	public void setData(List<Device> device_list){
		deviceList = device_list;
	}
}
