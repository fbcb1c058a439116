/*
 * Tries to connect with the connection string, username and password given as the first three
 * arguments, up to count times with sleep milliseconds between failures, and exits with status 0
 * on the first success or 1 once every attempt has failed.
 */
package com.game.server;

import app.rpc.remote.DriverManager;

public class CheckServer {
	
	public static void main(String[] args){
		String connString = args[0];
		String username = args[1];
		String password = args[2];
		int count = Integer.parseInt(args[3]);
		int sleep = Integer.parseInt(args[4]);
		
		for(int i=0; i<count; i++){
			try {
				DriverManager.getConnection(connString, username, password);
				System.exit(0);
			} catch (Exception e) {
				System.err.println("connect failed, retry waiting "+sleep+"  error: "+e);
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
			}
		}
		System.exit(1);
	}
}
