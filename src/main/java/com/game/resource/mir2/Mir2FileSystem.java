/*
 * Indexes a base directory of Mir2 client files by type, using filename filters for WIL, WIX,
 * light, MAP and WAV files. The constructor registers each filter and then loads the directory, so
 * the base class can answer getTypeFiles and getFile by type. Files are plain java.io.File objects
 * resolved relative to the base directory. Static getFile retries with an upper-cased first letter
 * when the exact name is absent.
 */
package com.game.resource.mir2;

import com.game.resource.SampleFileSystem;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.Set;

public class Mir2FileSystem extends SampleFileSystem{
  public static final String MAP_TYPE = "map";
  public static final String WIL_TYPE = "wil";
  public static final String WIX_TYPE = "wix";
  public static final String WAV_TYPE = "wav";
  public static final String LIGHT_TYPE = "light";
  
  /**
   * Accepts a file when its name starts with prefix and ends with suffix; a null prefix or suffix
   * matches any name.
   */
  public static class FileFilterImpl implements FileFilter {
	String prefix, suffix;
	boolean isLower;
  
	@Override
	public String toString() {
	  return "low:" + isLower + ",prefix:" + prefix + ",suffix:" + suffix;
	}

	public FileFilterImpl(String prefix,String suffix,boolean isLower) {
	  this.prefix = prefix;
	  this.suffix = suffix;
	  this.isLower = isLower;
	}

	@Override
	public boolean accept(File pathname) {
	  boolean result = false;
	  String fileName = pathname.getName();
	  if(this.isLower) {
		// Both the name and the stored prefix and suffix are lower-cased, so ".map" accepts
		// "R001.MAP" as "r001.map"; the lower-casing replaces the fields, not just this
		// comparison.
		fileName = fileName.toLowerCase();
		if(prefix != null) prefix = prefix.toLowerCase();
		if(suffix != null) suffix = suffix.toLowerCase();
	  }
	  if(
		(prefix == null || fileName.startsWith(prefix))
		&&
		(suffix == null || fileName.endsWith(suffix))
		
	  ) result = true;
		
	  return result;
	}
	
  }
  
  
  public Mir2FileSystem(File baseDirectory,boolean load,boolean isDir) {
	this(baseDirectory);
	// This second load runs after the one in init, with the isDir flag passed in.
	if(load) load(isDir);
  }
  
  public Mir2FileSystem(File baseDirectory) {
	super(baseDirectory);
	init();
  }
  
  protected void init(){
	// All types are registered before load so that loading can sort each file under its type.
	registerType(WIL_TYPE, new FileFilterImpl(null,DataConstants.WIL_SUFFIX,true));
	registerType(WIX_TYPE, new FileFilterImpl(null,DataConstants.WIX_SUFFIX,true));
	registerType(LIGHT_TYPE, new FileFilterImpl(DataConstants.LIGHT_PREFIX,DataConstants.LIGHT_SUFFIX,true));
	registerType(MAP_TYPE, new FileFilterImpl(null,".map",true));
	registerType(WAV_TYPE, new FileFilterImpl(null,".wav",true));
	load();
  }

  @Override
  protected File getFile(String dirPath,String filePath) {
	return getFile(getDirectory(dirPath), filePath);
  }
  
  @Override
  protected File getFile(Object dirType, String filePath) {
	return new File((File)dirType, filePath);
  }
  
  public File[] getFiles(Object type, String dirPath) {
	File[] fs;
	Set<String> set = getTypeFiles(type, dirPath);
	// An unknown type or an empty set yields an empty array rather than null.
	if(set == null || set.size() == 0){
	  fs = new File[0];
	}else {
	  fs = new File[set.size()];
	  Iterator<String> iter = set.iterator();
	  int index = 0;
	  while(iter.hasNext()){
		// Each name is resolved inside dirPath with the first-letter case fallback, so entries may
		// point at files that do not exist.
		fs[index++] = getFile(dirPath, iter.next());
	  }
	}
	return fs;
  }
  
  @Override
  protected File getDirectory(String dirPath) {
	return new File((File)baseDirectory, dirPath);
  }
  
  
  public static File getFile(File dir,String filePath) {
	File f = new File(dir, filePath);
	// CommonKits.repairMirDirFilesName upper-cases the first letter ("npc" -> "Npc"), which a
	// case-sensitive file system tells apart
	return f.exists() ? f : new File(dir, filePath.substring(0, 1).toUpperCase() + filePath.substring(1));
  }

  @Override
  protected String getName(Object file) {
	return ((File)file).getName();
  }
  
  @Override
  protected boolean isDirectory(Object file) {
	return ((File)file).isDirectory();
  }
  
  @Override
  protected Object[] listFiles(Object dir) {
	return ((File)dir).listFiles();
  }

}
