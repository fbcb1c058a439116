/*
 * Remote interface of a data service for account percentages, proxy info, role lists, hero records
 * and the magic, monster and item tables. Timeouts are written as seconds times 1000, with retry=0
 * so a timed-out call is not repeated. Hero saves are @Async void calls, and methods with neither
 * annotation use the RPC layer's defaults.
 */
package com.game.server;

import app.rpc.remote.Async;
import app.rpc.remote.Timeout;

import com.game.beans.HeroCharacter;
import com.game.beans.Magic;
import com.game.beans.Monster;
import com.game.beans.Stditem;

import java.util.List;

public interface IDBServ {
	
	/**
	 * Ten seconds, shorter than the 60-second loaders below.
	 */
	@Timeout(time=10*1000, retry=0)
	public boolean takePercentRemaining(String username, int percentId, int takePercent, boolean canTake, String siteName, String ip, String attrib);
	
	public void onRemoteInit();
	
	public void onRemoteDestroy();
	
	public void kill(int sign);
	
	public String createProxyApk(String username);
	
	@Timeout(time=10*1000, retry=0)
	public String getProxyInfoByUsername(String username);
	
	@Timeout(time=60*1000,retry=0)
	public String getRoleList(int userId);

	@Timeout(time=60*1000,retry=0)
	public String getRungateAddress();
	
	@Timeout(time=60*1000,retry=0)
	public int getLastHeroItemId();
	
	@Timeout(time=60*1000,retry=0)
	public List<Magic> loadMagics();
	
	@Timeout(time=60*1000,retry=0)
	public HeroCharacter getHeroCharacterBySign(int sign);
	
	@Timeout(time=60*1000,retry=0)
	public List<Monster> loadMonsters();
	
	@Timeout(time=60*1000,retry=0)
	public List<Stditem> loadStdItems();
	
	@Timeout(time=60*1000,retry=0)
	public int createHero(int userId, String heroName, byte sex, byte job, byte hair, byte heroLevel);
	
	@Async
	public void saveHeroModel(HeroCharacter hero);
	
	@Async
	public void saveLogoutHeroModel(HeroCharacter hero, boolean fullSave);
	
	
}
