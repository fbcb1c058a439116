/*
 * Builds client RPC connections from a RemoteUrl's protocol, host, port and path plus a username
 * and password. Each connection gets a GameRemoteVisitorFactory in place of the inherited visitor
 * factory.
 */
package com.game.client;

import app.rpc.remote.ObjectConnection;
import app.rpc.remote.impl.DefaultClientObjectConnection;
import app.rpc.remote.impl.DefaultClientObjectConnectionFactory;
import app.rpc.remote.impl.RemoteUrl;

import com.game.server.GameRemoteVisitorFactory;

import java.io.IOException;

public class GameClientObjectConnectionFactory extends
		DefaultClientObjectConnectionFactory {

	public GameClientObjectConnectionFactory() {
	}

	@Override
	public ObjectConnection create(RemoteUrl url,String username,String password) throws IOException {
		return new GameClientObjectConnection(url.getProtocol(),url.getHostName(), url.getPort(), url.getPath(),username,password);
	}

	/**
	 * Non-static inner class, so each instance is tied to the factory that created it. The visitor
	 * factory is set only after the base constructor has returned.
	 */
	class GameClientObjectConnection extends DefaultClientObjectConnection {

		public GameClientObjectConnection(String protocol, String hostName, int port,
				String path,String username,String password) throws IOException {
			super(protocol, hostName, port, path,username,password);

			// 自定义访问工厂
			setVisitorFactory(new GameRemoteVisitorFactory());
		}

		@Override
		protected void init0(String protocol) {
			System.out.println(conn + " set GameRemoteVisitorFactory");
		}

	}
}
