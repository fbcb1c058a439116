/*
 * Reads a map file through a FileChannel: the header at offset 0, then fixed-size cells after it.
 * Every read is bounds-checked against resourceSize() and returns null when the record would run
 * past the end.
 */
package com.game.resource.mir2;

import com.game.resource.FileChannelConvertResource;

import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 地图资源
 *
 */
public class MapResource extends FileChannelConvertResource {

	public MapResource(FileChannel file) {
		super(file);
	}

	/**
	 * Registers the map converters by type, so getConvert can find them; the base converters are
	 * kept.
	 */
	protected void initConverts() {
		super.initConverts();
		
		setConvert(MapHeader.class, Mir2FileChannelConverts.MAPHEADER_CONVERT);
		setConvert(MapInfo.class, Mir2FileChannelConverts.MAPINFO_CONVERT);
	}

	/**
	 * 获取地图文件头
	 */
	public synchronized MapHeader getMapHeader() {
		// A file shorter than the 52-byte header has no header.
		if (resourceSize() >= MapHeader.LENGTH) {
			Convert<MapHeader> cnvt = getConvert(MapHeader.class);
			try {
				return cnvt.convert(new SampleMapHeader(), prototype(), 0);
			} catch (IOException e) {
				// An I/O failure is printed and falls through to the null return.
				e.printStackTrace();
			}
		}

		return null;
	}
	/**
	 * Reads the same header through the inherited generic get; unlike getMapHeader, this method is
	 * not synchronized.
	 */
	public MapHeader getMapHeader2(){
		if(MapHeader.LENGTH <= resourceSize()){
			return get(new SampleMapHeader(),0);
		}
		return null;
	}

	/**
	 * 获取指定索引的地图信息
	 * @param idx
	 */
	public synchronized MapInfo getMapInfo(int idx) {
		// The whole cell must fit, e.g. idx 0 needs at least 52 + 12 = 64 bytes, and idx 2 needs
		// 88.
		if (idx >= 0 && (idx + 1) * MapInfo.LENGTH + MapHeader.LENGTH <= resourceSize()) {
			Convert<MapInfo> cnvt = getConvert(MapInfo.class);
			try {
				return cnvt.convert(new SampleMapInfo(), prototype(), idx * MapInfo.LENGTH + MapHeader.LENGTH);
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public MapInfo getMapInfo2(int idx){
		if(idx < 0){
			return null;
		}
		if((idx + 1) * MapInfo.LENGTH + MapHeader.LENGTH <= resourceSize()){
			return get(new SampleMapInfo(), idx * MapInfo.LENGTH + MapHeader.LENGTH);
		}
		return null;
	}
}
