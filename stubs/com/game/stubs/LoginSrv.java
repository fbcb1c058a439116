package com.game.stubs;

import app.rpc.Startup;

import com.game.server.ILoginSrv;
import com.game.server.StubServer;

/**
 * Stand-in for the game's login server (ILoginSrv): accounts in StubStore, one server row that
 * points back at this JVM (the stand-in DBServer and Mir200 run beside it).
 */
public class LoginSrv extends StubServer implements ILoginSrv {

	/**
	 * Mir2Client.registUser sends the account's password in the second slot (named ver here) and
	 * the holder's name in the third, so the second slot is the password kept.
	 */
	public int registUser(String username, String ver, String password, long agent,
			String ip, String macAddress, String question, String answer, String idCard, String mobile, String platform) {
		return StubStore.regist(username, ver);
	}

	public int registUserProxy(String username, String ver, String password, long agent,
			String ip, String macAddress, String question, String answer, String idCard, String mobile, String platform, String proxy) {
		return StubStore.regist(username, ver);
	}

	public int[] login(String username, String password) {
		return StubStore.login(username, password);
	}

	/**
	 * Rows are {name, address}; ServerForm connects to the address as the DB server.
	 */
	public String[][] getServerList() {
		return new String[][] { { "本地一区", "127.0.0.1:" + Startup.getConector().getPort() } };
	}

	public String[][] getServerListByProxy(String proxy) {
		return getServerList();
	}

	public int changePassword(String username, String oldPassword, String newPassword) {
		return StubStore.changePassword(username, oldPassword, newPassword);
	}

	/**
	 * No paid time is kept here.
	 */
	public boolean chargePaydate(String username, int minutes) {
		return false;
	}
}
