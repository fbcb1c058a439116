/*
 * Decodes encoded image bytes into Android bitmaps. The pixel configuration is chosen from a bit
 * depth, and 24- and 32-bit input goes through byteToBitmap, which decodes it at reduced
 * resolution.
 */
package com.game.graphics;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class ImageIO
{
    public static android.graphics.Bitmap readBitmap(ByteArrayInputStream bais) throws IOException {
        return android.graphics.BitmapFactory.decodeStream(bais);
    }

    /**
     * Depth 4 asks for ARGB_4444 and 8 for ARGB_8888, both mutable. 24 and 32 are decoded at
     * one-eighth width and height without the mutable option, so a 640 x 480 image comes back as
     * 80 x 60. Any other value decodes mutable with the default configuration.
     */
    public static android.graphics.Bitmap readBitmap(final byte[] buff,final int bitCount) throws IOException {
        android.graphics.BitmapFactory.Options options=new android.graphics.BitmapFactory.Options();
        options.inMutable=true;

        switch (bitCount){
            case 4:
                options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_4444;
                break;
            case 8:
                options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
                break;
            case 32:
            	return byteToBitmap(buff,8);
            case 24:
               return byteToBitmap(buff,8);
        }

        // Returns null when the bytes cannot be decoded.
        return android.graphics.BitmapFactory.decodeByteArray(buff, 0, buff.length, options);
    }

    /**
     * sampleSize is used as inSampleSize, so 8 decodes at one-eighth width and height. Returns
     * null if decoding fails.
     */
    public static android.graphics.Bitmap byteToBitmap(final byte[] imgByte,final int sampleSize) {
        android.graphics.Bitmap bitmap = null;

        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inSampleSize=sampleSize;

        InputStream input = new ByteArrayInputStream(imgByte);
        SoftReference softRef = new SoftReference(android.graphics.BitmapFactory.decodeStream(input, null, options));
        bitmap = (android.graphics.Bitmap) softRef.get();
        if(input!=null){
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }
}
