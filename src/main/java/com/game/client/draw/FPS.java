/*
 * Draws the client's on-screen status overlays and measures the update rate. Each update() call
 * appends the frame start time to a list that keeps only the last second, so the list length is
 * the frames-per-second figure. Each update() call also advances a Pulsator built with 3000 and
 * this object as its Runnable, and run() pings the server. paint() first draws the bottom status
 * line, which is the loading progress or the debug log plus the powerby text. It then draws the
 * hero line at the top while a Game scene is shown, and in debug mode a top line with scale, cache
 * size, memory use, ping and fps.
 */
package com.game.client.draw;

import app.util.ServerMode;

import com.game.client.Mir2Client;
import com.game.client.scene.Game;
import com.game.client.scene.Hero;
import com.game.common.IPoint;
import com.game.common.IUpdate;
import com.game.common.Pulsator;
import com.game.graphics.Graphics2D;
import com.game.picture.mir2.CachedMir2PictureManager;
import com.game.picture.mir2.SampleMir2PictureManager;
import com.game.utils.CommonKits;

import java.util.LinkedList;

public class FPS extends Sprite implements IUpdate,SampleMir2PictureManager.RecycleFilter,Runnable {
	/**
	 * Fraction of the maximum heap still available below which the data figure in the debug line
	 * is wrapped in angle brackets.
	 */
	private static final double MAX_DATA_WARN = 0.3;
	public static final Text debugText = new Text(true);
	public static final Text statusText = new Text("",'\r');
	private int recycle,updating;
	/**
	 * Scratch buffer shared by both draw methods; each one clears it before building its text.
	 */
	private StringBuffer sb = new StringBuffer();
	private LinkedList<Long> update_fps = new LinkedList<Long>();
	private Pulsator pulse;
	private String powerby;
	public FPS(String powerby){
		// Every image passed through the picture manager's recycle filters is counted by filter().
		SampleMir2PictureManager.addRecycleFilter(this);
		pulse=new Pulsator(3000, this);
		pulse.startDelay();
		this.powerby = powerby;
	}
	
	@Override
	protected void paint(Graphics2D g, int x, int y) {
		drawLoading(g);
		drawLine(g);
		super.paint(g, x, y);
	}
	
	/**
	 * Keeps only the timestamps within 1000 ms of the newest one, and never removes the newest.
	 * Example: with 0, 400 and 900 stored and a new 1500, entries 0 and 400 are dropped (1500 and
	 * 1100 ms old) and 900 stays, leaving a size of 2.
	 */
	private static void update_fps(final LinkedList<Long> fps){
		final long currentTime = UPDATE_START_TIME;
		fps.addLast(currentTime);
		int length=fps.size()-1;
		for(int i=0;i<length
				&&currentTime-fps.getFirst().longValue()>1000
		;i++){
			fps.removeFirst();
		}
	}
	
	/**
	 * Only counts the call and answers true for every image.
	 */
	@Override
	public boolean filter(SampleMir2PictureManager.PreLoadImage img) {
		recycle++;
		return true;
	}
	
	private void drawLoading(Graphics2D g){
		sb.setLength(0);
		
		int size=SampleMir2PictureManager.getQueueSize();
		if(size>0){
			long time = UPDATE_START_TIME;
			sb.append("Loading");
			// (time % 3000) / 1000 cycles through 0, 1 and 2, one step per second, giving one to
			// three dots padded to three characters. At time 4500 the value is 1, which gives two
			// dots and a space.
			for(int i=0;i<3;i++){
				sb.append(i<=(time%3000)/1000?".":" ");
			}
			sb.append("(").append(size).append(")");
		}else{
			if(ServerMode.isDebug())
			{
				sb.append(CommonKits.logSb);
			}
			sb.append(powerby);
		}
		// The text size is saved and restored because statusText is shared and is also used for the
		// hero line below.
		int tmp=statusText.getTextSize();
		String str=sb.toString();
		// Puts the text's bottom near the parent's bottom edge. The line count comes from
		// splitting on the '\r' separator the text was built with, multiplied by the scaled line
		// height plus spacing.
		statusText.setPoint(2, getParent().getHeight()-Math.round( Graphics2D.scale* ((statusText.getLineHeight()+statusText.getLineSpace())*str.split("\r").length))+5);
		statusText.setText(str);
		statusText.setTextSize(16);
		statusText.setAlpha(200);
		statusText.repaint(g);
		statusText.setTextSize(tmp);
		
		if(stage.getMainSprite() instanceof Game){
			Hero hero=Mir2Client.getInstance().getHero();
			if(hero!=null){
				Game game=(Game) stage.getMainSprite();
				sb.setLength(0);
				IPoint mPoint=hero.getTargetPointMagic();
				IPoint tPoint=hero.getTargetPoint();
				sb.append(hero.getLevel());
				sb.append("级   经验:").append(hero.getExp()).append("/").append(hero.getMaxExp()).append("  ");
				sb.append(game.getScene().getMapTitle()).append("(").append(game.getScene().getCurrentXPos()).append(",").append(game.getScene().getCurrentYPos()).append(")");
				// When the magic target and the path target are the same cell, they are shown once
				// as the attack target; otherwise each non-null target is listed on its own.
				if(mPoint==null||tPoint==null||mPoint.getCurrentX()!=tPoint.getCurrentX()||mPoint.getCurrentY()!=tPoint.getCurrentY()){
					if(mPoint!=null){
						sb.append("施法目标:").append(mPoint).append("  ");
					}
					if(tPoint!=null){
						sb.append("寻路目标:").append(tPoint).append("  ");
					}
				}else{
					sb.append("攻击目标:").append(mPoint).append("  ");
				}
				statusText.setText(sb.toString());
				statusText.setAlpha(160);
				statusText.setPoint(2, 2);
				statusText.repaint(g);
			}
		}
	}
	
	public void drawLine(Graphics2D g) {
		if(CommonKits.isDebug()){
			sb.setLength(0);
			sb.append(" scale: "+Graphics2D.scale);
			sb.append("\\");
			int dataSize = CachedMir2PictureManager.getInstance().getCachedDataSize(); 
			// Free share of the maximum heap: memory free in the current heap plus heap not yet
			// allocated, divided by the maximum. The percentage printed is the used share, 1 minus
			// this value.
			double memFreeRate = (1.0*(Runtime.getRuntime().freeMemory() + (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()))/Runtime.getRuntime().maxMemory());
			sb.append("  data: ");
			if( memFreeRate < MAX_DATA_WARN) sb.append("<");
			sb.append(CommonKits.size2string(dataSize)).append("(").append(Math.round((1.0-memFreeRate)*100)).append("%)");
			if( memFreeRate < MAX_DATA_WARN) sb.append(">");
			sb.append("\\");
			long network = CommonKits.NetworkDelay;
			sb.append("  ping: ");
			if( network>CommonKits.MAX_NETWORK_DELAY) sb.append("<");
			// A delay of -1 is shown as dashes.
			sb.append( network!=-1?CommonKits.time2str(network):"---" );
			if( network>CommonKits.MAX_NETWORK_DELAY) sb.append(">");
			sb.append("\\");
			sb.append("    fps: ");
			// Number of updates in the last second, as kept by update_fps.
			int fps = update_fps.size();
			if( fps<10) sb.append("<");
			sb.append(fps);
			if( fps<10) sb.append(">");
			sb.append("\\");
			
			debugText.setText( sb.toString() );
			debugText.setLineHeight(10);
			debugText.setTextSize(10);
			debugText.setPoint(2, 2);
			debugText.setAlpha(150);
			debugText.repaint(g);
			sb.setLength(0);
		}
	}

	@Override
	public void run() {
		Mir2Client.getInstance().ping2Srv();
	}

	@Override
	public void update(long time) {
		if(pulse!=null)
			pulse.update(time);
		updating++;
		update_fps(update_fps);
	}
	
	public int getRecycle(){
		return recycle;
	}
	public int getUpdating(){
		return updating;
	}
}
