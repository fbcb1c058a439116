/*
 * Fixed frame table for human actions: each constant is a shared ActorInfo, and getAction maps a
 * HumAction code to one.
 */
package com.game.common;

public class HumanAction {

    /**
     * These are shared instances and time is not final, so changing it on one changes it for every
     * user; for most entries frame plus skip is 8, and most starts sit 64 above the previous one.
     */
    public final static ActorInfo STAND = new ActorInfo(0, 4, 4, 200,0);//站立:0-4帧 消耗200毫秒
    /**
     * Only WALK, RUN and the two rush entries have a non-zero useTick.
     */
    public final static ActorInfo WALK = new ActorInfo(64, 6, 2, 90,2);//走路:64-6帧 消耗90毫秒
    public final static ActorInfo RUN = new ActorInfo(128, 6, 2, 120,3);//跑步:128-6帧 消耗120毫秒

    /**
     * The two rush entries split six frames from 128, 128 to 130 and 131 to 133, and reuse RUN's
     * time and useTick.
     */
    public final static ActorInfo RUSH_LEFT = new ActorInfo(128, 3, 5, 120,3);//冲刺:128-3帧 消耗120毫秒
    public final static ActorInfo RUSH_RIGHT = new ActorInfo(131, 3, 5, 120,3);//冲刺:131-3帧 消耗120毫秒

    public final static ActorInfo WAR_MODE = new ActorInfo(192, 1, 0, 200,0);//战斗状态，平时保持
    public final static ActorInfo HIT = new ActorInfo(200, 6, 2, 85,0);//攻击:200-6帧 消耗85毫秒
    public final static ActorInfo HEAVY_HIT = new ActorInfo(264, 6, 2, 90,0);//挥舞:264-6帧 消耗90毫秒
    public final static ActorInfo BIG_HIT = new ActorInfo(328, 8, 0, 70,0);//暴击:328-8帧 消耗70毫秒
    /**
     * Shares start 192 with WAR_MODE; getAction returns neither this nor the rush entries.
     */
    public final static ActorInfo FIRE_HIT_READY = new ActorInfo(192, 6, 4, 70,0);//火焰弹开始攻击
    public final static ActorInfo SPELL = new ActorInfo(392, 6, 2, 60,0);//施法:392-6帧 消耗60毫秒

    public final static ActorInfo SITDOWN = new ActorInfo(456, 2, 0, 300,0);//打坐:456-2帧 消耗300毫秒
    public final static ActorInfo STRUCK = new ActorInfo(472, 3, 5, 70,0);//撞击:472-3帧 消耗70毫秒

    public final static ActorInfo DIE = new ActorInfo(536, 4, 4, 120,0);//死亡:536-4帧 消耗120毫秒

    public static ActorInfo getAction(int action) {
        ActorInfo info = null;

        switch (action) {
            case HumAction.ACTION_STAND:
                info = STAND;
                break;
            case HumAction.ACTION_WALk:
                info = WALK;
                break;
            case HumAction.ACTION_RUN:
                info = RUN;
                break;
            case HumAction.ACTION_HIT:
                info = HIT;
                break;
            case HumAction.ACTION_HEAVY_HIT:
                info = HEAVY_HIT;
                break;
            case HumAction.ACTION_BIG_HIT:
                info = BIG_HIT;
                break;
            case HumAction.ACTION_SPELL:
                info = SPELL;
                break;
            case HumAction.ACTION_SITDOWN:
                info = SITDOWN;
                break;
            case HumAction.ACTION_STRUCK:
                info = STRUCK;
                break;
            case HumAction.ACTION_DIE:
                info = DIE;
                break;
            case HumAction.ACTION_WAR_MODE:
                info = WAR_MODE;
                break;
            // Any unmapped code, for instance 11 or -1, gets STAND.
            default:
                info = STAND;
                break;
        }
        return info;
    }
}
