package com.tordatia.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatia.home.R;

/**
 * Shows a fixed menu of eight entries, pairing each icon in img with the label at the same index
 * in text. The count comes from img, so the two arrays must keep the same length. Cells reuse
 * their widgets through a Holder stored in the view tag.
 */
public class GridViewAdp extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private int img[] = {R.drawable.smarthome_light,R.drawable.smarthome_dianqi,R.drawable.smarthome_device,R.drawable.smarthome_music,R.drawable.smarthome_areactrl,R.drawable.smarthome_anfang,R.drawable.smarthome_security,R.drawable.smarthome_areaclass};
	private String text[] = {"智慧灯光","智慧电器","智慧插座","家居音乐","场景控制","智能安防","远程监控","区域分类"};
	
	
	public GridViewAdp(Context context) {
		this.context =context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return img.length;
	}

	/**
	 * Returns the position itself rather than a data object, and getItemId returns 0 for every
	 * entry, so callers have to work from the position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v==null){
			v = inflater.inflate(R.layout.gridview_layout, null);
			
			Holder holder = new Holder();
			holder.img = (ImageView) v.findViewById(R.id.iv_img_ctrl);
			holder.text = (TextView) v.findViewById(R.id.tv_text_ctrl);
			
			holder.img.setImageResource(img[position]);
			holder.text.setText(text[position]);
			
			v.setTag(holder);
		}else{
			Holder holder = (Holder) v.getTag();
			holder.img.setImageResource(img[position]);
			holder.text.setText(text[position]);
		}
		return v;
	}
	
	class Holder{
		private ImageView img;
		private TextView text;
	}
}
