/*
 * Describes the 40-byte BMP info header, with a getter and a setter for each field in the order
 * BitmapFactory writes them, plus compression codes and the header length.
 */
package com.game.graphics;

/**
 * 位图信息头
 */

public interface BitmapInfoHeader {
	public int getSize();
	
	@Deprecated
	public void setSize(int size);
	
	public int getWidth();
	
	public void setWidth(int width);
	
	public int getHeight();
	
	public void setHeight(int height);
	
	public short getPlanes();
	
	public void setPlanes(short planes);
	
	public short getBitCount();
	
	public void setBitCount(short bitCount);
	
	public int getCompression();
	
	public void setCompression(int compression);
	
	public int getSizeImage();
	
	public void setSizeImage(int sizeImage);
	
	public int getXPelsPerMeter();
	
	public void setXPelsPerMeter(int xPelsPerMeter);
	
	public int getYPelsPerMeter();
	
	public void setYPelsPerMeter(int yPelsPerMeter);
	
	public int getClrUsed();
	
	public void setClrUsed(int clrUsed);
	
	public int getClrImportant();
	
	public void setClrImportant(int clrImportant);
	
	/**
	 * Codes for the compression field. BitmapFactory.createBitmap never calls setCompression, so
	 * the value written is whatever the header implementation starts with.
	 */
	public static final int BI_RGB = 0;//不压缩
	public static final int BI_RLE8 = 1;//RLE 8-bit/pixel
	public static final int BI_RLE4 = 2;//RLE 4-bit/pixel
	
	/**
	 * Sums to 40 bytes: nine 4-byte fields and two 2-byte fields for planes and bit count,
	 * matching putBitmapInfoHeader. BitmapFactory adds this to the file header length when it
	 * computes the pixel offset.
	 */
	public static final int LENGTH = 4 + //本结构所占用字节数
	                          4 + //位图的最大宽度
	                          4 + //位图的高度，如果该值是一个正数，说明图像是倒向的；如果该值是一个负数，则说明图像是正向的
	                          2 +
	                          2 + //=1, biBitCount=位图的位数，必须为1(黑白图)、4(16色图)、8(256色)、16、24、32
	                          4 + //说明图像数据压缩的类型。
	                          4 + //说明图像的大小，以字节为单位。当用BI_RGB格式时，可设置为0
	                          4 + //水平分辨率，用像素/米表示
	                          4 + //垂直分辨率，用像素/米表示
	                          4 + //位图使用的颜色，如果该值为0，则用颜色数目
	                          4;//位图显示过程中认为重要的颜色数；如果该值为0，则具有相同的重要性;
}
