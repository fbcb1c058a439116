/*
 * Splits incoming frames and builds outgoing ones. create returns null and leaves the buffer
 * unmoved until a whole frame is present, and subclasses supply the message object.
 */
package app.net;

import java.nio.ByteBuffer;

/**
 * 默认的消息帧格式: int 帧长(含帧头) + short 类型 + short 状态 + 消息内容
 */
public abstract class DefaultAppMessageFactory implements AppMessageFactory {
	/** 帧头长度 */
	public static final int HEAD_SIZE = 8;

	@Override
	public AppRequest create(AppSession session, ByteBuffer data) {
		if (data.remaining() < HEAD_SIZE)
			return null;
		// The length is peeked, not read: len 20 needs 20 bytes remaining and gives a 12-byte
		// body.
		int len = data.getInt(data.position());
		if (len < HEAD_SIZE || data.remaining() < len)
			return null;
		data.getInt();
		int mode = data.getShort();
		int status = data.getShort();
		byte[] body = new byte[len - HEAD_SIZE];
		data.get(body);
		AppMessage msg = newMessage();
		msg.init(session, mode, status, ByteBuffer.wrap(body));
		return msg;
	}

	@Override
	public ByteBuffer encode(AppSession session, int mode, int status, ByteBuffer data) {
		ByteBuffer buf = ByteBuffer.allocate(HEAD_SIZE + data.remaining());
		// The length field counts the 8-byte header as well as the body.
		buf.putInt(buf.capacity()).putShort((short) mode).putShort((short) status).put(data);
		buf.flip();
		return buf;
	}

	/**
	 * 消息不做缓存重用
	 */
	@Override
	public void recycle(AppMessage msg) {
	}

	protected abstract AppMessage newMessage();
}
