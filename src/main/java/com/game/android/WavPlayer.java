/*
 * Streams looping background wav audio from a directory through one AudioTrack fed by a daemon
 * thread. play sets the name to stream and starts the track. The thread polls that name, copies
 * the file into the track in chunks while the name stays the same, and reopens the file when it
 * ends, so a track repeats until stop or another play. destroy ends the thread by clearing its
 * field.
 */
package com.game.android;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.game.client.sound.IMusicPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class WavPlayer implements IMusicPlayer,Runnable{
	
	private volatile String sound;
	private String path;
	private AudioTrack audioTrack;
	private AudioManager audioManager;
	private volatile Thread thread;
	/**
	 * Keeps audio in normal mode with the speakerphone off, then starts a daemon thread that
	 * streams 44.1 kHz mono 16-bit PCM into the track.
	 */
	public WavPlayer(String path,Context context) {
		this.path = path;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if(audioManager.isSpeakerphoneOn()){
			audioManager.setSpeakerphoneOn(false);
		}
		audioManager.setMode(AudioManager.MODE_NORMAL);
		int minBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
		thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void play(String sound) {
		// Capitalizes the first letter to match the file names; an empty name throws
		// StringIndexOutOfBoundsException.
		String firstWord = sound.substring(0, 1).toUpperCase();
		sound = firstWord+sound.substring(1);
		System.out.println("play sound " + sound);
		this.sound = sound;
		if(audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING){
			audioTrack.play();
		}
	}

	@Override
	public void destroy() {
		thread = null;
		stop();
		audioTrack.release();
	}
	

	@Override
	public void stop() {
		System.out.println("play sound stop");
		this.sound = null;
		if(audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
			audioTrack.stop();
		}
	}

	@Override
	public void run() {
		// 44100 bytes is half a second of 16-bit mono audio at 44.1 kHz, which takes 88200 bytes
		// per second.
		byte[] buffer = new byte[44100];
		InputStream in = null;
		while(thread != null){
			try {
				String currentSound = sound;
				// Idles in 10 ms steps while no name is set or the track is not playing, so a stop
				// pauses streaming.
				if(currentSound != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
					File file = new File(path,currentSound+".wav");
					if(file.exists()){
						in = new FileInputStream(file);
						System.out.println("play sound "+file+": "+file.exists());
						try {
							while(true){
								int length = in.read(buffer);
								if(length == -1){
									break;
								}
								audioTrack.write(buffer, 0, length);
								// A new play or a stop changes the name, ending this file after at
								// most one more buffer; after stop the name is null, so equals
								// returns false.
								if(!currentSound.equals(sound)){
									break;
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						System.out.println("play sound "+file+": finished   "+Thread.currentThread().getName());
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else{
						// A missing file is checked again only once a second.
						Thread.sleep(1000);
					}
				}else{
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}finally{
				if(in != null){
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
}
