/*
 * A picture that records the resource area and resource id it draws from; both can be changed
 * after construction.
 */
package com.game.client.actor;

import com.game.client.draw.Mir2Picture;

public class Mir2Effect extends Mir2Picture {

    private int resArea;
    private int resId;

    public Mir2Effect(int resArea, int resId) {
        this.resArea = resArea;
        this.resId = resId;
    }

    public int getResArea() {
        return resArea;
    }

    public int getResId() {
        return resId;
    }

    public void setResArea(int resArea) {
        this.resArea = resArea;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
