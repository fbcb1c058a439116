/*
 * Contract the client core calls on the host platform: exit, screen callbacks such as onLogin,
 * onSel and onGame, sound, metadata lookups with or without a default, web, input and vibration,
 * and the update thread that Stage reports.
 */
package com.game.client;

import com.game.client.sound.ISoundPlayer;
import com.game.event.InputListener;

public interface IMain {
	int getVersion();

	void exit(int code);

	void doLogin();

	void doLogout();

	void onOpenDoor();

	void onGame(String zoneId,String zoneName, String name, int sex, int level, int job);

	void onSel();

	void onLogin();

	ISoundPlayer getSoundPlayer();

	void showShareOffers();

	void showMade();

	String getMetaValue(String key,String defValue);

	String getMetaValue(String key);

	float getMetaFloat(String key,float defValue);

	float getMetaFloat(String key);

	void openWebSite(String url);

	public String getProxyId();

	Thread getUpdateThread();

    boolean isCurrentUpdateThread();

    void vibrate(long ms);

	void showInput(InputListener connection);
}
