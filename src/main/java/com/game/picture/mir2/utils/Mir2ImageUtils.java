/*
 * Decodes an image header, info record and color table into an Android Bitmap and applies a
 * transparency filter picked from the resource tag and index. The bit depth comes from the
 * header's color count and goes both to the byte assembly in BitmapFactory and to ImageIO's
 * decoder, so the two agree on the layout. create2Image then chooses which filter and key value
 * apply.
 */
package com.game.picture.mir2.utils;

import android.graphics.Bitmap;

import com.game.graphics.BitmapFactory;
import com.game.graphics.BitmapFilter;
import com.game.graphics.ImageIO;
import com.game.graphics.RgbQuad;
import com.game.graphics.TransBitmapFilter;
import com.game.graphics.TransColorBitmapFilter;
import com.game.resource.mir2.ImageHeader;
import com.game.resource.mir2.ImageInfo;

import java.io.IOException;

public class Mir2ImageUtils {
	
	public final static int TRANSCOLOR = 0xff000000;
	public final static int TRANSBITMAP = 0x40202020;
	
	private static BitmapFilter transBitmapFilter = new TransBitmapFilter();
	private static BitmapFilter transColorBitmapFilter = new TransColorBitmapFilter();

	private static Bitmap createImage(ImageHeader head, ImageInfo info,byte[] colortbale) throws IOException{

		int bpp = RgbQuad.getBitCount(head.getColorCount());
		byte[] data = BitmapFactory.createBitmapData(info.getWidth(),info.getHeight(),bpp,colortbale,info.getBits());

		return ImageIO.readBitmap(data,bpp);
	}
	
	public static Bitmap create2Image(String tag, int idx, ImageHeader head, ImageInfo info,byte[] colortbale) throws IOException{
		
		Bitmap img = createImage(head,info,colortbale);
		
		// "ChrSel" matches idx 4 through 17 and "Prguse" matches 410 through 419, since integer
		// division by 10 must give 41. "Magic"-prefixed tags and tags containing "Effect" match
		// for any idx. tag must not be null.
		if((tag.equals("ChrSel") && idx>=4 && idx<18) || tag.startsWith("Magic") || tag.indexOf("Effect")!=-1 
				|| (tag.equals("Prguse") && (idx/10)==41)){
			return transBitmapFilter.doFilter(img, TRANSBITMAP);
		}else {
			return transColorBitmapFilter.doFilter(img, TRANSCOLOR);
		}
		
	}

	
}
