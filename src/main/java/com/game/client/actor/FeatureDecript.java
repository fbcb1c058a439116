/*
 * Reads weapon, dress, appearance, race and hair out of a packed feature int.
 */
package com.game.client.actor;

public interface FeatureDecript {

	/**WEAPON */
	public int getWeapon(int feature);
	/**dress */
	public int getDress(int feature);
	/**长相 */
	public int getAppearance(int feature);
	/**种族 */
	public int getRace(int feature);
	/**hair */
	public int getHair(int feature);
}
