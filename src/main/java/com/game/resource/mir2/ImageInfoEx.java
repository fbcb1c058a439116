/*
 * Adds a version int, which IMAGEINFOEX_CONVERT reads right after the 8-byte prefix.
 */
package com.game.resource.mir2;

public interface ImageInfoEx extends ImageInfo{
	
	public int getVersoin();
	
	public void setVersion(int version);
	
}
