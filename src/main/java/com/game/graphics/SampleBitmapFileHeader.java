/*
 * Mutable BMP file header whose constructors always set the type marker to TYPE. createBitmap
 * fills the size and offset through the setters, and the other fields start at zero unless passed
 * in.
 */
package com.game.graphics;

public class SampleBitmapFileHeader implements BitmapFileHeader {
	
	
	public SampleBitmapFileHeader() {
		setType(TYPE);
	}
	
	short type;
	int size;
	short reserved1;
	short reserved2;
	int offBits;
	
	/**
	 * Takes every field except the type, which is fixed to TYPE.
	 */
	public SampleBitmapFileHeader(int size, short reserverd1, short reserverd2, int offBits) {
		setType(TYPE);
		this.size = size;
		this.reserved1 = reserverd1;
		this.reserved2 = reserverd2;
		this.offBits = offBits;
	}
	
	@Override
	public int getOffBits() {
		return offBits;
	}
	
	@Override
	public void setOffBits(int offBits) {
		this.offBits = offBits;
	}
	
	@Override
	public int getSize() {
		return size;
	}
	
	@Override
	public void setSize(int size) {
		this.size = size;
	}
	
	@Override
	public short getType() {
		return type;
	}
	
	@Override
	public void setType(final short type) {
		this.type = type;
	}
	
	@Override
	public short getReserved1() {
		return reserved1;
	}
	
	public void setReserved1(short reserved1) {
		this.reserved1 = reserved1;
	}
	
	@Override
	public short getReserved2() {
		return reserved2;
	}
	
	public void setReserved2(short reserved2) {
		this.reserved2 = reserved2;
	}
}
