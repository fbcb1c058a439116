/*
 * Android file helpers: a stream copy through a temporary file with per-chunk progress callbacks,
 * free-space queries through StatFs, two scans for removable-storage mount points, and GBK text
 * reading that getDevMountList and readLines build on.
 */
package com.game.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	/**
	 * If outfile exists, in is only closed. Otherwise data goes to outfile.tmp and is renamed only
	 * after a full flush, and any failure is rethrown as an IOException carrying fileName.
	 */
	public static final void copy(final int fileSize, final int currentNum, final String fileName, final InputStream in,
							final File outfile, final long totalLength, final byte[] buf, final CopyCallback callback) throws IOException {
			if (outfile.exists()) {
				in.close();
			} else {
				OutputStream out = null;
				try {
					final File tmpfile = new File(outfile + ".tmp");
					tmpfile.createNewFile();
					long readCount = 0;
					out = new BufferedOutputStream(new FileOutputStream(tmpfile));
					for (;;) {
						final int n = in.read(buf);
						if (n <= 0)
							break;
						out.write(buf, 0, n);
						readCount += n;
						// buf's length sets the chunk size, and readCount is cumulative: chunks of
						// 4096 and 1000 bytes report 4096 then 5096.
						callback.callback(fileSize, currentNum, fileName, totalLength, readCount);
					}
					out.flush();
					out.close();
					tmpfile.renameTo(outfile);
				} catch (final Exception e) {
					throw new IOException(fileName, e);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (final Exception e) {
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (final Exception e) {
						}
					}
				}
		}
	}
	
	public static long  getSystemAvailableSize() {

		return getFSAvailableSize(Environment.getRootDirectory().getPath());
	}

	public static long  getFSAvailableSize(final String fs) {
		final StatFs stat = new StatFs(fs);
		final long blockSize = stat.getBlockSize();
		final long availableBlocks = stat.getAvailableBlocks();
		// Multiplied as long: 4096-byte blocks times 1,000,000 free blocks is 4,096,000,000,
		// beyond the int range.
		return blockSize * availableBlocks;
	}

	public static List<String> getExtSDCardPath() {  
	    final List<String> lResult = new ArrayList<String>();  
	    Process process = null;
	    try {  
	        process = Runtime.getRuntime().exec("mount");  
	        final InputStream is = process.getInputStream();  
	        final InputStreamReader isr = new InputStreamReader(is);  
	        final BufferedReader br = new BufferedReader(isr);  
	        for (;;) {  
	        	final String line = br.readLine();
	            if (line == null)  
	                break;  
	            // A line like "dev /mnt/extSdCard vfat rw" yields its second space-separated
	            // field, "/mnt/extSdCard", which is kept only if it is a directory; any exception
	            // ends the scan and returns what was found so far.
	            if (line.contains("extSdCard")) {  
	            	final String[] arr = line.split(" ");  
	                final String path = arr[1];  
	                final File file = new File(path);  
	                if (file.isDirectory()) 
	                	lResult.add(path);  
	            }  
	        }  
	        isr.close();  
	    } catch (Exception e) {  
	    } finally {
	        // destroy also closes the process's streams that the reader wraps
	        if (process != null)
	            process.destroy();
	    }  
	    return lResult;  
	}

	public static ArrayList<String> getDevMountList() {  
	    // Each space-separated token containing dev_mount takes the token two places later as its
	    // path, so "dev_mount sdcard /mnt/sdcard auto" adds "/mnt/sdcard" if it exists; a missing
	    // file yields an empty list.
	    final String[] toSearch = readFile("/etc/vold.fstab").split(" ");  
	    final ArrayList<String> out = new ArrayList<>();  
	    
	    for(int i=0; i < toSearch.length; i++) {  
	        if(   toSearch[i].contains("dev_mount")  
	           && (new File(toSearch[i + 2])).exists() ) 
	            out.add(toSearch[i + 2]);  
	    }  
	    return out;  
	} 


	/**
	 * On any I/O error the error is printed and the text read so far is returned, so a missing
	 * file gives an empty string.
	 */
	private static String readFile(final String fileName) {

		String line;
		final StringBuffer sb = new StringBuffer();
		BufferedReader reader = null;
		try {
			final File file = new File(fileName);
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file),"GBK"));
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\r\n");
			}
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	public static List<String> readLines(final File file) {

		final String content = readFile(file.getAbsolutePath());
		String arr[];
		final List<String> list = new ArrayList<>();
		// Empty text splits into one empty element, so an empty or missing file gives a list
		// holding one empty string; blank lines are kept, and only trimmed lines starting with ";"
		// are dropped.
		arr = content.split("\r\n");
		for (int i = 0; i < arr.length; i++) {
			arr[i] = arr[i].trim();
			if (!arr[i].startsWith(";"))
				list.add(arr[i]);
		}
		
		return list;
	}

	public interface CopyCallback {
		public abstract void callback(int fileSize, int currentNum, String fileName, long totalLength, long readCount);
	}
	
	
}
