/*
 * Builds the map scene that turns touch gestures into hero commands and server requests, and moves
 * the camera smoothly. The constructor places the map at the start position and registers the
 * listeners. Dropping a bag item asks for confirmation before discarding it. A tap sets the hero's
 * walk target, and a long press sets a magic target and may trigger an attack. Move events shift
 * the map. The hero field is filled in by addActor and read by every handler. Camera requests only
 * set a pending velocity, which update drains a little on each tick.
 */
package com.game.client.scene;

import android.graphics.ColorMatrixColorFilter;

import com.game.beans.HeroBagItem;
import com.game.client.Mir2Client;
import com.game.client.Stage;
import com.game.client.draw.Actor;
import com.game.client.draw.Dialog;
import com.game.client.draw.Touchable;
import com.game.client.listeners.ILongPressListener;
import com.game.common.IListener;
import com.game.common.Point;
import com.game.event.DragDownEvent;
import com.game.event.LongPressEvent;
import com.game.event.MovedEvent;
import com.game.event.SingleTapUpEvent;
import com.game.graphics.Graphics2D;
import com.game.graphics.Paint;
import com.game.listeners.MovedListener;
import com.game.util.Log;
import com.game.utils.CommonKits;
import com.game.utils.SceneKit;

public class Scene extends Mir2Map2D implements Touchable
{
    public static int        SCREEN_WIDTH  = 800;
    public static int        SCREEN_HEIGHT = 600;

    /**
     * Cached filter for the dead-hero look: built once when death is first painted, dropped as
     * soon as the hero is alive again, so the next death builds a fresh one.
     */
    private Object           colorFilter;
    /**
     * Stays null until addActor receives the actor whose id matches the client's hero id; the
     * touch handlers check for null before using it.
     */
    private Hero             hero;
    /**
     * Pending camera shift in pixels. moveCamera and reCamera2point set it, and doMovingCamera
     * applies part of it on each tick.
     */
    private float            velocityX;
    private float            velocityY;

    public Scene(String resName, int posX, int posY)
    {
        super(resName, true);

        // A scene is never built at a position the map rejects; construction fails instead.
        if (!super.moveTo(posX, posY)) throw new IllegalStateException("don't move to " + posX + "," + posY);

        addListener(DragDownEvent.class, new IListener<DragDownEvent>()
        {
            @Override
            public boolean onEvent(DragDownEvent event)
            {
                Object attach = event.attach();
                Log.d("SceneEvent: " + attach);
                if (attach instanceof HeroBagItem)
                {
                    HeroBagItem item = (HeroBagItem)attach;
                    int canvasX = event.getCanvasX();
                    int canvasY = event.getCanvasY();
                    final byte seat = item.getSeat();
                    final String name = item.getName();
                    final int itemId = item.getHeroItem().getId();
                    // The drop cell is converted and captured now, so the confirmed discard uses
                    // the cell where the item was dropped even if the map scrolls before the
                    // player answers.
                    final short posX = (short)getPosXByCanvasX(canvasX);
                    final short posY = (short)getPosYByCanvasY(canvasY);

                    Dialog d = new Dialog("确定要扔掉 <" + item.getHeroItem().getStditem().getName() + "> 物品吗？", true, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Runs only on confirmation: the item name is appended to the
                            // comma-joined "discardItem" property (an absent property yields
                            // ",name") and saved before the discard request is sent.
                            String str = CommonKits.getProp().getProperty("discardItem", "");
                            str += "," + name;
                            CommonKits.getProp().setProperty("discardItem", str);
                            CommonKits.saveProp();
                            
                            Mir2Client.getInstance().getServer().dragBagItemDiscard(seat, itemId, posX, posY);
                        }
                    }, true);

                    stage.addChild(d);
                }
                return true;
            }
        });
        addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>()
        {
            @Override
            public boolean onEvent(SingleTapUpEvent event)
            {
                // Taps are ignored unless the hero's action is 0.
                if (hero != null && hero.getAction() == 0)
                {
                    int x = getPosXByCanvasX(event.getCanvasX());
                    int y = getPosYByCanvasY(event.getCanvasY());
                    Point2D p2d = getPoint2D(x, y);
                    if (p2d != null)
                    {
                        // Tapping the hero's own cell does nothing; any other object becomes the
                        // target, and an empty cell becomes a plain point target.
                        if (p2d != hero) hero.setTargetPoint(p2d);
                    }
                    else
                    {
                        hero.setTargetPoint(new Point(x, y));
                    }
                }
                return true;
            }
        });
        addListener(LongPressEvent.class, new IListener<LongPressEvent>()
        {
            @Override
            public boolean onEvent(LongPressEvent event)
            {
                int x = getPosXByCanvasX(event.getCanvasX());
                int y = getPosYByCanvasY(event.getCanvasY());
                Log.d("LongPressEvent", x + "," + y);
                if (hero != null)
                {
                    // The magic target is set for any pressed cell, occupied or not.
                    hero.setTargetPointMagic(new Point(x, y));
                }
                return true;
            }
        });
        addListener(LongPressEvent.class, new ILongPressListener()
        {
            @Override
            public boolean onEvent(LongPressEvent event)
            {
                if (hero == null) return true;
                int x = getPosXByCanvasX(event.getCanvasX());
                int y = getPosYByCanvasY(event.getCanvasY());
                Point2D p2d = getPoint2D(x, y);
                if (p2d == null) return true;
                // only when the pressed cell is the one the hero is facing
                if (hero.getCurrentX() + SceneKit.dirX(hero.getDir()) != x
                        || hero.getCurrentY() + SceneKit.dirY(hero.getDir()) != y) return true;
                // Presses on any other cell return before this call, so only a press on the faced
                // cell stops the event.
                event.stopTransfer();
                // Action values with no case do nothing, even though the event has already been
                // stopped.
                switch (hero.getAction())
                {
                    case 0:
                        hero.onAttack();
                        break;

                    case 2:
                        hero.onDoubleAttack();
                        break;

                    case 3:
                        hero.onAttack();
                        break;

                    case 5:
                        hero.onDoubleAttack();
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
        addListener(MovedEvent.class, new MovedListener()
        {
            @Override
            public boolean onEvent(MovedEvent event)
            {
                doMoved(event.getMoveX(), event.getMoveY());
                return true;
            }
        });
    }

    public void testMoveMagic(int id, short mx, short my, short tx, short ty)
    {
        // Range falls in 16..63. The image is 1 half the time, 41 a quarter of the time, and 116
        // or 97 an eighth each.
        short range = (short)(16 + Math.random() * 48);
        short image = (short)(Math.random() > 0.5 ? 1 : (Math.random() > 0.5 ? 41 : (Math.random() > 0.5 ? 116 : 97)));
        byte nFrameCount = (byte)(image == 116 ? 3 : 6);
        short dxPixels = 100;
        Point2D p2d = getPoint2D(tx, ty);
        int lifetime = -1;
        // 打向位置
        {
            if (p2d == null)
            {
                // No object on the target cell, so the magic flies from (mx,my) to the cell
                // (tx,ty).
                Mir2Client.getInstance().addMoveMagic(id, mx, my, tx, ty, range, true, lifetime, (byte)0, image, nFrameCount, dxPixels);
            }
            else
            // 打向怪物
            {
                // An object is on the cell, so the magic is sent from the hero's cell to that
                // object's id, and the boolean is true about 30% of the time.
                Mir2Client.getInstance().addMoveMagic(hero.getId(), id, (short)hero.getCurrentX(), (short)hero.getCurrentY(), p2d
                        .getId(), range, Math.random() <= 0.3, lifetime, (byte)0, image, nFrameCount, dxPixels);
            }
        }
    }

    public Hero getHero()
    {
        return hero;
    }

    public void addActor(Actor e)
    {
        // Only an actor that the map accepts can become the hero. On failure the id, name and cell
        // are logged and the hero field is left unchanged.
        if (!super.addPoint2D(e)) Log.d("场景对象添加失败，坐标错误：id=" + e.getId() + "  " + e.getName() + "  "
                + e.getCurrentX() + "," + e.getCurrentY());
        else if (e instanceof Hero && e.getId() == Mir2Client.getInstance().getHeroId())
        {
            hero = (Hero)e;
        }
    }

    protected void doMoved(int dxPixels, int dyPixels)
    {
        super.moveTo(dxPixels, dyPixels);
    }

    @Override
    public void moveCamera(int dxPixels, int dyPixels)
    {
        // Deltas add up across calls before being applied. A drag of +30 pixels followed by one of
        // +20 leaves velocityX at -50.
        velocityX -= dxPixels;
        velocityY -= dyPixels;
    }

    @Override
    public void update(long tick)
    {
        super.update(tick);
        // Runs after the map's own update, so each tick applies one camera step on top of it.
        doMovingCamera();
    }

    private void doMovingCamera()
    {
        // Moves by a fixed fraction of what is left. If CAMERA_MOVING were 0.2 and velocityX were
        // 100, it moves 20 and leaves 80, then 16 and leaves 64, easing out.
        float gx = velocityX * Stage.CAMERA_MOVING;
        float gy = velocityY * Stage.CAMERA_MOVING;
        super.movePoint(Math.round(gx), Math.round(gy));
        velocityX -= gx;
        velocityY -= gy;
    }

    @Override
    public void reCamera2point(Point2D p)
    {
        // The offset of p from the stage centre. With a width of 800 and p at canvas X 500,
        // velocityX becomes -100, and the camera then eases p toward x 400.
        velocityX = this.stage.getWidth() / 2 - p.getStageCanvasX();
        velocityY = this.stage.getHeight() / 2 - p.getStageCanvasY();
    }

    public Actor getActor(int id)
    {
        // Looks the object up by id and casts it, so the id must belong to an Actor.
        return (Actor)super.getPoint2D(id);
    }

    @Override
    public boolean isTouchPierce()
    {
        return false;
    }

    @Override
    public boolean isTouchable()
    {
        return true;
    }

    @Override
    protected void paint(Graphics2D g, int x, int y)
    {
        // Keeps the shared Paint's current filter so it can be restored after the map is drawn and
        // does not tint later drawing.
        Paint p = g.getPaint();
        ColorMatrixColorFilter old = p.getColorFilter();
        // grey out the scene while the hero is dead
        if (hero != null && hero.isDead())
        {
            if (colorFilter == null)
            {
                colorFilter = p.getColorFilter(0xffcccccc);
            }
        }
        else
        {
            colorFilter = null;
        }
        p.setColorFilter(colorFilter);
        super.paint(g, x, y);
        p.setColorFilter(old);
    }

}
