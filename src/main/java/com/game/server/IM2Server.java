/*
 * Remote interface of the in-game server, with ids 1000–1030 and ping at 100. It covers scene
 * loading, starting the game, actions, NPCs, ground items, bag and equipment moves, market, depot,
 * teams, chat, attack mode, logout and selling. Most calls are @Async, but getHumModel waits up to
 * 7 seconds, requestStartGame(int) waits up to 60 seconds, and logout has neither annotation.
 */
package com.game.server;

import app.rpc.remote.Async;
import app.rpc.remote.Timeout;

import com.game.beans.HeroCharacter;

public interface IM2Server extends IPing{
	String CLIENT = "client";
	
	@Async
	@MessageId(id=1000)
	public void finishLoadScene();
	
	@Async
	@MessageId(id=1001)
	public void startGame();
	
	@Timeout(time=60*1000,retry=0)
	@MessageId(id=1002)
	public String requestStartGame(int playerSign);
	
	@Timeout(time=7*1000,retry=0)
	@MessageId(id=1003)
	public HeroCharacter getHumModel(int playerSign);
	
	@Async
	@MessageId(id=1004)
	public void onAction(byte actId, byte actFlag, byte actInfo, byte direction);
	
	@Async
	@MessageId(id=1005)
	public void clickNpc(int sign);
	
	@Async
	@MessageId(id=1006)
	public void takeItem(int sign);//--取地面上的物品
	
	@Async
	@MessageId(id=1007)
	public void clickNpcCmd(int sign, String cmd);
	
	@Async
	@MessageId(id=1008)
	public void marketBuyPage(int npcId, byte page);
	
	@Async
	@MessageId(id=1009)
	public void marketBuy(int npcId, byte page, byte slotId, String itemName, int itemId);
	
	/**
	 * The target coordinates are shorts, so they must fit in -32768..32767.
	 */
	@Async
	@MessageId(id=1010)
	public void useMagic(byte slotId, short targetX, short targetY);
	
	@Async
	@MessageId(id=1011)
	public void dragBagItemDiscard(byte slotId, int itemId, short posX, short posY);//--丢弃物品
	
	@Async
	@MessageId(id=1012)
	public void useBagItem(byte slotId, int itemId);//--使用包裹里的物品
	
	@Async
	@MessageId(id=1013)
	public void dressEquip(byte slotId, int itemId, byte bagSlotId, int bagItemId);//--穿在装备位上
	@Async
	@MessageId(id=1014)
	public void undressEquip(byte slotId, int itemId, byte bagslot, int bagItemId);//--脱下装备
	
	@Async
	@MessageId(id=1015)
	public void dragItem(byte oSlot, int itemId, byte nSlot, int destItemId);////--整理物品
	
	@Async
	@MessageId(id=1016)
	public void setSkillEnable(int magicId, boolean enable);////--技能开放和关闭
	
	@Async
	@MessageId(id=1017)
	public void callbackMoveMagic(int slotId);
	
	@Async
	@MessageId(id=1018)
	public void say(String msg);
	
	@Async
	@MessageId(id=1019)
	public void marketGiveBoxLay(int npcId, byte type, byte slotId, int itemId);//--寄售物品
	
	@Async
	@MessageId(id=1020)
	public void marketGiveBoxOk(int npcId, byte type, byte slotId, int itemId);//--寄售物品
	
	@Async
	@MessageId(id=1021)
	public void depotTake(byte page, byte slotId, String itemName);//--仓库取物品
	
	@Async
	@MessageId(id=1022)
	public void depotPage(byte page);//--仓库翻页
	
	@Async
	@MessageId(id=1023)
	public void teamOpen(boolean enable);//--设置允许组队
	
	@Async
	@MessageId(id=1024)
	public void teamNew(String name);
	
	@Async
	@MessageId(id=1025)
	public void teamJoin(String name);
	
	@Async
	@MessageId(id=1026)
	public void teamLeave(String name);
	
	@Async
	@MessageId(id=1027)
	public void changeAttackMode();//--攻击模式
	
	@Async
	@MessageId(id=1028)
	public String requestStartGame(int playerSign, int gateWayId);
	
	@MessageId(id=1029)
	public void logout();
	
	@Async
	@MessageId(id=1030)
	public void sell(byte slotId, int itemId);
}
