/*
 * Draws images, rectangles, text and circles onto an Android Canvas. Callers give coordinates in
 * logical units, and these are multiplied by the global static scale before drawing. The canvas
 * either comes from the caller or wraps a bitmap set through setBitmap, and most drawing methods
 * return quietly when it is null. One anti-aliased Paint, two scratch rectangles and a text-width
 * buffer are static and shared by every instance; text drawing changes the shared paint for a
 * moment and restores it afterwards.
 */
package com.game.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class Graphics2D
{
    public static int SCREEN_HEIGHT;
    public static int SCREEN_WIDTH;
    protected android.graphics.Bitmap bitmap;
    protected Canvas canvas;
    /**
     * Shared default paint for every instance. drawImage falls back to it when given null, and the
     * drawText overloads borrow it and restore its state.
     */
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paint getPaint(){return paint;}
    /**
     * Replaces the canvas with one that draws into this bitmap, so later draws change its pixels;
     * getWidth and getHeight then report the bitmap's own size.
     */
    public void setBitmap(android.graphics.Bitmap bitmap){
        this.bitmap = bitmap;
        canvas = new Canvas(bitmap);
    }

    public Graphics2D(Canvas canvas) {
        super();
        this.canvas = canvas;
    }

    public Graphics2D(android.graphics.Bitmap src) {
        super();
        setBitmap(src);
    }

    /**
     * Leaves bitmap and canvas null, so draws are skipped until setBitmap or setCanvas is called.
     */
    public Graphics2D() {
        super();
    }

    public void drawImage(Image img, int canvasX, int canvasY) {
        drawImage(img, canvasX, canvasY, 0, 0 , null);
    }

    public void drawImage(Image img, int canvasX, int canvasY, Paint p) {
        drawImage(img, canvasX, canvasY, 0, 0, p);
    }
    public void drawImage(Image img, int canvasX, int canvasY, int width, int height) {
        drawImage(img, canvasX, canvasY, width, height,null);
    }

    /**
     * Scratch rectangles reused by every call on every instance, so draw calls must not run on
     * several threads at once.
     */
    static private android.graphics.Rect _src=new android.graphics.Rect(),_dst=new android.graphics.Rect();
    /**
     * Logical-to-device factor applied to positions, sizes and text sizes; changing it affects
     * every instance at once.
     */
    public static float scale=1.0f;

    /**
     * Passing 0 for width or height means the bitmap's own size. The whole bitmap is always the
     * source and is stretched over the scaled destination: at scale 1.5, x 10 and width 0 on a
     * 40-pixel-wide bitmap give a destination from 15 to 75.
     */
    public void drawImage(Image img, int canvasX, int canvasY, int width, int height, Paint p) {
        if(img==null) return;
        android.graphics.Bitmap bmp=(android.graphics.Bitmap)img.getSource();
        // Skips drawing when the scaled origin is past the canvas edge.
        if(bmp==null||bmp.isRecycled()||canvas==null||canvasX*scale>canvas.getWidth()||canvasY*scale>canvas.getHeight()) {
            return;
        }
        _src.set(0, 0, bmp.getWidth(), bmp.getHeight());

        if(width==0) width=bmp.getWidth();
        if(height==0) height=bmp.getHeight();

        if(p==null) p=paint;

        canvasX=Math.round(canvasX*scale);
        canvasY=Math.round(canvasY*scale);
        width=Math.round(width*scale);
        height=Math.round(height*scale);
        _dst.set(canvasX, canvasY, canvasX+width, canvasY+height);

        // The wrapper keeps its color filter apart from the Android paint, so it is installed only
        // for this draw and the previous filter is put back afterwards; without the restore it
        // would carry over to later draws that use the shared paint.
        ColorFilter cf=p.prototype.getColorFilter();
        ColorMatrixColorFilter cmc=p.getColorFilter();
        if(cmc!=null) p.prototype.setColorFilter(cmc);

        canvas.drawBitmap(bmp, _src, _dst, p.prototype);

        p.prototype.setColorFilter(cf);
    }

    /**
     * Here src is in bitmap pixels and is used unscaled, while dst is in logical units and is
     * scaled into the shared _dst. The draw is skipped only when the scaled top-left corner lies
     * past the canvas edge, and the wrapper's color filter is not applied.
     */
    public void drawImage(Image img,Rect src, Rect dst,Paint paint){
        if(img==null) return;
        android.graphics.Bitmap bmp=(android.graphics.Bitmap)img.getSource();
        if(bmp==null||bmp.isRecycled()||canvas==null) return;

        dst.scale(scale,_dst);

        if(_dst.left<=canvas.getWidth()&&_dst.top<=canvas.getHeight()) {
            canvas.drawBitmap(bmp, src.prototype, _dst, paint.prototype);
        }
    }

    public void drawImage(Image img,Rect src, Rect dst){
        drawImage(img,src,dst,paint);
    }

    /**
     * Gives the bitmap height in pixels when a bitmap is set, and otherwise the canvas height in
     * logical units: a 1080-pixel canvas at scale 1.5 gives 720. Without either it gives 0.
     */
    public int getHeight() {
        return bitmap!=null? bitmap.getHeight() : canvas!=null? Math.round(canvas.getHeight()/scale) : 0;
    }

    public int getWidth() {
        return bitmap!=null? bitmap.getWidth() : canvas!=null? Math.round(canvas.getWidth()/scale) : 0;
    }

    public void setCanvas(Canvas g){
        canvas=g;
    }

    /**
     * Stretches the whole image over this target's full logical area.
     */
    public void drawImage(Image img){
        Rect src=new Rect(0,0,img.getWidth(),img.getHeight());
        Rect dst=new Rect(0,0,getWidth(),getHeight());
        drawImage(img,src,dst);
    }

    /**
     * Drops both references before recycling, so later draws see a null canvas and return without
     * touching the recycled bitmap.
     */
    public void destory(){
        android.graphics.Bitmap bmp=bitmap;
        bitmap=null;
        canvas=null;
        if(bmp!=null) bmp.recycle();
    }

    /**
     * Scales into the shared _dst and leaves rect itself unchanged.
     */
    public void drawRect(Rect rect,Paint paint){
        if(canvas==null) return;
        rect.scale(scale,_dst);
        canvas.drawRect(_dst,paint.prototype);
    }

    public void drawColor(int color){
        if(canvas!=null) canvas.drawColor(color);
    }

    public void drawText(final String text, final int x, final int y, final int textColor,final short alpha){
        drawText(text,x,y,12,textColor,0,0,alpha);
    }

    public void drawText(final String string, final int x, final int y, final int color) {
        drawText(string,x,y,12,color,0,0);
    }

    public void drawText(final String text, final int x, final int y,final int textSize,final int textColor)
    {
        drawText(text,x,y,textSize,textColor,0,0);
    }

    public void drawText(final String text, final int x, final int y,final int textSize,final int textColor,final int strokeWidth,final int strokeColor){
        drawText(text,x,y,textSize,textColor,strokeWidth,strokeColor,255);
    }

    public void drawText(final String text, final int x, final int y,final int textSize,final int textColor,final int strokeWidth,final int strokeColor,final int alpha){
        drawText(text,0,text.length(),x,y,textSize,textColor,strokeWidth,strokeColor,alpha);
    }

    /**
     * Clamps end to the text length, and returns 0 when start is past the end or there is no
     * canvas. Paint color, alpha, text size and style are saved first and restored at the end, so
     * other callers find the shared paint unchanged. The returned width is measured at the
     * unscaled text size, so it is in logical units.
     */
    public float drawText(final String text, int start, int end, final int x, final int y,final int textSize,final int textColor,final int strokeWidth,final int strokeColor,final int alpha){
        if(canvas==null) return 0;

        int count=text.length();
        if(end>count) end=count;
        if(start>=count) return 0;

        final int c=paint.getColor();
        final int a=paint.getAlpha();
        final float ts=paint.getTextSize();
        final Object style=paint.getStyle();

        int _x=Math.round(x*scale);
        int _y=Math.round(y*scale);
        // The outline is drawn first so that the fill lands on top of it; stroke width is changed,
        // and restored, only in this branch.
        if(strokeWidth>0){
            final float s=paint.getStrokeWidth();
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setTextSize(textSize*scale);
            paint.setAlpha(alpha);
            canvas.drawText(text, start, end, _x, _y, paint.prototype);
            paint.setStrokeWidth(s);
        }

        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(alpha);
        // Measured before the size is scaled, so the width matches the caller's logical
        // coordinates.
        paint.setTextSize(textSize);
        float w=getTextWidth(paint,text,start,end);
        paint.setTextSize(textSize*scale);
        canvas.drawText(text, start, end, _x, _y, paint.prototype);
        paint.setStyle(style);
        paint.setColor(c);
        paint.setAlpha(a);
        paint.setTextSize(ts);
        return w;
    }

    /**
     * Scales the given paint's text size only for this draw, then restores it.
     */
    public void drawText(final String text, float x,float y,Paint paint){
        float ts=paint.getTextSize();
        paint.setTextSize(scale*ts);
        canvas.drawText(text, scale*x, scale*y, paint.prototype);
        paint.setTextSize(ts);
    }

    public Canvas getCanvas() {
        return canvas;
    }

    /**
     * Returns true when there is no bitmap. Otherwise it returns true only for a point inside the
     * bitmap whose ARGB value is 0, fully transparent black, and false for any point outside it.
     */
    public boolean isTransColor(final int x, final int y){
        boolean result=true;
        if(this.bitmap!=null){
            if (x < 0 || x >= bitmap.getWidth() || y < 0 || y >= bitmap.getHeight()) {
                result = false;
            } else if (bitmap.getPixel(x, y) != 0) {//alpha判断
                result = false;
            }
        }
        return result;

    }

    /**
     * save, clipRect and restore pass straight to the canvas and need one to be set; clip
     * coordinates are logical and are scaled like drawing coordinates.
     */
    public int save(){
        return canvas.save();
    }

    public boolean clipRect(final int left, final int top, final int right, final int bottom) {
       return canvas.clipRect(left*scale,top*scale,right*scale,bottom*scale);
    }

    public void restore(){
        canvas.restore();
    }

    /**
     * Scratch array shared by all callers; it only grows, to the longest range measured so far.
     */
    private static float[] widths=null;
    /**
     * Sums the advance of each character in str from start up to end at the paint's current text
     * size; returns 0 for null text or an empty or reversed range.
     */
    public static float getTextWidth(Paint paint,String str, int start, int end) {
        float iRet = 0;
        int len=end-start;
        if (str != null && len>0) {
            if(widths==null||widths.length<len) widths=new float[len];
            paint.getTextWidths(str,start,end,widths);
            for (int j = 0; j < len&&j<widths.length; j++) {
                iRet += widths[j];
            }
        }
        return iRet;
    }

    /**
     * Borrows the shared static paint, setting its size only for this measurement and then
     * restoring it.
     */
    public static float getTextWidth(final String str,final int start,final int end,final int size){
        float s=paint.getTextSize();
        paint.setTextSize(size);
        float w=getTextWidth(paint,str,start,end);
        paint.setTextSize(s);
        return w;
    }

    public void drawCircle(float cx, float cy, float radius, Paint paint){
        canvas.drawCircle(cx*scale,cy*scale,radius*scale,paint.prototype);
    }

    public static void scale(float scale){
        Graphics2D.scale=scale;
    }
}
