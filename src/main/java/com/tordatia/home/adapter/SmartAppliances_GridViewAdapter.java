/*
 * Fills a grid with eight fixed appliance tiles, pairing each icon in img with the label at the
 * same index in text. Tiles are recycled through a Holder stored as the view tag. Both branches
 * rebind the image and the label, because a recycled view may have shown another tile.
 */
package com.tordatia.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatia.home.R;

public class SmartAppliances_GridViewAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * img and text must stay the same length and in matching order, since getCount uses img.length
	 * and getView indexes both arrays with one position.
	 */
	private int[] img = {R.drawable.smarthome_light,R.drawable.smarthome_dianqi,
			R.drawable.smarthome_device,R.drawable.smarthome_music,R.drawable.smarthome_areactrl,
			R.drawable.smarthome_anfang,R.drawable.smarthome_security,R.drawable.smarthome_areaclass};
	private String[] text = {"电视机","机顶盒","DVD","展厅空调",
			"门锁","展厅功放","投影仪","窗帘"};
	
	public SmartAppliances_GridViewAdapter(Context context){
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount() {
		return img.length;
	}

	public Object getItem(int index) {
		return index;
	}

	/**
	 * Every tile reports id 0, while getItem returns the position as an Integer.
	 */
	public long getItemId(int index) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		//convertView为空表示第一次使用
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.appliance_gridview_layout, null);
			Holder holder = new Holder();
			holder.img = (ImageView)convertView.findViewById(R.id.btn_img_ctrl);
			holder.text = (TextView)convertView.findViewById(R.id.tv_text_ctrl);
			holder.img.setImageResource(img[position]);
			holder.text.setText(text[position]);
			convertView.setTag(holder);
		} else {
			Holder holder = (Holder) convertView.getTag();
			holder.img.setImageResource(img[position]);
			holder.text.setText(text[position]);
		}
		return convertView;
	}
	
	class Holder{
		private ImageView img;
		private TextView text;
	}
}
