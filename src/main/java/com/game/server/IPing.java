/*
 * Keep-alive call with id 100, inherited by IDBServer, ILoginSrv and IM2Server, and answered by
 * StubServer.ping.
 */
package com.game.server;

import app.rpc.remote.Async;

public interface IPing {
	@Async
	@MessageId(id=100)
	public void ping();
}
