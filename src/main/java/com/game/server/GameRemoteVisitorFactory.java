/*
 * Creates the per-session remote visitor, reusing one from a shared static queue and
 * re-initialising it for the new session when one is available, or else building a new
 * GameRemoteVisitor.
 */
package com.game.server;

import app.net.AppSession;
import app.rpc.remote.RemoteVisitor;
import app.rpc.remote.impl.DefaultObjectVisitorFactory;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class GameRemoteVisitorFactory extends DefaultObjectVisitorFactory {
	private static final int CAPACITY_RECYCLE = 1024;
	
	/**
	 * An ArrayBlockingQueue holds at most CAPACITY_RECYCLE entries.
	 */
	public static final BlockingQueue<RemoteVisitor> recycle4this = new ArrayBlockingQueue<RemoteVisitor>(CAPACITY_RECYCLE);
	
	public RemoteVisitor create(AppSession session) {
		// poll returns null at once on an empty queue instead of blocking.
		RemoteVisitor v = recycle4this.poll();
		if (v != null){
			v.init(session);
		}else{
			v = new GameRemoteVisitor(session);
		}
		return v;
	}
	
}
