/*
 * Decodes an image header at position in little-endian order. It reads TITLE_LENGTH title bytes
 * into a String using the platform default charset, then verFlag, imageCount, colorCount and
 * paletteSize as 32-bit ints in that order.
 */
package com.game.resource.mir2.old;

import com.game.resource.AbstractConversion;
import com.game.resource.mir2.ImageHeader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ImageHeaderConversion extends AbstractConversion<ImageHeader> {

	@Override
	protected ImageHeader doCast(ByteBuffer buffer,int position) throws Throwable {
		final ByteBuffer buf = slice(buffer,position,ByteOrder.LITTLE_ENDIAN);
		final ImageHeader header = Mir2ResourceFactory.getInstance().create(ImageHeader.class);
		byte[] titleBuffer = new byte[ImageHeader.TITLE_LENGTH];
		buf.get(titleBuffer);
		header.setTitle(new String(titleBuffer));
		header.setVerFlag(buf.getInt());
		header.setImageCount(buf.getInt());
		header.setColorCount(buf.getInt());
		header.setPaletteSize(buf.getInt());
		return header;
	}

}
