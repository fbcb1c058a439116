/*
 * Plain holder implementing Bitmap; createBitmap fills it and bitmap2buffer reads its parts back
 * in order.
 */
package com.game.graphics;

public class SampleBitmap implements Bitmap {
	BitmapFileHeader bitmapFileHeader;
	BitmapInfoHeader bitmapInfoHeader;
	byte[] rgbQuads;
	byte[] data;
	
	/**
	 * Keeps the given headers and arrays as they are, so any later change the caller makes to them
	 * shows through the getters.
	 */
	public SampleBitmap(BitmapFileHeader bitmapFileHeader, BitmapInfoHeader bitmapInfoHeader, byte[] rgbQuads, byte[] data) {
		this.bitmapFileHeader = bitmapFileHeader;
		this.bitmapInfoHeader = bitmapInfoHeader;
		this.rgbQuads = rgbQuads;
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
	public byte[] getRgbQuads() {
		return rgbQuads;
	}
	
	@Override
	public byte[] getData() {
		return data;
	}
}
