package com.game.client.scene;

import com.game.client.Mir2Client;
import com.game.client.draw.Mir2Animation;
import com.game.client.draw.SayInputUI;
import com.game.client.draw.Sprite;
import com.game.client.draw.TextField;
import com.game.event.UpTouchEvent;
import com.game.graphics.Graphics2D;

/**
 * 操作栏: joystick at the bottom left, chat input at the bottom centre with the quick item slots
 * above it, icon bar at the bottom right with the skill bar above it, attack mode above the
 * joystick. Laid out over the whole stage.
 */
public class OprateBar extends Sprite {
	private static final int SPACE = 4;
	private HeroCtrl ctrl;
	private SkillBar skillBar;
	private ItemBar itemBar;
	private IcoBar icoBar;
	private SayInputUI sayInput;
	private TextField attackMode;

	public OprateBar() {
		setAbsolute(true);
		addChild(ctrl = new HeroCtrl());
		addChild(sayInput = new SayInputUI());
		addChild(itemBar = new ItemBar());
		addChild(icoBar = new IcoBar());
		addChild(skillBar = new SkillBar());
		addChild(attackMode = new TextField("", 0, 0, -1, 12));
		// Laid out with the stage size at construction time.
		setPosition();
	}

	@Override
	protected void onEntry() {
		// The stage may have changed size since construction, so the layout is redone on every
		// entry.
		setPosition();
	}

	public void setPosition() {
		int w = stage.getWidth();
		int h = stage.getHeight();
		setPoint(0, 0);
		setBound(w, h);
		// Order matters: ctrl, sayInput and icoBar are placed before the items that are positioned
		// from their canvas Y.
		ctrl.setCtrlPosition(0);
		sayInput.setPosition();
		// Centred horizontally just above the chat input: w 800 and width 200 give x 300.
		itemBar.setPoint((w - itemBar.getWidth()) / 2, sayInput.getCanvasY() - itemBar.getHeight() - SPACE);
		icoBar.setPoint(w - icoBar.getWidth(), h - icoBar.getHeight());
		skillBar.setPoint(w - skillBar.getWidth(), icoBar.getCanvasY() - skillBar.getHeight() - SPACE);
		attackMode.setPoint(SPACE, ctrl.getCanvasY() - attackMode.getHeight() - SPACE);
	}

	/**
	 * The notices (Mir2Client.showNotice) while they fade: the left list down the left side under
	 * the status line, the hero's list upward from above the hero.
	 */
	@Override
	protected void paint(Graphics2D g, int x, int y) {
		super.paint(g, x, y);
		// Starts 24 pixels down, leaving room for the status line above the left list.
		int top = 24;
		for (Mir2Animation ani : Mir2Client.getInstance().getLeftNotices()) {
			// Stopped animations are skipped and take no space in the column.
			if (ani.isRuning()) {
				ani.repaint(g, SPACE, top);
				top += ani.getHeight();
			}
		}
		Hero hero = Mir2Client.getInstance().getHero();
		if (hero != null) {
			// The hero's list stacks upward from 90 pixels above the hero, each notice centred on
			// the hero's X.
			int bottom = hero.getStageCanvasY() - 90;
			for (Mir2Animation ani : Mir2Client.getInstance().getHeroNotices()) {
				if (ani.isRuning()) {
					bottom -= ani.getHeight();
					ani.repaint(g, hero.getStageCanvasX() - ani.getWidth() / 2, bottom);
				}
			}
		}
	}

	/**
	 * A release anywhere lets the joystick go.
	 */
	public void onUp(UpTouchEvent e) {
		ctrl.onUp();
	}

	public HeroCtrl getCtrl() {
		return ctrl;
	}

	public SkillBar getSkillBar() {
		return skillBar;
	}

	public SayInputUI getSayInput() {
		return sayInput;
	}

	public TextField getAttackMode() {
		return attackMode;
	}
}
