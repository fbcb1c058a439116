/*
 * Static converters that decode little-endian Mir2 records from a FileChannel into objects the
 * caller supplies. Each one seeks to the given position, reads a fixed-size buffer, switches the
 * buffer to little-endian and calls the setters in the record's layout order. A null destination
 * returns null without touching the channel. The two image readers make a second read that
 * continues from where the first ended, so they lock the channel for both reads.
 */
package com.game.resource.mir2;

import com.game.resource.FileChannelConvertResource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Mir2 FileChannel集
 *
 */
public class Mir2FileChannelConverts {

	/** 魔法代码 */
	public final static int WilMagicCode = 1930504896;
	public final static int WixMagicCode = -267306319;
	
	/** 繁体 */
	public final static int WilTaiwan = 20030;
	public final static int WixTaiwan = 20031;
	/** 简体 */
	public final static int WilChinesse = 20040;
	public final static int WixChinesse = 20041;
	/** 英文 */
	public final static int WilEnglish = 20050;
	public final static int WixEnglish = 20051;
	/** wil 版本 */
	public static int WilVersion = 20020;
	/** wix 版本 */
	public static int WixVersion = 20021;
	
	
	/**
	 * Decodes the 56-byte wil header: the 40-byte title, then four ints.
	 */
	public final static FileChannelConvertResource.Convert<ImageHeader> IMAGEHEADER_CONVERT = new FileChannelConvertResource.Convert<ImageHeader>() {

		public ImageHeader convert(ImageHeader dst, FileChannel file, int position) throws IOException {
			if(dst != null){
				ByteBuffer buff = ByteBuffer.allocate(ImageHeader.LENGTH);

				file.position(position).read(buff);
				// Byte order only affects the multi-byte getInt calls; the bulk title bytes are
				// unaffected.
				buff.order(ByteOrder.LITTLE_ENDIAN);
				byte[] dest = new byte[ImageHeader.TITLE_LENGTH];
				buff.get(dest);
				// new String uses the platform charset and keeps any padding bytes of the title as
				// characters.
				dst.setTitle(new String(dest));
				dst.setVerFlag(buff.getInt());
				dst.setImageCount(buff.getInt());
				dst.setColorCount(buff.getInt());
				dst.setPaletteSize(buff.getInt());
			}
			
			return dst;
		}
	};
	
	
	public final static FileChannelConvertResource.Convert<ImageInfo> IMAGEINFO_CONVERT = new FileChannelConvertResource.Convert<ImageInfo>() {

		public ImageInfo convert(ImageInfo dst, FileChannel file, int position) throws IOException {
			if(dst != null){
				// The pixel read relies on the channel position left by the prefix read, so
				// another thread moving the channel between the two reads would make it read the
				// wrong bytes.
				synchronized (file) {
					ByteBuffer buff = ByteBuffer.allocate(ImageInfo.PREV_LENGTH);
					file.position(position).read(buff);
					buff.order(ByteOrder.LITTLE_ENDIAN);
					dst.setWidth(buff.getShort());
					dst.setHeight(buff.getShort());
					dst.setX(buff.getShort());
					dst.setY(buff.getShort());
					
					// One byte per pixel, e.g. 40 x 30 gives 1200 bytes; a negative product makes
					// ByteBuffer.allocate throw IllegalArgumentException.
					int size = dst.getWidth() * dst.getHeight();
					buff = ByteBuffer.allocate(size);
					// No seek here: the read continues right after the 8-byte prefix.
					file.read(buff);
					buff.order(ByteOrder.LITTLE_ENDIAN);
					byte[] dest = new byte[size];
					buff.get(dest);
					dst.setBits(dest);
				}
			}
			
			return dst;
		}
	};
	
	/**
	 * Decodes the same 56-byte header layout as IMAGEHEADER_CONVERT, into an ImageHeaderEx.
	 */
	public final static FileChannelConvertResource.Convert<ImageHeaderEx> IMAGEHEADEREX_CONVERT = new FileChannelConvertResource.Convert<ImageHeaderEx>() {

		public ImageHeaderEx convert(ImageHeaderEx dst, FileChannel file, int position) throws IOException {
			if(dst != null){
				ByteBuffer buff = ByteBuffer.allocate(ImageHeader.LENGTH);

				file.position(position).read(buff);
				buff.order(ByteOrder.LITTLE_ENDIAN);
				byte[] dest = new byte[ImageHeader.TITLE_LENGTH];
				buff.get(dest);
				dst.setTitle(new String(dest));
				dst.setVerFlag(buff.getInt());
				dst.setImageCount(buff.getInt());
				dst.setColorCount(buff.getInt());
				dst.setPaletteSize(buff.getInt());
			}
			
			return dst;
		}
	};
	
	
	public final static FileChannelConvertResource.Convert<ImageInfoEx> IMAGEINFOEX_CONVERT = new FileChannelConvertResource.Convert<ImageInfoEx>() {

		public ImageInfoEx convert(ImageInfoEx dst, FileChannel file, int position) throws IOException {
			if(dst != null){
				synchronized (file) {
					// Prefix of 8 bytes of shorts plus a 4-byte version int, 12 bytes before the
					// pixels.
					ByteBuffer buff = ByteBuffer.allocate(ImageInfo.PREV_LENGTH + 4);
					file.position(position).read(buff);
					buff.order(ByteOrder.LITTLE_ENDIAN);
					dst.setWidth(buff.getShort());
					dst.setHeight(buff.getShort());
					dst.setX(buff.getShort());
					dst.setY(buff.getShort());
					dst.setVersion(buff.getInt());
					
					int size = dst.getWidth() * dst.getHeight();
					buff = ByteBuffer.allocate(size);
					file.read(buff);
					buff.order(ByteOrder.LITTLE_ENDIAN);
					byte[] dest = new byte[size];
					buff.get(dest);
					dst.setBits(dest);
				}
			}
			
			return dst;
		}
	};
	
	/**
	 * Decodes the 48-byte wix header: the 40-byte title, then verFlag and indexCount.
	 */
	public final static FileChannelConvertResource.Convert<IndexHeader> INDEXHEADER_CONVERT = new FileChannelConvertResource.Convert<IndexHeader>() {

		public IndexHeader convert(IndexHeader dst, FileChannel file, int position) throws IOException {
			if(dst != null){
				ByteBuffer buff = ByteBuffer.allocate(IndexHeader.LENGTH);

				file.position(position).read(buff);
				buff.order(ByteOrder.LITTLE_ENDIAN);
				byte[] dest = new byte[IndexHeader.TITLE_LENGTH];
				buff.get(dest);
				dst.setTitle(new String(dest));
				dst.setVerFlag(buff.getInt());
				dst.setIndexCount(buff.getInt());

			}
			
			return dst;
		}
	};
	
	/**
	 * Decodes the 52-byte map header: 2 + 2 bytes of size, a 17-byte title, an 8-byte date and 23
	 * reserved bytes.
	 */
	public final static FileChannelConvertResource.Convert<MapHeader> MAPHEADER_CONVERT = new FileChannelConvertResource.Convert<MapHeader>() {

		public MapHeader convert(MapHeader dst, FileChannel file, int position) throws IOException {
			if(dst != null){
				ByteBuffer buff = ByteBuffer.allocate(MapHeader.LENGTH);

				file.position(position).read(buff);
				buff.order(ByteOrder.LITTLE_ENDIAN);
				dst.setWidth(buff.getShort());
				dst.setHeight(buff.getShort());
				
				byte[] dest = new byte[MapHeader.TITLE_LENGTH];
				buff.get(dest);
				dst.setTitle(new String(dest));
				
				// The update date is read as an 8-byte little-endian long.
				dst.setUpdateDate(buff.getLong());
				
				dest = new byte[MapHeader.RESERVED_LENGTH];
				buff.get(dest);
				dst.setReserved(new String(dest));
			}
			
			return dst;
		}
	};
	 
	/**
	 * Decodes one 12-byte map cell: three shorts (6 bytes) and then six single bytes.
	 */
	public final static FileChannelConvertResource.Convert<MapInfo> MAPINFO_CONVERT = new FileChannelConvertResource.Convert<MapInfo>() {

		public MapInfo convert(MapInfo dst, FileChannel file, int position) throws IOException {
			if(dst != null){
				ByteBuffer buffer = ByteBuffer.allocate(MapInfo.LENGTH);

				file.position(position).read(buffer);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				
				dst.setBackImg(buffer.getShort());
				dst.setMiddImg(buffer.getShort());
				dst.setForeImg(buffer.getShort());
				// Single-byte fields read the same in either byte order.
				dst.setDoorIndex(buffer.get());
				dst.setDoorOffset(buffer.get());
				dst.setAniFrame(buffer.get());
				dst.setAniTick(buffer.get());
				dst.setArea(buffer.get());
				dst.setLight(buffer.get());
			}
			
			return dst;
		}
	};

}
