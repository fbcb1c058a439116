/*
 * Runs the team panel as one shared instance, created lazily by getInstance and dropped by
 * destroy. openPanel re-attaches it to the stage's main sprite. The buttons send the team-open
 * flag and create, join and leave requests to the server, with create and join first asking for a
 * name in an InputDialog. Member checkboxes act as a single selection that records delName for the
 * leave button. relayout places the first member child above the list and the rest in two columns.
 */
package com.game.client.scene;

import com.game.client.Mir2Client;
import com.game.client.draw.Button;
import com.game.client.draw.CheckBox;
import com.game.client.draw.LayoutSprite;
import com.game.client.draw.Mir2UI;
import com.game.common.ISprite;

public class TeamPanel extends Mir2UI implements LayoutSprite.Layout
{
    /**
     * Shared instance. destroy sets it back to null, so the next getInstance builds a new panel
     * with empty components.
     */
    private static TeamPanel  instance;
    private LayoutSprite      members;
    private CheckBox          allowBox;
    /**
     * Name of the member last selected in the list. The leave button sends it and clears it, and
     * removeMember clears it when that member goes.
     */
    protected String          delName;

    public static TeamPanel getInstance()
    {
        if (instance == null) instance = new TeamPanel();
        return instance;
    }

    public void openPanel()
    {
        // Detaching first means repeated opens never add the panel to a parent twice.
        close();
        stage.getMainSprite().addChild(this);
    }

    public void close()
    {
        if (parent != null)
        {
            parent.removeChild(this);
            // Cleared here so a second close, or destroy after close, finds no parent and does
            // nothing.
            parent = null;
        }
    }

    public static void destroy()
    {
        if (instance != null)
        {
            instance.close();
            instance = null;
        }
    }

    public TeamPanel()
    {
        setImage("Prguse", 120);
        setDragable(true);
        setTouchPierce(true);
        setAbsolute(true);
        initComponentes();

    }

    private void initComponentes()
    {
        // The panel itself is the layout, so each member child is placed by relayout below.
        addChild(members = new LayoutSprite(26, 96, 215, 95, this));
        addChild(new Button(261, 0, 16, 23, 104, getImage("Prguse", 64))
        {
            @Override
            protected void onSingleTapUp()
            {
                TeamPanel.this.close();
            }
        });
        addChild(allowBox = new CheckBox(20, 18, 20, 18, getImage("Prguse", 121), getImage("Prguse", 122))
        {
            @Override
            protected void onSingleTapUp()
            {
                // Sends the checkbox's state after the tap has toggled it.
                Mir2Client.getInstance().getServer().teamOpen(isDown());
            }
        });
        addChild(new Button(22, 202, 72, 19, 104, getImage("Prguse", 123))
        {
            @Override
            protected void onSingleTapUp()
            {
                TeamPanel.this.addChild(new InputDialog("输入想加入编组人物名称：", 10)
                {
                    @Override
                    public void onEnter(String text)
                    {
                        Mir2Client.getInstance().getServer().teamNew(text);

                    }
                });
            }
        });
        addChild(new Button(97, 202, 72, 19, 104, getImage("Prguse", 124))
        {
            @Override
            protected void onSingleTapUp()
            {
                TeamPanel.this.addChild(new InputDialog("输入想加入编组人物名称：", 10)
                {
                    @Override
                    public void onEnter(String text)
                    {
                        Mir2Client.getInstance().getServer().teamJoin(text);
                    }
                });
            }
        });
        addChild(new Button(172, 202, 72, 19, 104, getImage("Prguse", 125))
        {
            @Override
            protected void onSingleTapUp()
            {
                // Does nothing until a member has been selected. Clearing delName means a second
                // tap sends nothing until a member is chosen again.
                if (delName != null)
                {
                    Mir2Client.getInstance().getServer().teamLeave(delName);
                    delName = null;
                }
            }
        });

    }

    @Override
    protected void onEntry()
    {
        super.onEntry();
        // Re-centred each time it enters a parent.
        toParentCenter();
    }

    public void setMembers(String[] names)
    {
        // A null array simply leaves the list empty.
        members.clearChilds();
        if (names != null)
        {
            for (String name : names)
            {
                addMember(name);
            }
        }

    }

    public void addMember(final String name)
    {
        // Every added member also marks the allow box as checked.
        allowBox.setDown(true);
        members.addChild(new CheckBox(name, 0, 12)
        {
            @Override
            protected void onSingleTapUp()
            {
                // Compares by text: every other member is unchecked and reset to white, and the
                // matching one is recoloured and becomes delName.
                for (int i = 0; i < members.getChildSize(); i++)
                {
                    CheckBox cb = (CheckBox)members.getChild(i);
                    if (!cb.getText().equals(name))
                    {
                        cb.setDown(false);
                        cb.getTextField().setTextColor(0xffffffff);
                    }
                    else
                    {
                        cb.getTextField().setTextColor(0xffffff00);
                        delName = name;
                    }
                }
            }

        });
    }

    public void removeMember(String name)
    {
        // Clears the selection if it named this member, so leave cannot send a name that is no
        // longer listed.
        if (name.equals(delName)) delName = null;
        for (int i = 0; i < members.getChildSize(); i++)
        {
            if (((CheckBox)members.getChild(i)).getText().equals(name))
            {
                members.removeChild(i);
                // Only the first child with that text is removed, then the remaining children are
                // repositioned.
                members.relayout();
                break;
            }
        }
    }

    @Override
    public void relayout(int idx, ISprite spr)
    {
        // Index 0 sits 20 pixels above the list origin.
        if (idx == 0)
        {
            spr.setPoint(0, -20);
            spr.setWidth(90);
            spr.setHeight(20);
        }
        else
        {
            idx--;
            // Later children fill two columns 110 apart in rows of 20. Child 3 becomes 2, giving
            // (0, 20), and child 4 becomes 3, giving (110, 20).
            spr.setPoint(idx % 2 * 110, idx / 2 * 20);
            spr.setWidth(90);
            spr.setHeight(20);
        }

    }

}
