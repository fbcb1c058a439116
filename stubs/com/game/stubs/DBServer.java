package com.game.stubs;

import app.rpc.Startup;
import app.rpc.remote.service.ServiceContext;

import com.game.server.IDBServer;
import com.game.server.StubServer;

/**
 * Stand-in for the game's role database server (IDBServer): heroes in StubStore; the game server
 * (the stand-in Mir200) runs in this same JVM, so its address is this one's.
 */
public class DBServer extends StubServer implements IDBServer {

	private static final String SIGN = "sign";

	/**
	 * Rows are name,sex,level,job,sel,id joined by ';' (Mir2Client.getRoleList, ChrSel). The sign
	 * is kept on the caller's session for logout.
	 */
	public String getRoleList(int userId) {
		ServiceContext.getSession().setAttribute(SIGN, userId);
		StringBuilder sb = new StringBuilder();
		for (StubStore.Hero h : StubStore.getHeroes(userId)) {
			if (sb.length() > 0)
				sb.append(';');
			sb.append(h.name).append(',').append(h.sex).append(',').append(h.level).append(',')
					.append(h.job).append(',').append(h.sel ? 1 : 0).append(',').append(h.id);
		}
		return sb.toString();
	}

	public String getRungateAddress() {
		return "127.0.0.1:" + Startup.getConector().getPort();
	}

	/**
	 * Mir2Client.createHero sends its hair area and hair id in the last two slots (named hair and
	 * level here); a new hero starts at level 1.
	 */
	public int createHero(int userId, String hero, byte job, byte sex, byte hair, byte level) {
		return StubStore.createHero(userId, hero, job, sex, hair, level);
	}

	public void logout() {
		Object sign = ServiceContext.getSession().getAttribute(SIGN);
		if (sign != null)
			StubStore.logout((Integer) sign);
	}
}
