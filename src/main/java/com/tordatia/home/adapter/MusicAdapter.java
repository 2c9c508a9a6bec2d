/*
 * Lists songs as rows, each showing a number and the song name. The one-argument constructor loads
 * the list through QueryUtil.getMusicList, using the address, port and path held in Constants. The
 * other constructor takes a list from the caller.
 */
package com.tordatia.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordatia.home.R;
import com.tordatia.home.bean.MusicBean;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.myutils.QueryUtil;

import java.util.List;

public class MusicAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MusicBean> list;
	
	public MusicAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		list = QueryUtil.getMusicList(Constants.systemIP, Constants.AREA_DATA_PORT, Constants.MUSIC_CGI);
	}
	public MusicAdapter(Context context,List<MusicBean> list){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}
	
	public List<MusicBean> getMusicBean(){
		return list;
	}
	@Override
	public int getCount() {
		return this.list.size();
	}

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
		View view = inflater.inflate(R.layout.music_list_item, null);
		TextView songName = (TextView) view.findViewById(R.id.tv_music_name);
		TextView songNumber = (TextView) view.findViewById(R.id.tv_music_number);
		songName.setText(list.get(position).getName());
		// The shown number is position plus one. For positions below 9 a leading "0" is added, so
		// position 0 shows "01". From position 9 on the plain number is shown, so position 9 shows
		// "10".
		songNumber.setText("0"+String.valueOf(position+1));
		if(position==9){
			songNumber.setText(String.valueOf(position+1));
		}
		if(position>9){
			songNumber.setText(String.valueOf(position+1));
		}
		return view;
	}

}
