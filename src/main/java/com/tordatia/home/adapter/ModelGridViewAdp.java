/*
 * Shows scenes in a grid, one cell per ModelBean in the supplied list. Each cell's label is the
 * scene's display name, and its icon is chosen by position from img. The cell count comes from the
 * list and not from img or model, so the list may be longer than the icon array. Cells reuse their
 * widgets through a Holder stored in the view tag.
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
import com.tordatia.home.bean.ModelBean;

import java.util.List;

public class ModelGridViewAdp extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private int img[] = {R.drawable.go_home,R.drawable.leave_home,R.drawable.all_on,R.drawable.all_off,R.drawable.meeting,R.drawable.on_theatre,R.drawable.close_theatre,R.drawable.moring_class,R.drawable.moring_class_over,R.drawable.roon_class_,R.drawable.roon_class_over,R.drawable.broad_on,R.drawable.broad_off,R.drawable.on_theatre,R.drawable.curtain,R.drawable.all_on,R.drawable.all_on,R.drawable.all_on,R.drawable.all_on,R.drawable.all_on,R.drawable.all_on,R.drawable.all_on,R.drawable.moring_class_over,R.drawable.roon_class_,R.drawable.roon_class_over,R.drawable.on_theatre,R.drawable.all_on};
	private String model[] = {"回家","离家","展厅全开","展厅全关","会客模式","打开影院","关闭影院","早上上班","中午下班","下午上班","下午上班","展板全亮","展板全咩","电视模式","展厅窗帘","面包灯亮","unknow","unknow","unknow","unknow","unknow"};
	private List<ModelBean> list;
	
	public ModelGridViewAdp(Context context,List<ModelBean> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return this.list.size();
	}

	public String[] getModelString(){
		return model;
	}
	public List<ModelBean> getModelBeanList(){
		return list;
	}
	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Holder holder = null;
		// img has 27 entries, so imgSize is 27; position 30 gives Math.min(30, 26), which is 26.
		int imgSize = this.img.length;
		// Scenes past the last icon take the last one.
		if(v==null){
			v = inflater.inflate(R.layout.model_gridview_layout_item, null);
			
			holder = new Holder();
			holder.img = (ImageView) v.findViewById(R.id.iv_img_ctrl);
			holder.img.setImageResource(img[Math.min(position, imgSize - 1)]);
			holder.text = (TextView) v.findViewById(R.id.tv_model_name);
			// The label comes from the bean's display name, and getSceneDisplayName must not
			// return null because toString is called on its result.
			holder.text.setText(list.get(position).getSceneDisplayName().toString());
			
			
			v.setTag(holder);
		}else{
			holder = (Holder) v.getTag();
			holder.img.setImageResource(img[Math.min(position, imgSize - 1)]);
			holder.text.setText(list.get(position).getSceneDisplayName().toString());
		}
		return v;
	}
	
	class Holder{
		private ImageView img;
		private TextView text;
	}
}
