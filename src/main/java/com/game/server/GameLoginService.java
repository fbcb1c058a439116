/*
 * After the base login succeeds, gives the session a GameRemoteVisitorFactory and calls the owning
 * StubServer's onConnect or onReconnect; StubServer registers this service as number 1.
 */
package com.game.server;

import app.rpc.remote.ObjectSession;
import app.rpc.remote.impl.DefaultObjectConnection;
import app.rpc.remote.service.LoginParameter;
import app.rpc.remote.service.LoginService;

import java.io.IOException;

public class GameLoginService extends LoginService{

	private StubServer server;

	public GameLoginService(StubServer server) {
		this.server = server;
	}

	@Override
	protected void onSuccess(LoginParameter login, ObjectSession session) throws IOException {
		super.onSuccess(login, session);
		((DefaultObjectConnection)session).setVisitorFactory(new GameRemoteVisitorFactory());
		
		// A login with no session id counts as a fresh connection, and any id counts as a
		// reconnect.
		if (login.getSessionId() == null){
			server.onConnect(session);
		}else{
			server.onReconnect(session);
		}
	}



}
