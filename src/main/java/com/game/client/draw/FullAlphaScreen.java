/*
 * Covers the stage with one color whose alpha follows the animation value, played once at an
 * absolute position. On start it adds itself to the Game scene, and because it is touchable and
 * non-piercing it keeps touches from reaching what lies beneath.
 */
package com.game.client.draw;

import com.game.client.scene.Game;
import com.game.graphics.Graphics2D;
import com.game.graphics.Paint;
import com.game.graphics.Rect;

public class FullAlphaScreen extends Animation implements Touchable{
	int alpha;
	private Rect rect = new Rect();
	private Paint paint = new Paint();
	int color;
	public FullAlphaScreen(int color,int start,int speed) {
		super(start,speed);
		setRepeat(false);
		setAbsolute(true);
		this.color = color;
	}

	@Override
	public void update(int current) {
		this.alpha = current;
		// The size is reset to the stage every frame so the cover follows stage resizes.
		this.setBound(stage.getWidth(),stage.getHeight());
	}

	@Override
	protected void paint(Graphics2D g, int x, int y) {
		super.paint(g, x, y);
		rect.set(0,0,getWidth()+10,getHeight()+10);
		paint.setColor(color);
		paint.setAlpha(alpha);
		g.drawRect(rect, paint);
	}

	@Override
	protected void onStart() {
		if(stage.getMainSprite() instanceof Game){
			((Game)stage.getMainSprite()).getScene().addChild(this);
		}
	}

	public int getAlpha() {
		return alpha;
	}

	@Override
	public boolean isTouchPierce() {
		return false;
	}

	@Override
	public boolean isTouchable() {
		return true;
	}
}
