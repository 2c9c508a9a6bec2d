/*
 * Shows the devices of one area in a list and relays commands and status updates between that list
 * and the rest of the app. On resume a background task fetches the area's devices and builds the
 * adapter, then posts a message so the handler attaches it on the main thread. Row actions reach
 * the handler as messages that carry a list position: command messages are rebroadcast inside the
 * app's package, and jump messages open a detail screen chosen by device type. A broadcast
 * receiver, registered between onResume and onPause, parses state replies and updates the matching
 * rows.
 */
package com.tordatia.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordatia.home.R;
import com.tordatia.home.adapter.MyFragmentAdapter;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.dao.domain.Device;
import com.tordatia.home.myutils.MyUtils;
import com.tordatia.home.ui.AreaRoom;
import com.tordatia.home.ui.RGBLight;
import com.tordatia.home.ui.SmartAirConditionShowroom;
import com.tordatia.home.ui.SmartBox;
import com.tordatia.home.ui.SmartHome;
import com.tordatia.home.ui.SmartProjector;
import com.tordatia.home.ui.SmartTV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示各种 智能空间机器列表模块 和客厅、卧室、楼梯等模块所用
 * */
public class MyFragment extends Fragment {
	protected static final String TAG = "MyLivingRoomFragment";
	private Context context;
	private List<Device> device_list;
	/**
	 * Holds the devices whose id is 41, keyed by device name; it is rebuilt each time the adapter
	 * is attached, and a later duplicate name replaces an earlier one.
	 */
	private Map<String, Device> map_41;
	private ListView listView;
	private MyFragmentAdapter adapter;
	private View view;
	private ImageButton tooggle;
	private ImageButton back;
	private TextView title;
	/**
	 * AreaID selects which area's devices are fetched and AreaName becomes the title; both survive
	 * re-creation through the saved instance state.
	 */
	private String AreaID;
	private String AreaName;
	
	//构造函数
	public MyFragment() {
	}

	/**
	 * The constructors with arguments only fill fields; when the system re-creates the fragment it
	 * uses the empty constructor, and onCreate restores the area from the saved bundle.
	 */
	public MyFragment(Context context) {
		super();
		this.context=context;
	}

	public MyFragment(Context context,String AreaID) {
		super();
		this.context=context;
		this.AreaID=AreaID;
	}
	public MyFragment(Context context,String AreaID,String AreaName) {
		super();
		this.context=context;
		this.AreaID=AreaID;
		this.AreaName=AreaName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After re-creation the context field is null, so it is always taken from the host
		// activity here.
		context = getActivity();
		if (savedInstanceState != null) {
			AreaID = savedInstanceState.getString("AreaID");
			AreaName = savedInstanceState.getString("AreaName");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("AreaID", AreaID);
		outState.putString("AreaName", AreaName);
	}

	/***
	 * 只负责填充布局
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_livingroom_layout, container, false);
		title = (TextView) view.findViewById(R.id.smarthome_title);
		// AreaName must already be set, by a constructor or by the restore in onCreate, before the
		// view is built.
		title.setText(AreaName);
		listView = (ListView) view.findViewById(R.id.listview_livingroom);
		back = (ImageButton) view.findViewById(R.id.smarthome_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back starts SmartHome and finishes the host activity instead of popping the
				// fragment back stack.
				Intent intent = new Intent(getActivity(), SmartHome.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
		tooggle = (ImageButton) view.findViewById(R.id.smarthome_setting);
		tooggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//判断Fragment是否是作为area的子Fragment存在在Activity
				if(getActivity() instanceof AreaRoom){
					AreaRoom ar=(AreaRoom)getActivity();
					ar.toggle();
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		// Every resume reloads the device list; the receiver is registered here and removed in
		// onPause, so state updates are handled only while the fragment is resumed.
		new LivingRoomTask().execute();
		filter = new IntentFilter();        
		filter.addAction(Constants.BORADCAST_ACTION);
		// An intent is delivered only if each category it carries appears in the filter, so
		// senders that add this category still reach the receiver.
		filter.addCategory("android.intent.action.VIEW");
		getActivity().registerReceiver(receiver, filter);

		super.onResume();
	}

	@Override
	public void onPause() {
		getActivity().unregisterReceiver(receiver);
		super.onPause();
	}
	/**
	 * 
	 * listview adapter 在线程中初始化
	 * 
	 * */
	class LivingRoomTask extends AsyncTask<Void, Void, List<Device>>{
		@Override
		protected List<Device> doInBackground(Void... params) {
			// Runs on a background thread, taking the server IP, port and CGI path from Constants;
			// the list and adapter go into fields instead of being returned, so onPostExecute
			// always receives null.
			device_list = MyUtils.getDeviceFromArea(Constants.systemIP,
					Constants.AREA_DATA_PORT, Constants.AREA_DATA_CGI, AreaID);
			Log.d(TAG, device_list.toString());

			adapter = new MyFragmentAdapter(context,
					handler, device_list);
			return null;
		}
		@Override
		protected void onPostExecute(List<Device> result) {
			// The adapter is attached through the handler, so setAdapter and the map_41 rebuild
			// run on the main thread after both fields have been set.
			Message msg=Message.obtain();
			msg.what=Constants.UPDATA_ADAPTER;
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	private IntentFilter filter;

	/**
	 *handle ListView 设置
	 * 
	 * What=0 设置listView的Adapter
	 * What=3 下发命令0（关灯）
	 * What=4 下发命令240
	 * What=200 下发命令255
	 * What=5 点击事件
	 * */
	private Handler handler =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			String device_id = null;
			String device_type = null;
			// device_command stays null for adapter and jump messages, and that null is what stops
			// them from being broadcast below.
			String device_command =null;
			
			switch (msg.what) {
			case Constants.UPDATA_ADAPTER:
				//在Fragment中设置所有ListView的适配器，初始化时候进行
				listView.setAdapter(adapter);
				
				//从设备中挑选ID为41的设备，按名称保存
				map_41 =new HashMap<String, Device>();
				int j = device_list.size();
				for (int i = 0; i < j; i++) {
					String id =device_list.get(i).getDevice_id();
					if (id.equals("41")) {
						String name = device_list.get(i).getDevice_name();
						map_41.put(name, device_list.get(i));
					}
				}
		
				break;
			case Constants.HANDLER_CLOSE:
				// arg1 is the row position in device_list; the three command cases differ only in
				// the command string they send.
				device_id=device_list.get(msg.arg1).getDevice_id();
				device_type = device_list.get(msg.arg1).getDevice_type();
				device_command="0";
				break;
			case Constants.HANDLER_PAUSE:
				device_id=device_list.get(msg.arg1).getDevice_id();
				device_type = device_list.get(msg.arg1).getDevice_type();
				device_command="240";
				break;
			case Constants.HANDLER_OPEN:
				device_id=device_list.get(msg.arg1).getDevice_id();
				device_type = device_list.get(msg.arg1).getDevice_type();
				device_command="255";
				break;
				
			case Constants.HANDLER_JUMP:
			//点击事件
				int deviceTypeID=Integer.valueOf((String) msg.obj);
				switch (deviceTypeID) {
				//调灯
				case 15:
					Toast.makeText(context, "调灯", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(getActivity(),RGBLight.class));
					break;
				case 41:
					//类名
					String classes=null;
					// Type 41 rows are told apart by device name: an exact match or a name
					// containing one of the listed labels picks the activity, and any other name
					// leaves classes null, so nothing starts.
					Device device = device_list.get(msg.arg1);
					String device_name=device.getDevice_name();
					Log.d(TAG," 列表种第几个  ： "+device_name);
					
					//世保电视
					if(device_name.equals("世保电视盒")){
						SmartBox smartBox = new SmartBox();
						classes=smartBox.getClass().getName();
					}else if(device_name.contains("展厅电视")){
						SmartTV smartTV = new SmartTV();
						classes=smartTV.getClass().getName();
					//展厅投影机
					}else if(device_name.contains("展厅投影机")){
						SmartProjector sp=new SmartProjector();
						classes =sp.getClass().getName();
					}else if(device_name.contains("展厅投影机")){
						return;
					}
					// The class name is turned back into a Class with Class.forName and used to
					// start the activity, then the host activity finishes.
					try {
						Class<?> cla=null;
						if(classes!=null){
						cla = Class.forName(classes);
						Log.d(TAG, "类名  ： "+classes);
						Intent des=new Intent(getActivity(), cla);
						getActivity().startActivity(des);
						getActivity().finish();
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						
					}
					
					break;
				//空调演示类
				case 42:
					// An instance is created only to read its class name for the Intent.
					SmartAirConditionShowroom sacs=new SmartAirConditionShowroom();
					 String name = sacs.getClass().getName();
					
					try {
						Log.d(TAG, "类名  ： "+name);
						Class<?> cla=Class.forName(name);
						Intent aircon=new Intent(getActivity(), cla);
						startActivity(aircon);
						getActivity().finish();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					break;
				// Types 43 and 55 only show a toast, and unlisted types do nothing.
				case 43:
					Toast.makeText(context, "功放", Toast.LENGTH_SHORT).show();
					break;
				case 55:
					Toast.makeText(context, "电子锁", Toast.LENGTH_SHORT).show();	
				}
			}

			//发送广播
			if (device_command == null) {
				return;
			}
			// The command goes out as a broadcast limited to this app's package by setPackage,
			// carrying the device id, type and command.
			bundle.putString("Device_id", device_id);
			bundle.putString("Device_type", device_type);
			bundle.putString("Device_command", device_command);
			intent.setAction(Constants.BORADCAST_ACTION_FROMFRAGMENT);
			intent.addCategory("android.intent.action.VIEW");
			intent.putExtras(bundle);
			intent.setPackage(getActivity().getPackageName());
			getActivity().sendBroadcast(intent);
		}		
	};
	/**
	 * 广播接受器提供结果给Fragment
	 * 判断数据并显示修改设备状态
	 * */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// when fragment received broadcast
		@Override
		public void onReceive(Context context, Intent intent) {
			String result=intent.getStringExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE);
			if(result!=null){
				Log.v(TAG, "MyClientHandler返回的结果  ：" + result);
				if (result != null && result.startsWith("*STATE*")) {
					Log.i(TAG, "==========service 返回的灯光状态： " + result);
					// The seven-character prefix is followed by a three-character light id at
					// indexes 7 to 9 and one skipped character at index 10, and the state runs
					// from index 11 to the end; for example, *STATE*ABC,12345 gives id ABC and
					// state 12345.
					String lightId = result.substring(7, 10);
					Log.i(TAG, "==========service 返回的消息 index"
							+ ".substring(7, end)： 把灯的ID号截取出来 "
							+ lightId);
					
					String state = result.substring(11, result.length());
					String switchState=null;
					// Example: a state of 12345 keeps 123, 1234 keeps 12, and 123 keeps 1.
					int state_length=state.length();
					if (state_length>4) {
					Log.i(TAG, "==========\tservice 返回的消息 "
							+ "state.substring(0, 3);： " + state.substring(0, 3));
					// Long states keep their first three characters, four-character ones two, short ones only the first.
					switchState = state.substring(0, 3);
					}
					if (state_length==4) {
					switchState = state.substring(0, 2);
					}
					if (state_length<4) {
					Log.i(TAG, "==========\tservice 返回的消息 "
							+ "state.substring(0, 1);： " + state.substring(0, 1));
					switchState = state.substring(0, 1);
					}
					Log.i(TAG, "++++++++++++++++++"
							+ "回来的灯光的状态值为 ： " + switchState);

					// The task sets device_list before adapter, so a status can find adapter still null.
					if (device_list != null && adapter != null) {
						int y = device_list.size();
						for (int x = 0; x < y; x++) {
							String id = device_list.get(x).getDevice_id();
							// Device ids are compared with the full three-character light id, so only
							// three-character ids match.
							if (lightId.equals(id)) {
								device_list.get(x).setDevice_state(switchState);
							}
						}
						// The whole list is passed back to the adapter, and notifyDataSetChanged
						// redraws the rows even when no id matched.
						adapter.setData(device_list);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	};
}
