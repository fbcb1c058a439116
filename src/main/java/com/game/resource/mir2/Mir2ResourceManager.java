/*
 * Read operations for Mir2 image, index and map data by resource name: WIL headers, palettes and
 * image info; WIX index headers and positions; MAP headers and cells.
 */
package com.game.resource.mir2;

import com.game.resource.ResourceManager;

public interface Mir2ResourceManager extends ResourceManager{
  ImageHeader getImageHeader(String name);
  ImageInfo getImageInfo(final String name,final int position);
  ImageInfo getImageInfoByIndex(String wilName, String wixName, int index);
  byte[] getColorTable(String name);
  
  IndexHeader getIndexHeader(String name);
  int[] getPositions(String name);
  int getPosition(String name, int idx);
  
  MapHeader getMapHeader(String name);
  MapInfo getMapInfo(String name, int index);
}
