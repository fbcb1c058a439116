/*
 * Builds the character-selection screen for one server: a full-screen panel showing the server
 * name, a row of action buttons, and two RoleStatue slots filled from the client's role list.
 * loadRoleList copies up to two role rows into role1 and role2 and sets selFirstRole. startGame
 * later uses selFirstRole to pick the row it passes to GameApp.change2game. NewHeroForm sets the
 * shared creating flag while its form is open, and while it is true, selecting, starting, creating
 * and the exit button all do nothing. paint draws each present role's name, level and job label
 * under its statue.
 */
package com.game.client.chrSel;

import android.graphics.Color;
import android.view.KeyEvent;

import com.game.client.GameApp;
import com.game.client.Mir2Client;
import com.game.client.draw.Button;
import com.game.client.draw.Dialog;
import com.game.client.draw.Mir2UI;
import com.game.client.draw.TextField;
import com.game.client.login.ServerForm;
import com.game.client.scene.Scene;
import com.game.common.IListener;
import com.game.common.Mir2Constants;
import com.game.event.KeyboardEvent;
import com.game.event.ResizeEvent;
import com.game.event.SingleTapUpEvent;
import com.game.graphics.Graphics2D;

public class ChrSel extends Mir2UI {

	private boolean creating;//是否创建中
	private RoleStatue role1 = new RoleStatue();
	private RoleStatue role2 = new RoleStatue();
	/**
	 * Rows from Mir2Client.getRoleList, with columns 0 to 3 read as name, sex, level and job, and
	 * column 4 equal to 1 for the selected role; it stays null until loadRoleList runs.
	 */
	private String[][] roleList;
	/**
	 * True when row 0 is the role to start; it is set by setRole1, setRole2 and the two selection
	 * buttons.
	 */
	private boolean selFirstRole;
	private String servName;

	public ChrSel(final String servName) {
		this.servName = servName;
		setDragable(true);
		setDragMode(1);
		initComponents();
		// Re-centres the panel in its parent whenever the view is resized.
		addListener(ResizeEvent.class, new IListener<ResizeEvent>() {

			@Override
			public boolean onEvent(ResizeEvent event) {
				toParentCenter();
				return true;
			}

		});
		addListener(KeyboardEvent.class, new IListener<KeyboardEvent>() {

			@Override
			public boolean onEvent(KeyboardEvent event) {
				// 返回键
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					// The back key asks to return to login rather than to quit, and this path does
					// not check creating.
					onExit(false);
				}
				return true;
			}

		});
		// Runs after the layout is built, so roleList is null during initComponents.
		loadRoleList();
	}

	/**
	 * 确认后退出游戏或返回重新登录
	 */
	protected void onExit(final boolean exit) {
		// Returns early while any dialog is already shown, so repeated taps do not stack
		// confirmations.
		if (Dialog.getInstance().isShow()) {
			return;
		}
		String msg = "您确认" + (exit ? "退出游戏" : "返回重新登录") + "吗？";
		Dialog.getInstance().show(msg, true, new Runnable() {

			@Override
			public void run() {
				// The database-server session is logged out before either quitting or going back
				// to login.
				Mir2Client.getInstance().logoutDBserv();
				if (exit) {
					stage.getMain().exit(0);
				} else {
					stage.getMain().doLogout();
					GameApp.change2login();
				}
			}

		});
	}

	private void initComponents() {
		setBound(Scene.SCREEN_WIDTH, Scene.SCREEN_HEIGHT);
		setImage(getImage("Prguse", 0, 65));

		int index = addChild(new TextField(servName, 0, 6) {

			@Override
			protected void onEntry() {
				setTextStyle(1);
			}

		});
		// Index -1 is skipped, leaving the field at the position it was created with.
		if (index != -1) {
			// Centres the name horizontally: for example, a panel 800 wide with text 120 wide
			// gives canvasX (800 - 120) / 2 = 340.
			int canvasX = (getWidth() - getChild(index).getWidth()) / 2;
			getChild(index).setCanvasX(canvasX);
		}
		addChild(new Button((getWidth() - 44) / 2 + 7, 456, 44, 21, null, getImage("Prguse", 68)));
		// Each listener is attached through getChild(getChildSize() - 1), which is the button just
		// added, so every addChild and addListener pair must stay together and in order.
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				startGame();
				return false;
			}

		});
		addChild(new Button((getWidth() - 120) / 2 + 8, 486, 120, 21, null, getImage("Prguse", 69)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				onCreateHero();
				return false;
			}

		});
		addChild(new Button((getWidth() - 120) / 2 + 7, 506, 120, 21, null, getImage("Prguse", 70)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				return false;
			}

		});
		addChild(new Button((getWidth() - 120) / 2 + 6, 527, 120, 20, null, getImage("Prguse", 2, 405)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				// Adds a dialog to the main sprite whose runnable calls
				// stage.getMain().showMade().
				stage.getMainSprite().addChild(
						new Dialog("游戏制作：示例工作室\\联系邮箱：contact@mail.example", new Runnable() {
							@Override
							public void run() {
								stage.getMain().showMade();
							}
						}, true));
				return false;
			}

		});
		addChild(new Button((getWidth() - 56) / 2 + 7, 547, 56, 21, null, getImage("Prguse", 72)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				// Quitting is refused while the new hero form is open.
				if (!creating) {
					onExit(true);
				}
				return false;
			}

		});
		// The left and right buttons select role1 and role2 respectively.
		addChild(new Button(133, 453, 76, 33, null, getImage("Prguse", 66)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				selRole1();
				return false;
			}

		});
		addChild(new Button(685, 454, 76, 33, null, getImage("Prguse", 67)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				selRole2();
				return false;
			}

		});
		// Each statue is 300x360 as set in RoleStatue, so these points place them side by side
		// with 50 pixels between them (80 + 300 = 380, then 430).
		role1.setPoint(80, 50);
		role2.setPoint(430, 50);
		addChild(role1);
		addChild(role2);
	}

	protected void onCreateHero() {
		// A new hero can only be created into the second slot, so once role2 holds a character
		// this button does nothing.
		if (!creating && !role2.hasRole()) {
			addChild(new NewHeroForm(this));
		}
	}

	protected void startGame() {
		if (creating)
			return;
		// With no roles loaded there is nothing to start.
		if (roleList == null || roleList.length == 0) {
			return;
		}
		// Index into roleList follows the selection: 0 when the first role is selected or is the
		// only one, 1 otherwise.
		int i = selFirstRole || roleList.length == 1 ? 0 : 1;
		// The server number sent is the 1-based position of the chosen server, so selIndex 0
		// becomes "1". Column 5 of the role row is passed, while column 4 is only read as the
		// selection flag in loadRoleList.
		GameApp.change2game(String.valueOf(ServerForm.selIndex + 1), ServerForm.serverList[ServerForm.selIndex][0],
				roleList[i][0], Integer.parseInt(roleList[i][1]),
				Integer.parseInt(roleList[i][2]),
				Integer.parseInt(roleList[i][3]),
				Integer.parseInt(roleList[i][5]));
	}

	@Override
	protected void paint(Graphics2D g, int x, int y) {
		super.paint(g, x, y);
		// The texts sit at fixed offsets under each statue, and any job value other than warrior
		// or wizard gets the third label.
		if (role1.hasRole()) {
			g.drawText(role1.getName(), x + 114, y + 504, Color.WHITE);
			g.drawText(String.valueOf(role1.getLevel()), x + 114, y + 532, Color.WHITE);
			g.drawText(role1.getJob() == Mir2Constants.JOB_Warrior ? "战士" : (role1.getJob() == Mir2Constants.JOB_Wizard ? "法师" : "道士"), x + 114, y + 562, Color.WHITE);
		}
		if (role2.hasRole()) {
			g.drawText(role2.getName(), x + 666, y + 505, Color.WHITE);
			g.drawText(String.valueOf(role2.getLevel()), x + 666, y + 534, Color.WHITE);
			g.drawText(role2.getJob() == Mir2Constants.JOB_Warrior ? "战士" : (role2.getJob() == Mir2Constants.JOB_Wizard ? "法师" : "道士"), x + 666, y + 564, Color.WHITE);
		}
	}

	public void selRole1() {
		if (creating)
			return;
		// roleList must have been loaded by loadRoleList; a null list here would throw.
		if (roleList.length <= 0)
			return;
		// role2 is unselected first so that only one statue plays the selection effect.
		role2.doUnSel();
		role1.doSel();
		selFirstRole = true;
	}

	public void selRole2() {
		if (creating)
			return;
		// role2 can only be selected when a second row exists.
		if (roleList.length <= 1)
			return;
		role1.doUnSel();
		role2.doSel();
		selFirstRole = false;
	}

	/**
	 * Fills slot 1 and starts its animation, and selFirstRole follows the row's selection flag.
	 */
	public void setRole1(String name, int sex, int level, int job, boolean sel) {
		role1.setName(name);
		role1.setLevel(level);
		role1.setSex(sex);
		role1.setJob(job);
		role1.setSel(sel);
		role1.setHasRole(true);
		role1.start();
		selFirstRole = sel;
	}

	public void setRole2(String name, int sex, int level, int job, boolean sel) {
		role2.setName(name);
		role2.setLevel(level);
		role2.setSex(sex);
		role2.setJob(job);
		role2.setSel(sel);
		role2.setHasRole(true);
		role2.start();
		// role2 stores the inverse flag, so whichever setter runs last decides selFirstRole.
		// loadRoleList calls setRole2 after setRole1, so role2's flag wins.
		selFirstRole = !sel;
	}

	public RoleStatue getRole2() {
		return role2;
	}

	public boolean isCreating() {
		return creating;
	}

	public void setCreating(boolean creating) {
		this.creating = creating;
	}

	public RoleStatue getRole1() {
		return role1;
	}

	/**
	 * NewHeroForm also calls this after a successful create, and rows beyond the second are
	 * ignored. Integer.parseInt throws NumberFormatException on a non-numeric cell.
	 */
	public void loadRoleList() {
		roleList = Mir2Client.getInstance().getRoleList();
		if (roleList.length > 0) {
			setRole1(roleList[0][0],
					Integer.parseInt(roleList[0][1]),
					Integer.parseInt(roleList[0][2]),
					Integer.parseInt(roleList[0][3]),
					Integer.parseInt(roleList[0][4]) == 1);
		}
		if (roleList.length > 1) {
			setRole2(roleList[1][0],
					Integer.parseInt(roleList[1][1]),
					Integer.parseInt(roleList[1][2]),
					Integer.parseInt(roleList[1][3]),
					Integer.parseInt(roleList[1][4]) == 1);
		}
	}

	@Override
	protected void onEntry() {
		// Scales the stage so the panel fits the shorter screen side: in landscape by screen
		// height over panel height, otherwise by screen width over panel width.
		if (stage.getWidth() > stage.getHeight()) {
			stage.scale(Graphics2D.SCREEN_HEIGHT * 1.0f / this.getHeight());
		} else {
			stage.scale(Graphics2D.SCREEN_WIDTH * 1.0f / this.getWidth());
		}
		// Centring is passed to stage.execute after the scale is applied.
		stage.execute(new Runnable() {
			@Override
			public void run() {
				toParentCenter();
			}
		});
	}

}
