/*
 * Builds an Android Bitmap from an image header, its info record and a color table, then runs it
 * through one of two transparency filters chosen by the resource tag and index. createImage gets
 * the bit depth from the header's color count, assembles the raw bitmap bytes, logs both records
 * and decodes the bytes; create2Image picks the filter and its key value.
 */
package com.game.picture.mir2.util;

import android.graphics.Bitmap;

import com.game.graphics.BitmapFactory;
import com.game.graphics.BitmapFilter;
import com.game.graphics.ImageIO;
import com.game.graphics.RgbQuad;
import com.game.graphics.TransBitmapFilter;
import com.game.graphics.TransColorBitmapFilter;
import com.game.resource.mir2.ImageHeader;
import com.game.resource.mir2.ImageInfo;
import com.game.util.Log;

import java.io.IOException;

public class Mir2ImageUtils {
	
	public final static int TRANSCOLOR = 0xff000000;
	public final static int TRANSBITMAP = 0xa8000000;
	
	private static BitmapFilter transBitmapFilter = new TransBitmapFilter();
	private static BitmapFilter transColorBitmapFilter = new TransColorBitmapFilter();

	private static Bitmap createImage(ImageHeader head, ImageInfo info,byte[] colortbale) throws IOException{

		// The same bit depth drives both the byte assembly and the decoder, so the two agree on
		// the layout.
		int bpp = RgbQuad.getBitCount(head.getColorCount());
		byte[] data = BitmapFactory.createBitmapData(info.getWidth(),info.getHeight(),bpp,colortbale,info.getBits());

		StringBuffer b = new StringBuffer();
		b.append(head.toString());
		b.append(info.toString());
		Log.d("Image", b);
		
		return ImageIO.readBitmap(data,bpp);
	}
	
	public static Bitmap create2Image(String tag, int idx, ImageHeader head, ImageInfo info,byte[] colortbale) throws IOException{
		
		Bitmap img = createImage(head,info,colortbale);
		
		// tag must not be null, since equals is called on it. Matches are "ChrSel" with idx 4 to
		// 17, any tag starting with "Magic" or containing "Effect", and "Prguse" with idx 410 to
		// 419, where idx/10 gives 41; every other tag takes the color filter with TRANSCOLOR.
		if((tag.equals("ChrSel") && idx>=4 && idx<18) || tag.startsWith("Magic") || tag.indexOf("Effect")!=-1 
				|| (tag.equals("Prguse") && (idx/10)==41)){
			return transBitmapFilter.doFilter(img, TRANSBITMAP);
		}else {
			return transColorBitmapFilter.doFilter(img, TRANSCOLOR);
		}
		
	}

	
}
