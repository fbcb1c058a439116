/*
 * Remote interface of a data server with message ids 1000–1003, plus ping as id 100 inherited from
 * IPing; GameRemoteMethod routes each call by these ids.
 */
package com.game.server;

import app.rpc.remote.Timeout;

public interface IDBServer extends IPing{
	@Timeout(time=60*1000,retry=0)
	@MessageId(id=1000)
	public String getRoleList(int userId);

	@Timeout(time=60*1000,retry=0)
	@MessageId(id=1001)
	public String getRungateAddress();

	@Timeout(time=60*1000,retry=0)
	@MessageId(id=1002)
	public int createHero(int userId, String hero, byte job, byte sex, byte hair, byte level);
	
	@MessageId(id=1003)
	public void logout();
}
