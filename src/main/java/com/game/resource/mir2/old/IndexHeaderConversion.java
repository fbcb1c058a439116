/*
 * Decodes an index header at position in little-endian order: TITLE_LENGTH title bytes as a String
 * in the platform default charset, then verFlag and indexCount as 32-bit ints.
 */
package com.game.resource.mir2.old;

import com.game.resource.AbstractConversion;
import com.game.resource.mir2.IndexHeader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IndexHeaderConversion extends AbstractConversion<IndexHeader> {

	@Override
	protected IndexHeader doCast(ByteBuffer buffer,int position) throws Throwable {
		final IndexHeader header = Mir2ResourceFactory.getInstance().create(IndexHeader.class);
		final ByteBuffer buf = slice(buffer,position,ByteOrder.LITTLE_ENDIAN);
		byte[] bytes = new byte[IndexHeader.TITLE_LENGTH];
		buf.get(bytes);
		header.setTitle(new String(bytes));
		header.setVerFlag(buf.getInt());
		header.setIndexCount(buf.getInt());
		return header;
	}

}
