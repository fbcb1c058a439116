/*
 * Loads images from Android assets by name and keeps them in a static map, so repeated requests
 * reuse one decoded Image.
 */
package com.game.client.util;

import android.graphics.Bitmap;

import com.game.graphics.BitmapFactory;
import com.game.graphics.Image;
import com.game.resource.mir2.Mir2AssetsFileSystem;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AssetsUI {

	private static Map<String, Image> caches = new HashMap<String, Image>();
	public static void clearCache() {
		caches.clear();
	}
	
	public static Image getImage(String assetsName) {

		// A cached image that reports isEmpty is decoded again and its entry is replaced.
		if(caches.containsKey(assetsName)) {
			Image result = caches.get(assetsName);
			if(!result.isEmpty())
				return result;
		}
		
		InputStream is = null;
		try {
			is = new BufferedInputStream(Mir2AssetsFileSystem.am.open(assetsName));
			// Copies the decoded bitmap into a mutable ARGB_8888 one before wrapping it.
			Bitmap bitmap = BitmapFactory.createBitmap(is).copy(Bitmap.Config.ARGB_8888, true);
			Image result = new Image(bitmap);
			caches.put(assetsName, result);
			return result;
		} catch (IOException e) {
			// An IOException is printed and yields null, and nothing is cached.
			e.printStackTrace();
			return null;
		} finally {
			if(is != null)try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
