/*
 * Contract for a node in the sprite tree: children, parent and root links, listeners keyed by
 * event class, event dispatch, positions and recursive updates. IUpdate supplies the per-node
 * update, and Comparable supplies the sibling ordering used when children are sorted.
 */
package com.game.common;

import java.util.List;
import java.util.Map;

public interface ISprite extends IUpdate,Comparable<ISprite>{


    <T extends Event> boolean addListener(Class<T> clazz, IListener<T> theListener);

    <T extends Event> boolean addListener(Class<T> clazz, int priority, IListener<T> theListener);

    /**
     * 清理
     * */
    void destory();

    <T extends Event> void dispatchEvent(T event);

    /**
     * Relative to the parent; getStageCanvasX and getStageCanvasY add every ancestor's offset.
     */
    int getCanvasX();

    int getCanvasY();


    int getId();

    int getHeight();

    Map<Class<? extends Event>, List<IListener<? extends Event>>> getListeners();

    <T extends Event> boolean removeListener(Class<T> clazz, IListener<T> listener);

    ISprite getRoot();

    void movePoint(int x, int y);

    void setCanvasX(int canvasX);

    void setCanvasY(int canvasY);

    void setPoint(int x, int y);

    void setWidth(int width);

    void setHeight(int height);

    int getWidth();

    boolean isInnerByStagePos(int x, int y);

    boolean hasListeners();

    ISprite getParent();

    int getStageCanvasX();

    int getStageCanvasY();

    int addChild(ISprite spr);

    void addChild(int index, ISprite spr);

    void removeChild(ISprite spr);

    ISprite removeChildById(int id);

    ISprite setChild(int index, ISprite spr);

    /**
     * BaseSprite returns null for an out-of-range index rather than throwing.
     */
    ISprite getChild(int index);

    ISprite removeChild(int index);

    int getChildSize();

    int indexOf(ISprite child);

    void updateAll(long tick);

    void updateChilds(long tick);

}
