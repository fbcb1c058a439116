/*
 * Header at the start of a wix index file: a 40-byte title and two little-endian ints, verFlag and
 * indexCount, 40 + 8 = 48 bytes. indexCount sets how many positions are read after the header.
 */
package com.game.resource.mir2;

/**
 * 该类库index文件第一个结构，记录本文件中图片的数据信息
 *
 */
public interface IndexHeader {
	
	/** IndexHeader长度 */
	public final static int LENGTH = 48;
	
	/** title一共占40字节 */
	public final static int TITLE_LENGTH = 40;
	
	/**
	 * Wix文件注册版本标志
	 */
	public int getVerFlag();
	
	/**
	 * Wix文件注册信息
	 */
	public String getTitle();
	
	/**
	 * 索引总数
	 */
	public int getIndexCount();
	
	public void setTitle(String title);
	
	public void setVerFlag(int verFlag);
	
	public void setIndexCount(int indexCount);

}
