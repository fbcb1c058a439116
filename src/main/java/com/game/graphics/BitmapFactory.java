/*
 * Builds BMP images in memory and turns them into bytes. createBitmap checks the palette against
 * the bit depth, computes the pixel-data offset and total file size, and fills fresh headers.
 * bitmap2buffer then writes the file header, info header, palette and pixel data back to back in
 * little-endian order, and createBitmapData chains the two. A separate helper decodes an input
 * stream into an Android bitmap.
 */
package com.game.graphics;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BitmapFactory {
	/**
	 * The buffer is exactly the size recorded in the file header, so the parts written must not
	 * add up to more or put throws BufferOverflowException; the returned backing array includes
	 * any unwritten zero bytes left at the end.
	 */
	public static byte[] bitmap2buffer(final Bitmap bmp) {
		ByteBuffer buf = ByteBuffer.allocate(bmp.getBitmapFileHeader().getSize())
				.order(ByteOrder.LITTLE_ENDIAN);
		
		// Field order and widths follow BitmapFileHeader.LENGTH and BitmapInfoHeader.LENGTH, 14
		// and 40 bytes.
		putBitmapFileHeader(buf, bmp.getBitmapFileHeader());
		putBitmapInfoHeader(buf, bmp.getBitmapInfoHeader());
		// 24/32位图没有调色板
		if (bmp.getRgbQuads() != null) {
			buf.put(bmp.getRgbQuads());
		}
		buf.put(bmp.getData());
		
		return buf.array();
	}
	
	private static void putBitmapFileHeader(ByteBuffer buf, BitmapFileHeader header) {
		buf.putShort(header.getType());
		buf.putInt(header.getSize());
		buf.putShort(header.getReserved1());
		buf.putShort(header.getReserved2());
		buf.putInt(header.getOffBits());
	}
	
	private static void putBitmapInfoHeader(ByteBuffer buf, BitmapInfoHeader header) {
		buf.putInt(header.getSize());
		buf.putInt(header.getWidth());
		buf.putInt(header.getHeight());
		buf.putShort(header.getPlanes());
		buf.putShort(header.getBitCount());
		
		buf.putInt(header.getCompression());
		buf.putInt(header.getSizeImage());
		buf.putInt(header.getXPelsPerMeter());
		buf.putInt(header.getYPelsPerMeter());
		buf.putInt(header.getClrUsed());
		buf.putInt(header.getClrImportant());
	}
	
	
	public static byte[] createBitmapData(final int width, final int height,
	                                      final int bitCount, final byte[] colorTable, final byte[] data) {
		return bitmap2buffer(createBitmap(width, height, bitCount, colorTable, data));
	}
	
	/**
	 *
	 * @param width         图像宽度
	 * @param height        图像高度
	 * @param bitCount      位深度，1/4/8/24/32
	 * @param colorTable    调色板:1/4/8时候有用，见RgbQuad的LENGTH
	 * @param data          图像数据
	 * @return
	 */
	public static Bitmap createBitmap(int width, int height, int bitCount, final byte[] colorTable,
	                                  final byte[] data) {
		// Unsupported depths throw inside RgbQuad.getQuadCount. The palette may be null only when
		// the depth has no palette, and otherwise must be exactly quadCount entries of 4 bytes,
		// e.g. 1024 bytes at 8 bits; at 24 or 32 bits a non-null table has to be empty.
		final int quadCount = RgbQuad.getQuadCount(bitCount);
		if (colorTable == null && quadCount != 0
		    || (colorTable != null && colorTable.length != quadCount 
		    * RgbQuad.LENGTH)) {
			throw new UnsupportedOperationException();
		}
		int sizeImage = createSizeImage(width, height, bitCount);
		// Pixels start after both headers and the palette: 14 + 40 + 256 * 4 = 1078 at 8 bits, 54
		// at 24 or 32 bits. The file size uses the real data length, not sizeImage.
		int offBits = BitmapFileHeader.LENGTH + BitmapInfoHeader.LENGTH + quadCount * RgbQuad.LENGTH;
		int size = offBits + data.length;
		
		BitmapFileHeader fileHeader = new SampleBitmapFileHeader();
		fileHeader.setSize(size);
		fileHeader.setOffBits(offBits);
		
		BitmapInfoHeader infoHeader = new SampleBitmapInfoHeader();
		infoHeader.setBitCount((short) bitCount);
		infoHeader.setSizeImage(sizeImage);
		infoHeader.setWidth(width);
		infoHeader.setHeight(height);
		// Only size, offset, bit count, image size, width and height are set here; every other
		// header field keeps the value the Sample classes start with.
		return new SampleBitmap(fileHeader, infoHeader, colorTable, data);
	}
	
	/**
	 * Each row is padded up to a multiple of 4 bytes: width 10 at 24 bits gives (240 + 31) / 32 =
	 * 8 words, or 32 bytes per row, so height 5 needs 160 bytes.
	 */
	public static int createSizeImage(int width, int height, int bitCount) {
		return ((width * bitCount + 31) / 32) * 4 * height;
	}
	
	/**
	 * Delegates to Android's decoder, which returns null when the stream cannot be decoded.
	 */
	public static android.graphics.Bitmap createBitmap(final InputStream is) {
		return android.graphics.BitmapFactory.decodeStream(is);
	}
}
