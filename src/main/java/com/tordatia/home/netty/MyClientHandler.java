/*
 * Last handler on the gateway connection. Each decoded string frame is logged and broadcast with
 * action Constants.BORADCAST_ACTION, with the text under the extra key
 * BRODADCASET_MESSAGE_FROMSERVICE, for any registered receiver.
 */
package com.tordatia.home.netty;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tordatia.home.constants.Constants;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * 把网关发来的每一帧以广播的形式发给界面
 */
public class MyClientHandler extends SimpleChannelInboundHandler<String> {

	private static final String TAG = "MyClientHandler";

	private Context context;

	public MyClientHandler(Context context) {
		this.context = context;
	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
		Log.i(TAG, "服务器返回的消息 ： " + msg);
		Intent intent = new Intent(Constants.BORADCAST_ACTION);
		intent.putExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE, msg);
		context.sendBroadcast(intent);
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
		Log.e(TAG, "连接出错", cause);
		// Any pipeline error closes the channel, so it receives no further frames.
		ctx.close();
	}
}
