/*
 * Shows a stationary NPC that ignores walk, attack, hit and death requests and HP/MP updates. It
 * cycles between two actions, standing and peddling, each with speed 300. Images come from the
 * "npc" group, where each skin id owns a block of 60 images.
 */
package com.game.client.actor;

import com.game.client.draw.Actor;
import com.game.common.Mir2Constants;
import com.game.graphics.Image;

public class NpcActor extends Actor {

    private static final int NPC_INDEX_SUM = 60;
    private static final int STAT_STAND = 0;
    private static final int STAT_PEDDLE = 1;
    /**
     * Frame counts indexed by action number: standing has 4 frames and peddling has 10.
     */
    private static final int[] PERIOD = new int[]{4, 10};

    public NpcActor(int id, String name, int posX, int posY, int dir, int skinArea, int skinId) {
        super(id, dir, skinArea, 4, 300);
        this.skinId = skinId;
        setName(name);
        setPoint(posX, posY);
        setDisplay(true);
    }

    @Override
    public void init() {
        super.init();
        speeds = new short[]{300, 300};
        movable = false;
    }

    @Override
    protected byte getActionCount() {
        return 2;
    }

    @Override
    public int getActionTime(int action) {
        return this.speeds[action];
    }

    @Override
    public int getActionFrame(int action) {
        return PERIOD[action];
    }

    @Override
    protected int getIndex(int id, int current) {
        return getIndex(id, getAction(), dir, current);
    }

    @Override
    protected Image getImage(int fileIndex, int index) {
        return getImage("npc", fileIndex, index);
    }

    @Override
    protected int getIndex(int resId, int action, int dir, int frame) {
        // Peddling images start 30 into the skin's block, with 10 per direction. For example, skin
        // 2, peddle, dir 1 and frame 3 give 120 + 10 + 30 + 3 = 163.
        return resId * NPC_INDEX_SUM + getActionIndex(action, dir) + frame;
    }

    private int getActionIndex(int action, int dir) {
        int i;
        switch (action) {
            case STAT_STAND:
                i = dir * (10);
                break;
            case STAT_PEDDLE:
                i = dir * (10) + (NPC_INDEX_SUM / 2);
                break;
            // Any unknown action falls back to the first image of the skin block.
            default:
                i = 0;
        }
        return i;
    }

    @Override
    public void onWalk() {
    }

    @Override
    public void onWalkNorth() {
    }

    @Override
    public void onWalkEastNorth() {
    }

    @Override
    public void onWalkEast() {
    }

    @Override
    public void onWalkEastSouth() {
    }

    @Override
    public void onWalkSouth() {
    }

    @Override
    public void onWalkWestSouth() {
    }

    @Override
    public void onWalkWest() {
    }

    @Override
    public void onWalkWestNorth() {
    }

    @Override
    public void onAttack() {
    }

    @Override
    public void onHit() {
    }

    @Override
    public void onDeath() {
    }

    @Override
    public void setNowHp(int hp) {
    }

    @Override
    public void setMaxHp(int maxHp) {
    }

    @Override
    public void setNowMp(int mp) {
    }

    @Override
    public void setMaxMp(int maxMp) {
    }

    @Override
    public int getType() {
        return Mir2Constants.POINT2D_TYPE_NPC;
    }

    @Override
    public boolean isDead() {
        // An NPC is dead only once the current map no longer holds its id.
        return getCurrentMap().getPoint2D(getId()) == null;
    }
}
