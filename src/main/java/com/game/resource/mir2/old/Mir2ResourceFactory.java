/*
 * Reads sprite data from paired image and index files and builds bitmap bytes from it. The static
 * helpers map a whole file read-only and decode one piece at a byte offset: an image header, the
 * color table after it, an image info, an index header, or the int offset array after it. The
 * singleton adds two optional caches: mapped buffers keyed by File, and decoded pieces keyed by
 * strings built from the file path. getBitmapData chains these reads: index header, then offset
 * array, then offset, then image header, color table and image info, then BitmapFactory.
 */
package com.game.resource.mir2.old;

import com.game.cache.Cache;
import com.game.cache.CacheWrapper;
import com.game.graphics.BitmapFactory;
import com.game.graphics.RgbQuad;
import com.game.resource.AbstractResourceFactory;
import com.game.resource.ResourceFactory;
import com.game.resource.mir2.ImageHeader;
import com.game.resource.mir2.ImageInfo;
import com.game.resource.mir2.IndexHeader;
import com.game.resource.mir2.SampleImageHeader;
import com.game.resource.mir2.SampleImageInfo;
import com.game.resource.mir2.SampleIndexHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class Mir2ResourceFactory extends AbstractResourceFactory {

    /**
     * The conversions decode structures from a buffer at an offset, and the creators below are
     * registered with the factory to supply the concrete instances.
     */
    public static final ImageHeaderConversion IMAGE_HEADER_CONVERSION = new ImageHeaderConversion();
    public static final ImageInfoConversion IMAGE_INFO_CONVERSION = new ImageInfoConversion();
    public static final IndexHeaderConversion INDEX_HEADER_CONVERSION = new IndexHeaderConversion();

    public static final ImageHeaderCreator IMAGE_HEADER_CREATOR = new ImageHeaderCreator();
    public static final ImageInfoCreator IMAGE_INFO_CREATOR = new ImageInfoCreator();
    public static final IndexHeaderCreator INDEX_HEADER_CREATOR = new IndexHeaderCreator();

    public static ImageHeader getImageHeaderFromBuffer(ByteBuffer buf, int position) throws ClassCastException {
        return IMAGE_HEADER_CONVERSION.cast(buf, position);
    }

    /**
     * Maps the whole file on every call, with no caching, and decodes the header at offset 0.
     */
    public static ImageHeader getImageHeaderFromFile(File file) throws IOException {
        return getImageHeaderFromBuffer(getReadOnlyByteBuffer(file), 0);
    }

    public static ImageInfo getImageInfoFromBuffer(ByteBuffer buf, int position) throws ClassCastException {
        return IMAGE_INFO_CONVERSION.cast(buf, position);
    }

    public static ImageInfo getImageInfoFromFile(File file, int position) throws IOException {
        return getImageInfoFromBuffer(getReadOnlyByteBuffer(file), position);
    }

    public static byte[] getImageColorTableFromFile(File file, int platteSize) throws IOException {
        // The color table starts right after the image header, so its offset is ImageHeader.LENGTH
        // and its length is the palette size.
        return getImageColorTableFromBuffer(getReadOnlyByteBuffer(file), ImageHeader.LENGTH, platteSize);
    }

    public static byte[] getImageColorTableFromBuffer(ByteBuffer buf, int position, int platteSize) throws ClassCastException {
        // A range past the limit is reported as ClassCastException; for example, limit 1000,
        // position 100 and palette 1024 throws.
        if (buf.limit() < position + platteSize) {
            throw new ClassCastException();
        }

        byte[] bytes = new byte[platteSize];

        // This moves the position of the caller's buffer, and a buffer from byteBufferCache keeps
        // that change for later readers, so the reads here set their own position first.
        buf.position(position);
        buf.get(bytes);

        return bytes;

    }

    public static IndexHeader getIndexHeaderFromBuffer(ByteBuffer buf, int position) throws ClassCastException {
        return INDEX_HEADER_CONVERSION.cast(buf, position);
    }

    public static IndexHeader getIndexHeaderFromFile(File file) throws IOException {
        return getIndexHeaderFromBuffer(getReadOnlyByteBuffer(file), 0);
    }

    public static int[] getIndexesFromFile(File file, int size) throws IOException {
        return getIndexesFromBuffer(getReadOnlyByteBuffer(file), IndexHeader.LENGTH, size);
    }

    public static int[] getIndexesFromBuffer(ByteBuffer buf, int position, int size) throws ClassCastException {
        // Each index is a 4-byte int, so size 3 at position 10 needs a limit of at least 22.
        if (buf.limit() < (size * 4) + position)
            throw new ClassCastException();
        buf.position(position);
        // A slice starts at the current position and does not inherit byte order, so little-endian
        // is set after slicing; getInt then advances only the slice's position.
        buf = buf.slice().order(ByteOrder.LITTLE_ENDIAN);
        int[] idxs = new int[size];
        for (int i = 0; i < size; i++) {
            idxs[i] = buf.getInt();
        }
        return idxs;
    }

    /**
     * This is declared after the static conversion and creator fields, so static initialization
     * has already set the creators when the constructor registers them.
     */
    private static final Mir2ResourceFactory instance = new Mir2ResourceFactory();

    public static Mir2ResourceFactory getInstance() {
        return instance;
    }

    /**
     * The only instance is instance, and both caches stay null until their setters are called.
     */
    private Mir2ResourceFactory() {
        registerCreator(ImageHeader.class, IMAGE_HEADER_CREATOR);
        registerCreator(ImageInfo.class, IMAGE_INFO_CREATOR);
        registerCreator(IndexHeader.class, INDEX_HEADER_CREATOR);
    }

    /**
     * Maps file.length() bytes from offset 0. The mapping stays valid after the channel is closed
     * in finally, and closing the channel also closes the stream it came from.
     */
    public static ByteBuffer getReadOnlyByteBuffer(File file) throws IOException {
        FileChannel ch = null;
        try {
            ch = new FileInputStream(file).getChannel();
            return ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
        } finally {
            if (ch != null) {
                ch.close();
            }
        }
    }

    /**
     * byteBufferCache holds mapped buffers keyed by File; resourceCache holds headers, tables,
     * infos, indexes and bitmaps keyed by path-based strings.
     */
    Cache byteBufferCache;
    CacheWrapper resourceCache;

    public void setByteBufferCache(Cache byteBufferCache) {
        this.byteBufferCache = byteBufferCache;
    }

    public Cache getByteBufferCache() {
        return this.byteBufferCache;
    }

    /**
     * Checks the cache first, and on a miss maps the file and stores the buffer. An IOException is
     * printed and null is returned, with nothing cached.
     */
    public ByteBuffer getByteBuffer(File file) {
        ByteBuffer buf = null;
        if (byteBufferCache != null) {
            buf = (ByteBuffer) byteBufferCache.get(file);
        }
        if (buf == null) {
            try {
                buf = getReadOnlyByteBuffer(file);
                if (buf != null && byteBufferCache != null) {
                    byteBufferCache.set(file, buf);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buf;
    }

    public CacheWrapper getResourceCache() {
        return resourceCache;
    }

    /**
     * A null argument fails the instanceof test and is wrapped as well.
     */
    public void setResourceCache(Cache resourceCache) {
        if (resourceCache instanceof CacheWrapper) {
            this.resourceCache = (CacheWrapper) resourceCache;
        } else {
            this.resourceCache = new CacheWrapper(resourceCache);
        }
    }

    private String getImageHeaderKey(File file) {
        return file.toString() + ".image.header.key";
    }

    /**
     * On a cache miss, decodes from offset 0 of the mapped buffer and stores the header with
     * ImageHeader.LENGTH as its size; with no resourceCache it decodes on every call.
     */
    public ImageHeader getImageHeader(File file) {
        String key = getImageHeaderKey(file);
        ImageHeader header = null;
        if (resourceCache != null) {
            header = (ImageHeader) resourceCache.get(key);
        }
        if (header == null) {
            header = getImageHeaderFromBuffer(getByteBuffer(file), 0);
            if (header != null && resourceCache != null) {
                resourceCache.set(key, header, ImageHeader.LENGTH);
            }
        }
        return header;
    }

    private String getColorTableKey(File file) {
        return file.toString() + ".color.table.key";
    }

    public byte[] getColorTable(File file) {
        // The header is loaded, and cached, first because its palette size fixes how many bytes to
        // copy.
        int platteSize = getImageHeader(file).getPaletteSize();
        String key = getColorTableKey(file);
        byte[] colorTable = null;
        if (resourceCache != null) {
            colorTable = (byte[]) resourceCache.get(key);
        }
        if (colorTable == null) {
            colorTable = getImageColorTableFromBuffer(getByteBuffer(file), ImageHeader.LENGTH, platteSize);
            if (colorTable != null && resourceCache != null) {
                resourceCache.setBytes(key, colorTable);
            }
        }
        return colorTable;
    }

    private String getImageInfoKey(File file, int position) {
        // Position 40 gives the path plus "image.info.key.40", so each info in one file gets its
        // own entry.
        return file.toString() + "image.info.key." + position;
    }

    public ImageInfo getImageInfo(File file, int position) {
        String key = getImageInfoKey(file, position);
        ImageInfo info = null;
        if (resourceCache != null) {
            info = (ImageInfo) resourceCache.get(key);
        }
        if (info == null) {
            ByteBuffer buf = getByteBuffer(file);
            info = getImageInfoFromBuffer(buf, position);
            if (info != null && resourceCache != null) {
                // The size is the pixel byte count plus the fixed PREV_LENGTH, with null bits
                // counting as zero; 100 bytes of bits give 100 + PREV_LENGTH.
                int size = (info.getBits() == null ? 0 : info.getBits().length) + ImageInfo.PREV_LENGTH;
                resourceCache.set(key, info, size);
            }
        }
        return info;
    }

    private String getIndexHeaderKey(File file) {
        return file.toString() + "index.header.key";
    }

    public IndexHeader getIndexHeader(File wixFile) {
        String key = getIndexHeaderKey(wixFile);
        IndexHeader header = null;
        if (resourceCache != null) {
            header = (IndexHeader) resourceCache.get(key);
        }
        if (header == null) {
            header = getIndexHeaderFromBuffer(getByteBuffer(wixFile), 0);
            if (header != null && resourceCache != null) {
                resourceCache.set(key, header, IndexHeader.LENGTH);
            }
        }
        return header;
    }

    private String getIndexesKey(File file) {
        return file.toString() + "indexes.key";
    }

    public int[] getIndexes(File wixFile) {
        // The header is read first because its index count sets how many ints are read.
        IndexHeader header = this.getIndexHeader(wixFile);
        String key = getIndexesKey(wixFile);
        int[] idxs = null;
        if (resourceCache != null) {
            idxs = (int[]) resourceCache.get(key);
        }
        if (idxs == null) {
            ByteBuffer buf = getByteBuffer(wixFile);
            idxs = getIndexesFromBuffer(buf, IndexHeader.LENGTH, header.getIndexCount());
            if (idxs != null && resourceCache != null) {
                resourceCache.setInts(key, idxs);
            }
        }

        return idxs;
    }


    /**
     * The key holds both the image path and the index file's name, because one image file read
     * through different index files maps the same idx to different offsets.
     */
    private String getBitmapDataKey(File wil, File wix, int idx) {
        return wil.toString() + ".wix:" + wix.getName() + ".bmp.data.key." + idx;
    }

    public byte[] getBitmapData(File wil, File wix, int idx) {
        return getBitmapData(wil, wix, idx, false);
    }

    /**
     * With cached false, the finished bitmap is neither looked up in nor stored to resourceCache,
     * though the headers, table, indexes and info still go through it.
     */
    public byte[] getBitmapData(File wil, File wix, int idx, boolean cached) {
        if (idx < 0) throw new IndexOutOfBoundsException();
        byte[] buf = null;
        String key = null;
        if (cached) {
            key = getBitmapDataKey(wil, wix, idx);
            if (resourceCache != null) {
                buf = (byte[]) resourceCache.get(key);
            }
            if (buf != null) {
                return buf;
            }
        }
        IndexHeader idxHdr = getIndexHeader(wix);
        if (idxHdr.getIndexCount() < idx) throw new IndexOutOfBoundsException();
        int[] idxes = getIndexes(wix);
        // The index array holds byte offsets into the image file, and the image info is decoded at
        // that offset.
        int position = idxes[idx];
        ImageHeader imgHdr = getImageHeader(wil);
        byte[] colorTable = getColorTable(wil);
        ImageInfo imgIfo = getImageInfo(wil, position);

        // If any piece is null the result is null, and nothing is stored.
        if (imgHdr == null || colorTable == null || imgIfo == null) {
            buf = null;
        } else {
            buf = BitmapFactory.createBitmapData(
                    imgIfo.getWidth(),
                    imgIfo.getHeight(),
                    RgbQuad.getBitCount(imgHdr.getColorCount()),
                    colorTable,
                    imgIfo.getBits());
            if (cached) {
                if (buf != null && resourceCache != null) {
                    resourceCache.setBytes(key, buf);
                }
            }
        }
        return buf;
    }

    /**
     * Each create call returns a new Sample instance.
     */
    static public class ImageHeaderCreator implements ResourceFactory.ResourceCreator<ImageHeader> {
        public ImageHeader create() {
            return new SampleImageHeader();
        }
    }

    static public class ImageInfoCreator implements ResourceFactory.ResourceCreator<ImageInfo> {
        public ImageInfo create() {
            return new SampleImageInfo();
        }
    }

    static public class IndexHeaderCreator implements ResourceFactory.ResourceCreator<IndexHeader> {
        public IndexHeader create() {
            return new SampleIndexHeader();
        }
    }
}
