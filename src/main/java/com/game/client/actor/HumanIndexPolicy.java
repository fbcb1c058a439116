/*
 * Turns a human's current look into file and image indexes for body, hair and weapon images.
 */
package com.game.client.actor;

public interface HumanIndexPolicy {

    int getCurrentHairFileIndex();

    int getCurrentHairImageIndex();

    int getCurrentHumanFileIndex();

    int getCurrentHumanImageIndex();

    int getCurrentWeaponFileIndex();

    int getCurrentWeaponImageIndex();
}
