/*
 * A sprite whose children are positioned by a pluggable Layout according to their child index. A
 * child is placed when it is added, relayout() places all children again, and with layoutFixed set
 * each child is placed again every time it is painted.
 */
package com.game.client.draw;

import com.game.common.ISprite;
import com.game.graphics.Graphics2D;

public class LayoutSprite extends Sprite {
	private boolean layoutFixed;
	private Layout layout;
	
	public LayoutSprite(int x, int y, int width, int height, Layout layout) {
		super(x, y, width, height);
		this.layout = layout;
	}
	
	public boolean isLayoutFixed() {
		return layoutFixed;
	}

	public void setLayoutFixed(boolean layoutFixed) {
		this.layoutFixed = layoutFixed;
	}

	@Override
	public void addChild(int index, ISprite spr) {
		// Only the inserted child is placed; children shifted to later indexes keep their old
		// places until relayout() is called.
		super.addChild(index, spr);
		if(layout!=null){
			layout.relayout(index, spr);
		}
	}

	@Override
	public int addChild(ISprite spr) {
		int index = super.addChild(spr);
		// An index of -1 means the child was not added, so nothing is placed.
		if(index!=-1&&layout!=null){
			layout.relayout(index, spr);
		}
		return index;
	}
	
	public void relayout(){
		if(layout!=null){
			for(int i=0;i<getChildSize();i++){
				layout.relayout(i, getChild(i));
			}
		}
	}

	@Override
	protected void repaintChild(Graphics2D g, int x, int y, int idx, Drawable spr) {
		if(layoutFixed&&layout!=null&&spr instanceof ISprite){
			layout.relayout(idx, (ISprite) spr);
		}
		spr.repaint(g, x, y);
	}

	public interface Layout{
		public void relayout(int idx,ISprite spr);
	}
	
	/**
	 * Places children in rows of cell columns, each gridWidth by gridHeight, with space pixels
	 * between them.
	 */
	public static class GridLayout implements Layout{
		private int gridWidth,gridHeight,cell,space;
		private boolean right;
		
		public GridLayout(int gridWidth,int gridHeight,int cell,int space){
			super();
			this.gridWidth=gridWidth;
			this.gridHeight=gridHeight;
			this.cell=cell;
			this.space=space;
		}
		
		public GridLayout(int gridWidth,int gridHeight,int cell,int space,boolean right){
			super();
			this.gridWidth=gridWidth;
			this.gridHeight=gridHeight;
			this.cell=cell;
			this.space=space;
			this.right=right;
		}

		@Override
		public void relayout(int idx,ISprite spr) {
			// Right mode fills each row from the parent's right edge and stacks rows upward using
			// negative y. Example: cell 5, gridWidth 40, space 4 and idx 7 give column 2, row 1.
			// Normal mode puts this child at (88, 44); right mode in a parent 300 wide puts it at
			// (168, -44).
			if(right){
				spr.setCanvasX(spr.getParent().getWidth()-(idx%cell+1)*(gridWidth+space));
				spr.setCanvasY(-(idx/cell)*(gridHeight+space));
			}else{
				spr.setCanvasX((idx%cell)*(gridWidth+space));
				spr.setCanvasY((idx/cell)*(gridHeight+space));
			}
			
			spr.setWidth(gridWidth);
			spr.setHeight(gridHeight);
		}

		public void setRight(boolean right) {
			this.right = right;
		}
		
		public boolean isRight() {
			return right;
		}
	}
	
	public static class TableLayout implements Layout{
		
		public TableLayout(int[] cellWidths,int height,int space){
			
		}
		@Override
		public void relayout(int idx,ISprite spr) {
			
		}


		//单元格
		public class Cell extends TouchSprite{
			public int cell;
			public int row;
			public void setRow(int row) {
				this.row = row;
			}
			public int getRow() {
				return row;
			}
			public void setCell(int cell) {
				this.cell = cell;
			}
			public int getCell() {
				return cell;
			}
		}
	}
	
}
