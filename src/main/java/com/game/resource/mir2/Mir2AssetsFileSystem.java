/*
 * Lists and opens Mir2 resources stored as Android assets, using plain String paths relative to
 * the asset root. The static AssetManager am is dereferenced by listFiles and by the channel kit,
 * so it must be set before any listing or opening. The constructor registers the file types, each
 * as a case-insensitive name filter, loads, and installs AssetsFileChannelKit on Mir2FileConverts
 * so that converters can open these paths as FileChannels.
 */
package com.game.resource.mir2;

import android.content.res.AssetManager;

import com.game.resource.AssetFileChanel;
import com.game.resource.SampleFileSystem;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Mir2资源文件系统
 *
 */
public class Mir2AssetsFileSystem extends  SampleFileSystem{
	
	public static final String WIL_TYPE = "wil";
	public static final String WIX_TYPE = "wix";
	public static final String LIGHT_TYPE = "light";
	public static final String MAP_TYPE = "map";
	public static final String WAV_TYPE = "wav";
	
	/** asset管理器 */
	public static AssetManager am;
	
	/**
	 * Matches a file name by an optional prefix and suffix; a null pattern skips that check.
	 */
	public static class FileFilterImpl implements FileFilter{
		String prefix;
		String suffix;
		boolean isLower;
		
		public String toString(){
			return "low:" + isLower + ",prefix:" + prefix + ",suffix:" + suffix;
		}
		
		public FileFilterImpl(String prefix, String suffix, boolean isLower){
			this.prefix = prefix;
			this.suffix = suffix;
			this.isLower = isLower;
		}
		 
		public boolean accept(File pathname) {
			String fullName = pathname.getName();
			// When isLower is set, the stored prefix and suffix are replaced by their lowercase
			// forms on the first call, so later calls compare lowercase to lowercase, e.g.
			// "Hum.WIL" matches ".wil".
			if(isLower){
				fullName = fullName.toLowerCase();
				if(prefix != null){
					prefix = prefix.toLowerCase();
				}
				if(suffix != null){
					suffix = suffix.toLowerCase();
				}
			}
			
			
			// E.g. the light filter accepts "LIG1.DAT" as "lig1.dat", but rejects "lig1.wil".
			return ((prefix == null) || (fullName.startsWith(prefix))) && ((suffix == null) || (fullName.endsWith(suffix)));
		}
		
	}

	public Mir2AssetsFileSystem(String baseDir, boolean isLoad, boolean isSearchDirectory){
		this(baseDir);
		// init has already called load() once; isLoad triggers a second load with
		// isSearchDirectory.
		if(isLoad){
			load(isSearchDirectory);
		}
	}
	
	public Mir2AssetsFileSystem(String baseDir){
		super(baseDir);
		init();
		// The kit is set statically, so each new instance replaces the kit that the converters
		// use.
		Mir2FileConverts.setFckAssets(new AssetsFileChannelKit());
	}
	
	/**
	 * Registers five types, all matched in lowercase by suffix and, for light files, by prefix,
	 * then loads.
	 */
	protected void init(){
		registerType(WIL_TYPE, new FileFilterImpl(null, DataConstants.WIL_SUFFIX, true));
		registerType(WIX_TYPE, new FileFilterImpl(null, DataConstants.WIX_SUFFIX, true));
		registerType(LIGHT_TYPE, new FileFilterImpl(DataConstants.LIGHT_PREFIX, DataConstants.LIGHT_SUFFIX, true));
		registerType(MAP_TYPE, new FileFilterImpl(null, ".map", true));
		registerType(WAV_TYPE, new FileFilterImpl(null, ".wav", true));
		load();
	 }
	
	@Override
	protected String getFile(String directory, String name) {
		String f = getDirectory(directory);
		// With base "Data", directory "map" and name "0.map", this gives "Data/map/0.map" on
		// Android's "/" separator; if both the base and the directory are empty, it gives the bare
		// name.
		return f.equals("") ? name : f + File.separator + name;
	}
	
	@Override
	protected String getFile(Object directory, String name) {
		// Here the directory is used as given, without the base directory.
		return directory.equals("") ? name : directory + File.separator + name;
	}

	@Override
	protected String getDirectory(String directory) {
		return baseDirectory.equals("") ? directory : baseDirectory + File.separator + directory;
	}

	@Override
	protected String getName(Object file) {
		return new File((String)file).getName();
	}

	@Override
	protected boolean isDirectory(Object file) {
		// Anything without a dot counts as a directory, so an extensionless file is treated as one
		// and a dotted folder as a file.
		return ((String)file).lastIndexOf(".") == -1;
	}

	@Override
	protected Object[] listFiles(Object directory) {
		try {
			// The listing is asked for the base-joined path, but entries are prefixed only with
			// the directory, so the returned paths stay relative to baseDirectory.
			String[] fs = am.list(getDirectory((String)directory));
			if(fs != null){
				for(int i = 0;i < fs.length;i++){
					if(!directory.equals("")){
						fs[i] = directory + File.separator + fs[i] ;
					}
				}
			}
			
			return fs;
		} catch (IOException e) {
			// A listing failure is printed and null is returned.
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * assets文件channel工具
	 *
	 */
	public class AssetsFileChannelKit implements Mir2FileConverts.FileChannelKit{
		
		public FileChannel convertFileChannel(Object file) {
			String fl = (String)file;
			FileChannel fc = null;
			
			try {
				// The path goes straight to am.open with random access; the asset stream is
				// wrapped twice to act as a FileChannel. Any exception is printed and null is
				// returned.
				fc = new Mir2FileConverts.WrapperFileChannel(new AssetFileChanel(am.open(fl, AssetManager.ACCESS_RANDOM)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fc;
		}

		public String getName(Object file) {
			return new File((String)file).getName();
		}
		 
	}
}
