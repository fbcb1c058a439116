/*
 * Builds a tree of sprites in which each node keeps a parent link, a lazily created child list, a
 * position relative to its parent, and listener lists keyed by event class. Adding a child
 * detaches it from any former parent, sets its parent and calls onEntry, and removeChild clears
 * the parent and calls onLeaved. dispatchEvent runs local listeners and children in an order
 * chosen by the event, and stops once its transfer flag is cleared. updateAll updates a node
 * before its children.
 */
package com.game.common;

import com.game.event.GenericEvent;
import com.game.listeners.GlobalEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSprite implements ISprite {

    protected int width;
    protected int height;
    protected int x;
    protected int y;

    protected void onEntry() {

    }

    protected void onLeaved() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sort key: compareTo subtracts zoom values, so autoSort puts smaller zoom first.
     */
    private int zoom;

    public static long UPDATE_START_TIME = System.currentTimeMillis();

    /**
     * Null until first requested. onListeners looks up event.getClass() exactly, so a listener
     * registered for a supertype is not called for subclass events.
     */
    protected Map<Class<? extends Event>, List<IListener<? extends Event>>> listeners;

    protected int id;

    protected void maximize(){
        this.width = this.getParent().getWidth();
        this.height = this.getParent().getHeight();
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /**
     * Adds the offsets to the current position, e.g. at (10, 5) movePoint(3, 0) calls setPoint(13,
     * 5); a zero offset skips setPoint.
     */
    public void movePoint(int x, int y) {

        int tx = this.x + x;
        int ty = this.y + y;

        if (this.x != tx || this.y != ty) {
            setPoint(tx, ty);
        }
    }

    /**
     * Casts the argument to BaseSprite, so comparing with another ISprite implementation throws
     * ClassCastException.
     */
    public int compareTo(ISprite o) {
        return this.zoom - ((BaseSprite) o).zoom;
    }

    /**
     * Children go first, then listeners, then the link to the parent; getChildList and
     * getListeners recreate the nulled fields if used again.
     */
    public void destory() {

        if (sprs != null) {
            // Backwards, as each child's destory removes it from this list.
            for (int i = sprs.size() - 1; i >= 0; i--) {
                final ISprite spr = sprs.get(i);
                if (spr != null)
                    spr.destory();
            }
            sprs.clear();
            sprs = null;
        }

        if (listeners != null) {
            clearListeners();
            listeners = null;
        }

        if (parent != null) {
            parent.removeChild(this);
        }
    }

    private boolean autoSort;

    public void setAutoSort(boolean autoSort) {
        this.autoSort = autoSort;
    }

    public void autoSort() {
        if (autoSort && sprs != null)
            Collections.sort(sprs);
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Creating the map here makes hasListeners() return true from then on, even if the map stays
     * empty.
     */
    public Map<Class<? extends Event>, List<IListener<? extends Event>>> getListeners() {
        if (listeners == null) {
            listeners = new HashMap<Class<? extends Event>, List<IListener<? extends Event>>>(1);
        }
        return listeners;
    }

    public void clearListeners() {
        if (listeners != null)
            listeners.clear();
    }

    /**
     * An unseen class gets an empty list stored for it, so hasListeners(clazz) becomes true after
     * a mere lookup.
     */
    public <T extends Event> List<IListener<? extends Event>> getListeners(Class<T> clazz) {
        List<IListener<? extends Event>> list = getListeners().get(clazz);
        if (list == null) {
            list = new ArrayList<IListener<? extends Event>>(2);
            getListeners().put(clazz, list);
        }
        return list;
    }

    /**
     * Duplicates, by equals, are ignored; the result is true either way.
     */
    public <T extends Event> boolean addListener(Class<T> clazz, IListener<T> listener) {
        List<IListener<? extends Event>> listeners = getListeners(clazz);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return true;
    }

    /**
     * A lower index runs earlier; an index below 0 or above the list size makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public <T extends Event> boolean addListener(Class<T> clazz, int index, IListener<T> listener) {
        List<IListener<? extends Event>> listeners = getListeners(clazz);
        if (!listeners.contains(listener)) {
            listeners.add(index, listener);
        }
        return true;
    }

    /**
     * Reads the field directly so removing never creates the map; false when nothing was
     * registered for clazz.
     */
    public <T extends Event> boolean removeListener(Class<T> clazz, IListener<T> listener) {
        if (listeners != null) {
            List<IListener<? extends Event>> list = getListeners().get(clazz);
            if (list != null) {
                return list.remove(listener);
            }
        }
        return false;
    }

    public void dispatchEvent(Event event) {
        doDispachEvent(event);
    }

    /**
     * Both orders cast the event to GenericEvent and set this node as its source; any other order
     * value throws UnsupportedOperationException.
     */
    protected void doDispachEvent(final Event event) {
        switch (event.getOrder()) {
            case Event.ORDER_FOOT_TO_TOP:
                ((GenericEvent) event).setSource(this);
                // GlobalEventListener decides whether this node's listeners run; children still
                // get the event while its transfer flag is set.
                if (GlobalEventListener.onEvent(event)) {
                    onListeners(event);
                }
                onDispatchChilds(event, true);
                break;
            case Event.ORDER_TOP_TO_FOOT:
                // Children go first, last to first, and this node's listeners run only if none of
                // them stopped the transfer.
                onDispatchChilds(event, false);
                if (event.isTransfer()) {
                    ((GenericEvent) event).setSource(this);
                    if (GlobalEventListener.onEvent(event)) {
                        onListeners(event);
                    }
                }
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * aesc true walks up from index 0, false down from the last child; isTransfer is checked
     * before each child.
     */
    protected void onDispatchChilds(final Event event, boolean aesc) {
        if (sprs != null) {
            int index = aesc ? 0 : sprs.size() - 1;
            while (event.isTransfer() && (aesc ? index < sprs.size() : index >= 0)) {
                ISprite sprite = sprs.get(index);
                sprite.dispatchEvent(event);
                index += aesc ? 1 : -1;
            }
        }
    }

    /**
     * A false return from a listener skips only the remaining listeners on this node; the walk to
     * children is governed by isTransfer.
     */
    protected void onListeners(Event event) {
        if (listeners != null) {
            List<IListener<? extends Event>> list = listeners.get(event.getClass());
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    onBeginEvent(event);
                    IListener<Event> listener = (IListener<Event>) list.get(i);
                    if (!listener.onEvent(event)) {
                        break;
                    }
                }
            }
        }
    }

    protected void onBeginEvent(Event event) {
        ((GenericEvent) event).setSource(this);
    }

    public boolean hasListeners(Class<? extends Event> clazz) {
        return listeners == null ? false : listeners.containsKey(clazz);
    }

    //------------------------------------
    protected ISprite parent;

    /**
     * Climbs parent links until one is null; a sprite with no parent is its own root.
     */
    public ISprite getRoot() {
        for (ISprite spr = this; ; ) {
            if (spr.getParent() == null)
                return spr;
            else
                spr = spr.getParent();
        }
    }

    public ISprite getParent() {
        return parent;
    }

    //--------------------------------

    public Point getPoint() {
        return new Point(x, y);
    }

    public int getCanvasX() {
        return x;
    }

    public int getCanvasY() {
        return y;
    }

    public void setCanvasX(int x) {
        this.x = x;
    }

    public void setCanvasY(int y) {
        this.y = y;
    }

    public void setPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setPoint(final Point point) {
        this.x = point.x;
        this.y = point.y;
    }

    public boolean hasListeners() {
        return listeners != null;
    }

    /**
     * Null until the first child is added through getChildList; getChildSize and indexOf treat
     * null as empty.
     */
    private List<ISprite> sprs;

    protected List<ISprite> getChildList() {
        if (sprs == null)
            sprs = new ArrayList<ISprite>(2);
        return sprs;
    }

    public int indexOf(ISprite spr) {
        return sprs != null ? sprs.indexOf(spr) : -1;
    }

    /**
     * An existing child keeps its index with no callbacks. Otherwise the returned index is
     * list.size() - 1 read after autoSort, so with sorting on it is the last slot.
     */
    public int addChild(ISprite spr) {
        List<ISprite> list = getChildList();
        int index = list.indexOf(spr);
        if (index == -1) {
            final ISprite parent = spr.getParent();
            if (parent != null)
                parent.removeChild(spr);

            ((BaseSprite)spr).parent = this;
            if (list.add(spr)) {
                this.autoSort();
                ((BaseSprite)spr).onEntry();
                index = list.size() - 1;
            } else {
                ((BaseSprite)spr).parent = null;
                index = -1;
            }
        }
        return index;
    }

    /**
     * Null is skipped. If spr is already a child here, removeChild runs first with onLeaved, so
     * index applies to the shortened list.
     */
    public void addChild(int index, ISprite spr) {
        if (spr != null) {
            final ISprite parent = spr.getParent();
            if (parent != null) {
                parent.removeChild(spr);
            }
            List<ISprite> list = getChildList();
            ((BaseSprite)spr).parent = this;
            list.add(index, spr);
            this.autoSort();
            ((BaseSprite)spr).onEntry();
        }
    }


    /**
     * The index is checked before spr leaves its old parent, and the finally block runs onEntry
     * even if onLeaved throws.
     */
    public ISprite setChild(int index, ISprite spr) {
        if (spr == null) {
            throw new NullPointerException();
        }
        if (index < 0 || index >= getChildSize()) {
            throw new IndexOutOfBoundsException("index:" + index + "  size:"
                    + getChildSize());
        }

        final ISprite parent = spr.getParent();
        if (parent != null) {
            parent.removeChild(spr);
        }

        List<ISprite> list = getChildList();

        ((BaseSprite)spr).parent = this;
        ISprite removeSpr = list.set(index, spr);

        try {
            // onLeaved runs for the replaced sprite only if its parent field still points here.
            if (this == removeSpr.getParent()) {
                ((BaseSprite) removeSpr).onLeaved();
            }
        } finally {
            ((BaseSprite)spr).onEntry();
        }

        return spr;
    }


    public int getChildSize() {
        return sprs != null ? sprs.size() : 0;
    }

    public BaseSprite getChild(int index) {
        return sprs != null ? index < 0 || index >= sprs.size() ? null : (BaseSprite) sprs.get(index) : null;
    }

    /**
     * Matches by equals; the parent is cleared and onLeaved called only if something was removed.
     */
    public void removeChild(ISprite spr) {
        if (sprs != null) {
            if (sprs.remove(spr)) {
                ((BaseSprite)spr).parent = null;
                ((BaseSprite)spr).onLeaved();
            }
        }
    }

    public ISprite removeChild(int index) {
        ISprite result = null;
        if (sprs != null) {
            result = sprs.remove(index);
            if (result != null) {
                ((BaseSprite)result).parent = null;
                ((BaseSprite)result).onLeaved();

            } else {
                result = null;
            }
        }
        return result;
    }

    public ISprite removeChildById(int id){
        ISprite result=null;
        if(sprs!=null){
            for(int i=0;i<sprs.size();i++){
                ISprite child=sprs.get(i);
                if(child!=null&&child.getId()==id){
                    return sprs.remove(i);
                }
            }
        }
        return result;
    }

    public void setBound(int width, int height) {
        this.setWidth(width);
        this.setHeight(height);
    }

    public void clearChilds() {
        if (sprs != null) {
            sprs.clear();
        }
    }

    /**
     * Both edges are inclusive: a sprite at stage x 10 with width 20 accepts stageX 10 through 30.
     */
    public boolean isInnerByStagePos(int stageX, int stageY) {
        final int stageCanvasX = this.getStageCanvasX();
        final int stageCanvasY = this.getStageCanvasY();

        if (stageX >= stageCanvasX && stageX <= (this.getWidth() + stageCanvasX)) {
            if (stageY >= stageCanvasY && stageY <= (this.getHeight() + stageCanvasY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getStageCanvasY() {
        int y = this.getCanvasY();
        ISprite p = this;
        while ((p = p.getParent()) != null) {
            y += p.getCanvasY();
        }
        return y;
    }

    @Override
    public int getStageCanvasX() {
        int x = this.getCanvasX();
        ISprite p = this;
        while ((p = p.getParent()) != null) {
            x += p.getCanvasX();
        }
        return x;
    }

    /**
     * Needs a parent. Integer division, so parent width 101 and own width 30 give x 35.
     */
    public void toParentCenter() {
        this.setPoint((this.getParent().getWidth() - getWidth()) / 2, (this.getParent().getHeight() - getHeight()) / 2);
    }

    /**
     * Depth first, with this node updated before its children, so children see its state for this
     * tick.
     */
    public void updateAll(long tick) {
        update(tick);
        updateChilds(tick);
    }

    /**
     * The size is read once, so children added during the pass are not updated in this tick. A
     * child that leaves this list during its own update takes one off that size, and its index is
     * run again for the sibling that moved into it; the pass also ends where the list does.
     */
    public void updateChilds(long tick) {
        if (this.getChildSize() > 0) {
            final List<ISprite> childs = getChildList();
            for (int i = 0, size = childs.size(); i < size && i < childs.size(); i++) {
                final ISprite child = childs.get(i);
                child.updateAll(tick);
                if (i >= childs.size() || childs.get(i) != child) {
                    i--;
                    size--;
                }
            }
        }
    }
}
