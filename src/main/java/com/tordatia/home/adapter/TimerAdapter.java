/*
 * Lists timer tasks fetched through QueryUtil from the address, port and CGI path in Constants,
 * drawing each one as a light-style row with its name and an enabled-switch image. The rows only
 * display state: no click listeners are attached, and the list is not refreshed after
 * construction.
 */
package com.tordatia.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatia.home.R;
import com.tordatia.home.bean.Timerbean;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.myutils.QueryUtil;

import java.util.List;

@SuppressLint("ViewHolder")
public class TimerAdapter extends BaseAdapter {
	
	private int[] lightBitmap = { R.drawable.smarthome_light_tong };
	private Context context;
	private LayoutInflater inflater;
	private List<Timerbean> timerList;

	/**
	 * The fetch happens inside the constructor, so the adapter holds whatever list QueryUtil
	 * returned at that moment; getTimerList exposes that same list to the caller.
	 */
	public TimerAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		//获取定时任务列表
		timerList = QueryUtil.getTimerList(Constants.systemIP, 
				Constants.AREA_DATA_PORT, Constants.CGI_GET_TIMER_LIST);
	}
	
	public List<Timerbean> getTimerList(){
		return timerList;
	}

	@Override
	public int getCount() {
		return timerList.size();
	}

	@Override
	public Object getItem(int position) {
		return timerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		// A fresh row is inflated each time and the recycled view is ignored, so every row gets
		// the same light icon whatever the timer controls.
		convertView = inflater.inflate(R.layout.smarthome_lightctrl_list_item_ver2,null);
		ImageView lightImg = (ImageView)convertView.findViewById(R.id.iv_shelight);
		TextView lightName = (TextView)convertView.findViewById(R.id.light_text);
		ImageButton lightState = (ImageButton)convertView.findViewById(R.id.btn_light_switch);
		
		lightImg.setImageResource(lightBitmap[0]);
		lightName.setText(timerList.get(postion).getName());
		// Enabled "1" shows the on switch and "0" shows the off switch; null or any other value
		// leaves the layout's default image.
		if (timerList.get(postion).getEnabled() != null) {
			if (timerList.get(postion).getEnabled().equals("1")) {
				lightState.setImageResource(R.drawable.light_switch_on_n_1);
			} 
			if (timerList.get(postion).getEnabled().equals("0")) {
				lightState.setImageResource(R.drawable.light_switch_off_n_1);
			}
		}
		return convertView;
	}
	
}
