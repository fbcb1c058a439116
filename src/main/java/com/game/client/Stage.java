/*
 * Root sprite of the client. Child slot 0 holds the current screen, and init(String) adds an FPS
 * display after it. Work from other threads is queued with execute and run at the start of each
 * update; leftover camera velocity is then applied as inertia. Touch and key events are forwarded
 * into sprite dispatch. Multi-touch zoom is built from a map of touch points that scroll events
 * update, changing the global Graphics2D scale and the stage bounds. Both init methods clear the
 * children, so init(IMain) has to come before init(String).
 */
package com.game.client;

import com.game.client.draw.Dialog;
import com.game.client.draw.FPS;
import com.game.client.draw.Sprite;
import com.game.client.draw.Touchable;
import com.game.client.listeners.GlobalKeyboardEventListener;
import com.game.client.listeners.GlobalTouchEventListener;
import com.game.common.IListener;
import com.game.common.ISprite;
import com.game.common.IUpdate;
import com.game.common.Point;
import com.game.event.DownTouchEvent;
import com.game.event.DragDownEvent;
import com.game.event.FlingEvent;
import com.game.event.InputListener;
import com.game.event.KeyboardEvent;
import com.game.event.LongPressEvent;
import com.game.event.ScrollEvent;
import com.game.event.ShowPressEvent;
import com.game.event.SingleTapUpEvent;
import com.game.event.UpTouchEvent;
import com.game.graphics.Graphics2D;
import com.game.listeners.GlobalEventListener;
import com.game.util.Log;
import com.game.utils.CommonKits;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Stage extends Sprite implements IUpdate,Touchable {
    public static Stage getInstance(){
        return stage;
    }

    /**
     * Camera velocity still to apply; doMove consumes a CAMERA_MOVING share of it on each update.
     */
    public static float velocityX;
    public static float velocityY;
    public static boolean DEBUG = false;
    /**
     * Fraction of the remaining velocity applied per update: 0.1 by default here, overwritten from
     * host metadata by GameApp.init.
     */
    public static float CAMERA_MOVING;
    private IMain main;
    /**
     * Unbounded queue, so put never waits for space; it is drained on the update thread.
     */
    private BlockingQueue<Runnable> run4update = new LinkedBlockingQueue<Runnable>();

    private Point point = new Point();
    /**
     * Maps each tracked touch's down point to its latest target position. HashMap lookups rely on
     * Point's equals and hashCode.
     */
    private Map<Point,Point> downPoint = new HashMap<Point,Point>();
    protected float MIN_SCALE = 0.5f;
    protected float MAX_SCALE = 5.0f;
    private IListener<DownTouchEvent> downTouchListener;
    private IListener<ScrollEvent> scrollListener;

    public void clearScalePoint() {
        downPoint.clear();
    }

    static {
        // Runs once at class load, so the global keyboard and touch listeners are registered a
        // single time.
        CAMERA_MOVING = 0.1f;

        GlobalEventListener.addListener(new GlobalKeyboardEventListener());
        GlobalEventListener.addListener(new GlobalTouchEventListener());
    }

    /**
     * An interrupt while queueing is printed and the runnable is dropped.
     */
    public void execute(Runnable runnable) {
        try {
            run4update.put(runnable);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public Sprite getMainSprite(){
        return (Sprite)getChild(0);
    }

    /**
     * Clears children and listeners, so running it after init(String) loses the main slot and the
     * FPS display.
     */
    public void init(IMain main) {
        this.main = main;
        clearChilds();
        clearListeners();
    }

    public void setMainSprite(ISprite spr) {
        setChild(0,spr);
    }

    /**
     * Example on X: parent 800, sprite 1000, canvasX -150 and velocity -100 give mx = -200; since
     * -200 > -250, velocity becomes -50 and the right edge stops flush. A wider parent centres
     * instead: parent 800, sprite 600 and canvasX 50 give x = 100 - 50 = 50. When the sprite is at
     * least as wide as the parent, a move that would make canvasX positive is cut to land at 0. Y
     * works the same way.
     */
    public static void doMove(ISprite spr,double velocityX, double velocityY) {
        ISprite parent = spr.getParent();
        float mx = parent.getWidth()-spr.getWidth();
        if(mx > spr.getCanvasX() + velocityX){
            velocityX = mx - spr.getCanvasX();
        }
        float my = parent.getHeight()-spr.getHeight();
        if(my > spr.getCanvasY() + velocityY){
            velocityY = my - spr.getCanvasY();
        }

        double x = parent.getWidth()<=spr.getWidth() && spr.getCanvasX() + velocityX> 0 ? 0-spr.getCanvasX() : velocityX;
        double y = parent.getHeight()<=spr.getHeight() && spr.getCanvasY() + velocityY> 0 ? 0-spr.getCanvasY() : velocityY;

        x = parent.getWidth()>spr.getWidth() ? (parent.getWidth()-spr.getWidth())/2 - spr.getCanvasX() : x;
        y = parent.getHeight()>spr.getHeight() ? (parent.getHeight()-spr.getHeight())/2 - spr.getCanvasY() : y;

        spr.movePoint((int)Math.round(x),(int)Math.round(y));
    }

    /**
     * Geometric decay: a velocity of 100 with factor 0.1 moves 10 now and leaves 90, then moves 9,
     * and so on while either component is non-zero.
     */
    private void doMove() {
        if(velocityX != 0 || velocityY != 0){
            float gx = velocityX*CAMERA_MOVING;
            float gy = velocityY*CAMERA_MOVING;
            velocityX -= gx;
            velocityY -= gy;

            doMove(getMainSprite(),gx,gy);
        }
    }

    @Override
    public void update(long times) {
        // isEmpty is checked on every pass, so runnables queued by a running task also run within
        // this same update.
        while (!run4update.isEmpty()){
            run4update.poll().run();
        }

        doMove();
    }

    /**
     * The listener is queued rather than called, so downPoint and Graphics2D.scale change on the
     * update thread. downTouchListener is set by init(String), which must have run before this
     * task executes.
     */
    public void onScaleDown(final DownTouchEvent e) {
        getInstance().execute(new Runnable() {
            @Override
            public void run() {
                downTouchListener.onEvent(e);
            }
        });
    }

    public void onScaleScroll(final ScrollEvent e) {
        getInstance().execute(new Runnable() {
            @Override
            public void run() {
                scrollListener.onEvent(e);
            }
        });
    }

    public void onDown(DownTouchEvent e) {
        addDispatchEvent(e);
    }

    public void onUp(UpTouchEvent e) {
        addDispatchEvent(e);
    }

    public void onDrag(DragDownEvent e) {
        dispatchEvent(e);
    }

    public void onFling(FlingEvent e) {
        addDispatchEvent(e);
    }

    public void onLongPress(LongPressEvent e) {
        addDispatchEvent(e);
    }

    public void onScroll(ScrollEvent e) {
        addDispatchEvent(e);
    }

    public void onShowPress(ShowPressEvent e) {
        addDispatchEvent(e);
    }

    public void onSingleTapUp(SingleTapUpEvent e) {
        addDispatchEvent(e);
    }

    public void onKeyDown(KeyboardEvent e) {
        addDispatchEvent(e);
    }

    public void showInput(InputListener connection){
        main.showInput(connection);
    }

    public IMain getMain() {
        return main;
    }

    public void onError(Exception e) {
        e.printStackTrace();
        addChild(new Dialog(e));
    }

    @Override
    public boolean isTouchPierce() {
        return false;
    }

    @Override
    public boolean isTouchable() {
        return true;
    }

    /**
     * Null until init(IMain) has supplied a host.
     */
    public Thread getUpdateThread() {
        return main!=null?main.getUpdateThread():null;
    }

    /**
     * Child 0 becomes an empty Sprite and child 1 the FPS display, so setMainSprite later replaces
     * only the first.
     */
    public void init(String powerby) {
        clearChilds();
        addChild(new Sprite());
        addChild(new FPS(powerby));
        ((Sprite)getChild(0)).focuse();
        clearListeners();

        downTouchListener = new IListener<DownTouchEvent>() {
            @Override
            public boolean onEvent(DownTouchEvent event) {
                Point p = new Point((int)event.getX(),(int)event.getY());
                // Each down point is stored as both key and first value, so a later scroll on it
                // starts from where the touch went down.
                downPoint.put(p,p);

                Log.d("scale down point:"+p);
                return true;
            }
        };
        scrollListener = new IListener<ScrollEvent>() {
            @Override
            public boolean onEvent(ScrollEvent event) {
                // point is one shared object that is reused as the lookup key, so it must not be
                // stored in the map. A copy of it is the new key, with targetPoint as the value.
                point.x = (int) event.getX();
                point.y = (int) event.getY();

                if(event.isScrollOver()){
                    downPoint.remove(point);

                    Log.d("scale over point:"+point);
                    return true;
                }

                Point targetPoint = new Point((int) event.getTargetX(), (int) event.getTargetY());
                // put returns the previous target, or null for a point never seen; in that case
                // the current point stands in below.
                Point prePoint = downPoint.put(new Point(point.x, point.y), targetPoint);
                float scale = 0;
                // Scaling is only worked out once at least 2 entries are tracked. With fewer, the
                // event is taken without scaling.
                if(downPoint.size()>=2) {
                    if(prePoint==null){
                        prePoint = point;
                    }
                    int count = 0;
                    for (Map.Entry<Point, Point> entry : downPoint.entrySet()) {
                        Point currPoint = entry.getKey();
                        if(currPoint.equals(point)){
                            // 正在处理的点
                            continue;
                        }
                        count++;

                        Point point2 = entry.getValue();

                        float distance = CommonKits.distance(point.x, point.y, currPoint.x, currPoint.y);
                        float pre_distance = CommonKits.distance(prePoint.x, prePoint.y, point2.x, point2.y);
                        float curr_distance = CommonKits.distance(targetPoint.x, targetPoint.y, point2.x, point2.y);

                        // Example with two points: the keys are 200 apart, and the other point's
                        // target is 200 away before and 250 after, giving 0.8 × 50 / 200 = 0.2.
                        // Averaged over one other point, scale 1.0 becomes 1.2. max(1, distance)
                        // keeps coincident keys from dividing by zero.
                        scale = (float) (scale + 0.8*(curr_distance-pre_distance)/(Math.max(1.0f,distance)));
                    }
                    if (!Float.isNaN(scale) && count>0) {
                        scale /= count;
                        float rate = Graphics2D.scale + scale;
                        // Clamped to MIN_SCALE..MAX_SCALE: a rate below 0.5 snaps to 0.5 and one
                        // above 5.0 to 5.0.
                        if(rate>=MIN_SCALE) {
                            if(rate>MAX_SCALE){
                                rate = MAX_SCALE;
                            }
                            Graphics2D.scale = rate;
                        }else{
                            Graphics2D.scale = MIN_SCALE;
                        }

                        // Bounds are the screen size in scaled units, truncated: a 1280-wide
                        // screen at scale 1.2 gives 1066.
                        setBound((int) (Graphics2D.SCREEN_WIDTH / Graphics2D.scale), (int) (Graphics2D.SCREEN_HEIGHT / Graphics2D.scale));
                    }

                    return true;
                }
                return true;
            }
        };
    }

    public boolean hasRunnable() {
        return !run4update.isEmpty();
    }

    /**
     * Same bound update as the zoom listener, but rounded rather than truncated, so 1280 at 1.2
     * gives 1067.
     */
    public void scale(float scale){
        Graphics2D.scale(scale);
        setBound(Math.round(Graphics2D.SCREEN_WIDTH/Graphics2D.scale),Math.round((Graphics2D.SCREEN_HEIGHT/Graphics2D.scale)));
    }
}
