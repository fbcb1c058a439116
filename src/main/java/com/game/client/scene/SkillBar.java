/*
 * Builds the skill bar, a grid of buttons scaled by 1.5. refresh rebuilds the whole bar: four
 * action buttons (3, 5, 7, 4), a pick-up button, then one button for each enabled hero magic. A
 * tap on an action button makes the hero play that action. A long press on action 3 sets the
 * hero's target to the point returned by the game's search. Magic buttons call useSkill.
 * findMagicBtn and removeMagicBtn locate a magic button by magic id within the bar's full child
 * list.
 */
package com.game.client.scene;

import com.game.beans.HeroMagic;
import com.game.client.Mir2Client;
import com.game.client.draw.DragButton;
import com.game.client.draw.LayoutSprite;
import com.game.client.draw.Mir2UI;
import com.game.client.draw.Sprite;
import com.game.client.util.AssetsUI;
import com.game.common.IListener;
import com.game.common.IPoint;
import com.game.common.ISprite;
import com.game.event.LongPressEvent;
import com.game.event.SingleTapUpEvent;
import com.game.utils.CommonKits;

import java.util.List;

public class SkillBar extends LayoutSprite
{
    /**
     * Scale factor for the bar and grid cell sizes: the bar is 255x45 and each cell is 48x45.
     */
    private static float scale = 1.5f;
    
    public SkillBar()
    {
        super(0, 0, (int)(170 * scale), (int)(30 * scale), new GridLayout((int)(32 * scale), (int)(30 * scale), 5, 8, true));
        
        // The constructor reads the hero model through refresh, so the bar can only be built once
        // the client has one.
        refresh();
    }

    public void refresh()
    {
        // Removes every child first, so refresh can be called again without duplicating buttons.
        clearChilds();
        Sprite spr = new ActionButton((byte)3);
        // Only the first action button, action 3, gets this long-press target search.
        spr.addListener(LongPressEvent.class, new IListener<LongPressEvent>()
        {
            @Override
            public boolean onEvent(LongPressEvent event)
            {
                Hero hero = Mir2Client.getInstance().getHero();
                IPoint p = Mir2Client.getInstance().getGame().searchtTargetPointMonActor();
                hero.setTargetPoint(p);
                return true;
            }
        });
        addChild(spr);
        addChild(new ActionButton((byte)5));
        addChild(new ActionButton((byte)7));
        addChild(new ActionButton((byte)4));
        addChild(new DragButton(AssetsUI.getImage("Artifacts/TakeItem.png"), AssetsUI.getImage("Artifacts/TakeItem.png"))
        {
            @Override
            protected void onSingleTapUp()
            {
                Hero hero = Mir2Client.getInstance().getHero();
                // The notice appears only when a hero exists and doTakeItem returns false.
                if (hero != null && !hero.doTakeItem())
                {
                    Mir2Client.getInstance().showNotice(CommonKits.getNoticeType((byte)1, 2), "没有可拾取的物品");
                }
            }
        });
        for (HeroMagic h : Mir2Client.getInstance().getHeroModel().getHeroMagics())
        {
            addMagicBtn(h);
        }
    }

    public void addMagicBtn(HeroMagic h)
    {
        // Disabled magics get no button, so findMagicBtn returns -1 for them.
        if (h.isEnable())
        {
            addChild(new MagicButton(h));
        }
    }

    public int findMagicBtn(final HeroMagic h)
    {
        // The index counts the five fixed buttons too, so the first magic button is at index 5 or
        // later.
        List<ISprite> list = this.getChildList();
        for(int i = 0;i<list.size();i++)
        {
            ISprite spr = list.get(i);
            if (spr instanceof MagicButton&&((MagicButton)spr).getMagic().getMagicId()==h.getMagicId())
            {
                return i;
            }
        }
        return -1;
    }

    public void removeMagicBtn(final HeroMagic h)
    {
        int idx = findMagicBtn(h);
        // Does nothing when no button has that magic id.
        if(idx!=-1) removeChild(idx);
    }

    public class ActionButton extends DragButton
    {
        private final byte action;

        public ActionButton(byte action)
        {
            super(0, 0, 32, 30, null, null);
            this.action = action;
            setNormalImage(AssetsUI.getImage("Artifacts/Action_" + action + "_Nor.png"));
            setDownImage(AssetsUI.getImage("Artifacts/Action_" + action + "_Dwn.png"));
            setSound(0);
            addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>()
            {
                @Override
                public boolean onEvent(SingleTapUpEvent event)
                {
                    Mir2Client.getInstance().getHero().play(getAction());
                    return true;
                }
            });
        }

        public byte getAction()
        {
            return action;
        }
    }

    public class MagicButton extends DragButton
    {
        private HeroMagic magic;

        public MagicButton(HeroMagic heroMagic)
        {
            super(0, 0, 32, 30, null, null);
            magic = heroMagic;
            // Each effect uses two consecutive "MagIcon" frames: effect 7 gives 14 for normal and
            // 15 for pressed.
            int img = heroMagic.getMagic().getEffect() * 2;
            setNormalImage(Mir2UI.getImage("MagIcon", img));
            setDownImage(Mir2UI.getImage("MagIcon", img + 1));
            setSound(65);
            addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>()
            {
                @Override
                public boolean onEvent(SingleTapUpEvent event)
                {
                    Mir2Client.getInstance().useSkill(magic);
                    return true;
                }
            });
        }

        public HeroMagic getMagic()
        {
            return magic;
        }
    }

}
