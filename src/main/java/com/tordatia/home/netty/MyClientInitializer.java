/*
 * Builds each new channel's pipeline. Inbound bytes pass through the framer, then the UTF-8
 * decoder, then MyClientHandler; outbound strings go through the encoder only. The framer must
 * stay ahead of the decoder so that each decoded string is one whole frame.
 */
package com.tordatia.home.netty;

import android.content.Context;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.CharsetUtil;

/**
 * 与网关的长连接：发送字符串指令，收到的数据按 '#' 分帧（保留 '#'）交给 MyClientHandler
 */
public class MyClientInitializer extends ChannelInitializer<SocketChannel> {

	//一帧的最大长度
	private static final int MAX_FRAME_LENGTH = 64 * 1024;

	private Context context;

	public MyClientInitializer(Context context) {
		this.context = context;
	}

	@Override
	protected void initChannel(SocketChannel ch) throws Exception {
		ChannelPipeline pipeline = ch.pipeline();
		ByteBuf delimiter = Unpooled.copiedBuffer("#", CharsetUtil.UTF_8);
		// false keeps the '#' at the end of each frame. A run of 65536 bytes with no '#' makes the
		// decoder raise TooLongFrameException.
		pipeline.addLast("framer", new DelimiterBasedFrameDecoder(MAX_FRAME_LENGTH, false, delimiter));
		pipeline.addLast("decoder", new StringDecoder(CharsetUtil.UTF_8));
		pipeline.addLast("encoder", new StringEncoder(CharsetUtil.UTF_8));
		pipeline.addLast("handler", new MyClientHandler(context));
	}
}
