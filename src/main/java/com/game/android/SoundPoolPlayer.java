/*
 * Plays short game sounds through a SoundPool, keyed by numeric ids read from sound list files.
 * init records the context and wav directory, builds the id-to-name table and creates the pool.
 * playSound looks up the name, loads the sample on first use from assets or from the directory,
 * caches its pool id and plays it. Background music goes to a lazily built WavPlayer that uses the
 * same directory, and close releases both.
 */
package com.game.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.game.client.sound.IMusicPlayer;
import com.game.client.sound.ISoundPlayer;
import com.game.picture.mir2.CachedMir2PictureManager;
import com.game.picture.mir2.SampleMir2PictureManager;
import com.game.resource.mir2.Mir2AssetsFileSystem;
import com.game.utils.CommonKits;
import com.game.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundPoolPlayer implements ISoundPlayer{
	
	private SoundPool soundPool;
	private Context context;
	private Map<Integer,String> soundIdMap ;
	private Map<String,Integer>	soundPoolMap;
	private boolean enable;
	private IMusicPlayer music;
	private String path;
	
	public void init(Context context,String filePath){
		this.context = context;
		this.path = filePath;
		this.enable = true;
		loadSoundList();
		getSoundPool();
	}
	
	private void loadSoundList(){
		soundIdMap = new HashMap<Integer,String>();
		// Reads Sound.lst, then Sound2.lst, Sound3.lst and so on (x=0 adds no suffix and x=1 gives
		// 2), stopping at the first missing file.
		for(int x=0;x<99;x++){
			File file =  new File(CommonKits.MIR2_PATH, "Wav" + "/" + "Sound"+(x > 0 ? x + 1 : "") + ".lst");
			if(file.exists()){
				List<String> list = FileUtils.readLines(file);
				for(String str:list){
					// Splits each line on a colon followed by whitespace; lines that do not give
					// exactly two parts are skipped.
					String[] value = str.split("\\:\\s+");
					if(value.length == 2){
						// Drops four characters from each end of the entry: for example "5:
						// abcdstep.wav" gives "step", then "Step" stored under id 5.
						String wavname = value[1].substring(4, value[1].length()-4);
						//首字母大写
						wavname = wavname.substring(0, 1).toUpperCase()+wavname.substring(1);
						soundIdMap.put(Integer.parseInt(value[0]), wavname);
					}
				}
			}else{
				break;
			}
		}
	}

	@Override
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	@Override
	public boolean isEnable() {
		return enable;
	}

	@Override
	public void playSound(final int id) {
		playSound(id, 1f, 1f, 1, 0);
	}

	@Override
	public void playSound(final int id, final float leftVolume, final float rightVolume,
			final int priority, final int loop) {
		if(enable) {
			// Lookup, loading and playing run in a submitted task rather than in the caller;
			// nothing happens while disabled.
			SampleMir2PictureManager.submitTask(new Runnable() {
				@Override
				public void run() {
					String sound = soundIdMap.get(id);
					if (sound != null) {
						Integer soundId = getSoundPoolMap().get(sound);
						if (soundId == null) {
							try {
								if(CachedMir2PictureManager.ASSETS_MODE){
									AssetFileDescriptor afd = Mir2AssetsFileSystem.am.openFd("Wav" + File.separator + sound + ".wav");
									soundId = getSoundPool().load(afd, 1);
									afd.close();
								}else{
									soundId = getSoundPool().load(new File(path, sound + ".wav").getAbsolutePath(), 1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// A failed load stores null, which the next lookup treats like a
							// missing entry, so loading is tried again on the next play.
							getSoundPoolMap().put(sound, soundId);
						}

						if (soundId != null) {
							System.out.println("PlaySound " + sound + "  " + soundId);
							// A sound just loaded is not ready yet (play returns stream 0), so
							// play is tried again for a while.
							for (int i = 0; i < 100; i++) {
								int streamID = getSoundPool().play(soundId, leftVolume, rightVolume, priority, loop, 1f);
								if (streamID != 0) {
									break;
								}
								try {
									Thread.sleep(1);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			});
		}
	}

	public Map<String,Integer> getSoundPoolMap() {
		if(soundPoolMap == null) {
			soundPoolMap = new HashMap<String,Integer>();
		}
		return soundPoolMap;
	}
	
	public SoundPool getSoundPool(){
		if(soundPool == null){
			// At most 10 simultaneous streams, played on the music stream.
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		}
		return soundPool;
	}

	@Override
	public IMusicPlayer getMusicPlayer() {
		if(music == null){
			music = new WavPlayer(path,context);
		}
		return music;
	}
	
	
	private static SoundPoolPlayer instance;
	public static SoundPoolPlayer getInstance(){
		if(instance == null){
			instance = new SoundPoolPlayer();
		}
		return instance;
	}
	
	/**
	 * Releases the shared instance; a later getInstance builds a fresh one, which needs init again
	 * before it can play.
	 */
	public static void destroy(){
		if(instance != null){
			instance.close();
			instance = null;
		}
	}

	public void close() {
		if(music != null){
			music.destroy();
			music = null;
		}
		
		if(soundPool != null){
			soundPool.release();
			soundPool = null;
		}
	}
	
}
