/*
 * Controls a remote music player through the bound nettyService: each command-sending control
 * builds a star-delimited text command and passes it to nettyBind.callOutput. The song list is
 * fetched over HTTP on each resume and parsed into MusicBean names. The new adapter is handed to
 * the handler, which installs it on its own thread. The controls share state: playing_song holds
 * the shown title (empty means nothing is picked yet), pos is that title's list index, isStop
 * picks between PLAY and PAUSE on the play button, and playMode goes out with every PLAY.
 */
package com.tordatia.home.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.tordatia.home.R;
import com.tordatia.home.adapter.MusicAdapter;
import com.tordatia.home.bean.MusicBean;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.myutils.IOS8859toUTFUtil;
import com.tordatia.home.service.nettyService;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartMusicPlus extends Activity {
	/** 关联变量 */
	protected static final String TAG = "SmartMusicPlus";
	/**
	 * Refers to the activity itself and is used for toasts, the adapter, the HTTP helper and the
	 * service intent.
	 */
	private Context context = this;
	private ServiceConnection nettyConn = null;
	/**
	 * Set by onServiceConnected and cleared by onServiceDisconnected and onDestroy; every command
	 * on this screen goes out through its callOutput.
	 */
	private nettyService.nettyServiceBind nettyBind = null;
	/**
	 * 功能相关
	 */
	private ImageView iv_more; // 音乐更多
	private ImageButton iv_loop_on; //定义循环播放
	private ImageButton iv_replay_on; //单曲循环
	private ImageView img_stop;
	private ImageButton iv_prious;
	private ImageButton iv_next;
	private ImageButton iv_play;
	private ImageButton iv_stop;
	/**
	 * Starts at 1, which matches neither listed mode; the loop buttons set it and every PLAY
	 * command carries it.
	 */
	private int playMode = 1; //播放模式：3列表循环，4单曲循环
	private View window;
	private PopupWindow win;
	private Socket socket;
	private List<MusicBean> musicList;
	private MusicAdapter adapter;
	private ImageButton btn_reflash;
	private TextView playing_song;
	private ListView musicListView; //音乐列表
	private IntentFilter filter;
	private SeekBar iv_progressbar;
	private ImageButton btn_Back;
	private InputStream is;
	private OutputStream os;
	/**
	 * Becomes true when a song is picked from the list or STOP is sent, and false after the pause
	 * button.
	 */
	private boolean isStop =false;
	private RelativeLayout music_layout;
	/**
	 * Adapter index of the shown title; an item click sets it, and previous and next move it by
	 * one without reading anything back from the player.
	 */
	private int pos; //记住点击播放歌曲的position
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// this order must stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏
		setContentView(R.layout.activity_musicplayerui_layout);
		initData();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**数据初始化*/
	private void initData() {
		//音乐列表
		music_layout = (RelativeLayout) findViewById(R.id.music_chose);
		
		//音量进度条
		iv_progressbar = (SeekBar) findViewById(R.id.iv_progressbar);
		// Volume runs from 0 to 100 and is sent as the raw progress value.
		iv_progressbar.setMax(100);
		iv_progressbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			int seek;
			// Volume is sent once, when the finger lifts, using the last value from
			// onProgressChanged; releasing at 40 sends *JOYRILL*MP3*VOLUME*40 0*#.
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				//设置音量的指令
				String volumePlay = "*JOYRILL*MP3*VOLUME*" + seek + " 0*#";
				// nettyBind is null until onServiceConnected runs; until then this and the other
				// controls send nothing.
				if (nettyBind == null) {
					return;
				}
				nettyBind.callOutput(volumePlay);
				Log.d("SmartMusic", "发送的指令未");
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekbar, int seekvalue,
					boolean arg2) {
				seek = seekvalue;
			}
		});
		iv_play = (ImageButton) findViewById(R.id.iv_play);
		iv_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//播放暂停键
				String musicName = playing_song.getText().toString();
				if (nettyBind == null) {
					return;
				}
				if(musicName.length() > 0){
					// isStop true makes this button resend PLAY with the shown title and playMode;
					// false sends PAUSE. Both branches post message 1.
					if(isStop){
						// With title abc and playMode 3 this is *JOYRILL*MP3*PLAY*abc*3*CRC#;
						// message 1 then swaps the play button for the pause button.
						String play = "*JOYRILL*MP3*PLAY*" + musicName + "*" + playMode + "*CRC#";
						nettyBind.callOutput(play);
						Message msg = Message.obtain();
						msg.what = 1;
						handler.sendMessage(msg);
					}else{
						//设置为暂停指令
						String pause = "*JOYRILL*MP3*PAUSE*#";
						nettyBind.callOutput(pause);
						Message msg = Message.obtain();
						msg.what = 1;
						handler.sendMessage(msg);
						
					}
				}else{
					Toast.makeText(SmartMusicPlus.this, "请点击更多选择您喜爱的歌曲", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//播放停止
		img_stop = (ImageView) findViewById(R.id.img_stop);
		img_stop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置为停止音乐指令
				String songName = playing_song.getText().toString();
				// Stop needs both a shown title and a bound service; otherwise the tap does
				// nothing.
				if(songName.length() > 0 && nettyBind != null){
					String stop = "*JOYRILL*MP3*STOP*#";
					nettyBind.callOutput(stop);
					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
					// With isStop true, the next play-button tap resends PLAY with the shown
					// title.
					isStop = true;
				}
			}
		});
		//音乐暂停
		iv_stop = (ImageButton) findViewById(R.id.iv_stop);
		iv_stop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					if (nettyBind == null) {
						return;
					}
					//设置为暂停指令
					String pause = "*JOYRILL*MP3*PAUSE*#";
					nettyBind.callOutput(pause);
					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
					// Clearing isStop sends the play button's next tap down its PAUSE branch.
					isStop = false;
			}
		});
		//上一首
		iv_prious = (ImageButton) findViewById(R.id.iv_prouise);
		iv_prious.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String musicName = playing_song.getText().toString();
				if (nettyBind == null) {
					return;
				}
				if(musicName.length() <= 0){
					Toast.makeText(context, "请点击更多内容，选择歌曲", Toast.LENGTH_SHORT).show();
				}else{
					// pos 0 is the head of the list, so no PREV is sent.
					if(pos == 0){
						Toast.makeText(context, "这是第一首歌曲", Toast.LENGTH_SHORT).show();
					}else{
						String prevSong = "*JOYRILL*MP3*PREV*#";
						nettyBind.callOutput(prevSong);
						if(pos != 0){
							if( pos > 0){
							// The title moves locally to the previous list entry rather than being
							// read back from the player; from pos 3 this shows item 2's name and
							// pos becomes 2.
							playing_song.setText(adapter.getMusicBean().get(pos -1).getName());
							pos--;
							}
						}
					}
				}
				
			}
		});
		//下一首
		iv_next = (ImageButton) findViewById(R.id.iv_next);
		iv_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String musicName = playing_song.getText().toString();
				if (nettyBind == null) {
					return;
				}
				if(musicName.length() <= 0){
					Toast.makeText(context, "请点击更多内容，选择歌曲", Toast.LENGTH_SHORT).show();
				}else{
					// With five songs, pos 4 is the last index and blocks NEXT; a pos equal to the
					// count is blocked as well.
					if(pos == adapter.getCount() -1 || pos == adapter.getCount()){
						Toast.makeText(context, "已经是最后一首了", Toast.LENGTH_SHORT).show();
					}else{
						String nextSong = "*JOYRILL*MP3*NEXT*#";
						nettyBind.callOutput(nextSong);
						if(pos < adapter.getCount() -1){
							// With five songs and pos 2, NEXT is sent, item 3's name is shown and
							// pos becomes 3.
							playing_song.setText(adapter.getMusicBean().get(pos +1).getName());
						}
						pos++;
					}	
				}
			}
		});
		//列表循环
		iv_loop_on = (ImageButton) findViewById(R.id.iv_loop_on);
		iv_loop_on.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This changes only the mode used by the next PLAY; nothing is sent to the player
				// here.
				playMode = 3;
			}
		});
		
		//单曲循环
		iv_replay_on = (ImageButton) findViewById(R.id.iv_replay_on);
		iv_replay_on.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playMode = 4;
			}
		});
		/** 广播和服务的初始化 */
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String msg = intent.getExtras().getString(
						Constants.BRODADCASET_MESSAGE_FROMSERVICE);
				if (msg != null) {
					Log.d(TAG, msg);
				}
			}
		};
		filter = new IntentFilter();
		filter.addAction(Constants.BORADCAST_ACTION);
		registerReceiver(receiver, filter);
		//服务
		nettyConn = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				nettyBind = (nettyService.nettyServiceBind) service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				nettyBind = null;
			}
		};
		Intent service = new Intent(context,nettyService.class);
		// Bound once per activity instance, with the matching unbind in onDestroy; until the
		// connection arrives the controls have no binder.
		bindService(service, nettyConn, BIND_AUTO_CREATE);
		Log.d("SmartMusic", "+++++++++++ 绑好了Musicservice +++++++++++++");
		playing_song = (TextView) findViewById(R.id.tv_music_name);
		musicListView = (ListView) findViewById(R.id.music_list);
		// The list panel is hidden by an item click and shown again by the more button.
		musicListView.setOnItemClickListener(new ItemClickListenerImpl());
		//智能家居
		btn_Back = (ImageButton) findViewById(R.id.smarthome_message);
		btn_Back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SmartMusicPlus.this.startActivity(new Intent(context,SmartHome.class));
				SmartMusicPlus.this.finish();
			}
		});
		//更多
		iv_more = (ImageView) findViewById(R.id.musicplsy_more);
		iv_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				music_layout.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * 根据类型通过Volley请求数据
	 * @param ip
	 * @param port
	 * @param cgi
	 */
	private void getDataByType(String ip, String port, String cgi) {
		// cgi is appended as-is after the port, so it must carry its own leading path.
		String url = "http://" + ip + ":" + port + cgi;
		IOS8859toUTFUtil iso8859 = IOS8859toUTFUtil.getInstance(context);
		// The listener is set before getData so the response reaches it; it replaces the list and
		// adapter, and message 0 is what attaches them to the ListView.
		iso8859.setListener(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				musicList = parseJson(response);
				adapter = new MusicAdapter(context,musicList);
				Message msg = Message.obtain();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
		iso8859.getData(url);
	}

	/**
	 * Expects an object whose music array holds objects with a name; {"music":[{"name":"a"}]}
	 * gives one bean named a. On a JSON error, parsing stops and the names read so far are
	 * returned, possibly none.
	 */
	private List<MusicBean> parseJson(String result) {
		List<MusicBean> list = new ArrayList<MusicBean>();
		try {
			JSONObject jsonobject = new JSONObject(result);
			JSONArray jsonarry = jsonobject.getJSONArray("music");
			int sum = jsonarry.length();
			for(int i = 0 ; i < sum ; i++){
				JSONObject objectMusic = jsonarry.getJSONObject(i);
				MusicBean music =  new MusicBean();
				music.setName(objectMusic.getString("name"));
				list.add(music);
			}
		} catch (JSONException e) {
			System.out.println("json解析出错了");
			e.printStackTrace();
		}
		System.out.println("音乐信息 : " + list.toString());
		return list;
	}
	
	@Override
	protected void onResume() {
		// Refetching on every resume rebuilds the adapter; message 0 resets the play and pause
		// buttons only while no song is shown.
		getDataByType(Constants.systemIP, Constants.AREA_DATA_PORT, Constants.MUSIC_CGI);
		super.onResume();
	}

	private BroadcastReceiver receiver = null;
	
	@Override
	protected void onDestroy() {
		// Undoes the registration and binding made once in initData, so the two calls stay paired.
		unregisterReceiver(receiver);
		unbindService(nettyConn);
		nettyBind = null;
		super.onDestroy();
	}

	/**
	 * Picking a row plays that song at once, hides the list, shows the pause button directly
	 * without the handler, and records the row as pos for previous and next.
	 */
	class ItemClickListenerImpl implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (nettyBind == null) {
				return;
			}
			String songName = adapter.getMusicBean().get(position).getName();
			// An item click and the play button both send playMode.
			String play = "*JOYRILL*MP3*PLAY*" + songName + "*" + playMode + "*CRC#";
			nettyBind.callOutput(play);
			playing_song.setText(adapter.getMusicBean().get(position).getName());
			//发送器点击item
			music_layout.setVisibility(View.GONE);
			iv_play.setVisibility(View.GONE);
			iv_stop.setVisibility(View.VISIBLE);
			iv_stop.setImageResource(R.drawable.pause_inside);
			pos = position;
			isStop = true;	
		}
	}
	/** handler */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0 sets the fetched adapter (and, before a song is picked, shows the play button), 1
			// shows the pause button, 2 shows the play button.
			switch (msg.what) {
			case 0:
				musicListView.setAdapter(adapter);
				if (playing_song.getText().length() == 0) {
					iv_play.setVisibility(View.VISIBLE);
					iv_stop.setVisibility(View.GONE);
					iv_stop.setImageResource(R.drawable.pause_inside);
				}
				break;
			case 1:
				//发送器点击播放
				iv_play.setVisibility(View.GONE);
				iv_stop.setVisibility(View.VISIBLE);
				iv_stop.setImageResource(R.drawable.pause_inside);
				break;
			case 2:
				//发送器点击暂停
				iv_stop.setVisibility(View.GONE);
				iv_play.setVisibility(View.VISIBLE);
				iv_play.setImageResource(R.drawable.play_inside);
				break;
			default:
				break;
			}
		}
	};
}
