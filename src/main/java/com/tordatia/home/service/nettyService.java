/*
 * Holds one Netty client channel to Constants.systemIP and Constants.PORT for the app. onCreate
 * starts ConnectTask, which builds the event loop group and bootstrap on a background thread,
 * connects, and stores the channel in mChannel. Bound clients send text through
 * nettyServiceBind.callOutput, which calls sendMessage. Inbound data is handled by the pipeline
 * that MyClientInitializer builds with the application context. onDestroy shuts down the group and
 * its channels with it.
 */
package com.tordatia.home.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.tordatia.home.constants.Constants;
import com.tordatia.home.netty.MyClientInitializer;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetSocketAddress;

public class nettyService extends Service {

	private static final String TAG = "nettyService" ;
	private ChannelFuture cf;
	/**
	 * Assigned on the task's background thread and read in onDestroy on the main thread.
	 */
	private NioEventLoopGroup group;
	private Channel mChannel;

	@Override
	public IBinder onBind(Intent intent) {
		
		return new nettyServiceBind();
	}
	
	public class nettyServiceBind extends Binder{
		public void callOutput(String string){
				// The log line is written even when sendMessage dropped the text because there was
				// no channel.
				sendMessage(string);
			Log.i(TAG, "nettyService sendMessage  : "+string);
		}
	}
	
	@Override
	public void onCreate() {
		connected();
		Log.i(TAG, "nettyService onCreate");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "nettyService onStartCommand");
		return START_STICKY;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	@Override
	public void onDestroy() {
		Log.i(TAG, "nettyService destroy");
		if (group != null) {
			group.shutdownGracefully();
		}
		super.onDestroy();
	}
	
	private void connected() {
		new ConnectTask().execute();
	}
	
	class ConnectTask extends AsyncTask<Void,Void,Void>{

		@Override
		protected Void doInBackground(Void... params) {
		    group =  new NioEventLoopGroup();
		    try {
			    Bootstrap b = new Bootstrap();  
			    b.group(group).channel(NioSocketChannel.class)
			    	.handler(new MyClientInitializer(getApplicationContext()));  
			      //开启TCP保活  
		        b.option(ChannelOption.SO_KEEPALIVE, true);  
		        //禁用Nagle算法，有数据时立即发送  
		        b.option(ChannelOption.TCP_NODELAY, true);  
			    //连接服务器，调用sync同步阻塞方法等待直到连接建立完成 
		        cf = b.connect(new InetSocketAddress(Constants.systemIP,Constants.PORT));
		        // The sync call blocks the task thread until the connect finishes and throws if it
		        // failed, which leaves mChannel null.
		        mChannel = cf.sync().channel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	public void sendMessage(String command) {
	    // Until ConnectTask has stored a channel, or when connecting failed, commands are dropped
	    // without notice.
	    if (mChannel == null) {
	        return;
	    }
	    mChannel.writeAndFlush(command);
	    // Asks the channel for one more read so that the reply can be picked up.
	    mChannel.read();
	}
}
