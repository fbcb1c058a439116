/*
 * Base for objects placed on a map. x and y hold map cell coordinates, while offsetX and offsetY
 * hold a fractional pixel offset. The screen position is the map's cell-to-screen conversion plus
 * the rounded offset plus the shared FIX_OFFSET values. Setting the map also makes it the parent.
 */
package com.game.client.draw;

import com.game.client.scene.Mir2Map2D;
import com.game.client.scene.Point2D;
import com.game.graphics.Image;
import com.game.picture.mir2.CachedMir2PictureManager;
import com.game.utils.CommonKits;

public abstract class MapPoint2D extends Sprite implements Point2D {
	/**Y补偿*/
	public static int FIX_OFFSET_Y,FIX_OFFSET_X;
	/**
	 * Read once from the "map.point2D.load.priority" property, defaulting to true, and passed with
	 * every image request made through getImage.
	 */
	private static boolean LOAD_PRIORITY = Boolean.parseBoolean(CommonKits.getProp().getProperty("map.point2D.load.priority", "true"));
	private Mir2Map2D currentMap;
	protected float offsetX,offsetY;
	public MapPoint2D(int id){
		this.id=id;
	}
	@Override
	public void moveX(int vx) {
		// Moves by whole map cells, unlike offsetX and offsetY, which move in pixels.
		x+=vx;
	}
	@Override
	public void moveY(int vy) {
		y+=vy;
	}
	@Override
	public int getCanvasX(){
		return getCenterX()+getCanvasOffsetX();
	}
	@Override
	public int getCenterX(){
		return getCurrentMap().mapToScreenX( getCurrentX() );
	}
	@Override
	public int getCanvasY(){
		return getCenterY()+getCanvasOffsetY();
	}
	@Override
	public int getCenterY(){
		return getCurrentMap().mapToScreenY( getCurrentY() );
	}
	@Override
	public int getCanvasOffsetX(){
		return getOffsetX()+FIX_OFFSET_X;
	}
	@Override
	public int getCanvasOffsetY(){
		return getOffsetY()+FIX_OFFSET_Y;
	}
	
	public int getPointOffsetX(){
		int uni;
		if(offsetX==0){
			uni = 0;
		}else{
			// Converts the pixel offset to whole cells. Positive offsets that are not an exact
			// multiple round up, while negative ones truncate toward zero: with a unit of 48, 50
			// gives 2 and -50 gives -1.
			uni = Math.round(offsetX)/Mir2Map2D.DEFAULT_MAP_UNIT_WIDTH;
			if(offsetX>0&&offsetX%Mir2Map2D.DEFAULT_MAP_UNIT_WIDTH!=0){
				uni+=offsetX>0?1:-1;
			}
		}
		return uni;
	}
	
	public int getPointOffsetY(){
		int uni;
		if(offsetY==0){
			uni = 0;
		}else{
			uni = Math.round(offsetY)/Mir2Map2D.DEFAULT_MAP_UNIT_HEIGHT;
			if(offsetY>0&&offsetY%Mir2Map2D.DEFAULT_MAP_UNIT_HEIGHT!=0){
				uni+=offsetY>0?1:-1;
			}
		}
		return uni;
	}
	
	public Image getImage(String name,int fileIndex,int index){
		return CachedMir2PictureManager.getInstance().getImage(name,fileIndex,index,LOAD_PRIORITY);
	}
	@Override
	public int getOffsetX() {
		return Math.round(offsetX);
	}
	@Override
	public int getOffsetY() {
		return Math.round(offsetY);
	}
	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}
	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}
	public void offsetX(float i){
		offsetX+=i;
	}
	public void offsetY(float i){
		offsetY+=i;
	}
	@Override
	public void setCurrentMap(Mir2Map2D currentMap) {
		this.currentMap = currentMap;
		// The parent is set directly to the map, so code that walks up through the parent reaches
		// the map.
		parent=currentMap;
	}
	public Mir2Map2D getCurrentMap() {
		return currentMap;
	}
	
	public abstract int getType();
	
	@Override
	public int getCurrentX() {
		return x;
	}
	@Override
	public int getCurrentY() {
		return y;
	}

	public String getName() {
		return "";
	}

	@Override
	public String toString() {
		return getName()+"("+getCurrentX()+","+getCurrentY()+")";
	}

	public String getDisname() {
		return "";
	}
	
	public boolean isDisplay() {
		return true;
	}
}
