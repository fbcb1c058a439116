/*
 * Reads a WIL image file through its channel: the header at offset 0, then the colour table right
 * after the header, and image info at any byte offset. Each read uses a converter registered in
 * initConverts and is bounds-checked against resourceSize before it runs. Reads that fail or fall
 * out of range give null. The image-info reader depends on oldVersion to choose between two
 * formats. The methods ending in 2 do the same reads through the base class get.
 */
package com.game.resource.mir2;

import com.game.resource.FileChannelConvertResource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class WilResource extends FileChannelConvertResource{

  /**
   * Starts true, and while it is true getImageInfo reads with the ImageInfo converter rather than
   * ImageInfoEx.
   */
  private boolean oldVersion = true;
  ByteBuffer bit = ByteBuffer.allocate(4);
  
  private Object sourceFile;
  public WilResource(Object sourceFile, FileChannel fc) {
    super(fc);
    this.sourceFile = sourceFile;
  }

  @Override
  protected void initConverts() {
    super.initConverts();
    // Registers the WIL-specific converters after the base ones, so these entries are the ones
    // found for these classes.
    setConvert(ImageHeader.class , Mir2FileChannelConverts.IMAGEHEADER_CONVERT);
    setConvert(ImageInfo.class , Mir2FileChannelConverts.IMAGEINFO_CONVERT);
    setConvert(ImageInfoEx.class , Mir2FileChannelConverts.IMAGEINFOEX_CONVERT);
  }

  public ImageHeader getImageHeader() {
	if(ImageHeader.LENGTH <= resourceSize()){
      Convert<ImageHeader> c = getConvert(ImageHeader.class);
	  try {
		ImageHeader h = c.convert(new SampleImageHeader(), prototype(), 0);
		// iVer is computed only for the diagnostic line printed below and does not affect the
		// returned header.
		int iVer = Mir2FileChannelConverts.WilVersion + h.getImageCount();
		iVer = iVer ^ 0x73112AC0;
		System.err.println("File:" + sourceFile + "  oldVersion  " + oldVersion + "  imageCount:" + h.getImageCount() 
				  + "  colorCount:" + h.getColorCount() 
				  + "  paletteSize:" + h.getPaletteSize() + "  VerFlag:" + h.getVerFlag() + "(" + Integer.toBinaryString(h.getVerFlag()) + ")"
				  + " *-> " + (h.getVerFlag() ^ 0x73112AC0) + "(" + Integer.toBinaryString(h.getVerFlag() ^ 0x73112AC0) + ")"
				  + "   Magic:" + iVer + "(" + Integer.toBinaryString(iVer) + ")"
				  );
		return  h;
	  } catch (IOException e) {
		e.printStackTrace();
	  }
	}
	
	return null;
  }
  
  public ImageHeader getImageHeader2() {
	return ImageHeader.LENGTH <= resourceSize() ? get(new SampleImageHeader(), 0) : null;
  }
  
  public byte[] getColorTable(int paletteSize) {
	// The table starts right after the header, so a palette of 1024 bytes needs resourceSize of at
	// least ImageHeader.LENGTH plus 1024.
	if(paletteSize >= 0 && paletteSize + ImageHeader.LENGTH <= resourceSize()){
      Convert<byte[]> c = (Convert<byte[]>)getConvert(new byte[0].getClass());
	  try {
		return c.convert(new byte[paletteSize], prototype(), ImageHeader.LENGTH);
	  } catch (IOException e) {
		e.printStackTrace();
	}
	}
	return null;
  }
  
  public byte[] getColorTable2(int paletteSize) {
	return paletteSize >=0 && paletteSize + ImageHeader.LENGTH <= resourceSize() 
			 ? get(new byte[paletteSize], ImageHeader.LENGTH) : null;
  }
  
  
  public ImageInfo getImageInfo(int position) {
	// The position is a byte offset into the file, normally taken from the WIX index, and must lie
	// within the resource size.
	if(position >= 0 && position < resourceSize()){
      Convert<ImageInfo> c = getConvert((Class<ImageInfo>) (oldVersion 
           		                            ? ImageInfo.class 
           		        		                : ImageInfoEx.class));
	  try {
		return c.convert(new SampleImageInfo(), prototype(), position);
	  } catch (IOException e) {
		e.printStackTrace();
      }
    }
    return null;
  }
  
  public ImageInfo getImageInfo2(int position) {
	return position >= 0 && position < resourceSize() ? get(new SampleImageInfo(), position) : null;
  }
  
}
