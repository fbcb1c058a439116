/*
 * Eight-direction movement helpers for a grid scene: unit step tables, the straight direction
 * between two points, line collision against IPathData, and a turn search in toTargetDir that uses
 * findTarget2Dir and canMove to pick the first free step near the target direction.
 */
package com.game.utils;

import com.game.common.IDir;
import com.game.common.IPathData;
import com.game.common.IPoint;

public class SceneKit implements IDir{
	
	
	/** 八方向X坐标移动辅助，乘以速度 */
	public final static int[] DIR_X = { 0, 1, 1, 1, 0, -1, -1, -1 };
	/** 八方向Y坐标移动辅助，乘以速度 */
	public final static int[] DIR_Y = { -1, -1, 0, 1, 1, 1, 0, -1 };
	
	
	public static int dirY(final int dir){
		// dir must be non-negative; the modulo only wraps larger values, so 9 reads index 1.
		return DIR_Y[dir % DIR_Y.length];
	}
	
	public static int dirX(final int dir){
		return DIR_X[dir % DIR_X.length];
	}
	
	/**
	 * 求目标朝向
	 * @param pathData
	 * @param dir
	 * @param src
	 * @param dist
	 * @return
	 */
	public static int toTargetDir(final IPathData pathData,final int dir,final IPoint src,final IPoint dist){
		int tdir,posX,posY;
		boolean updir;

		tdir = findTarget2Dir(src, dist);
		if (tdir == -1) 
			return -1;
		
		posX = src.getCurrentX()+dirX(tdir);
		posY = src.getCurrentY()+dirY(tdir);
		// Returns -1 only when the first step lands on dist and that cell is blocked.
		if((posX!= dist.getCurrentX() || posY!= dist.getCurrentY()) || pathData.canMove(posX,posY)){
			if(tdir==dir){
				updir = Math.random()<0.5d;
			}else{
				// updir true turns by decreasing the index: from dir 1 toward tdir 3 the gap of 2
				// is at most 4, so the tries go 3, 2, 1, 0.
				if(tdir> dir){
					updir = (tdir - dir) <= 4;
				}else{
					updir = (dir - tdir) >= 4;
				}
			}
		} else {
			return -1;
		}
		
		
		int times = 0;
		while (times < DIR_X.length) {
			if(canMove(pathData,src.getCurrentX(), src.getCurrentY(), dirX(tdir), dirY(tdir)) == -1){
				break;
			}
			tdir += updir ? -1 : 1;
			if(tdir<0){
				tdir += DIR_X.length;
			}
			tdir %= DIR_X.length;
			times++;
		}

		return tdir < 0 || times >= DIR_X.length ? -1 : tdir;
	}
	
	
	/**
	 * 求从源点到目标点的八方向朝向，两点重合时返回-1
	 * @param src
	 * @param dist
	 * @return
	 */
	public static byte findTarget2Dir(final IPoint src,final IPoint dist){
		final int srcX,srcY,disX,disY;
		srcX = src.getCurrentX();
		srcY = src.getCurrentY();
		disX = dist.getCurrentX();
		disY = dist.getCurrentY();
		return srcX==disX?(srcY > disY?DIR_NORTH:(srcY < disY?DIR_SOUTH:(byte)-1)):
			srcX < disX?(srcY > disY?DIR_NORTH_EAST:(srcY == disY?DIR_EAST:DIR_EAST_SOUTH)):
				(srcY==disY?DIR_WEST:(srcY < disY?DIR_WEST_SOUTH:DIR_WEST_NORTH));
	}
	
	/**
	 * 线型碰撞
	 * @param pathData
	 * @param posX
	 * @param posY
	 * @param vx
	 * @param vy
	 * @return
	 */
	public static int canMove(final IPathData pathData,int posX,int posY,int vx,int vy){
		int index = -1,tx,ty,len;
		
		// 根据向量取碰撞点
		len = Math.max(Math.abs(vy), Math.abs(vx));
		// Each pass tests pos plus the vector, then shrinks each axis by one toward zero; for vx
		// 3, vy 1 it tests (3,1), (2,0), (1,0). index keeps the last blocked pass, giving the
		// offset of the nearest blocked cell: if only +2 is blocked, 3 - 1 = 2.
		for(int i=0;i<len;i++){
			if(!pathData.canMove(posX + vx, posY + vy)){
				index = i;
			}
			tx = vx; ty = vy;
			if(tx!=0)vx += tx>0?-1:1;
			if(ty!=0)vy += ty>0?-1:1;
		}
		if(index!=-1)index = len - index;
		return index;
	}
	
	public static int getDirX(final byte dir, final int v) {
		int tx = 0;
		switch (dir) {
		case DIR_NORTH_EAST:
		case DIR_EAST:
		case DIR_EAST_SOUTH:
			tx = v * 1;
			break;
		case DIR_WEST_SOUTH:
		case DIR_WEST:
		case DIR_WEST_NORTH:
			tx = -v * 1;
			break;
		case DIR_NORTH:
		case DIR_SOUTH:
			tx = 0;
			break;
		}
		return tx;
	}

	public static int getDirY(final byte dir, final int v) {
		int ty = 0;
		switch (dir) {
		case DIR_NORTH:
		case DIR_NORTH_EAST:
		case DIR_WEST_NORTH:
			ty = -v * 1;
			break;
		case DIR_EAST_SOUTH:
		case DIR_SOUTH:
		case DIR_WEST_SOUTH:
			ty = v * 1;
			break;
		case DIR_EAST:
		case DIR_WEST:
			ty = 0;
			break;
		}
		return ty;
	}

}
