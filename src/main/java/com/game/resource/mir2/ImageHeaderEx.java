/*
 * Adds a version number, with a getter and a setter, to the image header.
 */
package com.game.resource.mir2;

public interface ImageHeaderEx extends ImageHeader{

	public int getVersion();

	public void setVersion(int ver);
}
