/*
 * Animates one character statue on the selection screen, choosing frames from the ChrSel image set
 * by sex, job and selection state. When a role is selected, two non-repeating child animations
 * play. On each tick selEffect draws its own frames, hides the statue and marks it selected, while
 * roleEffect plays the unselected frame sequence. When selEffect stops, it unhides the statue and
 * clears both effect images. When there is no role, or while the statue is hidden, update clears
 * the image so nothing is painted.
 */
package com.game.client.chrSel;

import com.game.client.draw.Animation;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;
import com.game.picture.mir2.CachedMir2PictureManager;

/**
 * 角色动画
 */
public class RoleStatue extends Animation {

	private String name = "";
	private int sex, job;
	private int level;
	private boolean sel;
	private boolean hasRole;
	private boolean hide;
	private Animation selEffect = new Animation(14, 100) {
		{
			setRepeat(false);
		}

		@Override
		public int getCanvasX() {
			return x;
		}

		@Override
		public int getCanvasY() {
			return y;
		}

		@Override
		public void update(int current) {
			setImage(CachedMir2PictureManager.getInstance().getImage("ChrSel", current + 4, true));
			toParentCenter();
			// Setting sel on every tick leaves the statue selected once the effect ends.
			RoleStatue.this.setSel(true);
			RoleStatue.this.hide = true;
		}

		@Override
		public void onStop() {
			RoleStatue.this.hide = false;
			RoleStatue.this.roleEffect.setImage(null);
			RoleStatue.this.selEffect.setImage(null);
		}

	};
	private Animation roleEffect = new Animation(13, 100) {
		{
			setRepeat(false);
		}

		@Override
		public int getCanvasX() {
			return x;
		}

		@Override
		public int getCanvasY() {
			return y;
		}

		@Override
		public void update(int current) {
			setImage(CachedMir2PictureManager.getInstance().getImage("ChrSel",
					RoleStatue.this.getImageIndex(false) + current, true));
			toParentCenter();
		}

	};

	public RoleStatue() {
		super(16, 200);
		setBound(300, 360);
	}

	@Override
	protected void onEntry() {
		addChild(roleEffect);
		addChild(selEffect);
	}

	public void doSel() {
		// Skipped when there is no role, when the statue is already selected, or while the effect
		// is still running.
		if (hasRole() && !sel && !selEffect.isRuning()) {
			selEffect.start();
			roleEffect.start();
		}
	}

	public void doUnSel() {
		if (hasRole()) {
			selEffect.stop();
			roleEffect.stop();
			setSel(false);
		}
	}

	@Override
	public void onStop() {
		setImage(null);
	}

	@Override
	protected void paint(Graphics2D g, int x, int y) {
		if (!isNonImage()) {
			Image image = getImage();
			// Centres the frame in the 300x360 bounds: a 200x300 image is drawn at x + 50, y + 30.
			g.drawImage(image, x + (width - image.getWidth()) / 2, y + (height - image.getHeight()) / 2, image.getWidth(), image.getHeight());
		}
	}

	@Override
	public void update(int current) {
		if (hasRole && !hide) {
			setImage(CachedMir2PictureManager.getInstance().getImage("ChrSel",
					getImageIndex(sel) + current, true));
		} else {
			setImage(null);
		}
	}

	@Override
	public int getCanvasX() {
		return x;
	}

	@Override
	public int getCanvasY() {
		return y;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	private int getImageIndex(boolean sel) {
		// The frame base is sex * 120 + 40 + job * 40, plus 20 for the unselected sequence. For
		// sex 1, job 2, unselected: 120 + 40 + 80 + 20 = 260, and the caller then adds the current
		// frame.
		int i = sex * 120 + 40;
		return i + job * 40 + (sel ? 0 : 1) * 20;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getJob() {
		return job;
	}

	public void setJob(int job) {
		this.job = job;
	}

	public boolean isSel() {
		return sel;
	}

	public void setSel(boolean sel) {
		// Moves the pulse to frame 16 when selected and to frame 1 otherwise, in addition to
		// storing the flag.
		getPulse().setFrame(sel ? 16 : 1);
		this.sel = sel;
	}

	public void setHasRole(boolean b) {
		this.hasRole = b;
	}

	public boolean hasRole() {
		return hasRole;
	}
}
