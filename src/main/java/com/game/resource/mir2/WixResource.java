/*
 * Reads a .wix index file through a FileChannel: an IndexHeader at offset 0, then a table of
 * 4-byte ints starting at IndexHeader.LENGTH, with entry i at IndexHeader.LENGTH + 4*i.
 * initConverts registers the IndexHeader converter that getIndexHeader looks up. Each read comes
 * in two forms: one takes a Convert from getConvert and applies it to prototype(), and the other
 * uses the inherited get. Both return null or -1 when the requested bytes do not fit in
 * resourceSize().
 */
package com.game.resource.mir2;

import com.game.resource.FileChannelConvertResource;

import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * wix文件解析类
 * 
 * @see IndexHeader
 * */
public class WixResource extends FileChannelConvertResource {

	public WixResource(FileChannel file) {
		super(file);
	}

	@Override
	protected void initConverts() {
		// Calling the parent first keeps its registrations before IndexHeader is added.
		super.initConverts();
		setConvert(IndexHeader.class,
				Mir2FileChannelConverts.INDEXHEADER_CONVERT);
	}

	public IndexHeader getIndexHeader() {
		if (IndexHeader.LENGTH <= resourceSize()) {
			Convert<IndexHeader> cnvt = getConvert(IndexHeader.class);
			try {
				return cnvt.convert(new SampleIndexHeader(), prototype(), 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public IndexHeader getIndexHeader2() {
		if (IndexHeader.LENGTH <= resourceSize()) {
			return get(new SampleIndexHeader(), 0);
		}
		return null;
	}

	public int[] getPositions(int len) {
		int[] is = null;
		if (len < 0 || (len * 4 + IndexHeader.LENGTH) > resourceSize() + 4) {

		} else {
			Convert<int[]> cnvt = getConvert(int[].class);
			is = new int[len];
			try {
				is = cnvt.convert(is, prototype(), IndexHeader.LENGTH);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return is;
	}

	public int[] getPositions2(int len) {
		if (len < 0 || (len * 4 + IndexHeader.LENGTH) > resourceSize()) {

		} else {
			return get(new int[len], IndexHeader.LENGTH);
		}
		return null;
	}

	/**
	 * 获取第idx个地址
	 * 
	 * @param idx
	 * @return
	 */
	public int getPosition2(int idx) {
		if (idx < 0 || (idx + 1) * 4 + IndexHeader.LENGTH > resourceSize()) {

		} else {
			return get(-1, idx *4 + IndexHeader.LENGTH);
		}
		return -1;
	}
	
	/**
	 * 获取第idx个地址
	 * 
	 * @param idx
	 * @return
	 */
	public int getPosition(int idx) {
		// The whole entry must fit: for idx=2 its bytes span LENGTH+8 to LENGTH+12, so
		// resourceSize() must be at least LENGTH+12.
		if (idx < 0 || (idx + 1) * 4 + IndexHeader.LENGTH > resourceSize()) {

		} else {
			Convert<Integer> cnvt = getConvert(int.class);
			try {
				return cnvt.convert(-1, prototype(), idx * 4 + IndexHeader.LENGTH);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
}
