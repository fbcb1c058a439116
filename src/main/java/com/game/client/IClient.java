/*
 * Declares the calls the server makes on the client: world and scene setup, actors, magic effects,
 * inventory and equipment, stats, NPC shops and depots, and sound and music. Every method returns
 * void and is marked @Async, as is the interface itself. Each method carries a distinct MessageId
 * from 1000 to 1071, so overloaded names such as addMoveMagic and sound differ by id. Map
 * coordinates travel as shorts and actor and object ids as ints. Graphics are given as a byte area
 * paired with a short resource id, with a byte frame and a short speed where animated.
 */
package com.game.client;

import app.core.Remote;
import app.rpc.remote.Async;

import com.game.beans.HeroBagItem;
import com.game.beans.HeroCharacter;
import com.game.beans.HeroEquip;
import com.game.beans.HeroMagic;
import com.game.server.IPing;
import com.game.server.MessageId;

/**
 * 服务器端调用客户端的接口方法
 */
@Async
public interface IClient extends Remote,IPing {
	/**
	 * Interface fields are implicitly public static final: a default host:port string and the URL
	 * of a server list.
	 */
	String ADDRESS = "192.168.0.106:6000";
	String SERVERLIST = "http://192.168.0.106/ServerList.txt";

	/**
	 * Sends the whole HeroCharacter bean in one call rather than field by field.
	 */
	@Async
	@MessageId(id = 1000)
	void setHeroModel(HeroCharacter hero);

	/**
	 * 到某个屏幕的某个坐标
	 */
	@Async
	@MessageId(id = 1001)
	void toScene(String scene, short x, short y);

	@Async
	@MessageId(id = 1002)
	void openDoor(short x, short y);

	@Async
	@MessageId(id = 1003)
	void closeDoor(short x, short y);

	/**
	 * ext carries extra int values beyond the fixed fields. Java bytes are signed, so byte fields
	 * such as sex, dir and the areas hold -128 to 127.
	 */
	@Async
	@MessageId(id = 1004)
	void addHum(int actorId, String name,byte sex,byte hairArea, byte hairId, byte skinArea,short skinId,byte weaponArea,short weaponId,short posX,
			short posY,byte dir,int hp,int maxHp,int mp,int maxMp,int[] ext);

	@Async
	@MessageId(id = 1005)
	void addMonster(int actorId, String name, short raceImg, short appr, short posX,
			short posY, byte dir,byte action, int hp,int maxHp, int mp, int maxMp,
			int[] ext);

	@Async
	@MessageId(id = 1006)
	void addNpc(int actorId, String name, short x, short y, byte dir, byte skinArea,
			short skinId);

	@Async
	@MessageId(id = 1007)
	void addDnItem(int id, short x, short y, byte skinArea, short skinId,
			String name);

	@Async
	@MessageId(id = 1008)
	void addDeco(int id, short x, short y, byte skinArea, short skinId);

	/**
	 * This overload takes an int moveTarget, while id 1010 takes a targetX, targetY point.
	 * changeMoveMagicTargetId and changeMoveMagicTargetXY change each form, addressed by the magic
	 * id given here.
	 */
	@Async
	@MessageId(id = 1009)
	void addMoveMagic(int spriteId, int id, short x, short y, int moveTarget,
			short moveSpace, boolean hitDis, int lifetime,
			byte area, short resId, byte frame, short speed);

	@Async
	@MessageId(id = 1010)
	void addMoveMagic(int spriteId, int id, short x, short y,
			short targetX, short targetY, short moveSpace,
			boolean hitDis, int lifetime, byte area, short resId,
			byte frame, short speed);

	@Async
	@MessageId(id = 1012)
	void changeMoveMagicTargetXY(int id, short targetX, short targetY);

	@Async
	@MessageId(id = 1011)
	void changeMoveMagicTargetId(int id, int targetId);

	/**
	 * Unlike startSingMagic, a fixed magic is added without a lifetime; stopMagic takes only the
	 * id used by these calls.
	 */
	@Async
	@MessageId(id = 1013)
	void addFixMagic(int id, short x, short y, boolean fly,
			byte area, short resId,
			byte frame, short speed);

	@Async
	@MessageId(id = 1014)
	void startSingMagic(int id,short x,short y,int lifetime,boolean fly,byte area,short resId,byte frame,short speed);

	@Async
	@MessageId(id = 1015)
	void stopMagic(int id);

	/**
	 * The effect is keyed by actorId and magicId, the same pair removeActorMagic takes.
	 */
	@Async
	@MessageId(id = 1016)
	void addActorMagic(int actorId, int magicId, boolean repeat, byte area,
			short resId, byte frame, short speed);

	@Async
	@MessageId(id = 1017)
	void removeActorMagic(int actorId, int magicId);

	@Async
	@MessageId(id = 1018)
	void removeActor(int actorId);

	/**
	 * Here the step vx, vy is sent as bytes, while other methods send x and y as shorts.
	 */
	@Async
	@MessageId(id = 1019)
	void doAction(int actorId,byte dir,byte action,byte vx,byte vy,byte effectArea,short effectId);

	/**
	 * HP and MP updates each send the maximum together with the current value.
	 */
	@Async
	@MessageId(id = 1020)
	void changeHp(int actorId, int hp,int maxHp);

	@Async
	@MessageId(id = 1021)
	void changeMp(int actorId, int mp,int maxMp);

	@Async
	@MessageId(id = 1022)
	void changeClothes(int actorId, byte skinArea,short skinId);

	@Async
	@MessageId(id = 1023)
	void changeWeapon(int actorId, byte weaponArea,short weaponId);

	@Async
	@MessageId(id = 1024)
	void changeHair(int actorId, byte hairArea,short hairId);

	@Async
	@MessageId(id = 1025)
	void setWeaponEffect(int actorId, byte resArea,short resId);

	@Async
	@MessageId(id = 1026)
	void removeWeaponEffect(int actorId);

	/**
	 * Like actor magic but with a lifeTime; removeStateEffect takes the same actorId and magicId
	 * pair.
	 */
	@Async
	@MessageId(id = 1027)
	void addStateEffect(int actorId, int magicId, int lifeTime, byte resArea,
			short resId, byte frame, short speed);

	@Async
	@MessageId(id = 1028)
	void removeStateEffect(int actorId, int magicId);

	@Async
	@MessageId(id = 1029)
	void showNpcDialog(int actorId, String content, short icon);

	@Async
	@MessageId(id = 1030)
	void setMiniMapId(short mapId);

	@Async
	@MessageId(id = 1031)
	void changeDir(int actorId, byte dir);

	@Async
	@MessageId(id = 1032)
	void beginEffect(byte resArea, short resId);

	@Async
	@MessageId(id = 1033)
	void showDialog(String content);

	@Async
	@MessageId(id = 1034)
	void exitNpc();

	@Async
	@MessageId(id = 1035)
	void showNotice(byte type, String content);

	@Async
	@MessageId(id = 1036)
	void addBagItem(HeroBagItem item);

	@Async
	@MessageId(id = 1037)
	void changeGold(int gold);

	@Async
	@MessageId(id = 1038)
	void setMapName(String mapName);

	/**
	 * Experience values are longs, so they are not limited to the int range; level is a short.
	 */
	@Async
	@MessageId(id = 1039)
	void changeExp(long exp);

	@Async
	@MessageId(id = 1040)
	void changeLevelExp(short level, long levelExp,long maxExp);

	/**
	 * Bag positions are a byte seat plus the item id; dragItem names both ends of a move in that
	 * form.
	 */
	@Async
	@MessageId(id = 1041)
	void removeBagItem(byte seat, int itemId);

	@Async
	@MessageId(id = 1042)
	void dragItem(byte srcSeat, int srcItemId, byte destSeat, int destItemId);

	@Async
	@MessageId(id = 1043)
	void dressEquip(HeroEquip equip);

	@Async
	@MessageId(id = 1044)
	void undressEquip(byte seat, int itemId);

	@Async
	@MessageId(id = 1045)
	void addHeroMagic(HeroMagic item);

	@Async
	@MessageId(id = 1046)
	void removeHeroMagic(int id);

	/**
	 * The skill here is a byte magicId, while removeHeroMagic takes an int id.
	 */
	@Async
	@MessageId(id = 1047)
	void changeSkillTrain(byte magicId, byte level, short train);

	@Async
	@MessageId(id = 1048)
	void changeEquipDura(byte index, int dura);

	/**
	 * Five stats, each sent as a min and max pair.
	 */
	@Async
	@MessageId(id = 1049)
	void refreshAttr(int acMin, int acMax, int macMin, int macMax, int dcMin, int dcMax,
                     int mcMin, int mcMax, int scMin, int scMax);

	/**
	 * Two overloads: a sound with no source here, and one tied to an actor under id 1051.
	 */
	@Async
	@MessageId(id = 1050)
	void sound(int soundId);

	@Async
	@MessageId(id = 1051)
	void sound(int actorId, int soundId);

	@Async
	@MessageId(id = 1052)
	void changeName(int actorId, String name);

	@Async
	@MessageId(id = 1053)
	void say(int actorId, String text);

	/**
	 * names, prices and duras are passed side by side, one entry per item, so they are expected
	 * to have the same length.
	 */
	@Async
	@MessageId(id = 1054)
	void showNpcMarket(byte pageMax, byte page, String[] names,int[] prices,int[] duras);

	@Async
	@MessageId(id = 1055)
	void showNpcMarketGiveGox(byte boxType);

	@Async
	@MessageId(id = 1056)
	void showNpcMarketGiveGoxTips(String tips);

	/**
	 * names, duras and maxDuras are parallel arrays with one entry per stored item, as in the
	 * market. size and sizeMax are signed bytes, so they stay within 127.
	 */
	@Async
	@MessageId(id = 1057)
	void showNpcDepot(byte pageMax, byte page, byte size, byte sizeMax,String[] names, int[] duras, int[] maxDuras);

	@Async
	@MessageId(id = 1058)
	void changeSex(byte sex);

	@Async
	@MessageId(id = 1059)
	void changeJob(byte job);

	@Async
	@MessageId(id = 1060)
	void clearSkill();

	/**
	 * final on interface parameters binds neither callers nor implementations.
	 */
	@Async
	@MessageId(id = 1061)
	void refreshEquipDura(final int itemId, final int dura);

	@Async
	@MessageId(id = 1062)
	void refreshTeamMembers(final String[] names);

	@Async
	@MessageId(id = 1063)
	void changeAttackMode(String text);

	/**
	 * alpha is a signed byte, so values above 127 arrive negative unless read as unsigned.
	 */
	@Async
	@MessageId(id = 1064)
	void changeActorAlpha(int actorId, byte alpha);

	@Async
	@MessageId(id = 1065)
	void changeActorActionTime(int actorId, byte action, short time);

	@Async
	@MessageId(id = 1066)
	void changeActorMovable(int actorId, boolean movable);

	@Async
	@MessageId(id = 1067)
	void changeActorColor(int actorId,int color);

	@Async
	@MessageId(id = 1068)
	void changeHumEffect(int actorId, byte effect);

	@Async
	@MessageId(id = 1069)
	void musicStop();

	@Async
	@MessageId(id = 1070)
	void musicPlay(String music);

	/**
	 * IMain declares the same openWebSite signature.
	 */
	@Async
	@MessageId(id = 1071)
	void openWebSite(String url);
}
