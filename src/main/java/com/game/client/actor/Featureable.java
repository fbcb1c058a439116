/*
 * Supplies a paired feature decoder and encoder; DEFAULT is null.
 */
package com.game.client.actor;

public interface Featureable {
	Featureable DEFAULT=null;
	FeatureDecript decode();
	FeatureEncript encode();
}
