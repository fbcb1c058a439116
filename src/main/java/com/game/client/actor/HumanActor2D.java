/*
 * Holds fixed sample values for dress, sex, hair and frame, and fetches body, hair and weapon
 * images from the picture manager. The file and image indexes come from the HumanIndexPolicy, so
 * mgr and policy must both be set before any image getter runs.
 */
package com.game.client.actor;

import com.game.graphics.Image;
import com.game.picture.mir2.Mir2PictureManager;

public class HumanActor2D {

    Mir2PictureManager mgr;
    HumanIndexPolicy policy;

    public int getHumanSize() {
        return ActorConstants.HUMAN_UNIT_FRAME_SIZE;
    }

    public int getDefaultDressSize() {
        return 24;
    }

    public int getCurrentDress() {
        return 10;
    }

    public int getCurrentSex() {
        return 0;
    }

    public int getCurrentHair() {
        return 1;
    }

    public int getCurrentFrame() {
        return 0;
    }

    /**
     * Every lookup passes false as the last flag; name selects the resource group ("Hum", "Hair"
     * or "Weapon").
     */
    public Image getCurrentImage(String name, int fileIndex, int imageIndex) {
        return mgr.getImage(name, fileIndex, imageIndex, false);
    }

    public Image getCurrentHumanImage() {
        return getCurrentImage("Hum", policy.getCurrentHumanFileIndex(), policy.getCurrentHumanImageIndex());
    }

    public Image getCurrentHairImage() {
        return getCurrentImage("Hair", policy.getCurrentHairFileIndex(), policy.getCurrentHairImageIndex());
    }

    public Image getCurrentWeaponImage() {
        return getCurrentImage("Weapon", policy.getCurrentWeaponFileIndex(), policy.getCurrentWeaponImageIndex());
    }
}
