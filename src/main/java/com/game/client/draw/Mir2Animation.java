/*
 * Plays a frame sequence whose frames come from the picture manager, one image per update. Each
 * update looks up frame resId*10+index in area resArea of the picture set named by data. The
 * priority flag is read from configuration at construction and passed along with every lookup. For
 * "Magic" animations, frame 0 also plays a sound that getSoundId picks from resArea, resId and,
 * for one block of ids, sex. Stopping or destroying the animation clears its current image first.
 */
package com.game.client.draw;

import com.game.graphics.Image;
import com.game.picture.mir2.CachedMir2PictureManager;
import com.game.picture.mir2.SampleMir2PictureManager;
import com.game.utils.CommonKits;

/**
 * 游戏精灵
 * 
 */

public class Mir2Animation extends Animation {

	/**
	 * Picture set name used for every frame lookup; the value "Magic" also switches on the frame-0
	 * sound.
	 */
	private String data;

	/**
	 * Wil 文件索引
	 */
	private int resArea;

	/**
	 * 图片组序号索引
	 */
	private int resId;

	/**
	 * Passed as the last argument of every frame lookup; starts from the "animation.load.priority"
	 * property.
	 */
	private boolean priority;
	
	/**
	 * Stays 0 until setSex is called; only area 0, ids 182 to 216 use it, returning sex + 130.
	 */
	private int sex;
	
	public Mir2Animation(String data,final int area, final int resId, final int frame, final int speed) {
		// Short form: the animation does not repeat and has autoDestroy set to true.
		this(false,true,data, area, resId, frame, speed);
	}

	public Mir2Animation(final boolean repeat,final boolean autoDestroy,final String data,final int area, final int resId, final int frame, final int speed) {
		super(frame, speed);
		setRepeat(repeat);
		this.autoDestroy = autoDestroy;
		this.data=data;
		this.resArea = area;
		this.resId = resId;
		// A missing property gives "true"; any value other than a case-insensitive "true" gives
		// false.
		priority = Boolean.parseBoolean(CommonKits.getProp().getProperty("animation.load.priority", "true"));
	}

	public void startDelay() {
		super.start();
		// Runs after super.start(), so the pulse timer is left at UPDATE_START_TIME.
		getPulse().setTimed(UPDATE_START_TIME);
	}
	
	@Override
	public void onStop() {
		// The image is cleared before the parent's stop logic runs.
		setImage(null);
		super.onStop();
	}

	@Override
	public void update(final int index) {
		// Each group is spaced 10 frames apart, so resId 3 with index 4 loads frame 34.
		setImage(getImage(data,resArea, resId * 10 + index));
		
		// Only the first frame of a "Magic" animation plays a sound; unmatched ids pass -1 to
		// playSound.
		if(index==0&&"Magic".equals(data))
			stage.getMain().getSoundPlayer().playSound(getSoundId());
	}

	/**
	 * Looks up the sound id for resArea, then for resId. For example, area 0 with id 200 and sex 1
	 * gives 131; area 1 with id 1 gives 10112. Any pair not listed falls through to -1.
	 */
	private int getSoundId(){
		final int sexSound=10010;
		final int oemSound=10011;
		final int zhandjSound=10012;
		final int zadjSound=142;
		final int magicSound=10100;
		final int magicSkill=10160;
		final int magicSkill1=10162;
		final int bowSound=140;
		final int zsSound=130;
		final int bow1Sound=10290;
		final int bow2Sound=10292;
		final int zdjSound=10112;
		switch(resArea){
		case 0:
			switch(resId){
			case 0:
				return sexSound;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				return oemSound;
			case 17:
				return zhandjSound;
			case 20:
				return 10020;
			case 25:
				return 109;
			case 37:
				return 10022;
			case 40:
				return 10050;
			case 42:
			case 43:
			case 44:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
				return 10051;
			case 57:
				return 10052;
			case 60:
				return 10060;
			case 61:
				return 10061;
			case 76:
				return 10060;
			case 77:
				return 10062;
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
				return zsSound;
			case 90:
				return 10080;
			case 92:
				return 10090;
			case 93:
				return 10092;
			case 95:
				return zdjSound;
			case 97:
			case 98:
			case 99:
			case 100:
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
				return magicSound;
			case 116:
			case 117:
			case 118:
			case 119:
			case 120:
			case 121:
			case 122:
			case 123:
			case 124:
			case 125:
			case 126:
			case 127:
			case 128:
			case 129:
			case 130:
			case 131:
				return 10131;
			case 132:
				return 10142;
			case 134:
				return 10152;
			case 136:
				return 10132;
			case 138:
				return magicSkill;
			case 139:
				return magicSkill1;
			case 141:
			case 142:
			case 143:
			case 144:
			case 145:
			case 146:
			case 147:
			case 148:
				return zadjSound;
			case 150:
				return 10170;
			case 152:
				return 10180;
			case 154:
				return 10192;
			case 156:
				return 10200;
			case 157:
				return 10202;
			case 159:
			case 160:
				return 10210;
			case 162:
				return 10220;
			case 163:
				return 10222;
			case 165:
				return 10230;
			case 166:
				return 10232;
			case 167:
				return 10232;
			case 168:
				return 10240;
			case 170:
			case 171:
			case 172:
			case 173:
			case 174:
			case 175:
			case 176:
			case 177:
				return bowSound;
			case 179:
				return bow1Sound;
			case 180:
				return bow2Sound;
			case 182:
			case 183:
			case 184:
			case 185:
			case 186:
			case 187:
			case 188:
			case 189:
			case 190:
			case 191:
			case 192:
			case 193:
			case 194:
			case 195:
			case 196:
			case 197:
			case 198:
			case 199:
			case 200:
			case 201:
			case 202:
			case 203:
			case 204:
			case 205:
			case 206:
			case 207:
			case 208:
			case 209:
			case 210:
			case 211:
			case 212:
			case 213:
			case 214:
			case 215:
			case 216:
				return sex + 130;
			case 219:
			case 220:
			case 221:
			case 222:
			case 223:
			case 224:
			case 225:
			case 226:
			case 227:
			case 228:
			case 229:
			case 230:
			case 231:
			case 232:
			case 233:
			case 234:
			case 235:
			case 236:
			case 237:
			case 238:
			case 239:
			case 240:
			case 241:
			case 242:
			case 243:
			case 244:
			case 245:
			case 246:
			case 247:
			case 248:
			case 249:
			case 250:
			case 251:
			case 252:
			case 253:
				return zadjSound;
			case 256:
			case 257:
			case 258:
			case 259:
			case 260:
			case 261:
			case 262:
			case 263:
			case 264:
			case 265:
			case 266:
			case 267:
			case 268:
			case 269:
			case 270:
			case 271:
			case 272:
			case 273:
			case 274:
			case 275:
			case 276:
			case 277:
			case 278:
			case 279:
			case 280:
			case 281:
			case 282:
			case 283:
			case 284:
			case 285:
			case 286:
			case 287:
			case 288:
			case 289:
			case 290:
			case 291:
			case 292:
			case 293:
			case 294:
			case 295:
			case 296:
			case 297:
			case 298:
			case 299:
			case 300:
			case 301:
			case 302:
			case 303:
			case 304:
			case 305:
			case 306:
			case 307:
			case 308:
			case 309:
			case 310:
			case 311:
			case 312:
			case 313:
			case 314:
			case 315:
			case 316:
			case 317:
			case 318:
			case 319:
			case 320:
			case 321:
			case 322:
			case 323:
			case 324:
			case 325:
			case 326:
			case 327:
				return bowSound;
			case 348:
				return 48;
			case 384:
				return 10330;
			case 385:
			case 386:
				return 10332;
			case 388:
				return 10310;
			case 392:
				return 10320;
			case 393:
				return 10322;
			case 396:
			case 399:
				return 10280;
			case 397:
				return 10282;
			}
			// An id not listed in area 0 leaves the switch here and returns -1.
			break;
		case 1:
			switch(resId){
			case 0:
				return 10300;
			case 1:
				return zdjSound;
			}
			break;
		}
		// Returned for any area other than 0 or 1 and for any id not listed.
		return -1;
	}
	
	/**
	 * 设置性别
	 */
	public void setSex(final int sex){
		this.sex=sex;
	}
	
	protected Image getImage(final String name,final int fileIndex,final int index) {
		// Unlike Mir2Picture, which passes false, this lookup passes the animation's priority
		// flag.
		return CachedMir2PictureManager.getInstance().getImage(name,fileIndex, index,priority);
	}
	
	@Override
	public SampleMir2PictureManager.PreLoadImage getImage() {
		// The cast throws ClassCastException if the current image is not a PreLoadImage.
		return (SampleMir2PictureManager.PreLoadImage) super.getImage();
	}
	
	public boolean isPriority() {
		return priority;
	}

	public void setPriority(boolean priority) {
		this.priority = priority;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getResArea() {
		return resArea;
	}

	public void setResArea(final int resArea) {
		this.resArea = resArea;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(final int resId) {
		this.resId = resId;
	}
	
	@Override
	public void destory() {
		// Clearing the image first means super.destory finds no image to release.
		setImage(null);
		super.destory();
	}
	
	
}
