package com.game.client.sound;

/**
 * Sound effects are addressed by an integer channel id; the music player is reached through
 * getMusicPlayer.
 */
public interface ISoundPlayer {

	IMusicPlayer getMusicPlayer();

	void playSound(int soundChannel);
	/**
	 * @param soundChannel 音效的标识
	 * @param leftVolume 左声道音量
	 * @param rightVolume 右声道音量
	 * @param priority 优先级
	 * @param loop 循环
	 * */
	void playSound(int soundChannel, float leftVolume, float rightVolume, int priority, int loop);
	
	/**
	 * When disabled, isEnable reports false; how playSound reacts is left to the implementation.
	 */
	void setEnable(boolean b);
	
	boolean isEnable();
}
