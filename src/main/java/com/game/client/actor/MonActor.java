/*
 * Drives a monster sprite by turning raceImg and appr into a MonsterAction table, which gives each
 * action's frame count, timing and image start. The walk, attack, hit and death methods call play
 * with a direction, an action number and a step of at most one tile. getIndex then adds the
 * appearance offset to that action's per-direction frame block for drawing. Actions 4 and 5 stop
 * animating instead of ending normally. HP and MP are stored here and feed isDead and
 * getNowHpRate.
 */
package com.game.client.actor;

import com.game.common.ActorInfo;
import com.game.common.Mir2Constants;
import com.game.common.MonAction;
import com.game.common.MonsterAction;
import com.game.graphics.Image;
import com.game.picture.mir2.CachedMir2PictureManager;
import com.game.resource.mir2.ImageHeader;
import com.game.utils.SceneKit;

import java.util.HashMap;
import java.util.Map;

public class MonActor extends NpcActor implements Mir2Actor2D, MonAction {

    public static final String DATA = "Mon";
    /**
     * Keys are 10000000 * fileIndex + index, so file 2 image 35 maps to 20000035.
     */
    private Map<Integer, Image> imgCaches = new HashMap<Integer, Image>();
    private int race;
    private int raceImg;
    private int appr;
    private MonsterAction ma;
    private int nowHp, maxHp, nowMp, maxMp;
    private boolean meating;//可吃肉的怪物标记

    public MonActor(int id, String name, int race, int raceImg, int appr, int x, int y, int dir, int action, boolean immediately) {
        // appr is split into skin area and skin id: appr 123 gives area 12 and id 3.
        super(id, name, x, y, dir, appr / 10, appr % 10);
        setRace(race);
        this.raceImg = raceImg;
        this.appr = appr;
        this.immediately = immediately;
        // ma must be set before getActionFrame and getActionTime, because both read it.
        this.ma = MonsterAction.GetRaceByPM(raceImg, appr);
        int f = getActionFrame(action);
        ani.setFrame(f);
        // Per-frame speed is the total action time divided by the frame count, so the action's
        // frame count must be nonzero or integer division throws.
        ani.setSpeed(this.getActionTime(action) / f);
        setAction(action);
        setDisplay(false);
        // death-like actions show their last frame without animating
        boolean stopped = (action == 4 || action == 5);
        if (stopped) {
            ani.stop();
            frameUpdate(getFrame() - 1);
        }
    }

    @Override
    public void init() {
        super.init();
        // Twelve speed slots that start at zero, so getActionTime subtracts nothing until a slot
        // is set; action numbers must stay below 12.
        speeds = new short[12];
    }

    @Override
    protected byte getActionCount() {
        return 7;
    }

    private ActorInfo getMonAction(int action) {
        return ma.getMonAction(action);
    }

    @Override
    public void onWalk() {
        // SceneKit supplies the unit step for the current direction, so the walk moves one tile
        // that way.
        play(dir, 1, SceneKit.dirX(dir) * (1), SceneKit.dirY(dir) * (1));
    }

    @Override
    public void onWalkNorth() {
        // Direction 0 is north with dy -1, and the numbers go clockwise through 7, which is
        // northwest.
        play(0, 1, 0, -(1));
    }

    @Override
    public void onWalkEastNorth() {
        play(1, 1, 1, -1);
    }

    @Override
    public void onWalkEast() {
        play(2, 1, 1, 0);
    }

    @Override
    public void onWalkEastSouth() {
        play(3, 1, 1, (1));
    }

    @Override
    public void onWalkSouth() {
        play(4, 1, 0, (1));
    }

    @Override
    public void onWalkWestSouth() {
        play(5, 1, -1, (1));
    }

    @Override
    public void onWalkWest() {
        play(6, 1, -1, 0);
    }

    @Override
    public void onWalkWestNorth() {
        play(7, 1, -1, -1);
    }

    @Override
    public void onAttack() {
        onAttack(dir);
    }

    public void onAttack(int dir) {
        play(dir, 2, 0, 0);
    }

    @Override
    public void onHit() {
        play(dir, 3, 0, 0);
    }

    @Override
    public void onDeath() {
        play(dir, 4, 0, 0);
    }

    @Override
    public int getIndex(int resId, int action, int dir, int current) {
        // The appearance offset from appr picks the monster's image block, and the action index
        // picks the frame inside it.
        return MonsterAction.getOffset(appr) + getActionIndex(action, dir, current);
    }

    private int getActionIndex(int action, int dir, int current) {
        ActorInfo act = getMonAction(action);
        // Each direction takes frame + skip images after start. For example, start 80, frame 6,
        // skip 4, dir 3 and current 2 give 80 + 10*3 + 2 = 112.
        return act.start + (act.frame + act.skip) * dir + current;
    }

    @Override
    public int getIndex(int id, int current) {
        return getIndex(id, getAction(), dir, current);
    }

    @Override
    public int getActionTime(int action) {
        // The duration is getFrame() times the action table's time, reduced by that action's speed
        // slot.
        return getFrame() * getMonAction(action).time - this.speeds[action];
    }

    @Override
    public int getActionFrame(int action) {
        return getMonAction(action).frame;
    }

    @Override
    protected Image getImage(int fileIndex, int index) {
        Integer key = 10000000 * fileIndex + index;
        Image img = imgCaches.get(key);
        if (img == null) {
            // On a cache miss the image is loaded from the "Mon" group.
            img = getImage(DATA, fileIndex, index);
        }
        return img;
    }

    public int getRace() {
        return race;
    }

    public int getRaceImg() {
        return raceImg;
    }

    public void randomSkinId() {
        this.setSkinId(randomResId(this.skinArea));
    }

    public static int randomResId(int fileIndex) {
        ImageHeader header = CachedMir2PictureManager.getInstance().getResourceManager().getImageHeader(CachedMir2PictureManager.getInstance().getName(DATA, fileIndex));
        if (header == null) {
            return 0;
        }
        int i = 0;
        // Each skin spans 340 images. A header with 1020 images gives 3 skins, so the result is 0,
        // 340 or 680. A missing header returns 0, and so does a header with fewer than 340 images.
        int skinCount = header.getImageCount() / 340;
        i = (int) (Math.random() * skinCount) * 340;
        return i;
    }

    @Override
    public void onActionEnd() {
        // Death actions stop in place instead of going through the parent's end-of-action
        // handling, so the monster keeps its final pose.
        if (getAction() == 4 || getAction() == 5) {
            ani.stop();
        } else {
            super.onActionEnd();
        }
    }

    public void play(int dir, int action, int vx, int vy) {
        play(false, dir, action, vx, vy);
    }

    @Override
    public boolean play(boolean received, int dir, int action, int vx, int vy, byte effectArea, int effectId) {
        return super.play(received, dir, action, vx, vy, effectArea, effectId);
    }

    @Override
    public void setNowHp(int hp) {
        nowHp = hp;
    }

    @Override
    public void setMaxHp(int maxHp) {
        this.maxHp = maxHp;
    }

    @Override
    public void setNowMp(int mp) {
        nowMp = mp;
    }

    @Override
    public void setMaxMp(int maxMp) {
        this.maxMp = maxMp;
    }

    public int getNowHp() {
        return nowHp;
    }

    public int getMaxHp() {
        return maxHp;
    }

    public int getNowMp() {
        return nowMp;
    }

    public int getMaxMp() {
        return maxMp;
    }

    @Override
    protected void onAutoOkPoint2D(int dir) {
        // Only a human or monster target triggers an attack toward dir; any other target does
        // nothing.
        if (this.targetPoint instanceof HumActor) {
            onAttack(dir);
        } else if (this.targetPoint instanceof MonActor) {
            onAttack(dir);
        }
    }

    @Override
    protected boolean isRunable() {
        // Monsters never run. Walking uses action 1 and death uses action 4.
        return false;
    }

    @Override
    protected int getActionWalk() {
        return 1;
    }

    @Override
    protected int getActionDeath() {
        return 4;
    }

    public float getNowHpRate() {
        // For example, 30 of 120 gives 0.25. Because this is float division, maxHp 0 yields NaN or
        // infinity rather than throwing.
        return 1f * this.getNowHp() / this.getMaxHp();
    }

    @Override
    public int getType() {
        return Mir2Constants.POINT2D_TYPE_MONSTER;
    }

    @Override
    public boolean isDead() {
        // A monster counts as dead once it is gone from the map, its action is 4 or higher, or its
        // HP is at most 0. Since nowHp starts at 0, a new monster reads as dead until setNowHp is
        // called.
        return getCurrentMap().getPoint2D(id) == null || getAction() >= getActionDeath() || getNowHp() <= 0;
    }

    public boolean isMeating() {
        return meating;
    }

    public void setMeating(boolean meating) {
        this.meating = meating;
    }
    
    public void setRace(int i)
    {
        this.race = i;
        // Setting the race also resets meating, which is true only for races 51, 52, 103, 105 and
        // 106 and overrides any earlier setMeating.
        this.meating = (race == 51 || race == 52 || race == 103 || race == 105 || race == 106);
    }
}
