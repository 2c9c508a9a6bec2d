/*
 * Shows the area list in the sliding menu. Picking an area replaces the activity's main content
 * with a MyFragment for that area and, when hosted by AreaRoom, closes the menu. The adapter is
 * rebuilt from areaList on every resume.
 */
package com.tordatia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tordatia.home.R;
import com.tordatia.home.adapter.AreaListAdapter;
import com.tordatia.home.dao.domain.Area;
import com.tordatia.home.ui.AreaRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单展示页面
 * */
public class SlidMeunFragment extends Fragment {
	private Context context;
	private List<Area> areaList = new ArrayList<Area>();
	private ListView listView;
	private View view;
	private TextView text;
	private ImageButton tooggle;
	private ImageButton back;
	private FragmentManager manager;
	private FragmentTransaction ft;
	private AreaListAdapter adapter;

	/**
	 * context and areaList come from here; a fragment the system re-creates takes its activity as
	 * context and shows an empty list until AreaRoom replaces it with the loaded areas.
	 */
	public SlidMeunFragment(Context context, List<Area> areaList) {
		super();
		this.context = context;
		this.areaList = areaList;
	}

	public SlidMeunFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the constructor's context with the host activity, which is also the only source
		// of a context after re-creation.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_menu_content_layout, null);
		// The back and settings buttons of the shared title layout are hidden, so only the title
		// shows.
		view.findViewById(R.id.smarthome_back).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.smarthome_setting)
				.setVisibility(View.INVISIBLE);
		text = (TextView) view.findViewById(R.id.smarthome_title);
		text.setText("区域列表");
		listView = (ListView) view.findViewById(R.id.meun_list);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				FragmentManager manager;
				FragmentTransaction ft;

				// The new MyFragment receives the tapped area's id and name; replacing
				// android.R.id.content swaps out whatever fragment filled the screen, and no
				// back-stack entry is added.
				manager = getActivity().getSupportFragmentManager();
				ft = manager.beginTransaction();
				ft.replace(
						android.R.id.content,
						new MyFragment(context, areaList.get(position)
								.getAreaID(),areaList.get(position)
								.getAreaName()));
				ft.commit();

				// The guarded cast lets this fragment work in hosts that have no menu to close.
				if(getActivity() instanceof AreaRoom){
					AreaRoom ar=(AreaRoom)getActivity();
					ar.toggle();
				}
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// A new adapter is built on each resume, so the list shows areaList as it stands at that
		// moment.
		adapter = new AreaListAdapter(context, areaList);
		listView.setAdapter(adapter);
		super.onResume();
	}

}
