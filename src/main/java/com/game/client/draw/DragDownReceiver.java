/*
 * An empty marker interface; implementing it declares a type without adding methods.
 */
package com.game.client.draw;

public interface DragDownReceiver {
}
