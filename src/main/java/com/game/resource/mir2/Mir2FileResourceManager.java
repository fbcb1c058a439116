/*
 * Serves WIL image, WIX index and MAP data by name and caches each opened resource. A typed
 * request first checks the cached resource map for its key. On a miss it finds the file through
 * the Mir2 file system and builds the resource with the matching converter. The cached resource is
 * then stored for later calls. The name-based getters add the type extension to form the key, then
 * read headers, palettes, positions or map cells from the cached resource.
 */
package com.game.resource.mir2;

import com.game.resource.FileChannelConvertResource;
import com.game.resource.FileResourceManager;
import com.game.resource.FileSystem;
import com.game.resource.Resource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Mir2FileResourceManager extends FileResourceManager implements Mir2ResourceManager{
  /**
   * Keyed by resource class; each converter tells getResource which directory and file type to
   * search and how to wrap the opened channel.
   */
  private Map<Class<? extends Resource<?>>, Convert<? extends FileChannelConvertResource>> converts = new HashMap<>(); 

  
  public Mir2FileResourceManager(FileSystem resFile) {
	super(resFile);
	registerFileConvert();
  }
  
  public Mir2FileResourceManager(File dir) {
	this(new Mir2FileSystem(dir));
  }
  
  protected void registerFileConvert(){
	converts.put(WilResource.class, Mir2FileConverts.WIL_FILE_CONVERTS);
	converts.put(WixResource.class, Mir2FileConverts.WIX_FILE_CONVERTS);
	converts.put(MapResource.class, Mir2FileConverts.MAP_FILE_CONVERTS);
  }
  
  @Override
  public <T extends Resource> T getResource(Class<T> type, Object key) {
	T obj = null;
	Map<Object, Resource<?>> m = getResourceMap(type);
	// containsKey rather than a null check decides a cache hit, so any value stored under a key is
	// returned as is.
	if(m != null && m.containsKey(key)){
	  obj = (T)m.get(key);
	}else {
	  Convert<? extends FileChannelConvertResource> c = converts.get(type);
	  // The key doubles as the file path inside the converter's directory, for example "Hum.wil"
	  // in DataConstants.DATA_DIR for WilResource.
	  Object file = getFileSystem().getFile(c.getType(),c.getDir(), key.toString());
	  if(file == null){
		System.out.println("不存在的资源文件:" + key.toString());
	  }else {
		obj = (T)c.convert(file);
		// Stores the new resource so later calls for the same key skip the file lookup and channel
		// open.
		setResource(type, key, obj);
	  }
	}
	
	return obj;
  }
  
  public WilResource getWilResource(String name) {
	// Builds the key as name, dot, type, so "Hum" becomes "Hum.wil"; a null name returns null
	// without touching the cache.
	return name != null 
			  ? getResource(WilResource.class, new StringBuilder().append(name).append(".").append(Mir2FileSystem.WIL_TYPE).toString())
			  : null;
  }
  
  public WixResource getWixResource(String name) {
	return name != null 
			  ? getResource(WixResource.class, new StringBuilder().append(name).append(".").append(Mir2FileSystem.WIX_TYPE).toString())
			  : null;
  }
  
  public MapResource getMapResource(String name) {
	return name != null 
			 ? getResource(MapResource.class, new StringBuilder().append(name).append(".").append(Mir2FileSystem.MAP_TYPE).toString())
			  : null;
  }
  
  @Override
  public ImageHeader getImageHeader(String name) {
	WilResource wil = getWilResource(name);
	return wil != null ? wil.getImageHeader() : null;
  }

  @Override
  public ImageInfo getImageInfo(final String name,final int position) {
	WilResource wil = getWilResource(name);
	return wil != null ? wil.getImageInfo(position) : null;
  }
  
  @Override
  public ImageInfo getImageInfoByIndex(String wilName, String wixName, int index) {
	// The WIX index maps an image number to a byte offset in the WIL file; -1 from getPosition
	// means no image.
	int pos = getPosition(wixName, index);
	return pos >= 0 ? getImageInfo(wilName, pos) : null;
  }

  @Override
  public byte[] getColorTable(String name) {
	WilResource wil = getWilResource(name);
	// The palette size comes from the WIL header; the second lookup inside getImageHeader is
	// served from the cache.
	return wil != null ? wil.getColorTable(getImageHeader(name).getPaletteSize()) : null;
  }
  
  @Override
  public IndexHeader getIndexHeader(String name) {
	WixResource wix = getWixResource(name);
	return wix != null ? wix.getIndexHeader() : null;
  }
  
  @Override
  public int[] getPositions(String name) {
	WixResource wix = getWixResource(name);
	return wix != null ? wix.getPositions(getIndexHeader(name).getIndexCount()) : null;
  }

  @Override
  public int getPosition(String name, int idx) {
	if(idx >= 0) {
	  WixResource wix = getWixResource(name);
	  // The index must be below the header's count, so with 10 entries indices 0 to 9 are read and
	  // 10 returns -1.
	  if(wix != null && idx < getIndexHeader(name).getIndexCount()){
		return wix.getPosition(idx);
	  }
	}
	return -1;
  }
  
  @Override
  public MapHeader getMapHeader(String name) {
	MapResource mres = getMapResource(name);
	return mres != null ? mres.getMapHeader() : null;
  }
  
  @Override
  public MapInfo getMapInfo(String name, int index) {
	// Negative map indices return null before the map file is opened.
	if(index >= 0) {
	  MapResource mres = getMapResource(name);
	  if(mres != null){
		return mres.getMapInfo(index);
	  }
	}
	return null;
  }
  
  
}
