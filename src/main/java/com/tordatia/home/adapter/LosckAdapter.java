/*
 * Lists locks by name, using the light row layout with the lock image on the switch button and the
 * light icon beside it. Rows have no click handling. Each time a row is bound, the lock's device
 * id is logged under the "LightAdapter" tag. setData replaces the list reference the adapter
 * reads.
 */
package com.tordatia.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatia.home.R;
import com.tordatia.home.dao.LightDao;
import com.tordatia.home.dao.domain.Lock;

import java.util.List;
import java.util.Map;

public class LosckAdapter extends BaseAdapter {

	private int lightBitmap[] = {R.drawable.smarthome_light_tong};
	private List<Lock> lockList;//门锁列表

	private LayoutInflater inflater;
	private Context context;
	private LightDao ld;
	
	private Map<String, View> map;
	private Map<String, Integer> set;
	
	/**设置适配器使用的数据*/
	public void setData(List<Lock> data){
		lockList = data;
	}
	/**
	 * Returns the list the adapter reads now, which is the one last given to the constructor or to
	 * setData.
	 */
	public List<Lock> getLockList(){
		return lockList;
	}
	
	public LosckAdapter(Context context, List<Lock> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		lockList = data;
	}

	@Override
	public int getCount() {
		return this.lockList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.lockList.get(position);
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
		// Every call inflates a new row, and convertView is not reused.
		View view = inflater.inflate(R.layout.smarthome_lightctrl_list_item_ver2, null);
		ImageView lightImg = (ImageView) view.findViewById(R.id.iv_shelight);
		TextView lightName = (TextView) view.findViewById(R.id.light_text);
		ImageButton lightState = (ImageButton) view.findViewById(R.id.btn_light_switch);
		
		lightImg.setImageResource(lightBitmap[0]);
		
		lightName.setText(lockList.get(position).getDevice_name());
		String ID = lockList.get(position).getDevice_id();
		lightState.setImageResource(R.drawable.lock);
		Log.d("LightAdapter", ID);
		
		
		return view;
	}
	
}
