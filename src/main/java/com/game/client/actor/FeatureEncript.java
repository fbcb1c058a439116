/*
 * Packs actor parts into one feature int, in two layouts.
 */
package com.game.client.actor;

public interface FeatureEncript {

	public int encode(int weapon,int race,int appearance);

	public int encode(int weapon, int hair,int dress, int race);

}
