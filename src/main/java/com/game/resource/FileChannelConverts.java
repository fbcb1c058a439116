/*
 * Supplies static converters that read little-endian primitive values and primitive arrays from a
 * FileChannel at a byte offset. Each scalar converter allocates a buffer of the type's width,
 * seeks the channel to the offset, reads, rewinds and decodes, ignoring its incoming value. The
 * array converters fill the caller's array in place by calling the matching scalar converter once
 * per element at evenly spaced offsets. Every call moves the channel's position, so callers
 * sharing a channel cannot rely on where it was left.
 */
package com.game.resource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class FileChannelConverts {

	/**
	 * The incoming value is ignored, and byte order has no effect on a single byte.
	 */
	public static final FileChannelConvertResource.Convert<Byte> BYTE_CONVERT = new FileChannelConvertResource.Convert<Byte>() {
		@Override
		public Byte convert(Byte v, FileChannel file, int position) throws IOException {
			ByteBuffer buf = ByteBuffer.allocate(1);
			file.position(position).read(buf);
			// After read the buffer position sits past the filled bytes, so without rewind get
			// would throw BufferUnderflowException; at end of file read fills nothing and the
			// zeroed buffer yields 0.
			buf.rewind();
			// Order must be set before decoding, since a new buffer is big-endian.
			buf.order(ByteOrder.LITTLE_ENDIAN);
			return buf.get();
		}
	};

	/**
	 * Reads v.length bytes in one read straight into the caller's array; a null or empty array
	 * returns unchanged without touching the channel.
	 */
	public static final FileChannelConvertResource.Convert<byte[]> BYTEARRAY_CONVERT = new FileChannelConvertResource.Convert<byte[]>() {
		public byte[] convert(byte[] v, FileChannel file, int position) throws IOException {
			if (v != null && v.length > 0) {
				ByteBuffer tmp = ByteBuffer.allocate(v.length);
				file.position(position).read(tmp);
				tmp.rewind();
				tmp.order(ByteOrder.LITTLE_ENDIAN);
				// If fewer bytes were available, the tail of v receives the buffer's zero fill.
				tmp.get(v);
			}
			return v;
		}
	};

	public static final FileChannelConvertResource.Convert<Character> CHAR_CONVERT = new FileChannelConvertResource.Convert<Character>() {
		public Character convert(Character v, FileChannel file, int position) throws IOException {
			ByteBuffer tmp = ByteBuffer.allocate(2);
			file.position(position).read(tmp);
			tmp.rewind();
			tmp.order(ByteOrder.LITTLE_ENDIAN);
			// Little-endian, so bytes 0x41 0x00 decode to 'A'.
			return Character.valueOf(tmp.getChar());
		}
	};

	public static final FileChannelConvertResource.Convert<char[]> CHARARRAY_CONVERT = new FileChannelConvertResource.Convert<char[]>() {
		public char[] convert(char[] v, FileChannel file, int position) throws IOException {
			if (v == null || v.length <= 0) {
				return v;
			}
			for (int i = 0; i < v.length; i++) {
				// Each element re-seeks, so element 3 of an array at offset 10 comes from bytes 16
				// and 17.
				v[i] = CHAR_CONVERT.convert(null, file, position + i * 2);
			}
			return v;
		}
	};

	public static final FileChannelConvertResource.Convert<Short> SHORT_CONVERT = new FileChannelConvertResource.Convert<Short>() {
		public Short convert(Short v, FileChannel file, int position) throws IOException {
			ByteBuffer buf = ByteBuffer.allocate(2);
			file.position(position).read(buf);
			buf.rewind();
			buf.order(ByteOrder.LITTLE_ENDIAN);
			// Bytes 0x01 0x02 decode to 0x0201, which is 513.
			return Short.valueOf(buf.getShort());
		}
	};

	public static final FileChannelConvertResource.Convert<short[]> SHORTARRAY_CONVERT = new FileChannelConvertResource.Convert<short[]>() {
		public short[] convert(short[] v, FileChannel file, int position) throws IOException {
			if (v == null || v.length <= 0) {
				return v;
			}
			for (int i = 0; i < v.length; i++) {
				// Elements use a 2-byte stride, the same as characters.
				v[i] = SHORT_CONVERT.convert(null, file, position + i * 2);
			}
			return v;
		}
	};

	public static final FileChannelConvertResource.Convert<Integer> INT_CONVERT = new FileChannelConvertResource.Convert<Integer>() {
		public Integer convert(Integer v, FileChannel file, int position) throws IOException {
			ByteBuffer buf = ByteBuffer.allocate(4);
			file.position(position).read(buf);
			buf.rewind();
			buf.order(ByteOrder.LITTLE_ENDIAN);
			// Bytes 0x01 0x00 0x00 0x00 decode to 1.
			return Integer.valueOf(buf.getInt());
		}
	};

	public static final FileChannelConvertResource.Convert<int[]> INTARRAY_CONVERT = new FileChannelConvertResource.Convert<int[]>() {
		public int[] convert(int[] v, FileChannel file, int position) throws IOException {
			if (v == null || v.length <= 0) {
				return v;
			}
			for (int i = 0; i < v.length; i++) {
				// Element 2 is read from position + 8; the int sum can overflow for large offsets,
				// and a negative position makes FileChannel.position throw
				// IllegalArgumentException.
				v[i] = INT_CONVERT.convert(null, file, position + i * 4);
			}
			return v;
		}
	};

	public static final FileChannelConvertResource.Convert<Long> LONG_CONVERT = new FileChannelConvertResource.Convert<Long>() {
		public Long convert(Long v, FileChannel file, int position) throws IOException {
			ByteBuffer buf = ByteBuffer.allocate(8);
			file.position(position).read(buf);
			buf.rewind();
			buf.order(ByteOrder.LITTLE_ENDIAN);
			return Long.valueOf(buf.getLong());
		}
	};

	public static final FileChannelConvertResource.Convert<long[]> LONGARRAY_CONVERT = new FileChannelConvertResource.Convert<long[]>() {
		public long[] convert(long[] v, FileChannel file, int position) throws IOException {
			if (v == null || v.length <= 0) {
				return v;
			}
			for (int i = 0; i < v.length; i++) {
				// Elements use an 8-byte stride, so element 1 starts at position + 8.
				v[i] = LONG_CONVERT.convert(null, file, position + i * 8);
			}
			return v;
		}
	};

	public static final FileChannelConvertResource.Convert<Float> FLOAT_CONVERT = new FileChannelConvertResource.Convert<Float>() {
		public Float convert(Float v, FileChannel file, int position) throws IOException {
			ByteBuffer buf = ByteBuffer.allocate(8);
			file.position(position).read(buf);
			buf.rewind();
			buf.order(ByteOrder.LITTLE_ENDIAN);
			return Float.valueOf(buf.getFloat());
		}
	};

	/**
	 * Fills the array in place with 4-byte strides, so element 1 is read from position + 4.
	 */
	public static final FileChannelConvertResource.Convert<float[]> FLOATARRAY_CONVERT = new FileChannelConvertResource.Convert<float[]>() {
		public float[] convert(float[] v, FileChannel file, int position) throws IOException {
			if (v == null || v.length <= 0) {
				return v;
			}
			for (int i = 0; i < v.length; i++) {
				v[i] = FLOAT_CONVERT.convert(null, file, position + i * 4);
			}
			return v;
		}
	};

	public static final FileChannelConvertResource.Convert<Double> DOUBLE_CONVERT = new FileChannelConvertResource.Convert<Double>() {
		public Double convert(Double v, FileChannel file, int position) throws IOException {
			ByteBuffer buf = ByteBuffer.allocate(8);
			file.position(position).read(buf);
			buf.rewind();
			buf.order(ByteOrder.LITTLE_ENDIAN);
			return Double.valueOf(buf.getDouble());
		}
	};

	public static final FileChannelConvertResource.Convert<double[]> DOUBLEARRAY_CONVERT = new FileChannelConvertResource.Convert<double[]>() {
		public double[] convert(double[] v, FileChannel file, int position) throws IOException {
			if (v == null || v.length <= 0) {
				return v;
			}
			for (int i = 0; i < v.length; i++) {
				// Elements use an 8-byte stride, matching the 8-byte reads of DOUBLE_CONVERT.
				v[i] = DOUBLE_CONVERT.convert(null, file, position + i * 8);
			}
			return v;
		}
	};
}
