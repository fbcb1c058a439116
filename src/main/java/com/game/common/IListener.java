/*
 * Handles one event type; a false return skips the remaining listeners on that sprite.
 */
package com.game.common;

public interface IListener<T extends Event> {

    public final static String KEY_PRESSED = "KEY_PRESSED";

    /**
     * @return true:继续传递
     * @return false:停止传递
     * */
    boolean onEvent(T event);
}
