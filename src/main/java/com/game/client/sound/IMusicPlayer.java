package com.game.client.sound;

/**
 * Contract for background music; one track is driven at a time through play, stop and destroy.
 */
public interface IMusicPlayer {

	/**
	 * 播放音乐
	 * @param musicFile file name
	 * */
	void play(String musicFile);
	/**
	 * 停止
	 * */
	void stop();
	/**
	 * 销毁
	 * */
	void destroy();

}
