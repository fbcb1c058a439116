/*
 * Resolves full-size and small tile images through a Mir2PictureManager using the tags "Tiles" and
 * "SmTiles". The MapInfo overloads read an image number through MapUtils and turn it into a
 * zero-based index before calling the int overloads.
 */
package com.game.picture.mir2.utils;

import com.game.graphics.Image;
import com.game.picture.mir2.Mir2PictureManager;
import com.game.resource.mir2.MapInfo;
import com.game.resource.mir2.utils.MapUtils;

public class Mir2PictureUtils {

	/**
	 * A missing manager or tag returns null rather than throwing. No lookup in this class asks for
	 * priority.
	 */
	private static Image getImage(Mir2PictureManager ptc, Object tag, int index,boolean priority){
		if(ptc == null || tag == null) return null;
		
		return ptc.getImage(tag,index,priority);
	}
	
	public static Image getTileImage(Mir2PictureManager ptc, int index){
		return getImage(ptc,"Tiles",index,false);
	}
	
	public static Image getTileImage(Mir2PictureManager ptc, MapInfo info){
		return info!=null?getTileImage(ptc,MapUtils.getBackgroundImage(info)-1):null;
	}

	public static Image getSmallTileImage(Mir2PictureManager ptc, int index){
		return getImage(ptc,"SmTiles",index,false);
	}
	
	public static Image getSmallTileImage(Mir2PictureManager ptc, MapInfo info){
		// getMiddleImage supplies the number for small tiles, so 5 becomes index 4; a null info
		// yields null.
		return info!=null?getSmallTileImage(ptc,MapUtils.getMiddleImage(info)-1):null;
	}
}
