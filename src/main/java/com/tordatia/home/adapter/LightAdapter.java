/*
 * Renders smart lights as rows with a name and a switch button whose image follows the device
 * state: "255" shows on, and "0" or null shows off. A press on the switch reads the row's current
 * state and sends a close request to the caller's Handler when the state is "255", or an open
 * request otherwise, with arg1 holding the row index. The adapter does not change the state
 * itself. The switch image changes only when rows are rebuilt from updated data.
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
import com.tordatia.home.dao.LightDao;
import com.tordatia.home.dao.domain.SmartLights;

import java.util.List;
import java.util.Map;

public class LightAdapter extends BaseAdapter {

	private int lightBitmap[] = {R.drawable.smarthome_light_tong};
	private List<SmartLights> lightList;//智慧灯光列表

	private LayoutInflater inflater;
	private Context context;
	private LightDao ld;
	
	private Map<String, View> map;
	private Map<String, Integer> set;
	/**
	 * Handler codes: open is 233 and close is 2333, the values SmartLightCtrl's handler handles.
	 */
	private final int HANDLER_OPEN =233;
	private final int HANDLER_CLOSE = 2333;
	private Handler handler;
	
	/**
	 * This constructor sets no Handler. The three-argument constructor is the one that supplies
	 * the Handler that switch presses are sent to.
	 */
	public LightAdapter(Context context, List<SmartLights> mLight){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		lightList = mLight;
	}
	
	/**设置适配器使用的数据*/
	public void setData(List<SmartLights> data){
		// Swaps only the list reference. Rows already built keep their images until getView runs
		// again, but their switch listeners read the new list on the next press.
		lightList = data;
	}
	public List<SmartLights> getLightList(){
		return lightList;
	}
	
	public LightAdapter(Context context, List<SmartLights> mLight,Handler handler) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		lightList = mLight;
	}

	@Override
	public int getCount() {
		return this.lightList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.lightList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Map<String, View> getClickView(){
		return map;
	}
	public Map<String, Integer> getClickButton(){
		return set;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row without using convertView, so each switch gets a listener
		// tied to the position of this call.
		View view = inflater.inflate(R.layout.smarthome_lightctrl_list_item_ver2, null);
		ImageView lightImg = (ImageView) view.findViewById(R.id.iv_shelight);
		TextView lightName = (TextView) view.findViewById(R.id.light_text);
		ImageButton lightState = (ImageButton) view.findViewById(R.id.btn_light_switch);
		
		lightImg.setImageResource(lightBitmap[0]);
		lightName.setText(lightList.get(position).getDevice_name());
		
		if(lightList.get(position).getDevice_state()==null){
			lightState.setImageResource(R.drawable.light_switch_off_n_1);
		}if(lightList.get(position).getDevice_state()!=null&&lightList.get(position).getDevice_state().equals("255")){
			lightState.setImageResource(R.drawable.light_switch_on_n_1);
		}if(lightList.get(position).getDevice_state()!=null&&lightList.get(position).getDevice_state().equals("0")){
			lightState.setImageResource(R.drawable.light_switch_off_n_1);
		}
		lightState.setOnClickListener(new handleClickListener(position));
		
		
		return view;
	}
	
	private class handleClickListener implements View.OnClickListener{
		
		private int index;
		
		public handleClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			
			//smartlights 当前数据
			String device_state = lightList.get(index).getDevice_state();
			// "255".equals accepts a null state and treats it as off, so a press on a row with no
			// state asks to open.
			Message msg = Message.obtain();
			
			//当前状态为开则关闭，否则开启
			if("255".equals(device_state)){
				msg.what = HANDLER_CLOSE;//表明:需要关闭
			}else{
				msg.what = HANDLER_OPEN;//表明:需要开启
			}
			
			msg.arg1 = index;
	    	
	    	
			handler.sendMessage(msg);
			
		}
		
	}
	
}
