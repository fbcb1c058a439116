/*
 * Decode filter that sends client traffic it does not recognise as the server's own framing on to
 * another server, given by the forwardAddress system property (default localhost:8881). For each
 * session it opens one outbound SocketChannel and stores it under the "forwardSocket" session
 * attribute. It also starts a task on the server handler that copies that server's replies back to
 * the client until the client connection closes. Client bytes go straight to the channel, and
 * recognised frames pass to the next filter. init must run before destroy, because destroy uses
 * the handler that init stored.
 */
package com.game.server;

import app.core.Connection;
import app.core.MessageOutput;
import app.filter.FilterAdapter;
import app.filter.IFilterChain;
import app.filter.IProtocolDecodeFilter;
import app.net.DefaultAppSession;
import app.rpc.remote.ObjectServerHandler;
import app.rpc.remote.PluginHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import org.apache.log4j.Logger;

public class ForwardOtherProtocPlugin extends FilterAdapter implements PluginHandler, IProtocolDecodeFilter{
	private ObjectServerHandler handler;
	private Logger log = Logger.getLogger(this.getClass());
	private String hostname;
	private int port;

	/**
	 * The property must be host:port. A missing port throws ArrayIndexOutOfBoundsException here,
	 * and a port that is not a number throws NumberFormatException.
	 */
	public ForwardOtherProtocPlugin(){
		String addr = System.getProperty("forwardAddress", "localhost:8881");
		String[] arr = addr.split(":");
		hostname = arr[0];
		port = Integer.parseInt(arr[1]);

		log.info("[Forward] Server Address: "+hostname+":"+port);
	}

	@Override
	public boolean messageDecode(final Connection conn, ByteBuffer buffer, MessageOutput mout, IFilterChain.FilterChain<IProtocolDecodeFilter> filterChain) {

		// Forwards when more than four bytes are buffered and either the int at absolute index 0
		// differs from the bytes remaining or the short at index 4 is 10 or more. Example: 12
		// bytes starting with int 12 and short 3 pass to the next filter, while a leading int of
		// 500 is forwarded. Four bytes or fewer always pass on.
		if(buffer.remaining() > 4 && (buffer.getInt(0) != buffer.remaining() || buffer.getShort(4) >= 10)){
			SocketChannel sc = (SocketChannel) conn.getSession().getAttribute("forwardSocket");
			
			// Opens a new channel when none is stored or the stored one is no longer connected,
			// and the new one replaces the attribute.
			if(sc == null || !sc.isConnected()){
				try {
					InetAddress addr = InetAddress.getByName(hostname);
					sc = SocketChannel.open(new InetSocketAddress(addr, port));
					// Non-blocking, so the reader task below sees a closed client within a second.
					sc.configureBlocking(false);
					final SocketChannel sock = sc;
					log.info("[Forward] connect to server: "+conn+"  >>  "+sc.getRemoteAddress());
					conn.getSession().setAttribute("forwardSocket", sc);

					//转发服务器数据到客户端
					conn.getSession().getServerHandler().execute(new Runnable()
					{
						// One buffer per reader task, so forwarded sessions never share one.
						private ByteBuffer dst = ByteBuffer.allocate(2*1024*1024);

						@Override
						public void run()
						{
							try
							{
								while (!conn.isClosed())
								{
									// On this non-blocking channel, read returns 0 when nothing is
									// waiting and -1 at end of stream. After the close at -1, the
									// next read throws, which leaves the loop through the finally
									// block.
									int n = sock.read(dst);
									if (n <= 0)
									{
										if (n == -1)
										{
											sock.close();
										} else
										{
											try
											{
												Thread.sleep(1000);
											} catch (InterruptedException e)
											{
												e.printStackTrace();
											}
										}
										continue;
									}
									log.debug("[Forward]Recv Server data: "+n+" bytes");
									dst.flip();
									int len = 0;
									// A single write on the client channel may send only part of
									// the data, so it repeats until dst is empty.
									while (dst.remaining() > 0)
									{
										int size = conn.getSocketChannel().write(dst);
										len += size;
										log.debug("[Forward]Send to Client: " + size + "(" + len + "/" + dst.limit() + ")bytes");
									}
									// Readies dst for the next read without losing any bytes that
									// were not sent.
									dst.compact();
								}
							} catch (IOException e)
							{
								e.printStackTrace();
							} finally
							{
								try
								{
									sock.close();
								} catch (IOException e)
								{
									e.printStackTrace();
								}
							}
						}
					});

				} catch (IOException e) {
					e.printStackTrace();
					// If the forward server cannot be reached, the client connection is closed.
					conn.close();
				}
			}
			
			if(sc!=null){
				try {
					// Drains the whole buffer into the forward channel, then refreshes the
					// session's last-activity time.
					while(buffer.remaining() > 0){
						int size = sc.write(buffer);
						log.debug("[Forward]Send to Server: "+ size+"bytes");
					}
					((DefaultAppSession)conn.getSession()).updateLastTime();
				} catch (IOException e) {
					e.printStackTrace();
					try {
						sc.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}else{
				conn.close();
			}
			return true;
		}else{
			// Hands the bytes to the next decode filter, and yields false when no filter remains.
			return (filterChain.hasNext() && filterChain.nextFilter().messageDecode(conn, buffer, mout, filterChain));
		}
	}

	@Override
	public void destroy(){
		handler.getFilterChain().removeFilter("decode", this);
	}

	@Override
	public void init(ObjectServerHandler handler){
		this.handler = handler;
		// Adds this filter ahead of the existing decoders, so it sees incoming bytes first.
		handler.getFilterChain().addFirstFilter("decode", this);
	}
}
