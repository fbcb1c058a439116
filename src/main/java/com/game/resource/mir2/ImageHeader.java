/*
 * Header at the start of a wil image file: a 40-byte title followed by four little-endian ints
 * (verFlag, imageCount, colorCount, paletteSize), 40 + 16 = 56 bytes. IMAGEHEADER_CONVERT fills it
 * in that order.
 */
package com.game.resource.mir2;

/**
 * 该类库资源文件第一个结构，记录本文件中图片的数据信息
 *
 */
public interface ImageHeader{
	
	/** ImageHeader长度 */
	public final static int LENGTH = 56;
	
	/** title一共占40字节 */
	public final static int TITLE_LENGTH = 40;
	
	/**
	 * Wil文件注册版本标志
	 */
	public int getVerFlag();
	
	/**
	 * Wil文件注册信息
	 */
	public String getTitle();
	
	/**
	 * 图片总数
	 */
	public int getImageCount();
	
	/**
	 * 调色板中色彩总个数
	 */
	public int getColorCount();
	
	/**
	 * 调色板占用空间(调色板色彩总个数*4(Byte))
	 */
	public int getPaletteSize();
	
	/**
	 * The converters call these setters in file order, so an implementation only stores values.
	 */
	public void setTitle(String title);
	
	public void setVerFlag(int verFlag);
	
	public void setImageCount(int imageCount);
	
	public void setColorCount(int colorCount);
	
	public void setPaletteSize(int paletteSize);
		
}
