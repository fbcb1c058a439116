package com.game.graphics;

/**
 * Plain holder; arrays and headers are kept by reference, not copied.
 */
public class SampleBitmap implements Bitmap {
	BitmapFileHeader bitmapFileHeader;
	BitmapInfoHeader bitmapInfoHeader;
	/**
	 * Null for depths without a palette; bitmap2buffer then writes none.
	 */
	byte[] rgbGuads;
	byte[] data;
	
	public SampleBitmap(BitmapFileHeader bitmapFileHeader, BitmapInfoHeader bitmapInfoHeader, byte[] rgbGuads, byte[] data) {
		this.bitmapFileHeader = bitmapFileHeader;
		this.bitmapInfoHeader = bitmapInfoHeader;
		this.rgbGuads = rgbGuads;
		this.data = data;
	}
	
	@Override
	public BitmapFileHeader getBitmapFileHeader() {
		return bitmapFileHeader;
	}
	
	@Override
	public BitmapInfoHeader getBitmapInfoHeader() {
		return bitmapInfoHeader;
	}
	
	@Override
	public byte[] getRgbGuads() {
		return rgbGuads;
	}
	
	@Override
	public byte[] getData() {
		return data;
	}
}
