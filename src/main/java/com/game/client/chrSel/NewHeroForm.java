/*
 * Shows the hero-creation form over ChrSel and uses ChrSel's second RoleStatue as a live preview.
 * Opening the form marks ChrSel as creating and shows a level-1 unnamed placeholder, and the job
 * and sex buttons update both this form's fields and the preview. submit sends the typed name with
 * the chosen job and sex to Mir2Client.createHero. On success the form closes and ChrSel reloads
 * its roles; otherwise a message dialog is added to the parent. close undoes the preview and the
 * creating flag, then destroys the form.
 */
package com.game.client.chrSel;

import com.game.client.Mir2Client;
import com.game.client.draw.Button;
import com.game.client.draw.Dialog;
import com.game.client.draw.Mir2UI;
import com.game.client.draw.TextInput;
import com.game.common.IListener;
import com.game.common.Mir2Constants;
import com.game.event.SingleTapUpEvent;

/**
 * 创建新人物
 */
public class NewHeroForm extends Mir2UI {

	private byte job;
	private byte sex;
	private ChrSel chrSel;

	public NewHeroForm(ChrSel chrSel) {
		// initComponents does not use chrSel, so it can run before the field is assigned.
		initComponents();
		this.chrSel = chrSel;
		this.chrSel.setCreating(true);
		this.chrSel.getRole2().setHasRole(true);
		this.chrSel.getRole2().setSel(true);
		this.chrSel.getRole2().setLevel(1);
		this.chrSel.getRole2().setName("");
		this.chrSel.getRole2().start();
	}

	private void initComponents() {
		setPoint(80, 20);
		setImage("Prguse", 73);
		setUseImgBound(false);
		// 清除子控件
		clearChilds();

		addChild(new Button(248, 30, 16, 23, null, getImage("Prguse", 64)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				close();
				return false;
			}

		});
		// The name input must stay the second child (index 1), because submit reads it through
		// getChild(1).
		addChild(new TextInput(72, 107, 135, 18, 7));
		addChild(new Button(48, 157, 44, 36, null, getImage("Prguse", 74)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				selJob(Mir2Constants.JOB_Warrior);
				return false;
			}

		});
		addChild(new Button(93, 157, 44, 36, null, getImage("Prguse", 75)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				selJob(Mir2Constants.JOB_Taoist);
				return false;
			}

		});
		addChild(new Button(138, 157, 44, 36, null, getImage("Prguse", 76)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				selJob(Mir2Constants.JOB_Wizard);
				return false;
			}

		});
		addChild(new Button(183, 157, 44, 36, null, null));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				// Math.random() is below 1, so the cast yields 0, 1 or 2.
				selJob((byte) (Math.random() * 3));
				return false;
			}

		});
		addChild(new Button(93, 231, 44, 35, null, getImage("Prguse", 77)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				selSex((byte) 0);
				return false;
			}

		});
		addChild(new Button(138, 231, 44, 35, null, getImage("Prguse", 78)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				selSex((byte) 1);
				return false;
			}

		});
		addChild(new Button(102, 360, 76, 33, null, getImage("Prguse", 62)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				submit();
				return false;
			}

		});
	}

	protected void submit() {
		String name = ((TextInput) getChild(1)).getInput();
		// An empty name sends nothing and shows no message, and job and sex stay 0 if they were
		// never chosen.
		if (!name.equals("")) {
			int result = Mir2Client.getInstance().createHero(name, job, sex, (byte) 0, (byte) 2);
			// Result 1 means success: close clears the placeholder first, and loadRoleList then
			// refills role2 from the new list when it has a second row.
			if (result == 1) {
				close();
				chrSel.loadRoleList();
			} else if (result == 2) {
				// Results 2 and 3 get specific messages, and any other value is shown as a number.
				getParent().addChild(new Dialog("对不起，角色名已存在！"));
			} else if (result == 3) {
				getParent().addChild(new Dialog("对不起，角色名包含非法字符！"));
			} else {
				getParent().addChild(new Dialog("未知错误: " + result));
			}
		}
	}

	protected void selSex(byte sex) {
		this.sex = sex;
		chrSel.getRole2().setSex(sex);
	}

	protected void selJob(byte job) {
		this.job = job;
		chrSel.getRole2().setJob(job);
	}

	/**
	 * Clears creating, hides the preview by dropping hasRole and sel, resets job and sex to 0,
	 * then destroys the form; the level and name set in the constructor are left as they are.
	 */
	protected void close() {
		chrSel.setCreating(false);
		chrSel.getRole2().setHasRole(false);
		chrSel.getRole2().setSel(false);
		chrSel.getRole2().setJob(0);
		chrSel.getRole2().setSex(0);
		destory();
	}

	public int getJob() {
		return job;
	}

	public void setJob(byte job) {
		this.job = job;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

}
