/*
 * Declares an empty class with no fields or methods.
 */
package com.game.client.scene;

public class KeyEvent {
}
