package com.game.server;

import app.net.AppSession;
import app.rpc.remote.RemoteObject;
import app.rpc.remote.impl.DefaultRemoteMethodCollection;
import app.rpc.remote.impl.DefaultRemoteVisitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Game visitor: the client's callback objects ("client", "Ping") are registered on its session
 * under integer invoke handles, so calls to those names carry the handle from handleMap; other
 * names go by name. A destroyed visitor goes back to GameRemoteVisitorFactory's pool.
 */
public class GameRemoteVisitor extends DefaultRemoteVisitor {
	/**
	 * Public, static and shared by every visitor. It is filled once at class load and read in
	 * validate without locking.
	 */
	public static Map<String, Integer> handleMap = new HashMap<String, Integer>();
	static {
		handleMap.put(IM2Server.CLIENT, 1);
		handleMap.put("Ping", 2);
	}

	public GameRemoteVisitor(AppSession session) {
		super(session);
	}

	@Override
	public void validate(RemoteObject handle) {
		// Names missing from the map keep their collection unchanged and are called by name.
		Integer h = handleMap.get(handle.getHandle());
		if (h != null)
			((DefaultRemoteMethodCollection) handle.getMethodCollection()).setInvokeHandle(h);
	}

	@Override
	public void destory() {
		// Base cleanup runs before the visitor goes back into the pool, so a pooled visitor is
		// already torn down.
		super.destory();
		GameRemoteVisitorFactory.recycle4this.offer(this);
	}
}
