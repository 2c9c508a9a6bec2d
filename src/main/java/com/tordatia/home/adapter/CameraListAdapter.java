/*
 * Keeps a list of camera entries and renders each one as a row showing the camera's area text.
 * AddCamera appends a new entry only when no stored entry has the same MAC, which CheckCameraInfo
 * finds with a linear scan. clearAll empties the list. Rows reuse their widgets through a
 * ViewHolder kept in the view tag. The adapter does not itself notify the list view when entries
 * are added or cleared.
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
import com.tordatia.home.bean.CamerasBean;

import java.util.List;

@SuppressLint("ViewHolder")
public class CameraListAdapter extends BaseAdapter {

	
	private Context context;
	private LayoutInflater inflater;
	private List<CamerasBean> cameraList;
	
	public CameraListAdapter(Context context,List<CamerasBean> cameraList) {
		
		this.context = context;
		
		inflater = LayoutInflater.from(context);
		
		this.cameraList = cameraList;
	}
	
	
	@Override
	public int getCount() {
		
		
		return cameraList.size();
	}

	
	public List<CamerasBean> getList() {
		return cameraList;
	}
	
	
	@Override
	public CamerasBean getItem(int position) {
		return position > cameraList.size() ? null : cameraList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Empties the list in place, and it is the same list object the caller passed in.
	 */
	public void clearAll(){
		
		cameraList.clear();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		if(convertView == null){
			
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.camera_list_item, null);
			
			
			holder.camera = (ImageView) convertView.findViewById(R.id.camera);
			holder.camera.setImageResource(R.drawable.smart_camera);
			
			holder.control = (ImageButton) convertView.findViewById(R.id.camera_control);
			holder.cameraArea = (TextView) convertView.findViewById(R.id.camera_area);
			
			holder.control.setImageResource(R.drawable.camera_arrow);
			
			holder.cameraArea.setText(cameraList.get(position).getCameraArea());			
			
			convertView.setTag(holder);
		} else {
			
			ViewHolder holder = (ViewHolder) convertView.getTag();
			
			holder.camera.setImageResource(R.drawable.smart_camera);
			holder.control.setImageResource(R.drawable.camera_arrow);
			
			holder.cameraArea.setText(cameraList.get(position).getCameraArea());
		}
		
		
		return convertView;
	}

	//检测摄像头MAC地址是否存在，存在返回false，不存在返回true
	private boolean CheckCameraInfo(String mac){
		
		boolean isNew = true;
		
		int size = cameraList.size();
		
		for (int i = 0; i < size; i++) {
			
			String strMac = cameraList.get(i).getCameraMac();
			
			if(mac.equals(strMac)){
				
				isNew = false;
				
				break;
			}
		}
		
		return isNew;
	}
	
	
	
	/**
	 * 添加新的摄像头
	 */
	public boolean AddCamera(String mac,String name,String did){
		
		
		boolean added = false;
		
		// CheckCameraInfo returns false for a MAC that is already present, so a duplicate leaves
		// the list unchanged and the method returns false.
		if(!CheckCameraInfo(mac)){
			added = false;
		} else {
			
			CamerasBean camera = new CamerasBean();
			
			camera.setCameraMac(mac);
			camera.setCameraArea(name);
			camera.setCameraID(did);
			
			cameraList.add(camera);
			
			added = true;
		}
		
		return added;
	}
	
	
	
	class ViewHolder {
		private TextView cameraArea;
		private ImageView camera;
		private ImageButton control;
	}
	
}
