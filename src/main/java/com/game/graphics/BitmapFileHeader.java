/*
 * Describes the 14-byte BMP file header: the type marker, total file size, two reserved words and
 * the offset of the pixel data, plus constants for the marker and the header length.
 */
package com.game.graphics;

/**
 * BMP文件头
 */

public interface BitmapFileHeader {
	@Deprecated
	public void setType(final short type);
	
	public short getType();
	
	@Deprecated
	public short getReserved1();
	
	@Deprecated
	public short getReserved2();
	
	public int getOffBits();
	
	public void setOffBits(int offBits);
	
	public int getSize();
	
	public void setSize(int size);
	
	/**
	 * Written little-endian, as BitmapFactory does, this short becomes the two bytes in BTYPE.
	 */
	public static final short TYPE = 0x4D42; //Ascii码)BM:19778
	
	//0x42 0x4D
	public static final byte[] BTYPE = new byte[]{0x42, 0x4D};
	public static final int LENGTH = 2 + //类型
	                          4 + //文件大小
	                          2 + //保留，必须设置为0
	                          2 + //保留，必须设置为0
	                          4;//从文件头到实际位图数据的偏移字节数
	
	
}
