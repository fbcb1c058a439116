/*
 * Adapts a FileChannel prototype into a ConvertResource whose converters, taken from
 * FileChannelConverts, produce primitive values and primitive arrays from the channel.
 * Construction registers the converters before any channel is set. destroy closes the channel, and
 * resourceSize keeps the channel size after the first successful query.
 */
package com.game.resource;

import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileChannelConvertResource extends ConvertResource<FileChannel>{

	@Override
	public void destroy() {
		
		try {
			// Nothing to close if no channel was set.
			if(prototype() != null)
				prototype().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public FileChannelConvertResource(FileChannel channel){
		
		// Chains to the no-argument constructor so the converters exist before the channel is set.
		this();
		
		prototype(channel);
	}

	public FileChannelConvertResource() {
		super();
		
		initConverts();
	}
	
	
	protected void initConverts(){
		
		// Each primitive is registered under its primitive class, its boxed class and its array
		// class, so an Integer or an int[] value finds a converter by exact class.
		setConvert(Byte.TYPE, FileChannelConverts.BYTE_CONVERT);
		setConvert(Byte.class, FileChannelConverts.BYTE_CONVERT);
		setConvert(byte[].class, FileChannelConverts.BYTEARRAY_CONVERT);
		
		setConvert(Character.TYPE, FileChannelConverts.CHAR_CONVERT);
		setConvert(Character.class, FileChannelConverts.CHAR_CONVERT);
		setConvert(char[].class, FileChannelConverts.CHARARRAY_CONVERT);
		
		setConvert(Short.TYPE, FileChannelConverts.SHORT_CONVERT);
		setConvert(Short.class, FileChannelConverts.SHORT_CONVERT);
		setConvert(short[].class, FileChannelConverts.SHORTARRAY_CONVERT);
		
		setConvert(Integer.TYPE, FileChannelConverts.INT_CONVERT);
		setConvert(Integer.class, FileChannelConverts.INT_CONVERT);
		setConvert(int[].class, FileChannelConverts.INTARRAY_CONVERT);
		
		setConvert(Long.TYPE, FileChannelConverts.LONG_CONVERT);
		setConvert(Long.class, FileChannelConverts.LONG_CONVERT);
		setConvert(long[].class, FileChannelConverts.LONGARRAY_CONVERT);
		
		setConvert(Float.TYPE, FileChannelConverts.FLOAT_CONVERT);
		setConvert(Float.class, FileChannelConverts.FLOAT_CONVERT);
		setConvert(float[].class, FileChannelConverts.FLOATARRAY_CONVERT);
		
		setConvert(Double.TYPE, FileChannelConverts.DOUBLE_CONVERT);
		setConvert(Double.class, FileChannelConverts.DOUBLE_CONVERT);
		setConvert(double[].class, FileChannelConverts.DOUBLEARRAY_CONVERT);
		
	}
	
	/**
	 * Narrows registration to converters whose prototype is a FileChannel.
	 */
	protected <T> Convert<T> setConvert(Class<T> clz,
			Convert<T> converter) {
	
		return (Convert<T>) super.setConvert(clz, converter);
	}

	@Override
	protected <T> Convert<T> getConvert(Class<T> clz) {
		
		return (Convert<T>) super.getConvert(clz);
	}

	@Override
	protected <T> Convert<T> removeConvert(Class<T> clz) {

		return (Convert<T>) super.removeConvert(clz);
	}

	@Override
	protected <T> boolean hasConvert(Class<T> clz) {

		return super.hasConvert(clz);
	}

	/**
	 * -1 means no size has been cached yet.
	 */
	private long length = -1;
	@Override
	public long resourceSize() {
		
		long size;
		// The first successful size is cached; a failed lookup, or one with no channel set yet,
		// returns 0 and is retried next time.
		if(length != -1)
			size = length;
		else{
			try {
				// With no channel set, the size is 0 and nothing is cached.
				size = prototype() != null ? prototype().size() : 0;
				if(prototype() != null)
					length = size;
				
			} catch (IOException e) {
				e.printStackTrace();
				size = 0;
			}
		}
		
		return size;
	}

	/**
	 * Fixes the prototype type to FileChannel, so converters here name only the value type.
	 */
	public static interface Convert<T>  extends com.game.resource.ConvertResource.Convert<FileChannel, T>{

	}
	
}
