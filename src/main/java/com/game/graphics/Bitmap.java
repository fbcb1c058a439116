/*
 * Read-only view of a BMP image as its file header, info header, optional palette bytes and pixel
 * bytes, which BitmapFactory writes out in that order.
 */
package com.game.graphics;

public interface Bitmap {
	
	/**
	 * 获取文件头
	 *
	 * @return
	 */
	public BitmapFileHeader getBitmapFileHeader();
	
	public BitmapInfoHeader getBitmapInfoHeader();
	
	/**
	 * 获取调色板，索引类型的，作为调色板使用。
	 *
	 * @return
	 */
	
	public byte[] getRgbQuads();
	
	
	/**
	 * 获取位图数据内容
	 *
	 * @return
	 */
	public byte[] getData();
}
