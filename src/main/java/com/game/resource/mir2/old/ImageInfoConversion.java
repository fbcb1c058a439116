/*
 * Decodes one image entry at position in little-endian order: width, height, x and y as 16-bit
 * shorts, then width*height raw bytes. A 40x30 image therefore reads 8 + 1200 bytes.
 */
package com.game.resource.mir2.old;

import com.game.resource.AbstractConversion;
import com.game.resource.mir2.ImageInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ImageInfoConversion extends AbstractConversion<ImageInfo> {

	@Override
	protected ImageInfo doCast(ByteBuffer buffer,int position) throws Throwable {
		final ImageInfo info = Mir2ResourceFactory.getInstance().create(ImageInfo.class);
		final ByteBuffer buf = slice(buffer,position,ByteOrder.LITTLE_ENDIAN);
		info.setWidth(buf.getShort());
		info.setHeight(buf.getShort());
		info.setX(buf.getShort());
		info.setY(buf.getShort());
		byte[] bytes = new byte[info.getWidth()*info.getHeight()];
		buf.get(bytes);
		info.setBits(bytes);
		return info;
	}

}
