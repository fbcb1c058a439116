/*
 * Wraps an Android Rect so callers can pass rectangles in logical units, which Graphics2D scales
 * to device pixels before drawing.
 */
package com.game.graphics;

public class Rect {
    public android.graphics.Rect prototype;

    public Rect(){
        super();
        prototype=new android.graphics.Rect();
    }

    public Rect(int left,int top,int right, int bottom){
        super();
        prototype=new android.graphics.Rect(left,top,right,bottom);
    }

    public void set(int left,int top,int right,int bottem){
        prototype.set(left,top,right,bottem);
    }

    public int getLeft(){
        return prototype.left;
    }

    public int getTop(){
        return prototype.top;
    }

    /**
     * Writes the scaled corners into _dst and leaves this rectangle unchanged. Each edge is
     * rounded on its own, so left 3 at scale 1.5 becomes 5.
     */
    public void scale(float scale,android.graphics.Rect _dst){
        _dst.left=Math.round(prototype.left*scale);
        _dst.top=Math.round(prototype.top*scale);
        _dst.right=Math.round(prototype.right*scale);
        _dst.bottom=Math.round(prototype.bottom*scale);
    }

}
