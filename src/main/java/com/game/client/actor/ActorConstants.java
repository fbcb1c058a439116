/*
 * Frame count one human appearance occupies in its image file.
 */
package com.game.client.actor;

public class ActorConstants {
	public static final int HUMAN_UNIT_FRAME_SIZE = 600;
}
