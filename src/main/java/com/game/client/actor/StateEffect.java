/*
 * A state animation whose positive lifeTime makes it repeat until that time has passed. Stopping
 * turns off repeat and enables auto destroy.
 */
package com.game.client.actor;

import com.game.client.draw.Mir2Animation;

public class StateEffect extends Mir2Animation {

    private long starTime;
    private int lifeTime;

    public StateEffect(int id, int lifeTime, int area, int resId, int frame, int speed) {
        super(lifeTime > 0, lifeTime <= 0, "StateEffect", area, resId, frame, speed);
        this.id = id;
        this.lifeTime = lifeTime;
        start();
    }

    @Override
    protected void onStart() {
        // Records the start time for the expiry check in update.
        starTime = getPulse().getTimed();
        super.onStart();
    }

    @Override
    public void onStop() {
        setRepeat(false);
        setAutoDestroy(true);
        super.onStop();
    }

    @Override
    public void update(int current) {
        // Only a repeating effect expires; once starTime + lifeTime falls before UPDATE_START_TIME
        // it is stopped instead of advanced.
        if (isRepeat() && starTime + lifeTime < UPDATE_START_TIME) {
            stop();
        } else {
            super.update(current);
        }
    }
}
