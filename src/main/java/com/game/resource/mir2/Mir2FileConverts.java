/*
 * Wraps game data files as read-only FileChannels and builds WIL, WIX and MAP resources from them
 * for FileResourceManager. getFck picks a FileChannelKit by the kind of source object: fckFile for
 * java.io.File and fckAssets for anything else. That kit opens the channel and gives the file name
 * used as the cache key. Each Convert constant supplies a directory, a type tag, a factory and a
 * key function. All three factories open their channel through WrapperFileChannel when the default
 * kit is used, so a plain read tries to fill the whole buffer.
 */
package com.game.resource.mir2;

import com.game.resource.FileResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public class Mir2FileConverts {

   /**
    * Turns a source object into a channel and gives the name used as its cache key; each object is
    * routed to one implementation by getFck.
    */
   public interface FileChannelKit {
	 public FileChannel convertFileChannel(Object file);
	 public String getName(Object file);
   }
   
   public static class FSFileChannelKit implements FileChannelKit{
	 
	@Override
	public FileChannel convertFileChannel(Object file) {
	  FileChannel fc = null;
	  File f = (File)file;
	  try {
		// The file is opened read-only through a FileInputStream; any failure, such as a missing
		// file, is printed and null is returned, which makes the resource converts below return
		// null as well.
		fc = new WrapperFileChannel(new FileInputStream(f).getChannel());
	  }catch(Exception e) {
		System.err.println(e);
	  }
	  
	  return fc;
	}

	@Override
	public String getName(Object file) {
	    return ((File)file).getName();
	}
	  
   }
   
   /**
    * Passes every FileChannel operation straight to the wrapped channel, except read(ByteBuffer),
    * which loops so one call can fill the buffer.
    */
   public static class WrapperFileChannel extends FileChannel{
	 private FileChannel fc;

	public WrapperFileChannel(FileChannel fc) {
	  super();
	  this.fc = fc;
	}

	@Override
	public void force(boolean metaData) throws IOException {
	  fc.force(metaData);
	}

	@Override
	public FileLock lock(long position, long size, boolean shared) throws IOException {
	  return fc.lock(position, size, shared);
	}

	@Override
	public MappedByteBuffer map(MapMode mode, long position, long size) throws IOException {
	  return fc.map(mode, position, size);
	}

	@Override
	public long position() throws IOException {
	  return fc.position();
	}

	@Override
	public FileChannel position(long newPosition) throws IOException {
	  fc.position(newPosition);
	  // Returns the wrapper rather than the inner channel so chained calls keep using the looping
	  // read.
	  return this;
	}

	/**
	 * Reads until the buffer is full, the end of the channel is reached or
	 * ten non-final reads were made; the buffer position is reset to 0.
	 */
	@Override
	public int read(ByteBuffer buf) throws IOException{
	  // result stays -1 and is returned only when the very first read reports end of stream with
	  // nothing read.
	  int result = -1, len, size = 0, loop = 0;
	  // With a 100-byte limit, reads of 60 then -1 return 60, and reads of 60 then 40 stop at 100
	  // because size reaches the limit; reads returning 0 still count toward the ten-read cap.
	  while((size < buf.limit()) && (loop < 10)) {
		len = fc.read(buf);
		if(len > 0 ) size += len;
		if(len != -1) {
		  loop++;
		  continue;
		}
		if(size == 0) return result;
		break;
	  }
	  
	  ((Buffer) buf).position(0);
	  return size;
	}

	@Override
	public int read(ByteBuffer buf, long position) throws IOException {
	  return fc.read(buf, position);
	}

	@Override
	public long read(ByteBuffer[] dsts, int offset, int length) throws IOException {
	  return fc.read(dsts, offset, length);
	}

	@Override
	public long size() throws IOException {
	  return fc.size();
	}

	@Override
	public long transferFrom(ReadableByteChannel src, long position, long count) throws IOException {
	  return fc.transferFrom(src, position, count);
	}

	@Override
	public long transferTo(long position, long count, WritableByteChannel target) throws IOException {
	  return fc.transferTo(position, count, target);
	}

	@Override
	public FileChannel truncate(long newSize) throws IOException {
	  fc.truncate(newSize);
	  return this;
	}

	@Override
	public FileLock tryLock(long position, long size, boolean shared) throws IOException {
	  return fc.tryLock(position, size, shared);
	}

	@Override
	public int write(ByteBuffer src) throws IOException {
	  return fc.write(src);
	}

	@Override
	public int write(ByteBuffer src, long position) throws IOException {
	  return fc.write(src, position);
	}

	@Override
	public long write(ByteBuffer[] srcs, int offset, int length) throws IOException {
	  return fc.write(srcs, offset, length);
	}

	@Override
	protected void implCloseChannel() throws IOException {
	  // Closing the wrapper closes the underlying stream channel.
	  fc.close();
	}   
   }
   
   
   /**
    * Handles every non-File source object; it starts null, so setFckAssets must be called before
    * such objects reach getFck.
    */
   public static FileChannelKit fckAssets;
   public static FileChannelKit fckFile = new FSFileChannelKit();
   
   
   public static void setFckAssets(FileChannelKit kit) {
	 fckAssets = kit;
   }
   
   public static void setFckFile(FileChannelKit kit) {
	 fckFile = kit;
   }
   
   protected static FileChannelKit getFck(Object file) {
	 // The choice is made per call from the runtime type, so one manager can mix plain files with
	 // other asset objects.
	 return file instanceof File ? fckFile : fckAssets;
   }
   
   
   public static final FileResourceManager.Convert<WilResource> WIL_FILE_CONVERTS = new FileResourceManager.Convert<WilResource>() {

	@Override
	public String getDir() {
	  return DataConstants.DATA_DIR;
	}
	
	@Override
	public Object getType() {
	  return Mir2FileSystem.WIL_TYPE;
	}

	@Override
	public WilResource convert(Object file) {
	  // A null channel, from a failed open, yields a null resource instead of an exception.
	  FileChannel fc = getFck(file).convertFileChannel(file);
	  // WilResource also keeps the source object, which it prints in its header diagnostics.
	  return fc != null ? new WilResource(file, fc) : null;
	}

	@Override
	public Object createKey(Object file) {
	  // The key is the bare file name, such as Hum.wil, matching the name-plus-type keys
	  // Mir2FileResourceManager builds.
	  return getFck(file).getName(file);
	}
	  
   };
   
   
   public static final FileResourceManager.Convert<WixResource> WIX_FILE_CONVERTS = new FileResourceManager.Convert<WixResource>() {

	@Override
	public String getDir() {
	  return DataConstants.DATA_DIR;
	}
	
	@Override
	public Object getType() {
	  return Mir2FileSystem.WIX_TYPE;
	}

	@Override
	public WixResource convert(Object file) {
	  FileChannel fc = getFck(file).convertFileChannel(file);
	  return fc != null ? new WixResource(fc) : null;
	}

	@Override
	public Object createKey(Object file) {
	  return getFck(file).getName(file);
	}
	  
   };
   
   public static final FileResourceManager.Convert<MapResource> MAP_FILE_CONVERTS = new FileResourceManager.Convert<MapResource>() {

	@Override
	public String getDir() {
	  // Map files come from a directory named Map, whereas WIL and WIX files share
	  // DataConstants.DATA_DIR.
	  return "Map";
	}
	
	@Override
	public Object getType() {
	  return Mir2FileSystem.MAP_TYPE;
	}

	@Override
	public MapResource convert(Object file) {
	  FileChannel fc = getFck(file).convertFileChannel(file);
	  return fc != null ? new MapResource(fc) : null;
	}

	@Override
	public Object createKey(Object file) {
	  return getFck(file).getName(file);
	}
	  
   };
   
    
}
