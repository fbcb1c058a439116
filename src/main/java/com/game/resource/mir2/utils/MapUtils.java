/*
 * Decodes the packed fields of one map cell, where a top bit is a flag and the remaining low bits
 * hold a value. Every reader accepts null and returns 0 or false for it. The door state lives in
 * the top bit of doorOffset, and only openDoor and closeDoor modify a cell.
 */
package com.game.resource.mir2.utils;

import com.game.resource.mir2.MapInfo;

public class MapUtils {

    /**
     * The low 15 bits are the image number and the top bit is the block flag read by
     * canBackgroundMove; 0x8005 gives image 5.
     */
    public static int getBackgroundImage(MapInfo info) {
        return info == null ? 0 : (0x7FFF & info.getBackImg());
    }

    /**
     * A cell is walkable only when both image block bits are clear and any door on it is open.
     */
    public static boolean canMove(MapInfo info) {
        return info != null && canBackgroundMove(info) && canFly(info);
    }

    public static int getMiddleImage(MapInfo info) {
        return info == null ? 0 : info.getMiddImg();
    }

    public static int getForegroundImage(MapInfo info) {
        return info == null ? 0 : (0x7FFF & info.getForeImg());
    }

    /**
     * The top bit flags animation and getAniFrame reads the low 7 bits; 0x83 gives true and 3.
     */
    public static boolean hasAniFrame(MapInfo info) {
        return info != null && (info.getAniFrame() & 0x80) > 0;
    }

    public static int getArea(MapInfo info) {
        return info == null ? 0 : info.getArea();
    }

    public static byte getLight(MapInfo info) {
        return info == null ? 0 : info.getLight();
    }

    public static int getAniFrame(MapInfo info) {
        return info == null ? 0 : (info.getAniFrame() & 0x7F);
    }

    /**
     * Ignores the background block bit; null gives false.
     */
    public static boolean canFly(MapInfo info) {
        return canForegroundMove(info) && (!isDoor(info) || isDoorOpen(info));
    }

    public static boolean canBackgroundMove(MapInfo info) {
        return info != null && (info.getBackImg() & 0x8000) == 0;
    }

    public static boolean canForegroundMove(MapInfo info) {
        return info != null && (info.getForeImg() & 0x8000) == 0;
    }

    /**
     * Clears only the open bit and keeps the 7-bit offset, so 0x85 becomes 0x05. Returns false and
     * leaves the cell unchanged for null, a non-door or a closed door.
     */
    public static boolean closeDoor(MapInfo info) {
        boolean changed = false;
        if (isDoor(info) && isDoorOpen(info)) {
            info.setDoorOffset((byte) (info.getDoorOffset() & 0x7F));
            changed = true;
        }
        return changed;
    }

    public static boolean openDoor(MapInfo info) {
        boolean changed = false;
        if (isDoor(info) && !isDoorOpen(info)) {
            // Sets the open bit, so 0x05 becomes 0x85, stored as the byte -123.
            info.setDoorOffset((byte) (info.getDoorOffset() | 0x80));
            changed = true;
        }
        return changed;
    }

    public static int getDoor(MapInfo info) {
        if (isDoor(info)) {
            return info.getDoorIndex() & 0x7F;
        }
        return 0;
    }

    public static int getDoorOffset(MapInfo info) {
        if (isDoor(info)) {
            return info.getDoorOffset() & 0x7F;
        }
        return 0;
    }

    public static boolean isDoorOpen(MapInfo info) {
        return isDoor(info) && (info.getDoorOffset() & 0x80) != 0;
    }

    public static boolean isDoor(MapInfo info) {
        // The top bit of the door index marks a door, and getDoor reads the low 7 bits.
        return info != null && (info.getDoorIndex() & 0x80) > 0;
    }
}
