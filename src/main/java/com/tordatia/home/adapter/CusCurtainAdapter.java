/*
 * Renders curtain devices as rows with open, close and pause buttons and forwards each press to
 * the Handler supplied by the caller. A press sends a Message whose what is the button code and
 * whose arg1 is the row position. The press then sets that row's curtain image at once, without
 * waiting for any reply. When a row is bound, state "255" or "240" shows the open image, and "0"
 * or null shows the closed image.
 */
package com.tordatia.home.adapter;

import android.annotation.SuppressLint;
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

/**
 * 窗帘控制适配器
 * */
@SuppressLint("ViewHolder")
public class CusCurtainAdapter extends BaseAdapter{
	protected static final int CLICK_INDEX_OPEN = Constants.HANDLER_OPEN;//打开窗帘
	protected static final int CLICK_INDEX_CLOSE = Constants.HANDLER_CLOSE;//关闭窗帘
	protected static final int CLICK_INDEX_PAUSE = Constants.HANDLER_PAUSE;//暂停窗帘
	protected static final String BUNDLE_KEY_DATA = "data";
	
	private Context context;
	private LayoutInflater inflater;
	private List<Device> list;
	private Handler mHandler;
	
	public CusCurtainAdapter(Context context,Handler mHandler,List<Device> list){
		this.mHandler = mHandler;
		this.context =context;
		this.inflater=LayoutInflater.from(context);
		this.list = list;
	}
	public List<Device> getCurtainList(){
		return list;
	}
	@Override
	public int getCount() {
		return this.list.size();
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
			// Every call inflates a new row and ignores convertView, so each row gets new
			// listeners tied to the position it is bound to now.
			convertView = this.inflater.inflate(R.layout.curtain_list_item, null);
			
			ImageView curtainImg = (ImageView) convertView.findViewById(R.id.iv_curtain);
			TextView curtainName = (TextView) convertView.findViewById(R.id.tv_curtain_name);
			ImageButton open = (ImageButton) convertView.findViewById(R.id.btn_curtain_on);
			ImageButton close = (ImageButton) convertView.findViewById(R.id.btn_curtain_off);
			ImageButton pause = (ImageButton) convertView.findViewById(R.id.btn_curtain_pause);
			
			curtainName.setText(list.get(position).getDevice_name());
			
			// A state string other than "255", "240", "0" or null sets no image, so the row keeps
			// whatever image the inflated layout gives it.
			if(list.get(position).getDevice_state()!=null){
				if(list.get(position).getDevice_state().equals("255")){
					curtainImg.setImageResource(R.drawable.curtain_on);
				}if(list.get(position).getDevice_state().equals("0")){
					curtainImg.setImageResource(R.drawable.curtain_off);
				}if(list.get(position).getDevice_state().equals("240")){
					curtainImg.setImageResource(R.drawable.curtain_on);
				}
			}if(list.get(position).getDevice_state()==null){
				curtainImg.setImageResource(R.drawable.curtain_off);
			}
			open.setOnClickListener(new OnListViewItemCurtainClickListener(CLICK_INDEX_OPEN, position, curtainImg));
			close.setOnClickListener(new OnListViewItemCurtainClickListener(CLICK_INDEX_CLOSE, position, curtainImg));
			pause.setOnClickListener(new OnListViewItemCurtainClickListener(CLICK_INDEX_PAUSE, position, curtainImg));
			
		return convertView;
	}
	
	class OnListViewItemCurtainClickListener implements View.OnClickListener{
		/** 行数,第几个item,用于向Activity区分是哪一个item上的按钮 */
		private int position;
		/** 通过这个参数，向Activity区分是哪个按钮（open、close、pause） */
		private int clickIndex;
		/**通过这个参数，在用户点按open、close、pause按钮所在的item中，改变相应imageView的图片，向用户显示窗帘的当前状态*/
		private ImageView img;
		
		public OnListViewItemCurtainClickListener(int clickIndex, int position,ImageView img) {
			this.clickIndex = clickIndex;
			this.position = position;
			this.img = img;
		}

		@Override
		public void onClick(View arg0) {
			
			// The action goes in what and the row index in arg1. The handler must look up the
			// device in the same list this adapter shows; for example, arg1 of 2 means
			// list.get(2).
			Message msg = new Message();
			msg.what = clickIndex;
			msg.arg1 = position;
			mHandler.sendMessage(msg);
			
			// Pause sets the open image, so after a pause the row looks the same as after open.
			if(clickIndex==CLICK_INDEX_OPEN){
				img.setImageResource(R.drawable.curtain_on);
			}if(clickIndex==CLICK_INDEX_PAUSE){
				img.setImageResource(R.drawable.curtain_on);
			}if(clickIndex==CLICK_INDEX_CLOSE){
				img.setImageResource(R.drawable.curtain_off);
			}
		}
	}
}
