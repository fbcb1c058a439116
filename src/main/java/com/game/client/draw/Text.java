/*
 * Draws a string as one or more lines, breaking at lineSplitChar; in html mode, spans like
 * <label/color> are drawn as colored labels. The same repaint path measures as well as draws: with
 * a null canvas it only adds up widths. freshMaxLongLineStart runs that measuring pass after each
 * text, split-char, size or html change, filling widths, lineCount and the cached textWidth that
 * getWidth and the alignment offsets read. A click works in two steps: onClick stores the point
 * and runs a measuring pass in which drawTag hit-tests each tag and records an '@' command. Later
 * real paints draw the matching tag in 0xffff0000 and, once BaseSprite.UPDATE_START_TIME is more
 * than 300 past clickTime, queue a reset of the click state.
 */
package com.game.client.draw;

import com.game.client.Stage;
import com.game.common.BaseSprite;
import com.game.graphics.Graphics2D;
import com.game.utils.CommonKits;

public class Text implements Drawable {

	/**
	 * Horizontal and vertical names share values, so LEFT, TOP and STYLE_LEFT are all 0, and
	 * repaint's style switch treats them the same.
	 */
	public static final int LEFT = 0;
	public static final int TOP = LEFT;
	public static final int CENTER = 1;
	public static final int MIDDLE = CENTER;
	public static final int RIGHT = 2;
	public static final int BOTTOM = RIGHT;
	public static final int STYLE_LEFT = LEFT;
	public static final int STYLE_CENTER = CENTER;
	public static final int STYLE_RIGHT = RIGHT;

	private String text;
	private int x;
	private int y;
	private int textColor;
	private int textFontSize;
	private int lineHeight;
	private int lineSpace;
	private int strokeWidth;
	private int strokeColor;
	private int alpha;
	private int textWidth;
	private char lineSplitChar;

	/**
	 * The '@' command text, with its '@', of the last tag hit during onClick's measuring pass;
	 * null until a hit and again after onClicked's reset runs.
	 */
	private String clickCmd;

	/**
	 * BaseSprite.UPDATE_START_TIME when clickCmd was recorded; drawTag measures the reset delay
	 * from it.
	 */
	private long clickTime;
	private boolean html;

	// Maps a color type code to an ARGB color; unknown codes give 0
	public static int getColor(byte color) {
		int back = 0;
		switch (color) {
		case 0:
			back = 0xffffffff;
			break;
		case 1:
			back = 0xff0000ff;
			break;
		case 2:
			back = 0xffff0000;
			break;
		case 3:
			back = 0xff00ffff;
			break;
		case 4:
			back = 0xff444444;
			break;
		case 5:
			back = 0xff888888;
			break;
		case 6:
			back = 0xff00ff00;
			break;
		case 7:
			back = 0xffcccccc;
			break;
		case 8:
			back = 0xffff00ff;
			break;
		case 9:
			back = 0xffffff00;
			break;
		case 11:
			back = 0xff000000;
			break;
		}
		return back;
	}

	public boolean isParse() {
		return html;
	}

	/**
	 * Re-measures because in html mode tag markup is not counted in a line's width, so widths and
	 * textWidth change.
	 */
	public void setHtml(boolean bool) {
		this.html = bool;
		freshMaxLongLineStart();
	}

	public Text(boolean html) {
		this("");
		this.html = html;
	}

	public Text() {
		this("");
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	private int style;

	/**
	 * The chained constructor has already measured with the default split char; setLineSplitChar
	 * counts the lines again with the new one.
	 */
	public Text(String text, char lineSplitChar) {
		this(text, 0, 0);
		setLineSplitChar(lineSplitChar);
	}

	public Text(String text, boolean html) {
		this(text, 0, 0);
		setHtml(html);
	}

	public Text(String text) {
		this(text, 0, 0);
	}

	public Text(String text, int x, int y) {
		this(text, x, y, 0xffffffff, 14, 14, 2);
	}

	public Text(String text, int color, int x, int y) {
		this(text, x, y, color, 14, 14, 2);
	}

	public void setLineHeight(int space) {
		this.lineHeight = space;
	}

	public void setLineSpace(int space) {
		this.lineSpace = space;
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
	}

	public void setStrokeWidth(int width) {
		strokeWidth = width;
	}

	/**
	 * Null becomes an empty string, so repaint and countChar always get a string; then line count
	 * and widths are measured again.
	 */
	public void setText(String text) {
		this.text = text == null ? "" : text;
		freshMaxLongLineStart();
	}

	/**
	 * Also resets lineHeight to the font size, which overrides any earlier setLineHeight.
	 */
	public void setTextSize(int size) {
		textFontSize = size;
		lineHeight = size;
		freshMaxLongLineStart();
	}

	public void setTextColor(int clr) {
		textColor = clr;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public void setAlpha(int a) {
		// Only the top is clamped to 255; values below 0 are stored as given.
		alpha = a > 255 ? 255 : a;
	}

	public int getAlpha() {
		return alpha;
	}

	public int getLineSpace() {
		return lineSpace;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textFontSize;
	}

	public String getText() {
		return text;
	}

	public void setPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	@Override
	public void repaint(Graphics2D canvas, int canvasX, int canvasY) {
		// Skips drawing and measuring entirely when text is null.
		if (text == null) {
			return;
		}
		int x = canvasX + this.x;
		int y = canvasY + this.y;
		int nextStart;
		int line = 0;
		int off = 0;
		// Each pass covers one line: with text "ab|cd" and '|' as the split char, the first pass
		// spans indexes 0 to 2, and then i jumps to 3, past the split char.
		for (int i = 0, l = text.length(); i < l; line++, i = nextStart + 1) {

			nextStart = text.indexOf(lineSplitChar, i);
			// The last line has no split char after it, so it ends at the text length.
			nextStart = (nextStart == -1) ? l : nextStart;

			// Offsets are worked out only for a real draw or for a click's measuring pass; the
			// plain measuring pass in freshMaxLongLineStart records widths with no offset.
			if (canvas != null || cX != -1) {
				// Alignment applies only with several lines; a single line always uses offset 0
				// whatever the style. A click's measuring pass (cX set) is shifted too, so its hit
				// test sees the lines where they are drawn.
				if (lineCount > 1)
					switch (style) {
					case Text.LEFT:
						off = 0;
						break;
					case Text.CENTER:
						off = Math.round(getWidth() - widths[line]) / 2;
						break;
					case Text.RIGHT:
						off = Math.round(getWidth() - widths[line]);
						break;
					}
			}

			y = paintLine(canvas, line, x + off, y, i, nextStart - i);
		}
	}

	/**
	 * Moves y down by lineHeight first, so y is the line's baseline. Plain runs and tags are drawn
	 * left to right, each starting at the ceiling of the width so far. The line's width is
	 * recorded and maxWidth raised if needed. Returning y + lineSpace makes each line step
	 * lineHeight + lineSpace, the same step getHeight uses.
	 */
	private int paintLine(Graphics2D canvas, int line, int x, int y, int start,
			int len) {
		y += lineHeight;
		float w = 0;
		int j = -1, s, strLen;
		// j holds the index of the last '>', so i moves just past that tag, counted from the line
		// start.
		for (int i = 0; i < len; i = j - start + 1) {
			strLen = len - i;
			// With html off j is -1, so the whole line is drawn as one run.
			j = html ? CommonKits.indexOf(text, '<', start + i, strLen)
					: -1;
			if (j == -1) {
				w += drawText(canvas, x+(int) Math.ceil(w), y, start + i, strLen);
				break;
			}
			w += drawText(canvas, x + (int) Math.ceil(w), y, start + i, j
					- (start + i));
			s = j;
			// The search for '>' is limited to the rest of this line, so a tag never crosses a
			// line break.
			j = CommonKits.indexOf(text, '>', s + 1, len
					- (s - start) - 1);
			if (j == -1) {
				// A '<' with no closing '>' is drawn as plain text up to the line end, '<'
				// included.
				w += drawText(canvas, x + (int) Math.ceil(w), y, s, len
						- (s - start));
				break;
			}
			w += drawTag(canvas, x + (int) Math.ceil(w), y, s, j);
		}
		// widths has lineCount entries from the last measure; a line beyond that is not recorded.
		if (line < widths.length)
			widths[line] = Math.round(w);
		if (w > maxWidth) {
			maxWidth = w;
		}
		return y + lineSpace;
	}

	/**
	 * Returns the run's width: from canvas.drawText when drawing, or from Graphics2D.getTextWidth
	 * when only measuring.
	 */
	private float drawText(Graphics2D canvas, int x, int y, int start, int len) {
		return canvas != null ? canvas.drawText(text, start, start + len,
				x, y, textFontSize, textColor, strokeWidth, strokeColor,
				alpha) : Graphics2D.getTextWidth(text,
				start, start + len, textFontSize);
	}

	/**
	 * start is the index of '<' and end the index of '>'. For "<Go/#00ff00>", start 0 and end 11
	 * give len 10, then div 3 cuts len to 2 ("Go"), and getTagColor(4, 7) reads "#00ff00".
	 */
	private float drawTag(Graphics2D canvas, int x, int y, int start,
			int end) {
		int len = end - start - 1;
		int div = CommonKits.indexOf(text, '/', start + 1, len);
		len = div != -1 ? div - start - 1 : len;

		// With no '/', the tag has no color part and takes getTagColor's default red.
		int color = div != -1 ? getTagColor(div + 1, end - div - 1) : 0xffff0000;
		float back;
		if (canvas != null) {
			// While a click is pending, the tag whose command equals clickCmd is drawn in
			// 0xffff0000.
			if (clickCmd != null) {
				if (div != -1
						&& text.charAt(div + 1) == '@') {
					String tmp = text.substring(div + 1, end);
					if (clickCmd.equals(tmp)) {
						color = 0xffff0000;
					}
				}
				if (BaseSprite.UPDATE_START_TIME - clickTime > 300) {
					onClicked();
				}
			}
			back = canvas.drawText(text, start + 1, start + 1 + len, x, y,
					textFontSize, color, strokeWidth, strokeColor, alpha);
		} else {
			// In the measuring pass a tag counts as hit when the click lies across its width and
			// between y - lineHeight + lineSpace and y + lineSpace. onClick measures from origin
			// 0,0 plus this.x and this.y, so click coordinates must be in that space.
			back = Graphics2D.getTextWidth(text, start + 1,
					start + 1 + len, textFontSize);
			if (cX >= x && cX <= x + back && cY >= y - lineHeight + lineSpace
					&& cY <= y + lineSpace) {
				// Only tags whose color part starts with '@' record a command; "<Go/@go>" stores
				// "@go".
				if (div != -1 && text.charAt(div + 1) == '@') {
					clickCmd = text.substring(div + 1, end);
					clickTime = BaseSprite.UPDATE_START_TIME;
				}
			}
		}
		return back;
	}

	/**
	 * Passes the reset of cX, cY and clickCmd to Stage.getInstance().execute as a Runnable; until
	 * it runs, onClick still returns the old command.
	 */
	private void onClicked() {
		Stage.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				cX = -1;
				cY = -1;
				clickCmd = null;
			}
		});
	}

	/**
	 * start points just after '/'. '#' reads the rest as hex and forces alpha to 0xff, '@' gives
	 * 0xffffff00 and anything else 0xffff0000. Integer.parseInt throws NumberFormatException on a
	 * color part that is not hex, and the exception leaves repaint.
	 */
	private int getTagColor(int start, int len) {
		int back = 0;
		switch (text.charAt(start)) {
		case '#':
			back = Integer.parseInt(text.substring(start + 1, start + len), 16) | 0xff000000;
			break;
		case '@':
			back = 0xffffff00;
			break;
		default:
			back = 0xffff0000;
		}
		return back;
	}

	@Override
	public void repaint(Graphics2D canvas) {
		repaint(canvas, 0, 0);

	}

	/**
	 * -1 means no click is waiting to be hit-tested.
	 */
	int cX = -1, cY = -1;

	/**
	 * The returned command comes from this click's hit or is left over from an earlier one not yet
	 * reset; it is null when neither exists.
	 */
	public String onClick(int x, int y) {
		cX = x;
		cY = y;
		repaint();
		return clickCmd;
	}

	private void repaint() {
		repaint(null);
	}

	/**
	 * The cached width of the widest line from the last measure, or 0 for empty text.
	 */
	public int getWidth() {
		return text != null && !"".equals(text) ? textWidth : 0;
	}

	/**
	 * Three lines with lineHeight 14 and lineSpace 2 give 48.
	 */
	public int getHeight() {
		return (text != null ? lineCount : 0) * (lineHeight + lineSpace);
	}

	public int getLineCount() {
		return lineCount;
	}

	private int lineCount;
	private int[] widths;
	private float maxWidth;

	public void setLineSplitChar(char lineSplitChar) {
		this.lineSplitChar = lineSplitChar;
		freshMaxLongLineStart();
	}

	/**
	 * Lines are the split-char count plus one. The measured float maxWidth is truncated, so 4.7
	 * gives textWidth 4.
	 */
	private void freshMaxLongLineStart() {
		maxWidth = 0;
		lineCount = CommonKits.countChar(text, lineSplitChar) + 1;
		widths = new int[lineCount];
		repaint(null, 0, 0);
		textWidth = (int) maxWidth;
	}

	/**
	 * text is set to "" and lineSplitChar is set before setText runs last, so the first measure
	 * sees every field in place.
	 */
	public Text(String text, int x, int y, int textColor, int textSize,
			int lineHeight, int lineSpace) {
		lineSplitChar = 0x5c;
		this.text = "";
		this.x = x;
		this.y = y;
		this.textColor = textColor;
		textFontSize = textSize;
		this.lineHeight = lineHeight;
		this.lineSpace = lineSpace;
		strokeWidth = 1;
		strokeColor = 0xff000000;
		alpha = 255;
		setText(text);
	}

}
