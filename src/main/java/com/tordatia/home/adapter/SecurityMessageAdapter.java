/*
 * Lists stored detector messages, loaded once from the local database when the adapter is built.
 * The messages are numbered from 01, with a leading zero on the first nine. Nothing here reloads
 * the list; getDao and getMessageList hand the same DAO and list to the caller.
 */
package com.tordatia.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatia.home.R;
import com.tordatia.home.dao.DetectorDao;

import java.util.List;

public class SecurityMessageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<String> list;
	private DetectorDao dao;

	public SecurityMessageAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 读取本地的数据（通过数据库查询所有的传感器数据）
		dao = new DetectorDao(context);
		list = dao.query();
	}

	public DetectorDao getDao(){
		return dao;
	}
	
	public List<String> getMessageList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself and getItemId returns 0 for every row, so callers
		// read the message text from getMessageList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.security_message_list_item,
				null);
		TextView messgeName = (TextView) convertView
				.findViewById(R.id.tv_message_name);
		TextView messageNumber = (TextView) convertView
				.findViewById(R.id.tv_message_number);
		ImageView messageImg = (ImageView) convertView.findViewById(R.id.iv_security_message);
		
		messageImg.setImageResource(R.drawable.security_message_unreaded);
		messgeName.setText(list.get(position).toString());
		// Worked values: position 0 gives "01" and position 8 gives "09". Position 9 first gives
		// "010", and the check below rewrites it to "10". From position 10 on, the padded text is
		// replaced by "11", "12" and so on.
		messageNumber.setText("0"+ String.valueOf(position + 1));
		// 从第10条起不再补0
		if (position > 9) {
			messageNumber.setText(String.valueOf(position + 1));
		}
		if (position == 9) {
			messageNumber.setText(String.valueOf(position + 1));
		}
		return convertView;

	}

}
