/*
 * Keeps one raw TCP socket to Constants.ADDRESS and Constants.PORT on a worker thread and lets
 * clients write strings to it. Binding starts the worker in run, which connects and then loops
 * every 500 ms while the socket is open. On each pass it sends any pending msg and reads what the
 * server returns, which is only logged. Text arrives through the binder's callOutput or through
 * the intent extra "send" in onStartCommand, and both paths end in sendMessage. The fields socket,
 * out and msg are shared between the main thread and the worker, and onDestroy closes the socket,
 * which makes the worker loop's condition fail.
 */
package com.tordatia.home.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.tordatia.home.constants.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class VoiceService extends Service implements Runnable{
	
	private Thread thread;
	private InputStream in;
	private String msg;
	private OutputStream out;
	/**
	 * Declared volatile so that onDestroy on the main thread sees the socket created by the worker
	 * thread.
	 */
	private volatile Socket socket;

	@Override
	public IBinder onBind(Intent intent) {
		//启动线程
			if(thread == null||!thread.isAlive()){
				thread = new Thread(this);
				thread.start();
			}
		return new VoiceBind();
	}
	
	public class VoiceBind extends Binder{
		
		public void callOutput(String string){
			try {
				// The field out stays null until the worker has connected, and text sent before
				// then is dropped.
				if (out!=null) {
					sendMessage(out,string);
				} 
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		}
	}
	
	@Override
	public void onCreate() {
		Log.i("VoiceService", "VoiceService create");
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		msg = intent.getStringExtra("send");
		Log.i("VoiceService", "VoiceService send");
		try {
			// If there is no connection yet, msg keeps its value and run's loop sends it once the
			// socket is up.
			if (out != null && msg != null) {
				sendMessage(out,msg);
				msg = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return START_STICKY;
	}
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	@Override
	public void onDestroy() {
		Log.i("VoiceService", "VoiceService destroy");
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public void sendMessage(final OutputStream out,final String command) throws IOException {
		// Restarts the worker if it has died, for example after a socket error ended run, while
		// the write below still uses the stream that was passed in.
		if(thread == null||!thread.isAlive()){
			thread = new Thread(this);
			thread.start();
		}
		//主线程不能访问网络，在新线程里写出
		new Thread() {
			public void run() {
				try {
					out.write(command.getBytes());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * Any failure is only printed, and in and out then keep their earlier values, which are null
	 * on the first attempt.
	 */
	private void connectService() {
				try {
					//如果不可以连接就吧服务器的ip   改掉
					//先有套接字再连接，销毁时连接中的套接字也能关掉
					socket = new Socket();
					socket.connect(new InetSocketAddress(Constants.ADDRESS,Constants.PORT));
					Log.i("VoiceService", "socket create connect");
					in = socket.getInputStream();
					out = socket.getOutputStream();
				} catch (SocketException ex) {
					ex.printStackTrace();
				} catch (SocketTimeoutException ex) {
					ex.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
	}
	
	/**
	 * Reads as many bytes as available() reports in a single call, decodes them with the platform
	 * charset, and returns null on any exception.
	 */
	public String readFromInputStream(InputStream in) {
		try {
			int count = 0;
			// 忙等直到有可读数据
			while (count == 0) {
				count = in.available();
			}
			byte[] inDatas = new byte[count];
			in.read(inDatas);
			return new String(inDatas);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void run() {
		connectService();
		try {
			while (socket.isConnected()&&!socket.isClosed()) {
				
				if (msg!=null) {
					sendMessage(out,msg);
					msg = null;
				}
			
				Thread.sleep(500);
				// The reply is read through Constants.readFromInputStream, not through this
				// class's method of the same name.
				if (socket!=null&&!socket.isClosed()&&socket.isConnected()&&!socket.isInputShutdown()) {
					String content = null;
					//接受服务器端的数据
					content = Constants.readFromInputStream(socket.getInputStream());
					// 网关发来的帧由 nettyService 广播给界面，这里只读出，免得同一帧（如报警）广播两次
					Log.i("VoiceService", "服务器返回的消息 ： " + content);
				}
			}
		} catch (Exception ex) {
			// Any exception, including an interrupt during sleep, closes the socket and ends the
			// worker, and the next bind or sendMessage starts a new one.
			try {
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
		}
		
	}
	
}
