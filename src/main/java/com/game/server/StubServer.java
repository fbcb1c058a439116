/*
 * Base for a server object served over the RPC layer. onRemoteInit runs initialize once, which
 * switches the shared server handler to message flow, installs the game's message and
 * remote-method factories, and swaps in the game login service. onRemoteDestroy clears the flag
 * after the destory hook runs, ping answers a keep-alive by pinging back through the session, and
 * onConnect and onReconnect are empty hooks that GameLoginService calls.
 */
package com.game.server;

import app.filter.FilterAdapter;
import app.filter.IFilterChain;
import app.rpc.Startup;
import app.rpc.remote.ObjectServerHandler;
import app.rpc.remote.ObjectSession;
import app.rpc.remote.RemoteObject;
import app.rpc.remote.service.ServiceContext;

public class StubServer extends FilterAdapter {

	public ObjectServerHandler getServerHandler(){
		return Startup.getConector().getServerHandler();
	}
	
	protected IFilterChain getFilterChain() {
		return getServerHandler().getFilterChain();
	}
	
	/**
	 * Makes initialize and destory run at most once per init/destroy cycle when calls repeat.
	 */
	private boolean inited;


	public void onRemoteInit() {
		if (!inited){
			inited = true;
			log.info("Init Server: "+this);
			this.initialize();
		}
	}

	protected void initialize(){
		getServerHandler().setMessageFlow(true);
		getServerHandler().setMessageFactory(new GameServMessageFactory());
		getServerHandler().setRemoteMethodFactory(new GameRemoteMethodFactory());

		// Service slot 1 is emptied first, so GameLoginService takes the place of the one
		// registered there.
		getServerHandler().getServiceManager().unregistor(1);
		getServerHandler().getServiceManager().registor(1, new GameLoginService(this));
	}
	

	public void onRemoteDestroy() {
		if (inited){
			destory();
			inited = false;
		}
	}

	protected void destory(){
	}

	public void ping() {
		final ObjectSession session = ServiceContext.getSession();
		RemoteObject ro = session.getRemoteObject("Ping");
		// When the session has no "Ping" remote yet, getting one and pinging runs on the handler's
		// executor instead of the calling thread.
		if (ro == null){
			getServerHandler().execute(new Runnable() {
				
				@Override
				public void run() {
					session.getRemote("Ping", IPing.class).ping();
				}
			});
		}else{
			((IPing)ro.getProxy()).ping();
		}
	}
	
	public void onReconnect(ObjectSession session){}
	public void onConnect(ObjectSession session){}


}
