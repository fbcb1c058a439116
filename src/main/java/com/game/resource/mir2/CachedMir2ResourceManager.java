/*
 * Caches Mir2 image, index and map records that a Mir2FileResourceManager reads from disk. Each
 * getter builds a key from the resource class, the file name and the record's byte offset, and
 * tries the cache wrapper first. On a miss it loads the record, stores it with its size in bytes,
 * and recycles the key on every path where the key is not handed to the cache. Some lookups chain:
 * the color table needs the image header's palette size and the positions need the index header's
 * count, so these getters call the header getter first and so fill that cache too.
 */
package com.game.resource.mir2;

import com.game.cache.Cache;
import com.game.cache.Key;
import com.game.cache.KeyFactory;
import com.game.resource.CachedResourceManager;

/**
 * mir2
 *
 */
public class CachedMir2ResourceManager extends CachedResourceManager implements Mir2ResourceManager{
	
	public CachedMir2ResourceManager(Mir2FileResourceManager mgr,Cache cache) {
		super(mgr,cache);
	}

	public CachedMir2ResourceManager(Mir2FileResourceManager mgr) {
		super(mgr);
	}

	public Mir2FileResourceManager getMir2FileResourceManager(){
		return (Mir2FileResourceManager)super.getResourceManager();
	}

	/**
	 * Passes a fresh SampleImageHeader, offset 0 and length ImageHeader.LENGTH to the inherited
	 * generic get, instead of the explicit lookup in getImageHeader.
	 */
	public ImageHeader getImageHeader2(String wilName) {
		return get(WilResource.class, wilName, new SampleImageHeader(), 0, ImageHeader.LENGTH);
	}
	
	public ImageHeader getImageHeader(String wilName) {
		// The header sits at offset 0 of the wil file, so the key uses offset 0; a miss whose load
		// returns null stores nothing and returns null.
		Key key = createKey(WilResource.class, wilName, 0);
		ImageHeader imageHeader = (ImageHeader)getCacheWrapper().get(key);
		if(imageHeader == null){
			imageHeader = getMir2FileResourceManager().getImageHeader(wilName);
			if(imageHeader != null){
				getCacheWrapper().set(key, imageHeader, ImageHeader.LENGTH);
			}else{
				KeyFactory.recycle(key);
			}
		}else{
			KeyFactory.recycle(key);
		}
		
		return imageHeader;
	}
	
	/**
	 * Maps an entry number in the wix index to a byte position in the wil file and reads the image
	 * there; getPosition returns -1 for unknown entries, which becomes null here.
	 */
	public ImageInfo getImageInfoByIndex(String wilName, String wixName, int index) {
		int pos = getPosition(wixName, index);
		return (pos >= 0) ? getImageInfo(wilName, pos) : null;
	}
	
	/**
	 * Image data is not cached by this class; every call reads through the file manager.
	 */
	public ImageInfo getImageInfo(String wilName, int position) {
		return getMir2FileResourceManager().getImageInfo(wilName,position);
	}
	
	public byte[] getColorTable(String wilName) {
		// Keyed at offset ImageHeader.LENGTH (56), so it never collides with the header's key at
		// offset 0 for the same file.
		Key key = createKey(WilResource.class, wilName, ImageHeader.LENGTH);
		byte[] colorTable = (byte[])getCacheWrapper().get(key);
		
		if(colorTable == null){
			// The palette size comes from the header, so the header lookup runs first; with no
			// header there is nothing to size the read by and the result is null.
			ImageHeader imageHeader = getImageHeader(wilName);
			
			if(imageHeader != null){
				WilResource resource = getMir2FileResourceManager().getWilResource(wilName);
				colorTable = resource.getColorTable(imageHeader.getPaletteSize());
				
				if(colorTable != null){
					// The cache cost is the array length in bytes.
					getCacheWrapper().set(key, colorTable, colorTable.length);
				}else{
					KeyFactory.recycle(key);
				}
			}else{
				KeyFactory.recycle(key);
			}
		}else{
			KeyFactory.recycle(key);
		}
		
		return colorTable;
	}
	
	public IndexHeader getIndexHeader(String wixName) {
		Key key = createKey(WixResource.class, wixName, 0);
		IndexHeader indexHeader = (IndexHeader)getCacheWrapper().get(key);
		if(indexHeader == null){
			indexHeader = getMir2FileResourceManager().getIndexHeader(wixName);
			if(indexHeader != null){
				getCacheWrapper().set(key, indexHeader, IndexHeader.LENGTH);
			}else{
				KeyFactory.recycle(key);
			}
		}else{
			KeyFactory.recycle(key);
		}
		
		return indexHeader;
	}
	
	public int[] getPositions(String wixName) {
		
		// Keyed at offset IndexHeader.LENGTH (48), apart from the index header's own key at offset
		// 0.
		Key key = createKey(WixResource.class, wixName, IndexHeader.LENGTH);
		int[] positions = (int[])getCacheWrapper().get(key);
		
		if(positions == null){
			IndexHeader indexHeader = getIndexHeader(wixName);
			
			if(indexHeader != null){
				WixResource resource = getMir2FileResourceManager().getWixResource(wixName);
				// Reads as many positions as the index header reports entries.
				positions = resource.getPositions(indexHeader.getIndexCount());
				if(positions != null){
					// Cost is 4 bytes per int, e.g. 1000 positions are stored with size 4000.
					getCacheWrapper().set(key, positions, positions.length * 4);//每个int占4个字节
				}else{
					KeyFactory.recycle(key);
				}
				
			}else{
				KeyFactory.recycle(key);
			}
		}else{
			KeyFactory.recycle(key);
		}
		
		return positions;
	}
	
	/**
	 * Returns -1 for a negative index, a missing positions table, or an index past the end, e.g.
	 * index 10 on a 10-entry table.
	 */
	public int getPosition(String wixName, int index) {
		
		if(index >= 0){
			int[] positions = getPositions(wixName);
			if(positions != null && index < positions.length){
				return positions[index];
			}
		}
		
		return -1;
	}
	
	public MapHeader getMapHeader(String map){
		// Map headers are keyed at offset 0 and read through the file's MapResource; a missing map
		// file yields null.
		Key key = createKey(MapResource.class, map, 0);
		MapHeader mapHeader = (MapHeader)getCacheWrapper().get(key);
		if(mapHeader == null){
			MapResource mapResource = getMir2FileResourceManager().getMapResource(map);
			if(mapResource == null){
				mapHeader = null;
				KeyFactory.recycle(key);
			}else{
				mapHeader = mapResource.getMapHeader();
				if(mapHeader != null){
					getCacheWrapper().set(key, mapHeader, MapHeader.LENGTH);
				}else{
					KeyFactory.recycle(key);
				}
			}
		}else{
			KeyFactory.recycle(key);
		}
		
		return mapHeader;
	}

	public MapInfo getMapInfo(String map, int idx) {
		// The key offset matches the cell's file offset, 52 header bytes plus 12 per cell, e.g.
		// idx 3 gives 52 + 36 = 88.
		Key key = createKey(MapResource.class, map, idx * MapInfo.LENGTH + MapHeader.LENGTH);
		MapInfo mapInfo = (MapInfo)getCacheWrapper().get(key);
		if(mapInfo == null){
			MapResource mapResource = getMir2FileResourceManager().getMapResource(map);
			mapInfo = mapResource != null ? mapResource.getMapInfo(idx) : null;
			if(mapInfo != null){
				getCacheWrapper().set(key, mapInfo, MapInfo.LENGTH);
			}else{
				KeyFactory.recycle(key);
			}
		}else{
			KeyFactory.recycle(key);
		}
		
		return mapInfo;
	}
}
