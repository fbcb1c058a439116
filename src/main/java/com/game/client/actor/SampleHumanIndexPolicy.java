/*
 * Derives human image positions from the fixed values in HumanActor2D. Only the body indexes and
 * the hair image index are computed; the others throw UnsupportedOperationException.
 */
package com.game.client.actor;

public class SampleHumanIndexPolicy implements HumanIndexPolicy {

    HumanActor2D human;

    public SampleHumanIndexPolicy(HumanActor2D human) {
        this.human = human;
    }

    @Override
    public int getCurrentHumanFileIndex() {
        return human.getCurrentDress() / human.getDefaultDressSize();
    }

    @Override
    public int getCurrentHumanImageIndex() {
        // The terms evaluate left to right as (dress % size) * size + frame. With dress 10 and
        // size 24 the file is 10/24 = 0 and the image is 10*24 + 0 = 240.
        return human.getCurrentDress() % human.getDefaultDressSize() * human.getDefaultDressSize() + human.getCurrentFrame();
    }

    @Override
    public int getCurrentHairFileIndex() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getCurrentHairImageIndex() {
        // The sex and hair values are summed, then multiplied by HUMAN_UNIT_FRAME_SIZE: 0 + 1
        // gives one unit.
        return (human.getCurrentSex() + human.getCurrentHair()) * human.getHumanSize();
    }

    @Override
    public int getCurrentWeaponFileIndex() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getCurrentWeaponImageIndex() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
