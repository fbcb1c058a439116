/*
 * Adds facing direction, current action, name and a dead check to a touchable map point.
 */
package com.game.client.actor;

import com.game.client.draw.Touchable;
import com.game.client.scene.Point2D;

public interface Mir2Actor2D extends Point2D, Touchable {

    public int getDir();

    public int getAction();

    public String getName();

    public boolean isDead();
}
