/*
 * Prefix of each image in a wil file: four little-endian shorts (width, height, x, y), followed by
 * width * height bytes of pixel data. IMAGEINFO_CONVERT reads both parts.
 */
package com.game.resource.mir2;

/**
 * 图片信息
 *
 */
public interface ImageInfo{
	
	/**
	 * Four shorts of 2 bytes each come before the pixel bytes.
	 */
	public final static int PREV_LENGTH = 8;
	
	public short getWidth();
	
	public short getHeight();
	
	public short getX();
	
	public short getY();
	
	public byte[] getBits();
	
	public void setWidth(short width);
	
	public void setHeight(short height);
	
	public void setX(short x);
	
	public void setY(short y);
	
	public void setBits(byte[] bits);

}
