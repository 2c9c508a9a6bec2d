/*
 * Shows every Device in the given list as a smart-outlet row with on and off buttons, whatever the
 * device's type. A tap posts a Message to the caller's Handler, with what set to the open or close
 * code and arg1 set to the row position, then switches the row icon to the matching image. The
 * list is kept by reference, so later changes the caller makes to it appear on the next redraw.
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
import com.tordatia.home.dao.domain.Outlet;

import java.util.List;

/**
 * 智能插座Adapter
 */
public class OutletAdapter extends BaseAdapter {
	private int[] outletBitmap = {R.drawable.power_on55};
	private Outlet[] OutletArray;
	private Context context;
	private LayoutInflater inflater; 
	private List<Device> outletList;
	private Handler handler;

	
	/**常量值表示打开关闭这些操作*/
	//打开
	protected static final int CLICK_INDEX_OPEN = Constants.HANDLER_OPEN;
	//关闭
	protected static final int CLICK_INDEX_CLOSE = Constants.HANDLER_CLOSE;

	
	public OutletAdapter(Context context,Handler handler,List<Device> list) {
		this.context = context;
		this.handler = handler;
		this.outletList = list;
		inflater = LayoutInflater.from(context); 
	}
	
	public List<Device> getOutletList(){
		return outletList;
	}

	@Override
	public int getCount() {
		return outletList.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		// A new row is inflated on every call and the recycled view argument is ignored. Each row
		// starts with the on icon whatever the device state.
		View convertView = inflater.inflate(R.layout.smartoutlet_list_item, null);
		ImageView deviceImg = (ImageView) convertView.findViewById(R.id.iv_smartdevice_outlet);
		TextView outletName = (TextView) convertView.findViewById(R.id.tv_outlet_name);
		
		ImageButton btn_on = (ImageButton) convertView.findViewById(R.id.btn_outlet_on);
		ImageButton btn_off = (ImageButton) convertView.findViewById(R.id.btn_outlet_off);
		
		deviceImg.setImageResource(outletBitmap[0]);
		outletName.setText(outletList.get(position).getDevice_name());
		
		// Both listeners share deviceImg, so the last button tapped decides the icon, and the tap
		// does not wait for any confirmation before changing it.
		btn_on.setOnClickListener(new OnListViewItemOutletClickListener(CLICK_INDEX_OPEN, position,deviceImg));
		btn_off.setOnClickListener(new OnListViewItemOutletClickListener(CLICK_INDEX_CLOSE, position,deviceImg));
		
		return convertView;
	}
	
	
	/**
	 * The message carries only the code and the position, so the handler finds the device through
	 * getOutletList at arg1.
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
			Message msg = new Message();
			msg.what = clickIndex;
			msg.arg1 = position;
			handler.sendMessage(msg);
			if (clickIndex == CLICK_INDEX_OPEN) {
				img.setImageResource(R.drawable.power_on55);
			}
			if (clickIndex == CLICK_INDEX_CLOSE) {
				img.setImageResource(R.drawable.power_off55);
			}
		}
		
	}
	
	
}
