/*
 * Supplies list rows for areas, one row per Area in the list passed to the constructor. Each row
 * shows a fixed icon, a fixed arrow image and the area's name. A ViewHolder kept as the view's tag
 * holds the row's widgets, so they are looked up by id only when a row is first inflated. The
 * adapter reads the caller's list directly rather than a copy.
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
import com.tordatia.home.dao.domain.Area;

import java.util.List;

@SuppressLint("ViewHolder")
public class AreaListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Area> areaList;
	
	public AreaListAdapter(Context context,List<Area> areaList) {
		this.context = context;
		
		inflater = LayoutInflater.from(context);
		
		this.areaList = areaList;
	}
	
	
	@Override
	public int getCount() {
		int size = areaList.size();
		
		if(size == 0){
			size = 0;
		}
		
		return size;
	}


	/**
	 * Returns the same list the adapter reads, so edits made through it change what later getView
	 * calls show.
	 */
	public List<Area> getList() {
		return areaList;
	}
	
	

	@Override
	public Area getItem(int position) {
		return position > areaList.size() ? null : areaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A null convertView means no row can be reused, so a new one is inflated and its widgets
		// are found once. Otherwise the holder saved in the tag gives the widgets directly, and
		// only the images and the name are set again for the new position.
		if(convertView == null){
			
			ViewHolder holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.area_list_item, null);
			
			holder.areaIco = (ImageView) convertView.findViewById(R.id.area);
			holder.areaIco.setImageResource(R.drawable.somartdevice_1);
			
			holder.jump = (ImageButton) convertView.findViewById(R.id.area_jump);
			holder.jump.setImageResource(R.drawable.camera_arrow);
			
			holder.areaName = (TextView) convertView.findViewById(R.id.area_name);
			holder.areaName.setText(areaList.get(position).getAreaName());
			
			convertView.setTag(holder);
		} else {
			
			ViewHolder holder = (ViewHolder) convertView.getTag();
			
			holder.areaIco.setImageResource(R.drawable.somartdevice_1);
			holder.jump.setImageResource(R.drawable.camera_arrow);
			holder.areaName.setText(areaList.get(position).getAreaName());
		}
		
		
		
		
		
		return convertView;
	}

	class ViewHolder {
		private TextView areaName;
		private ImageView areaIco;
		private ImageButton jump;
	}
}
