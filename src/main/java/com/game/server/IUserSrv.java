/*
 * Remote interface of a user service for looking up user ids and names by sign or username, for
 * percentage queries and for logout, with timeouts only on the three annotated calls and no
 * MessageId ids.
 */
package com.game.server;

import app.rpc.remote.Async;
import app.rpc.remote.Timeout;

public interface IUserSrv{

	public int getUserIdBySign(int userSign);

	public String getUserNameBySign(int userSign);
	
	public int getUserIdByUsername(String username);

	public String createProxyApk( String username);

	public void onRemoteInit();

	public void onRemoteDestroy();

	@Timeout(time=60*1000)
	public int[] getUserIdsByParent(String username);

	@Timeout(time=10*1000)
	public boolean takePercentRemaing(String username, int percent);

	@Timeout(time=60*1000)
	public int findPercentTakeByUsername(String username);
	
	@Async
	public void logout(int userId);
}
