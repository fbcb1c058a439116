/*
 * Keeps a two-dimensional map scene whose cells are held in a Grid array sized from the map
 * header. Each Grid holds its tile, small tile and object sprites and the points (actors, items,
 * magic) standing on that cell. On entry, init works out an inclusive range of visible cells
 * around the current position and loads those grids at once. Painting walks the range twice,
 * background then foreground, and creates and queues any missing grid. addPoint2D, removePoint2D
 * and movePoint2D keep each grid's list in step with the base point list, and moveTo shifts the
 * range by the same cell delta. Cell attributes come from MapInfo, looked up by linear index
 * through MapUtils.
 */
package com.game.client.scene;

import android.graphics.Color;

import com.game.client.Mir2Client;
import com.game.client.Stage;
import com.game.client.actor.DnItem;
import com.game.client.actor.MonActor;
import com.game.client.draw.Actor;
import com.game.client.draw.MapMagic;
import com.game.client.draw.MapPoint2D;
import com.game.client.draw.Sprite;
import com.game.client.listeners.IRepaintListener;
import com.game.client.listeners.Mir2MapPoint2DRepaintListener;
import com.game.common.BaseSprite;
import com.game.common.Event;
import com.game.common.IPathData;
import com.game.common.IPoint;
import com.game.event.ActionEvent;
import com.game.event.MovedEvent;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;
import com.game.picture.mir2.CachedMir2PictureManager;
import com.game.picture.mir2.SampleMir2PictureManager;
import com.game.resource.mir2.MapHeader;
import com.game.resource.mir2.MapInfo;
import com.game.resource.mir2.utils.MapUtils;
import com.game.utils.SceneKit;

import java.io.FileNotFoundException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 二维地图场景
 */
public class Mir2Map2D extends AbstractMap2D implements IPathData {	
	
	/**
	 * Fallback canvas size; initVisiblePosRange uses the height to add extra rows below the
	 * visible range.
	 */
	public static final int DEFAULT_CANVAS_HEIGHT = 600;
	public static final int DEFAULT_CANVAS_WIDTH = 800;

	/**
	 * Pixel size of one map cell, returned by getMapUnitWidth/Height; in full-screen mode cell x
	 * starts at x*48 plus the offset.
	 */
	public static final int DEFAULT_MAP_UNIT_HEIGHT = 32;
	public static final int DEFAULT_MAP_UNIT_WIDTH = 48;

	/**
	 * Tiles are loaded only on cells with even x and y and are twice the cell size, so one tile
	 * covers a 2x2 block of cells.
	 */
	public static final int DEFAULT_TILE_HEIGHT = 64;
	public static final int DEFAULT_TILE_WIDTH = 96;
	/**
	 * Same size as one cell; SAMPLE_OBJECTS_DRAW_IMAGE uses this height to line objects up with
	 * the bottom edge of their cell.
	 */
	public static final int DEFAULT_SMTILE_HEIGHT = 32;
	public static final int DEFAULT_SMTILE_WIDTH = 48;

	public static final String SMTILE_RESOURCE_NAME = "SmTiles";
	public static final String TILE_RESOURCE_NAME = "Tiles";
	public static final String OBJECT_RESOURCE_NAME = "Objects";

	private String title = "未知地图";
	/**
	 * Returned by isClient; set from the constructor argument.
	 */
	boolean client = true;
	boolean fullScreen = true;
	/**
	 * Stays false while init runs, so getImage passes true as its last flag for the images loaded
	 * during init.
	 */
	boolean inited;
	/**
	 * startx..endx and starty..endy are an inclusive cell range used for painting, dispatching and
	 * inViewRange; init computes it and handleMoveMapUnit shifts it.
	 */
	protected int startx;
	protected int starty;
	protected int endx;
	protected int endy;
	protected int viewMapWidth;// 视野地图宽
	protected int viewMapHeight;// 视野地图高
	private String name;
	public IRepaintListener repaintListener;
	private MapHeader header;
	/**
	 * Extra cells added on every side of the visible range; the constructor sets it to 2.
	 */
	private int mapPreWidth;// 缓冲区域宽度
	/**
	 * Indexed [x][y] and sized map width by map height; a cell stays null until it is loaded or a
	 * point is placed on it.
	 */
	private Grid[][] grids;

	// 地图格子,加载背景和前景图片的任务
	public class Grid implements Runnable {
		/**
		 * Object image for this cell, drawn bottom-aligned; tile is set only on cells with even x
		 * and y.
		 */
		UnitSprite object;
		UnitSprite tile;
		UnitSprite smallTile;
		int posX;
		int posY;
		/**
		 * Created lazily with capacity 2; list order is paint order, so the last entry is drawn on
		 * top and getPoint2DLast returns it.
		 */
		List<Point2D> point2Dlist;

		/**
		 * Queues this grid with the picture manager so run loads its images away from the paint
		 * loop; until then the grid paints no images.
		 */
		void submitInit() {
			SampleMir2PictureManager.submitTask(this);
		}

		@Override
		public void run() {
			// Each load method finds this grid through grids[posX][posY], so the grid must already
			// be stored there, as initGrid and initVisiblePosRange do.
			loadBackgroundTile(posX, posY);
			loadBackgroundSmallTile(posX, posY);
			loadForegroundObject(posX, posY);
		}

		Grid(int posX, int posY) {
			this.posX = posX;
			this.posY = posY;
		}

		/**
		 * An Actor gets a back-reference to this grid, which the map's removePoint2D uses to find
		 * it; ArrayList.add always succeeds, so adding the same point twice stores it twice.
		 */
		void addPoint2D(Point2D p) {
			if (this.point2Dlist == null) {
				this.point2Dlist = new ArrayList<Point2D>(2);
			}
			
			if (this.point2Dlist.add(p)) {
				if (p instanceof Actor) {
					((Actor) p).setGrid(this);
				}
			}
		}

		/**
		 * Removes only the first occurrence, and clears an Actor's back-reference only when the
		 * point was found here.
		 */
		void removePoint2D(Point2D p2d) {
			if (this.point2Dlist != null) {
				if (this.point2Dlist.remove(p2d)) {
					if (p2d instanceof Actor) {
						((Actor) p2d).setGrid(null);
					}
				}
			}
		}

		/**
		 * The tile is drawn before the small tile, so the small tile appears over it.
		 */
		void repaintBackground(Graphics2D g, int x, int y) {
			if (tile != null) {
				tile.repaint(g, x, y);
			}
			if (smallTile != null) {
				smallTile.repaint(g, x, y);
			}
		}

		void repaintForeground(Graphics2D g, int x, int y) {
			if (object != null) {
				object.repaint(g, x, y);
			}
			if (point2Dlist != null) {
				for (int i = 0; i < point2Dlist.size(); i++) {
					Point2D p = point2Dlist.get(i);
					p.repaint(g, x, y);
				}
			}
		}

		/**
		 * Hands each MapPoint2D on this cell to the map's repaint listener; in debug mode it also
		 * marks occupied cells at their screen position.
		 */
		public void repaintSkyground(Graphics2D g, int x, int y) {
			if (point2Dlist != null) {
				for (int i = 0; i < point2Dlist.size(); i++) {
					Point2D p = point2Dlist.get(i);
					if (repaintListener != null && p instanceof MapPoint2D) {
						repaintListener.onRepaint((MapPoint2D) p, g, x, y);
					}
				}
				if(Stage.DEBUG && point2Dlist.size()>0){
					g.drawText("point", 
							mapToScreenX(posX,getWidth())+x, mapToScreenY(posY, getHeight())+y, Color.BLUE);
				}
			}
		}

		/**
		 * Each init method replaces the previous sprite for that layer with a new one that draws
		 * the given image.
		 */
		void initTile(Image img) {
			tile = new UnitSprite(DrawImage2D.DEFAULT_DRAW_IMAGE);
			tile.init(posX, posY, img);
		}

		void initSmallTile(Image img) {
			smallTile = new UnitSprite(DrawImage2D.DEFAULT_DRAW_IMAGE);
			smallTile.init(posX, posY, img);
		}

		void initObject(Image img) {
			object = new UnitSprite(SAMPLE_OBJECTS_DRAW_IMAGE);
			object.init(posX, posY, img);
		}

		/**
		 * Used by canMove to block entry; dead actors and non-actor points do not block.
		 */
		boolean hasActor() {
			if (point2Dlist != null) {
				for (int i = 0; i < point2Dlist.size(); i++) {
					Point2D p2d = point2Dlist.get(i);
					if (p2d instanceof Actor) {
						if (!((Actor) p2d).isDead()) {// 死亡的actor不算阻挡
							return true;
						}
					}
				}
			}
			return false;
		}
		
		/**
		 * Ascending order visits the earliest-added point first and descending order the topmost
		 * first; the loop stops as soon as event.isTransfer() turns false, and only BaseSprite
		 * instances receive the event.
		 */
		void onDispatchPoint2D(Event event,boolean asc){
			if(point2Dlist!=null){
				for(int i=asc?0:point2Dlist.size()-1;event.isTransfer()&&(asc?i<point2Dlist.size():i>=0);i+=asc?1:-1){
					Point2D p=point2Dlist.get(i);
					if(p!=null&&p instanceof BaseSprite){
						p.dispatchEvent(event);
					}
				}
			}
		}
		Point2D getPoint2DLast(){
			if(point2Dlist!=null&&point2Dlist.size()>0){
				return point2Dlist.get(point2Dlist.size()-1);
			}
			return null;
		}
		
		Point2D getPoint2DFirst(){
			if(point2Dlist!=null&&point2Dlist.size()>0){
				return point2Dlist.get(0);
			}
			return null;
		}
		/**
		 * Returns the first DnItem in list order, or null when the list is missing or holds none.
		 */
		public DnItem getDnItemFirst(){
			for(int i=0;point2Dlist!=null&&i<point2Dlist.size();i++){
				Point2D p=point2Dlist.get(i);
				if(p instanceof DnItem){
					return (DnItem) p;
				}
			}
			return null;
		}
	}

	private int offsetX;
	private int offsetY;

	/**
	 * Lines the image bottom up with the cell bottom: a 96-pixel-high object at screenY 100 is
	 * drawn from y 36, so it ends at 132, which is 100 plus 32.
	 */
	public static final DrawImage2D SAMPLE_OBJECTS_DRAW_IMAGE = new DrawImage2D() {

		@Override
		public void draw(Graphics2D g2d, Image img, int screenX, int screenY) {
			if (img != null) {
				g2d.drawImage(img, screenX, screenY + DEFAULT_SMTILE_HEIGHT - img.getHeight());
			}
		}
	};
	protected MapHeader getMapHeader() {
		return header;
	}

	/**
	 * The header comes from the shared resource manager; a missing header raises
	 * UnsupportedOperationException wrapping FileNotFoundException(name).
	 */
	public Mir2Map2D(String name, boolean client) {
		super();
		this.name = name;
		this.client = client;
		this.repaintListener = new Mir2MapPoint2DRepaintListener();
		this.header = CachedMir2PictureManager.getInstance().getResourceManager().getMapHeader(name);
		mapPreWidth=2;

		if (this.header == null) {
			throw new UnsupportedOperationException(new FileNotFoundException(name));
		}
		// getMapWidth/Height read the header, so the array is built only after the null check;
		// Array.newInstance with two sizes gives a width-by-height Grid[][].
		int[] sizes = { getMapWidth(), getMapHeight() };
		grids = (Grid[][]) Array.newInstance(Grid.class, sizes);
	}

	public void setMapPreWidth(int mapPreWidth) {
		this.mapPreWidth = mapPreWidth;
	}

	public int getMapPreWidth() {
		return mapPreWidth;
	}

	@Override
	protected void onEntry() {
		init();
	}

	/**
	 * Does nothing unless isCurrentInMap(); a full-screen map spans the whole map and is shifted,
	 * while any other map takes its parent's size.
	 */
	public void init() {
		if (isCurrentInMap()) {
			inited = false;
			if (isFullScreenMap()) {
				setBoundXY();
			} else {
				setWidth(getParent().getWidth());
				setHeight(getParent().getHeight());
			}
			initVisiblePosRange();
			inited = true;
		}
	}

	/**
	 * The canvas becomes the full map size and its origin is placed at half the stage size minus
	 * the current cell's screen position, which centres the current cell on the stage.
	 */
	protected void setBoundXY() {
		setWidth(getMapUnitWidth() * getMapWidth());
		setHeight(getMapUnitHeight() * getMapHeight());
		setCanvasX(stage.getWidth() / 2 - mapToScreenX(getCurrentXPos()) - getParent().getStageCanvasX());
		setCanvasY(stage.getHeight() / 2 - mapToScreenY(getCurrentYPos()) - getParent().getStageCanvasY());
	}

	/**
	 * Example with an 800x600 stage at (100,100) and mapPreWidth 2: 17 by 19 screen cells give
	 * startx 88, endx 111, starty 87 and endy 125, because 600/32 is integer division (18) and
	 * 18*0.75 adds 13 rows after truncation; viewMapWidth is 24 and viewMapHeight 39.
	 */
	protected void initVisiblePosRange() {
		int screenMapWidth = (int) Math.ceil(stage.getWidth() * 1.0 / getMapUnitWidth());
		int screenMapHeight = (int) Math.ceil(stage.getHeight() * 1.0 / getMapUnitHeight());
		startx = (int) (getCurrentXPos() - Math.ceil(screenMapWidth / 2F + 1) - mapPreWidth);
		starty = (int) (getCurrentYPos() - Math.ceil(screenMapHeight / 2F + 1) - mapPreWidth);
		endx = (int) (getCurrentXPos() + Math.ceil(screenMapWidth / 2F) + mapPreWidth);
		endy = (int) (getCurrentYPos() + Math.ceil(screenMapHeight / 2F) + mapPreWidth + Math.ceil(getDefaultCanvasHeight() / getMapUnitHeight()) * 0.75);

		viewMapWidth = endx - startx + 1;// 可视区域地图格子宽
		viewMapHeight = endy - starty + 1;// 可视区域地图格子高

		// Each in-map cell of the range gets a new Grid, replacing any old one, and loads its
		// images synchronously through run(); cells outside the map are skipped.
		for (int i = 0; i < viewMapWidth; i++) {
			for (int j = 0; j < viewMapHeight; j++) {
				int x = startx + i;
				int y = starty + j;
				if (x >= 0 && x < grids.length) {
					if (y >= 0 && y < grids[x].length) {
						grids[x][y] = new Grid(x, y);
						grids[x][y].run();
					}
				}
			}
		}
		// The grids were just replaced, so points from the base list in the view range are placed
		// into them again.
		addAllPoint2D2Grid();
		System.out.println("init scene grids " + viewMapWidth + "," + viewMapHeight);
	}

	@Override
	protected int mapToScreen(int pos, int unitLen, int currPos, int offset, int canvasLen) {
		// In full-screen mode a cell's screen position is just pos*unitLen+offset (cell 5 gives
		// 240 with offset 0), because setBoundXY already moved the canvas; otherwise the base
		// mapping is used.
		return isFullScreenMap() ? pos * unitLen + offset : super.mapToScreen(pos, unitLen, currPos, offset, canvasLen);
	}

	@Override
	protected void onDispatchPoint2D(Event event,boolean asc) {
		// Ascending walks rows top to bottom and cells left to right; descending is the exact
		// reverse. Grids whose event stopped transferring return at once, because their own loop
		// tests isTransfer first.
		for(int j=asc?starty:endy;asc?(j<=endy):(j>=starty);j+=asc?1:-1){
			for(int i=asc?startx:endx;asc?(i<=endx):(i>=startx);i+=asc?1:-1){
				if (i >= 0 && i < grids.length) {
					if (j >= 0 && j < grids[i].length) {
						Grid grid = grids[i][j];
						if (grid != null){
							grid.onDispatchPoint2D(event,asc);
						}
					}
				}
			}
		}
	}
	
	@Override
	protected boolean inDrawArea(Point2D p2d) {
		int px = p2d.getCurrentX();
		int py = p2d.getCurrentY();
		// Inclusive on both ends, like inViewRange.
		return startx <= px && px <= endx && starty <= py && py <= endy;
	}

	@Override
	protected void paint(Graphics2D g, int x, int y) {
		super.paint(g, x, y);
		paintScene(g, x, y);
	}
	
	public void paintScene(Graphics2D g,int x,int y){
		// The background is drawn for the whole range before any foreground, so no object is
		// covered by a later cell's ground; a missing grid is created and queued, and that cell
		// draws nothing in this pass.
		for (int j = starty; j <= endy; j++) {//画背景
			for (int i = startx; i <= endx; i++) {
				if (i >= 0 && i < grids.length) {
					if (j >= 0 && j < grids[i].length) {
						Grid grid = grids[i][j];
						if (grid == null) {
							initGrid(i, j);
						} else {
							grid.repaintBackground(g, x, y);
						}
					}
				}
			}
		}
		
		// Rows go top to bottom, so objects and points on lower rows are drawn over those above.
		for (int j = starty; j <= endy; j++) {// 画前景
			for (int i = startx; i <= endx; i++) {
				if (i >= 0 && i < grids.length) {
					if (j >= 0 && j < grids[i].length) {
						Grid grid = grids[i][j];
						if (grid == null) {
							initGrid(i, j);
						} else {
							grid.repaintForeground(g, x, y);
						}
					}
				}
			}
		}
		// Points in the base list that are MapPoint2D get a final pass through the repaint
		// listener, above all cell content.
		for (int i = 0, len = point2DList.size(); i < len; i++) {
			Point2D p = point2DList.get(i);
			if (repaintListener != null && (p instanceof MapPoint2D)) {
				repaintListener.onRepaint((MapPoint2D) p, g, x, y);
			}
		}
	}

	/**
	 * The grid is stored before it is queued, so the asynchronous load methods find it instead of
	 * creating another.
	 */
	private void initGrid(int i, int j) {
		Grid[] grids = this.grids[i];
		Grid grid = new Grid(i, j);
		grids[j] = grid;
		grid.submitInit();
	}

	private void addAllPoint2D2Grid() {
		List<Point2D> list = getPoint2DList();
		for (int i = 0; i < list.size(); i++) {
			Point2D p = list.get(i);
			int posX = p.getCurrentX();
			int posY = p.getCurrentY();
			// Only points inside the current view range are placed; the others get a grid when
			// addPoint2D or movePoint2D handles them.
			if (inViewRange(posX, posY)) {
				if (indexOf(p) == -1) {
					grids[posX][posY].addPoint2D(p);
				}
			}
		}
	}

	public boolean inViewRange(int posX, int posY) {
		return posX >= startx && posX <= endx && posY >= starty && posY <= endy;
	}

	@Override
	public boolean addPoint2D(Point2D p2d) {
		// Any point with the same id is removed first, so adding again moves it; a point outside
		// the map is neither added nor given a grid.
		removePoint2D(p2d.getId());
		boolean added = false;
		int x = p2d.getCurrentX();
		int y = p2d.getCurrentY();
		if (in(x, y)) {
			if (super.addPoint2D(p2d)) {
				p2d.setCurrentMap(this);
				// A grid created here holds no images until it is loaded.
				if (grids[x][y] == null) {
					grids[x][y] = new Grid(x, y);
				}
				grids[x][y].addPoint2D(p2d);
				added = true;
			}
		}
		return added;
	}

	@Override
	public Point2D removePoint2D(int id) {
		// The point leaves the actor's recorded grid and also the grid at its current coordinates,
		// which covers the case where the two differ.
		Point2D p = super.removePoint2D(id);
		if (p != null) {
			if (p instanceof Actor) {
				Actor actor = (Actor) p;
				Grid grid = actor.getGrid();
				if (grid != null) {
					grid.removePoint2D(p);
				}
			}
			int x = p.getCurrentX();
			int y = p.getCurrentY();
			if (hasGrid(x, y)) {
				grids[x][y].removePoint2D(p);
			}
		} else {
			p = null;
		}
		return p;
	}

	/**
	 * Used by run and by openDoor/closeDoor; with no object image the existing object sprite is
	 * left as it is.
	 */
	private void loadForegroundObject(int posX, int posY) {
		Grid grid = grids[posX][posY];
		if (grid == null) {
			Grid[] grids = this.grids[posX];
			grid = new Grid(posX, posY);
			grids[posY] = grid;
		}
		Image img = getObjectImage(posX, posY);
		if (img != null) {
			grid.initObject(img);
		}
	}

	private void loadBackgroundSmallTile(int posX, int posY) {
		Grid grid = grids[posX][posY];
		if (grid == null) {
			Grid[] grids = this.grids[posX];
			grid = new Grid(posX, posY);
			grids[posY] = grid;
		}
		// A small-tile sprite is created even when the image is null.
		Image img = getSmallTileImage(posX, posY);
		grid.initSmallTile(img);
	}

	private void loadBackgroundTile(int posX, int posY) {
		// Only cells with even x and y carry a tile; (3,4) returns here.
		if (posX % 2 != 0 || posY % 2 != 0) {
			return;
		}
		Grid grid = grids[posX][posY];
		if (grid == null) {
			Grid[] grids = this.grids[posX];
			grid = new Grid(posX, posY);
			grids[posY] = grid;
		}
		Image img = getTileImage(posX, posY);
		grid.initTile(img);
	}

	@Override
	public boolean moveTo(int x, int y) {
		// The delta is taken before super.moveTo changes the current position; moving from
		// (100,100) to (101,99) shifts the range by +1 and -1.
		int ux = x - getCurrentXPos();
		int uy = y - getCurrentYPos();
		boolean suc = super.moveTo(x, y);
		if (suc) {
			handleMoveMapUnit(ux, uy);
		}
		return suc;
	}

	public int getCanvasWidth() {
		return getWidth();
	}

	public int getCanvasHeight() {
		return getHeight();
	}

	/**
	 * Only the range moves; cells that enter it are created lazily by paintScene.
	 */
	protected void handleMoveMapUnit(int ux, int uy) {
		startx += ux;
		starty += uy;
		endx += ux;
		endy += uy;
	}

	@Override
	protected void doDraw(Graphics2D g2d, int x, int y, int width, int height,
			int canvasX, int canvasY, int canvasWidth, int canvasHeight) {
		// This drawing path reads images straight from map info for a rectangle of cells and does
		// not use the grids.
		drawBackground(g2d, x, y, width, height, canvasX, canvasY, canvasWidth, canvasHeight);
		
		drawForeground(g2d, x, y, width, height, canvasX, canvasY, canvasWidth, canvasHeight);
	}

	public void drawObject(Graphics2D g2d, int x, int y, int canvasX, int canvasY, int canvasWidth, int canvasHeight) {
		drawPoint2D(g2d, x, y, canvasX, canvasY, canvasWidth, canvasHeight);
		// Points on the cell are drawn first, then the cell's object image at row y+1.
		drawMapUnit(g2d, getObjectImage(x, y), x, y + 1, canvasX, canvasY, canvasWidth, canvasHeight,SAMPLE_OBJECTS_DRAW_IMAGE);
	}

	public void drawForeground(Graphics2D g2d, int x, int y, int width, int height, int canvasX, int screenY, int canvasWidth, int canvasHeight) {
		// Height is at least 600 and rows run to twice the height, so a height of 20 walks 1200
		// rows.
		if (height < 600) {
			height = 600;
		}
		for (int i = 0; i < width; ++i) {
			for (int j =0; j <(height*2); ++j) {
				drawObject(g2d, x + i, y + j, canvasX, screenY, canvasWidth, canvasHeight);
			}
		}
	}

	public void drawTile(Graphics2D g2d, int x, int y, int screenX, int screenY, int canvasWidth, int canvasHeigth) {
		drawMapUnit(g2d, getTileImage(x, y), x, y, screenX, screenY, canvasWidth, canvasHeigth);
	}

	public void drawSmallTile(Graphics2D g2d, int x, int y, int screenX, int screenY, int canvasWidth, int canvasHeigth) {
		drawMapUnit(g2d, getSmallTileImage(x, y), x, y, screenX, screenY, canvasWidth, canvasHeigth);
	}

	public void drawBackground(Graphics2D g2d, int x, int y, int width, int height, int screenX, int screenY, int canvasWidth, int canvasHeigth) {
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				int xpos = i + x;
				int ypos = j + y;
				// Every in-map cell gets its small tile; a tile is drawn only when both
				// coordinates are even.
				if (isInMap(xpos, ypos)) {
					if (xpos % 2 == 0 && ypos % 2 == 0) {
						drawTile(g2d, xpos, ypos, screenX, screenY, canvasWidth, canvasHeigth);
					}
					drawSmallTile(g2d, xpos, ypos, screenX, screenY, canvasWidth, canvasHeigth);
				}
			}
		}
	}

	protected Image getSmallTileImage(int x, int y) {
		// The map-info value minus one is the image index: a value of 5 loads SmTiles image 4.
		return getImage(SMTILE_RESOURCE_NAME, getMiddleImage(x, y) - 1);
	}

	protected Image getTileImage(int x, int y) {
		return getImage(TILE_RESOURCE_NAME, getBackgroundImage(x, y) - 1);
	}

	/**
	 * Returns null when the foreground value is not positive or the cell is animated; an open door
	 * adds its door value, so fore 10 with door 3 loads Objects image 12 in that cell's area.
	 */
	public Image getObjectImage(int x, int y) {
		MapInfo info = getMapInfo(x, y);
		int fore = MapUtils.getForegroundImage(info);
		if (fore > 0) {
			int area = info.getArea();
			if(!hasAniFrame(x,y)){
				if(isDoor(x, y)&&isDoorOpen(x, y)){
					fore+=getDoor(x, y);
				}
				return getImage(OBJECT_RESOURCE_NAME, area,fore - 1);
			}
		}
		return null;
	}
	/**
	 * The last argument is true only while init is running.
	 */
	protected Image getImage(String name, int ix){
		return CachedMir2PictureManager.getInstance().getImage(name, ix,!inited);
	}
	protected Image getImage(String name, int area, int ix) {
		return CachedMir2PictureManager.getInstance().getImage(name, area, ix,!inited);
	}
	
	@Override
	protected int getOffsetX() {
		return offsetX;
	}

	@Override
	protected int getOffsetY() {
		return offsetY;
	}

	@Override
	protected int getDefaultCanvasHeight() {
		return DEFAULT_CANVAS_HEIGHT;
	}

	@Override
	protected int getDefaultCanvasWidth() {
		return DEFAULT_CANVAS_WIDTH;
	}

	@Override
	public int getMapUnitHeight() {
		return DEFAULT_MAP_UNIT_HEIGHT;
	}

	@Override
	public int getMapUnitWidth() {
		return DEFAULT_MAP_UNIT_WIDTH;
	}

	@Override
	public String getMapName() {
		return name;
	}

	@Override
	public String getMapTitle() {
		return title;
	}

	@Override
	public void setMapTitle(String title) {
		this.title = title;
	}

	@Override
	public boolean canMove(int x, int y) {
		if (in(x, y)) {
			// A cell is enterable when it is inside the map, holds no living actor (canAcrossable
			// always returns false here) and its map info allows movement.
			if (!hasGrid(x, y) || !grids[x][y].hasActor()||canAcrossable(x, y)) {
				return canMove2Map(x, y);
			}
		}
		return false;
	}

	private boolean hasGrid(int x, int y) {
		// Only upper bounds are checked, using column 0's length for every column since all
		// columns share one height.
		return x<grids.length&&y<grids[0].length&&grids[x][y] != null;
	}

	public boolean canMove2Map(int x, int y) {
		return in(x, y) && MapUtils.canMove(getMapInfo(x, y));
	}

	private boolean canAcrossable(int x, int y) {
		return false;
	}

	protected MapInfo getMapInfo(int index) {
		return CachedMir2PictureManager.getInstance().getResourceManager().getMapInfo(name,index);
	}

	protected MapInfo getMapInfo(int x, int y) {
		// Negative coordinates give null without a lookup; upper bounds are not checked here.
		return x >= 0 && y >= 0 ? getMapInfo(pointToIndex(x, y)) : null;
	}

	/**
	 * 根据地图坐标返回索引模式坐标 <br>
	 * 2维数组坐标转化为线性索引的坐标的公式为：公式：i=nh*a+b <br>
	 * 如果索引模式坐标不合理，就返回-1
	 * 
	 * @param x
	 *            地图中的坐标点x
	 * @param y
	 *            地图中的坐标点y
	 */
	public int pointToIndex(int x, int y) {
		if (x >= 0 && y >= 0) {
			// Column-major: with map height 200, cell (3,5) becomes 605, and indexToX/indexToY
			// turn 605 back into 3 and 5.
			return getMapHeight() * x + y;
		}
		return -1;
	}

	/**
	 * 根据index获取地图中x坐标
	 * 
	 * @param index
	 */
	public int indexToX(int index) {
		if (index >= 0) {
			return index / getMapHeight();
		}
		return -1;
	}

	/**
	 * 根据index获取地图中y坐标
	 * 
	 * @param index
	 */
	public int indexToY(int index) {
		if (index >= 0) {
			return index % getMapHeight();
		}
		return -1;
	}

	@Override
	public int getMapHeight() {
		return getMapHeader().getHeight();
	}

	@Override
	public int getMapWidth() {
		return getMapHeader().getWidth();
	}

	/**
	 * 是否有门
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isDoor(int x, int y) {
		return MapUtils.isDoor(getMapInfo(x, y));
	}

	/**
	 * 门是否打开
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isDoorOpen(int x, int y) {
		return MapUtils.isDoorOpen(getMapInfo(x, y));
	}

	/**
	 * 门的id
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public int getDoor(int x, int y) {
		return MapUtils.getDoor(getMapInfo(x, y));
	}

	/**
	 * 打开门
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean openDoor(int x, int y) {
		// On success the cell's object image is reloaded so it shows the new door state.
		boolean suc = MapUtils.openDoor(getMapInfo(x, y));
		if (suc) {
			loadForegroundObject(x, y);
		}
		return suc;
	}

	/**
	 * 关门
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean closeDoor(int x, int y) {
		boolean suc = MapUtils.closeDoor(getMapInfo(x, y));
		if (suc) {
			loadForegroundObject(x, y);
		}
		return suc;
	}

	public boolean canForegroundMove(int x, int y) {
		return MapUtils.canForegroundMove(getMapInfo(x, y));
	}

	public boolean canBackgroundMove(int x, int y) {
		return MapUtils.canBackgroundMove(getMapInfo(x, y));
	}

	public boolean canFly(int x, int y) {
		return MapUtils.canFly(getMapInfo(x, y));
	}

	/**
	 * 获取动画帧数
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public int getAniFrame(int x, int y) {
		return MapUtils.getAniFrame(getMapInfo(x, y));
	}

	/**
	 * 地图区域
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public int getArea(int x, int y) {
		return MapUtils.getArea(getMapInfo(x, y));
	}

	/**
	 * 地图亮度
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public byte getLight(int x, int y) {
		return MapUtils.getLight(getMapInfo(x, y));
	}

	/**
	 * 是否有动画帧
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean hasAniFrame(int x, int y) {
		return MapUtils.hasAniFrame(getMapInfo(x, y));
	}

	/**
	 * 前景图片id
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public int getForegroundImage(int x, int y) {
		return MapUtils.getForegroundImage(getMapInfo(x, y));
	}

	/**
	 * 中间物体的索引 SmTile.*
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public int getMiddleImage(int x, int y) {
		return MapUtils.getMiddleImage(getMapInfo(x, y));
	}

	/**
	 * 背景图片id
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public int getBackgroundImage(int x, int y) {
		return MapUtils.getBackgroundImage(getMapInfo(x, y));
	}

	@Override
	public boolean isClient() {
		return client;
	}

	/**
	 * Sprite for one cell image, placed by cell coordinates through the map's screen mapping; its
	 * DrawImage2D sets how the image lines up within the cell.
	 */
	private class UnitSprite extends Sprite implements IPoint {
		int posX;
		int posY;
		MapInfo info;
		DrawImage2D drawImage;

		public UnitSprite(DrawImage2D drawImage) {
			this.drawImage = drawImage;
		}

		public void init(int posX, int posY, Image image) {
			this.posX = posX;
			this.posY = posY;
			this.info = getMapInfo(posX, posY);
			setImage(image);
		}

		@Override
		public int getCanvasX() {
			return mapToScreenX(posX, getCanvasWidth());
		}

		@Override
		public int getCanvasY() {
			return mapToScreenY(posY, getCanvasHeight());
		}

		@Override
		protected void paint(Graphics2D g, int x, int y) {
			drawImage.draw(g, getImage(), x, y);
			if (Stage.DEBUG) {
				if (info != null) {
					// Debug overlay: back and foreground image fields shifted right by 12, then
					// light and area one line above.
					g.drawText((info.getBackImg() >> 12) + ":" + (info.getForeImg() >> 12), x, y, Color.RED);
					g.drawText(info.getLight() + ":" + info.getArea(), x, y - 14, Color.RED);
				}
			}
		}

		@Override
		public int getWidth() {
			// Falls back to the Sprite's own size when there is no image.
			return isNonImage() ? super.getWidth() : getImage().getWidth();
		}

		@Override
		public int getHeight() {
			return isNonImage() ? super.getHeight() : getImage().getHeight();
		}

		@Override
		public int getCurrentX() {
			return posX;
		}

		@Override
		public int getCurrentY() {
			return posY;
		}

	}

	/**
	 * Start and end cells are captured now, and the grid change runs later through stage.execute;
	 * both cells must be inside the map, because the array is indexed directly.
	 */
	public void movePoint2D(Point2D p, int vX, int vY) {
		int x = p.getCurrentX();
		int y = p.getCurrentY();
		final int sx = x;
		final int sy = y;
		final int dx = x + vX;
		final int dy = y + vY;
		stage.execute(new Runnable() {

			@Override
			public void run() {
				if (grids[sx][sy] != null) {
					grids[sx][sy].removePoint2D(p);
				}
				if (grids[dx][dy] == null) {
					grids[dx][dy] = new Grid(dx, dy);
				}
				grids[dx][dy].addPoint2D(p);
			}
		});
	}
	
	/**
	 * Events that came from the server skip the block check. A block code of -1 lets the move go
	 * ahead unchanged; a run (action 2) blocked with code 2 becomes a walk (action 1) with each
	 * 2-step cut to 1, so (-2,2) becomes (-1,1); any other code stops the action.
	 */
	public boolean onActorStart(Actor actor, ActionEvent actionEvent) {
		boolean result = true;
		int vx = actionEvent.getVx();
		int vy = actionEvent.getVy();
		if (!actionEvent.isReceived()) {
			int blockCode = actor.canMove(vx, vy);

			if (blockCode == -1) {
			} else if (actionEvent.getAction() == 2 && blockCode == 2) {
				// 跑步,步数为2,后退一步,走一步跑动方式
				actionEvent.setAction(1);
				if (Math.abs(vx) == 2) {
					vx += (vx > 0 ? -1 : 1);
				}
				if (Math.abs(vy) == 2) {
					vy += (vy > 0 ? -1 : 1);
				}
				actionEvent.setVx(vx);
				actionEvent.setVy(vy);
			} else {
				// actor在当前点移动还是小于2步,返回
				return false;
			}
		}
		// 调用服务器接口,移动
		if (actor.getId() == Mir2Client.getInstance().getHeroId() && !actionEvent.isReceived()) {
			Mir2Client.getInstance().getServer().onAction((byte) actionEvent.getAction(), (byte) actionEvent.getDir(), (byte) actionEvent.getVx(), (byte) actionEvent.getVy());
		}

		doPlayMedia();
		return result;
	}
	
	protected void doPlayMedia(){
		
	}
	
	/**
	 * When the actor was moving, its grid entry moves unless it went right with no vertical step
	 * or went down; a hero also queues a MovedEvent for the map.
	 */
	public void onActorEnd(Actor actor, ActionEvent actionEvent) {
		if (actor.getVx() != 0 || actor.getVy() != 0) {
			// 移动坐标
			int vx = actionEvent.getVx();
			int vy = actionEvent.getVy();
			if ((vx > 0 && vy == 0) || (vy > 0)) {

			} else {
				this.movePoint2D(actor, vx, vy);
			}
			if (actor instanceof Hero) {
				stage.execute(new Runnable() {
					
					@Override
					public void run() {
						dispatchEvent(new MovedEvent(actor.getCurrentX(), actor.getCurrentY()));
					}
				});
			}
		}
		// Offsets are reset before movePoint applies the event's step, and the velocity is cleared
		// before onActionEnd.
		actor.setOffsetX(0);
		actor.setOffsetY(0);

		actor.movePoint(actionEvent.getVx(), actionEvent.getVy());
		actor.setVx(0);
		actor.setVy(0);
		actor.onActionEnd();
	}
	
	public void onActorUpdate(Actor actor, int current) {
		actor.frameUpdate(current);

		if (actor.getId() == Mir2Client.getInstance().getHeroId()) {
		}
		// Actor media plays only on frame 0.
		if (current == 0) {
			actor.doPlayMedia();
		}
	}

	public void reCamera2point(Point2D point) {
	}

	public void moveCamera(int offsetX, int offsetY) {
	}

	public void onActorDir(Actor actor, final int newDir, final int oldDir) {

	}

	public int getPosXByCanvasX(int canvasX) {
		// Integer division truncates: canvasX 500 with stage canvas x -100 gives 600/48 = 12; a
		// map that is not full-screen adds startx+mapPreWidth to turn this into a map cell.
		int posX=(canvasX-getStageCanvasX())/getMapUnitWidth();
		if(!isFullScreenMap()){
			posX+=this.startx+mapPreWidth;
		}
		return posX;
	}

	public int getPosYByCanvasY(int canvasY) {
		int posY=(canvasY-getStageCanvasY())/getMapUnitHeight();
		if(!isFullScreenMap()){
			posY+=starty+mapPreWidth;
		}
		return posY;
	}
	
	/**
	 * 获取当前坐标的point2D,如果没有就返回null
	 */
	public Point2D getPoint2D(int posX,int posY){
		// Returns the last point added to the cell, which is the one drawn on top.
		return in(posX, posY)&&hasGrid(posX, posY)?grids[posX][posY].getPoint2DLast():null;
	}
	
	private boolean in(int posX,int posY){
		return posX>=0&&posY>=0&&posX<getMapWidth()&&posY<getMapHeight();
	}

	public void addFlyMagic(MapMagic magic){
		// Uses the base add, so the magic joins the point list and the children but no grid.
		super.addPoint2D(magic);
		addChild(magic);
		magic.start();
	}
	
	public MapMagic getFlyMagic(int id){
		// Throws ClassCastException if the id belongs to a point that is not a MapMagic.
		return (MapMagic) getPoint2D(id);
	}
	
	public boolean isFullScreenMap() {
		return fullScreen;
	}

	/**
	 * 获取地图格子上所有精灵点列表
	 */
	public List<Point2D> getGridPoint2DList(int posX,int posY){
		// Returns the grid's own list, so changing it changes what the cell paints and dispatches.
		return in(posX, posY)&&grids[posX][posY]!=null?grids[posX][posY].point2Dlist:null;
	}

	public int getWalkableDir(Actor actor,int adir){
	    // Tries adir, then adir+1 and adir-1, +2 and -2, +3 and -3, and finally adir+4 once, all
	    // modulo 8; for adir 7 the second and third tries are 0 and 6. Returns adir when every try
	    // is blocked.
	    for ( int i = 0; i <= 4; i++)
        {
            int dir = (adir + i) % 8;
			int wx = actor.getCurrentX();
            int wy = actor.getCurrentY();
             wx = wx + SceneKit.dirX(dir);
             wy = wy + SceneKit.dirY(dir);
            
            if (canMove(wx, wy))
            {
                return dir;
            }
            if (i == 0 || i == 4) continue;

            dir = adir - i;
            if (dir < 0) dir += 8;
			wx = actor.getCurrentX();
            wy = actor.getCurrentY();
             wx = wx + SceneKit.dirX(dir);
             wy = wy + SceneKit.dirY(dir);

            if (canMove(wx, wy))
            {
                return dir;
            }
		}
		return adir;
	}

	public void move2point(Point2D point) {
		if(point!=null){
			// Passes the gap between the stage centre and the point's stage position to movePoint,
			// which brings the point to the centre.
			int posX=stage.getWidth()/2-point.getStageCanvasX();
			int posY=stage.getHeight()/2-point.getStageCanvasY();
			movePoint(posX, posY);
		}
	}
	
	public boolean hasMonActor(int x,int y){
		// True when any point on the cell is a MonActor; cells outside the map or without a grid
		// give false.
		List<Point2D> list=getGridPoint2DList(x, y);
		if(list!=null){
			for(Iterator<Point2D> it=list.iterator();it.hasNext();){
				Point2D p=it.next();
				if(p instanceof MonActor){
					return true;
				}
			}
		}
		return false;
	}

}
