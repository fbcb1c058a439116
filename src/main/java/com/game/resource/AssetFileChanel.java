/*
 * Presents a read-only InputStream as a FileChannel by tracking the read position itself. Forward
 * seeks skip bytes, while backward seeks reset the stream and skip from offset 0. Reads copy
 * through a temporary array, and size is the position plus the bytes the stream reports as
 * available. All locks share one ReentrantLock with the inner FileLockImpl; writing, truncation,
 * force and transferFrom throw UnsupportedOperationException.
 */
package com.game.resource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.locks.ReentrantLock;

public class AssetFileChanel extends FileChannel {

	/**
	 * Bytes consumed from the stream so far; reads and skips advance it.
	 */
	private long pos;
	private ReentrantLock lock = new ReentrantLock();
	
	/**
	 * 指向一个AssetFile 读取的StartOffset
	 */
	protected InputStream in;
	
	public AssetFileChanel(InputStream in) {
		this.in = in;
	}
	
	@Override
	public void force(boolean metaData) throws IOException {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public FileLock lock(long position, long size, boolean shared)
			throws IOException {
		
		return new FileLockImpl(this,position,size,shared);
	}

	@Override
	public MappedByteBuffer map(MapMode mode, long position, long size)
			throws IOException {
		
		return null;
	}

	@Override
	public long position() throws IOException {
	
		return pos;
	}

	@Override
	public FileChannel position(long newPosition) throws IOException {
		
		// A backward seek treats reset as a return to offset 0 and then skips the full target. A
		// forward seek skips only the difference, so going from pos 100 to 150 skips 50.
		if(newPosition < pos){
			in.reset();
			pos = 0;
		}else{
			newPosition = newPosition - pos;
		}

		int i = 0;
		long sum = 0;
		long mov = 0;
		// skip may move fewer bytes than asked, so it is retried up to 10 times.
		while(sum < newPosition && i < 10){
			mov = in.skip(newPosition - sum);
			sum += mov;
			i++;
		}

		// pos counts the bytes actually skipped, even when the move falls short and throws.
		pos += sum;
		if(sum != newPosition)
			throw new IOException("skip faild  moved:"+ sum + " mov:" + newPosition + "  available:");
		
		return this;
	}

	@Override
	public int read(ByteBuffer buffer) throws IOException {

		int available = in.available();
		int length = buffer.remaining();
		// Reads no more than available, so a request may return fewer bytes than the buffer holds.
		// With none reported the stream itself is asked, so its end gives -1.
		byte[] bytes = new byte[available > 0 ? Math.min(available, length) : length];
		
		int len = in.read(bytes);
		// pos grows only on a positive count, so -1 at end of stream leaves it unchanged and is
		// returned as is.
		if(len > 0){
			pos += len;
			// When available promised the bytes, a short read is reported as an error.
			if(available > 0 && len != bytes.length)
				throw new IOException("read faild! size:" + len + "/" + bytes.length);
			
			buffer.put(bytes,0,len);
		}
		
		
		return len;
	}

	@Override
	public int read(ByteBuffer buffer, long position) throws IOException {
		
		int ret = -1;
		// A position at or past size() reads nothing and returns -1. Otherwise the channel seeks
		// first, so its position moves too.
		if(position < size()){
			position(position);
			ret = read(buffer);
		}
		
		return ret;
	}

	@Override
	public long read(ByteBuffer[] buffers, int offset, int length)
			throws IOException {

		int sum = 0;
		for(int i=0;i<length; ++i){
			int len = read(buffers[offset+i]);
			// Stops at the first end of stream, returning what was read so far, or -1 if nothing
			// was.
			if(len < 0)
				return sum > 0 ? sum : -1;
			sum += len;
		}
		
		return sum;
	}

	@Override
	public long size() throws IOException {
		
		// Depends on available() reporting all remaining bytes; a lower report makes the size
		// smaller.
		return pos + in.available();
	}

	@Override
	public long transferFrom(ReadableByteChannel src, long position, long count)
			throws IOException {

		throw new UnsupportedOperationException();
	}

	@Override
	public long transferTo(long position, long count, WritableByteChannel target)
			throws IOException {

		int sum=0;
		int len=0;
		if(count > 0 && target.isOpen()){
			position(position);
			ByteBuffer buffer = ByteBuffer.allocate(1024);
			do{
				buffer.rewind();
				// The last chunk is cut to the bytes still owed, so a count of 2500 moves 1024,
				// 1024, then 452.
				if(count - sum < buffer.capacity()){
					buffer.limit((int)count - sum);
				}
				len = read(buffer);
				buffer.flip();
				len = target.write(buffer);
				if(len > 0){
					sum += len;
					// Bytes the target did not take are given back by seeking back that many, and
					// the copy stops.
					if( buffer.remaining() > 0 ){
						position(position() - buffer.remaining());
						break;
					}
				}
				
			}while(len > 0 && sum < count);
		}
		
		return sum;
	}

	@Override
	public FileChannel truncate(long newSize) throws IOException {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public FileLock tryLock(long position, long size, boolean shared)
			throws IOException {
		
		// tryLock fails only when another thread holds the shared lock.
		if(!lock.tryLock())
			throw new OverlappingFileLockException();
		
		// The new lock takes its own hold, so the one taken by the check is given back.
		try{
			return new FileLockImpl(this,position,size,shared);
		}finally{
			lock.unlock();
		}
	}

	@Override
	public int write(ByteBuffer src) throws IOException {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public int write(ByteBuffer src, long position) throws IOException {

		throw new UnsupportedOperationException();
	}

	@Override
	public long write(ByteBuffer[] srcs, int offset, int length)
			throws IOException {

		throw new UnsupportedOperationException();
	}

	@Override
	protected void implCloseChannel() throws IOException {
		
		in.close();
	}
	
	/**
	 * Each valid lock holds one count on the shared ReentrantLock, taken in the constructor and
	 * given back once on release. Any further release call does nothing.
	 */
	class FileLockImpl extends FileLock {

		private boolean valid;
		
		protected FileLockImpl(FileChannel channel, long position, long size,
				boolean shared) {
			super(channel, position, size, shared);
			
			valid = true;
			// Blocks while another thread holds the shared lock, so lock() waits instead of
			// failing.
			lock.lock();

		}

		@Override
		public void release() throws IOException {
			
			if(valid){
				valid = false;
				lock.unlock();
			}
		}

		@Override
		public boolean isValid() {

			return valid;
		}
		
	}

}
