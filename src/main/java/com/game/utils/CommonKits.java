/*
 * Static helpers for a game client. They cover equipment slot mapping and validation, item tooltip
 * text, geometry and random rolls, text formatting, a cached configuration file, zip extraction
 * with a progress callback, renaming of data files, and building signed Android packages with
 * external tools. Shared state is small: MIR2_PATH decides where appconf.properties is loaded and
 * saved, the prop cache is filled lazily by getProp and is written only by saveProp, and one
 * Random instance serves every random method. Text built by getTipsStr and getExcepString uses a
 * backslash as the line separator, which getHtmlText and isActorName split on.
 */
package com.game.utils;

import app.rpc.remote.DriverManager;
import app.rpc.remote.ObjectConnection;
import app.rpc.remote.impl.DefaultClientObjectConnection;
import app.rpc.remote.impl.DefaultClientObjectConnectionFactory;
import app.rpc.remote.impl.RemoteUrl;

import com.game.beans.HeroCharacter;
import com.game.beans.HeroItem;
import com.game.beans.Stditem;
import com.game.common.ISeatItem;
import com.game.common.Mir2Constants;
import com.game.server.GameRemoteVisitorFactory;

import org.apache.commons.io.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CommonKits {
	/**
	 * Root folder for getClientPath, the config file and repairMirDirFilesName; the default "."
	 * always exists, so getClientPath returns the working directory's absolute path until this is
	 * replaced.
	 */
	public static File MIR2_PATH = new File(".");
	public static long NetworkDelay = 0;
	/**
	 * Null until isDebug first reads "mode" from the config; after that the cached value is
	 * returned, so later changes to the property have no effect.
	 */
	public static Boolean debug;
	public static volatile long UPDATE_TIME = 0;
	public static int MAX_NETWORK_DELAY = 300;
	/**
	 * Unit thresholds for size2string, held as doubles so that the divisions there keep fractions.
	 */
	static double kb = 1024d, mb = 1024d * 1024d, gb = 1024d * 1024d * 1024d;
	public static boolean isDebug() {
		return debug == null ? (debug = getMode().equals("debug")) : debug;
	}

	private static Object getMode() {
		return getProp().getProperty("mode", "normal");
	}

	/**
	 * Maps a slot index to another code: 0→1, 1→2, 2→4, 3→3, and 5 to 8 map to themselves; 4 and
	 * every other value give 0.
	 */
	public static byte equipSeat(int seat) {
		byte eseat = 0;
		switch (seat) {
		case 0:
			eseat = 1;
			break;
		case 1:
			eseat = 2;
			break;
		case 2:
			eseat = 4;
			break;
		case 3:
			eseat = 3;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			eseat = (byte) seat;
			break;
//		无效
		default:
			break;
		}
		return eseat;
	}

	/**
	 * Returns true only when the item's stdmode is one of the values listed for that slot; any
	 * slot not listed falls through to false.
	 */
	public static boolean verifyEquipSeat(byte sex, byte stdmode, byte equipSeat) {
		switch (equipSeat) {
//		头盔
		case 0:
			switch (stdmode) {
			case Mir2Constants.STDMODE_HELMET:
				return true;
			}
			break;
		case 1:
			// This slot depends on the character's sex: sex 0 accepts stdmode 10 and sex 1 accepts
			// 11.
			return stdmode == 10 + sex;
//		武器
		case 2:
			switch (stdmode) {
			case Mir2Constants.STDMODE_WEAPON_5:
			case Mir2Constants.STDMODE_WEAPON_6:
				return true;
			}
			break;
//		项链
		case 3:
			switch (stdmode) {
			case Mir2Constants.STDMODE_NECK_19:
			case Mir2Constants.STDMODE_NECK_20:
			case Mir2Constants.STDMODE_NECK_21:
				return true;
			}
			break;
		case 4:
			switch (stdmode) {
			case Mir2Constants.STDMODE_MEDAL:
				return true;
			}
			break;
		case 5:
		case 6:
			switch (stdmode) {
			case Mir2Constants.STDMODE_BANGLE_24:
			case Mir2Constants.STDMODE_BANGLE_26:
				return true;
			}
			break;
		case 7:
		case 8:
			switch (stdmode) {
			case Mir2Constants.STDMODE_FINGER_22:
			case Mir2Constants.STDMODE_FINGER_23:
				return true;
			}
			break;
		case 9:
			switch (stdmode) {
			case 25:
				return true;
			}
			break;
		case 10:
			switch (stdmode) {
			case 54:
			case 64:
				return true;
			}
			break;
		case 11:
			switch (stdmode) {
			case 52:
			case 62:
				return true;
			}
			break;
		case 12:

			switch (stdmode) {
			case 28:
			case 53:
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Picks the largest unit the size reaches and formats two decimals, e.g. 512 gives "512Byte"
	 * and 1536 gives "1.50KB"; String.format uses the default locale for the decimal mark.
	 */
	public static String size2string(long size) {
		return size < kb ? size + "Byte" : (size < mb ? String.format("%.2f", size / kb) + "KB"
				: (size < gb ? String.format("%.2f", size / mb) + "MB" : String.format("%.2f", size / gb) + "GB"));
	}

	/**
	 * Converts the vector (tx, ty) to degrees in [0, 360): (0,-1) gives 0, (1,0) gives 90, (0,1)
	 * gives 180, (-1,0) gives 270, and (0,0) gives 90.
	 */
	public static double getCircleAngle(int tx, int ty) {

		double angle = Math.atan2(ty, tx) * 180 / Math.PI;

		if (angle > 0) {

			angle += 90;

		} else if (angle >= -90) {

			angle += 90;

		} else {

			// Only atan2 results below -90 reach here, e.g. (-1,-1): -135 becomes 270 + 45 = 315.
			angle = 270 + (180 + angle);

		}

		return angle;

	}

	public static int countChar(String str, char c) {
		int count = 0;
		int length = str.length();
		for (int i = 0; i < length; i++) {
			if (str.charAt(i) == c) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 每三位加逗号
	 *
	 * @param gold
	 */
	public static String formatMoney(int gold) {
		StringBuffer sb = new StringBuffer(String.valueOf(gold));
		int digits = sb.length() - (gold < 0 ? 1 : 0);// 负号不算位数

		// For -1234567, digits is 7 and num is 2; each insert counts back from the end past the
		// digits and commas already placed, which gives "-1,234,567", while 123456 gets one comma:
		// "123,456".
		int num = digits / 3 - (digits % 3 == 0 ? 1 : 0);// 得到分隔符的数量

		for (int i = 1; i <= num; i++) {
			sb.insert(sb.length() - (i * 3 + (i - 1)), ',');
		}
		return sb.toString();
	}

	/**
	 * Builds a tooltip with three backslash-separated sections: name and count or durability,
	 * stats chosen by stdmode, and requirements plus weight. The HeroCharacter is used only to
	 * decide whether a requirement is unmet.
	 */
	public static String getTipsStr(ISeatItem seatItem) {
		HeroItem item = seatItem.getHeroItem();
		HeroCharacter c = seatItem.getHeroCharacter();
		Stditem stdItem = item.getStditem();
		StringBuilder sb = new StringBuilder(stdItem.getName());

		// Stdmode 25 shows amounts in hundredths, other items with a maximum of at least 1000 show
		// thousandths rounded; e.g. dura 7450 of 10000 prints "持久 7/10", and items below 1000 show
		// nothing.
		if (item.getStditem().getDuraMax() > 0) {
			if (item.getStditem().getStdmode() == 25) {
				sb.append("  数量 " + Math.round(item.getDura() / 100f) + "/" + item.getStditem().getDuraMax() / 100);
			} else if (item.getStditem().getDuraMax() >= 1000) {
				sb.append("  持久 " + Math.round(item.getDura() / 1000f) + "/" + item.getStditem().getDuraMax() / 1000);
			}
		}
		// The Java literal "\\" is one backslash, used as the line separator that getHtmlText
		// later splits on.
		sb.append("\\");
		switch (stdItem.getStdmode()) {
		//药品效果
		case Mir2Constants.STDMODE_HPMP:
			if (item.getAcMin() > 0) {
				sb.append("HP +").append(item.getAcMin());
				sb.append("  ");
			}
			if (item.getMacMin() > 0) {
				sb.append("MP +").append(item.getMacMin());
				sb.append("  ");
			}
			break;
		//武器
		case Mir2Constants.STDMODE_WEAPON_5:
		case Mir2Constants.STDMODE_WEAPON_6:
			if (item.getAcMin() > 0) {
				sb.append("幸运 +").append(item.getAcMin());
				sb.append("  ");
			}
			if (item.getAcMax() > 0) {
				sb.append("准确 +").append(item.getAcMax());
				sb.append("  ");
			}
			if (item.getMacMin() > 0) {
				sb.append("诅咒 +").append(item.getMacMin());
				sb.append("  ");
			}
			if (item.getMacMax() > 0) {
				sb.append("攻击速度 +").append(item.getMacMax());
				sb.append("  ");
			}
			break;
		case Mir2Constants.STDMODE_NECK_19:
			if (item.getAcMax() > 0) {
				sb.append("魔法躲避 +").append(item.getAcMax() * 10).append("%");
				sb.append("  ");
			}
			if (item.getMacMin() > 0) {
				sb.append("诅咒 +").append(item.getMacMin());
				sb.append("  ");
			}
			if (item.getMacMax() > 0) {
				sb.append("幸运 +").append(item.getMacMax());
				sb.append("  ");
			}
			break;
		case Mir2Constants.STDMODE_NECK_20:
			if (item.getAcMax() > 0) {
				sb.append("准确 +").append(item.getAcMax());
				sb.append("  ");
			}
			if (item.getMacMax() > 0) {
				sb.append("敏捷 +").append(item.getMacMax());
				sb.append("  ");
			}
			break;
		case Mir2Constants.STDMODE_NECK_21:
			if (item.getAcMin() > 0) {
				sb.append("速度 +").append(item.getAcMin());
				sb.append("  ");
			}
			if (item.getAcMax() > 0) {
				sb.append("HP恢复 +").append(item.getAcMax() * 10).append("%");
				sb.append("  ");
			}
			if (item.getMacMin() > 0) {
				sb.append("速度 -").append(item.getMacMin());
				sb.append("  ");
			}
			if (item.getMacMax() > 0) {
				sb.append("MP恢复 +").append(item.getMacMax() * 10).append("%");
				sb.append("  ");
			}
			break;
		default:
			if (item.getAcMin() > 0 || item.getAcMax() > 0) {
				sb.append("防御 ").append(item.getAcMin()).append("-").append(item.getAcMax());
				sb.append("  ");
			}
			if (item.getMacMin() > 0 || item.getMacMax() > 0) {
				sb.append("魔防 ").append(item.getMacMin()).append("-").append(item.getMacMax());
				sb.append("  ");
			}
			break;
		}
		// These three ranges are appended for every stdmode, after the stdmode-specific block.
		if (item.getDcMin() > 0 || item.getDcMax() > 0) {
			sb.append("攻击 ").append(item.getDcMin()).append("-").append(item.getDcMax());
			sb.append("  ");
		}
		if (item.getMcMin() > 0 || item.getMcMax() > 0) {
			sb.append("魔法 ").append(item.getMcMin()).append("-").append(item.getMcMax());
			sb.append("  ");
		}
		if (item.getScMin() > 0 || item.getScMax() > 0) {
			sb.append("道术 ").append(item.getScMin()).append("-").append(item.getScMax());
			sb.append("  ");
		}
		sb.append("\\");

		boolean minLv = false;

		// An unmet requirement is wrapped in "<" and ">" around the whole "需要..." text; a need
		// code outside 0 to 3 prints an empty label and is never marked.
		if (stdItem.getNeedLevel() > 0) {
			String need = "";

			switch (stdItem.getNeed()) {
			/* 装备要求:0 等级/1 攻击力/2 魔法力/3 道术 */
			case 0:
				need = "等级 ";
				if (c.getLevel() < stdItem.getNeedLevel()) {
					minLv = true;
				} else {
					minLv = false;
				}
				if (minLv) {
					sb.append("<");
				}
				break;
			case 1:
				need = "攻击力 ";
				if (c.getDcMax() < stdItem.getNeedLevel()) {
					minLv = true;
				} else {
					minLv = false;
				}
				if (minLv) {
					sb.append("<");
				}
				break;
			case 2:
				need = "魔法力 ";
				if (c.getMcMax() < stdItem.getNeedLevel()) {
					minLv = true;
				} else {
					minLv = false;
				}
				if (minLv) {
					sb.append("<");
				}
				break;
			case 3:
				need = "道术 ";
				if (c.getScMax() < stdItem.getNeedLevel()) {
					minLv = true;
				} else {
					minLv = false;
				}
				if (minLv) {
					sb.append("<");
				}
				break;
			}
			sb.append("需要").append(need).append(stdItem.getNeedLevel());
			if (minLv) {
				sb.append(">");
			}
			sb.append("  ");
		}
		// Books reuse DuraMax as the learning level, and minLv is recomputed here, so an earlier
		// requirement result does not carry over.
		if (stdItem.getStdmode() == Mir2Constants.STDMODE_BOOK) { //书籍
			if (c.getLevel() < stdItem.getDuraMax()) {
				minLv = true;
			} else {
				minLv = false;
			}
			if (minLv) {
				sb.append("<");
			}
			sb.append("学习等级").append(stdItem.getDuraMax());
			if (minLv) {
				sb.append(">");
			}
			sb.append("  ");
		}
		sb.append("重量" + stdItem.getWeight());

		return sb.toString();
	}

	private static Random random = new Random();

	/**
	 * Uniform in [0, num); Random.nextInt throws IllegalArgumentException when num is zero or
	 * negative.
	 */
	public static int random(int num) {
		return random.nextInt(num);
	}

	public static String getClientPath() {

		// Falls back to a relative "./mir2" only when MIR2_PATH has been set to a path that does
		// not exist.
		return MIR2_PATH.exists() ? MIR2_PATH.getAbsolutePath() : "./mir2";
	}

	/**
	 * Failures are printed, not thrown, so callers cannot tell whether the file was written.
	 */
	public static void saveProp(File file, Properties prop) {
		try (FileOutputStream fos = new FileOutputStream(file)) {
			prop.store(fos, "Game config data");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The Properties object is created before the file is opened, so a missing file yields an
	 * empty Properties rather than null; the file is read as UTF-8.
	 */
	public static Properties loadProp(File file) {
		BufferedReader br = null;
		Properties prop = null;
		try {
			prop = new Properties();
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			prop.load(br);
		} catch (FileNotFoundException e) {
			System.out.println("not found file: " + file);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return prop;
	}

	/**
	 * Lazily loaded cache behind getProp; setters change only this in-memory copy until saveProp
	 * writes it back.
	 */
	private static Properties prop;

	/**
	 * Does nothing if the config was never loaded, so it cannot overwrite the file with an empty
	 * set.
	 */
	public static void saveProp() {
		if (prop != null)
			saveProp(new File(getClientPath(), "appconf.properties"), prop);
	}

	public static Properties getProp() {
		return getProp(false);
	}

	/**
	 * A reload replaces the cache from disk and drops any unsaved setProperty changes.
	 */
	public static Properties getProp(boolean reload) {
		if (prop == null || reload)
			prop = loadProp(new File(getClientPath(), "appconf.properties"));
		return prop;
	}

	public static void setLoginAddress(String address) {
		getProp().setProperty("login.address", address);
	}

	public static String getLoginAddress() {
		return getProp().getProperty("login.address", "192.168.0.106:6000");
	}

	public static int distance(int x1, int y1, int x2, int y2) {
		int x = x2 - x1;
		int y = y2 - y1;
		// The Euclidean distance is truncated to an int, e.g. (0,0) to (3,4) gives 5 and (0,0) to
		// (1,1) gives 1.
		return (int) Math.sqrt(x * x + y * y);
	}

	// 类型放在第6位以上，颜色占低位
	public static byte getNoticeType(byte type, int color) {
		// Colour sits in bits 0 to 5 and type starts at bit 6; the byte cast keeps only two type
		// bits, e.g. type 2 with colour 5 gives 133, stored as -123.
		return (byte) (type << 6 | color);
	}

	/**
	 * Returns the input unchanged unless it contains both '<' and '>'; otherwise each
	 * backslash-separated line is stripped of markup by getLineTextRaw and the separators are put
	 * back.
	 */
	public static String getHtmlText(String text) {
		if (text == null || "".equals(text) || text.indexOf('<') == -1 || text.indexOf('>') == -1)
			return text;
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int length = text.length();
		while (start < length) {
			int i = text.indexOf('\\', start);
			int sub_len = -1;
			if (i == -1) {
				sub_len = length;
			} else {
				sub_len = i;
			}
			getLineTextRaw(text, start, sub_len - start, sb);
			if (i != -1) {
				sb.append('\\');
			}
			// sub_len is an absolute index, so the next line starts just after the backslash; a
			// trailing backslash ends the loop with no empty line processed.
			start = sub_len + 1;
		}
		return sb.toString();
	}

	/**
	 * Copies the line but replaces each "<...>" with its inner text up to the first '/'; e.g.
	 * "a<abc/12>b" becomes "aabcb", and an unclosed '<' keeps only the text after it.
	 */
	private static void getLineTextRaw(String text, int offset, int length, StringBuffer sb) {
		int start = 0;
		while (start < length) {
			int i = indexOf(text, '<', offset + start, length - start);
			if (i == -1) {
				sb.append(text.substring(offset + start, offset + length));
				break;
			}
			sb.append(text.substring(offset + start, i));
			// The search length is limited to the rest of this line, so a '>' on a later line
			// never closes the tag.
			int j = indexOf(text, '>', i + 1, length - (i - offset) - 1);
			if (j == -1) {
				sb.append(text.substring(i + 1, offset + length));
				break;
			}
			// Searches positions i+1 to j-2, so a '/' placed directly before '>' is not found and
			// is kept in the output.
			int sindex = indexOf(text, '/', i + 1, j - i - 2);
			if (sindex != -1) {
				sb.append(text.substring(i + 1, sindex));
			} else {
				sb.append(text.substring(i + 1, j));
			}
			start = j - offset + 1;
		}

	}

	/**
	 * Scans at most length characters from offset and stops early at either end of the string, so
	 * out-of-range offsets return -1 rather than throwing.
	 */
	public static int indexOf(String text, char c, int offset, int length) {
		int len = text.length();
		for (int i = 0; i < length; i++) {
			int index = offset + i;
			if (index < 0 || index >= len) {
				break;
			}
			if (text.charAt(index) == c)
				return index;
		}
		return -1;
	}

	public static boolean isActorName(String disname, String name) {
		boolean b = false;
		// The regex "\\\\" matches one backslash, so the name matches if it equals any
		// markup-stripped line of the display name.
		String[] arr = getHtmlText(disname).split("\\\\");
		for (String str : arr) {
			if (str.equals(name)) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * Inserts the separator after every lineSize characters of the original text, shifting each
	 * position by the separators already added: "abcdefg", 3, "|" gives "abc|def|g", and "abcdef"
	 * ends with a trailing "|".
	 */
	public static String inserSlipt(String content, int lineSize, String slipt) {
		StringBuilder sb = new StringBuilder(content);
		for (int i = 0; i < content.length() / lineSize; i++) {
			sb.insert((i + 1) * lineSize + slipt.length() * i, slipt);
		}
		return sb.toString();
	}

	public static String filterMonName(String name) {
		// Removes every run of digits anywhere in the name, not only at the end.
		return name.replaceAll("\\d+", "");
	}

	/**
	 * Below one second prints milliseconds, otherwise whole seconds broken into hours, minutes and
	 * seconds; e.g. 3725000 gives "1时2分5秒".
	 */
	static public String time2str(long time) {
		String str;
		if (time < 1000) {
			str = time + "ms";
		} else {
			long l = time / 1000;
			if (l < 60) {
				str = l + "秒";
			} else if (l < 3600) {
				str = (l / 60) + "分" + (l % 60) + "秒";
			} else {
				str = (l / 3600) + "时" + (l / 60 % 60) + "分" + (l % 60) + "秒";
			}
		}
		return str;
	}

	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	static public String formatDate(long time) {
		return sdf.format(new Date(time));
	}

	/**
	 * True for the weapon, armour, helmet, necklace, ring, bangle and medal constants and for the
	 * literal stdmode 25.
	 */
	public static boolean isEquipByStdmode(byte stdmode) {
		switch (stdmode) {
		case Mir2Constants.STDMODE_WEAPON_5:
		case Mir2Constants.STDMODE_WEAPON_6:
		case Mir2Constants.STDMODE_SKIN_MAN:
		case Mir2Constants.STDMODE_SKIN_WOMAN:
		case Mir2Constants.STDMODE_HELMET:
		case Mir2Constants.STDMODE_NECK_19:
		case Mir2Constants.STDMODE_NECK_20:
		case Mir2Constants.STDMODE_NECK_21:
		case Mir2Constants.STDMODE_FINGER_22:
		case Mir2Constants.STDMODE_FINGER_23:
		case Mir2Constants.STDMODE_BANGLE_24:
		case 25:
		case Mir2Constants.STDMODE_BANGLE_26:
		case Mir2Constants.STDMODE_MEDAL:
			return true;
		}
		return false;
	}

	/**
	 * 概率乘法器 假设100%的概率一次性放出num个火球，实际上有部分火球落空
	 *
	 * @param probability
	 *            打中的概率
	 * @param num
	 *            放出的火球数量
	 * @return 打中的数量
	 */
	public static short random(double probability, int num) {
		double val = random(10000) / 10000d;
		if (val <= probability) {
			for (int i = 1; i <= num; i++) {
				// The thresholds grow by a factor of four up to the probability itself. With num 3
				// and probability 0.8, a roll below 0.05 returns 3, below 0.2 returns 2 and below
				// 0.8 returns 1. A roll equal to the probability passes the outer check but meets
				// no strict threshold, so it returns 0.
				if (val < 1 * Math.pow(2, i * 2) / Math.pow(2, num * 2) * probability) {
					return (short) (num - (i - 1));
				}
			}
		}
		return 0;
	}

	public static boolean checkDressEquip(HeroCharacter model, HeroItem heroItem, byte equipSeat) {
		return checkDressEquip(model, heroItem, equipSeat, false);
	}

	/**
	 * The slot check comes first; after that only items with a positive needLevel are tested
	 * against the attribute chosen by need, and a need code outside 0 to 3 rejects the item.
	 */
	public static boolean checkDressEquip(HeroCharacter model, HeroItem heroItem, byte equipSeat, boolean init) {
		if (!verifyEquipSeat(model.getSex(), heroItem.getStditem().getStdmode(), equipSeat)) {
			return false;
		}
		Stditem stdItem = heroItem.getStditem();

		if (stdItem.getNeedLevel() > 0) {
			// During init, stat-based requirements (need 1 to 3) are accepted without checking,
			// but a level requirement (need 0) is still compared.
			if (init && stdItem.getNeed() > 0) {//在初始化阶段，并且有需求条件
				return true;
			} else {
				switch (stdItem.getNeed()) {
				case 0:
					return model.getLevel() >= stdItem.getNeedLevel();
				case 1:
					return model.getDcMax() >= stdItem.getNeedLevel();
				case 2:
					return model.getMcMax() >= stdItem.getNeedLevel();
				case 3:
					return model.getScMax() >= stdItem.getNeedLevel();
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * 设置武器外观
	 *
	 * @param model
	 * @param shape
	 */
	public static void setWeaponStyle(HeroCharacter model, short shape) {
		// Ranges map to an area and an index within it: below 50 goes to area 0 unchanged, 50 to
		// 64 and 65 to 79 both go to area 1, 80 to 89 and 90 to 99 both go to area 2, and 100 or
		// more go to area -1 with the raw value.
		if (shape < 50) {
			model.setWeaponArea((byte) 0);
			model.setWeaponId(shape);
		} else if (shape < 65) {
			model.setWeaponArea((byte) 1);
			model.setWeaponId((byte) (shape - 50));
		} else if (shape < 80) {
			model.setWeaponArea((byte) 1);
			model.setWeaponId((byte) (shape - 65));
		} else if (shape < 100) {
			if (shape >= 80 && shape < 90) {
				model.setWeaponArea((byte) 2);
				model.setWeaponId((byte) (shape - 80));
			} else {
				model.setWeaponArea((byte) 2);
				model.setWeaponId((byte) (shape - 90));
			}
		} else {// 特殊武器
			model.setWeaponArea((byte) -1);
			model.setWeaponId(shape);
		}
	}

	/**
	 * 设置衣服外观
	 *
	 * @param model
	 * @param shape
	 */
	public static void setHumStyle(HeroCharacter model, short shape) {

		// Below 50, the tens digit picks the area and the units digit the id, e.g. 23 gives area
		// 2, id 3. The values 75 to 79 and 90 to 99 share area 3 with id shape-75, so 92 gives id
		// 17.
		if (shape < 50) {
			model.setSkinArea((byte) (shape / 10));
			model.setSkinId((byte) (shape % 10));
		} else if (shape < 65) {
			model.setSkinArea((byte) 2);
			model.setSkinId((byte) (shape - 50));
		} else if (shape < 75) {
			model.setSkinArea((byte) 1);
			model.setSkinId((byte) (shape - 65));
		} else if (shape < 100) {
			if (shape >= 80 && shape < 90) {
				model.setSkinArea((byte) 2);
				model.setSkinId((byte) (shape - 80));
			} else {
				model.setSkinArea((byte) 3);
				model.setSkinId((byte) (shape - 75));
			}
		} else {// 特殊衣服
			model.setSkinArea((byte) -1);
			model.setSkinId(shape);
		}
	}

	/**
	 * @param zipFile
	 *            ZIP的文件
	 * @param folderPath
	 *            要解压缩到的文件夹
	 * @param callbak
	 *            解压过程回调
	 * @return 处理的条目数
	 * @throws IOException
	 */
	public static int unzipFile(File zipFile, String folderPath, UnzipCallback callbak) throws IOException {
		// Extracts entries in the order given by onUnzipBegin and returns how many entries were
		// enumerated, including skipped ones.
		if (!folderPath.endsWith(File.separator)) {
			folderPath = folderPath + File.separator;
		}

		ZipFile zfile;
		try {
			zfile = new ZipFile(zipFile);
		} catch (IOException e) {
			// An unreadable archive is deleted and reported as zero entries instead of throwing.
			zipFile.delete();
			e.printStackTrace();
			return 0;
		}
		OutputStream os = null;
		InputStream is = null;
		byte[] buf = new byte[1024];
		int readLen = 0;
		int i = 0;
		// fileNum is the archive's total entry count, passed to the callbacks no matter how many
		// entries the callback's enumeration yields.
		int fileNum = zfile.size();
		Enumeration<? extends ZipEntry> zList = callbak.onUnzipBegin(zfile);
		while (zList.hasMoreElements()) { // 循环读取所有文件
			ZipEntry ze = zList.nextElement();
			++i;
			// Entries whose canonical target falls outside folderPath, such as names containing
			// "..", are skipped with a message.
			if (!isInsideDir(folderPath, ze.getName())) {
				System.err.println("skip zip entry outside target folder: " + ze.getName());
				continue;
			}
			if (ze.isDirectory()) {
				String dirstr = folderPath + ze.getName();
				File f = new File(dirstr);
				// mkdir creates only the last level; getRealFileName creates missing parents for
				// file entries.
				f.mkdir();
				continue;
			}

			File outfile = getRealFileName(folderPath, ze.getName());
			boolean retry = false;
			do {
				try {
					os = null;
					is = null;
					if (!outfile.exists()) {
						outfile.createNewFile();
					}
					os = new BufferedOutputStream(new FileOutputStream(outfile));
					is = new BufferedInputStream(zfile.getInputStream(ze));

					long count = 0;
					long fileLen = ze.getSize();
					while (true) { // 读取文件内容
						readLen = is.read(buf, 0, 1024);
						if (readLen == -1) {
							break;
						}

						if (readLen > 0) {
							count += readLen;
							os.write(buf, 0, readLen);
							// Progress is reported after every chunk of up to 1024 bytes; fileLen
							// comes from ZipEntry.getSize, which is -1 when the size is unknown.
							callbak.onUnzipFile(ze, outfile, i, fileNum, count, fileLen);
						} else {
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					retry = false;
				} catch (Exception e) {
					e.printStackTrace();
					// The callback decides whether to retry the same entry; each failed attempt
					// waits one second, and the streams are closed in the finally block before the
					// next try.
					retry = callbak.onIOException(ze, outfile, i, fileNum, e);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}
				} finally {
					try {
						if (is != null) {
							is.close();
						}
						if (os != null) {
							os.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} while (retry);
		}
		zfile.close();
		callbak.onUnzipEnd(zfile);
		// onUnzipEnd receives the ZipFile after it has been closed.
		return i;
	}

	/**
	 * Compares canonical paths so that ".." segments and links are resolved; the
	 * trailing-separator prefix stops a sibling such as "/a/bc" from matching base "/a/b".
	 */
	private static boolean isInsideDir(String baseDir, String name) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(baseDir, name).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	/**
	 * 给定根目录返回一个相对路径所对应的实际文件名.
	 *
	 * @param baseDir
	 *            指定根目录
	 * @param absFileName
	 *            相对路径名，来自于ZipEntry中的name
	 * @return java.io.File 实际的文件
	 */
	public static File getRealFileName(String baseDir, String absFileName) {
		// Splits the entry name on '/', creates each missing parent folder under baseDir and
		// returns the final path segment as a File, without creating the file itself.
		String[] dirs = absFileName.split("/");
		File ret = new File(baseDir);
		String substr = null;
		for (int i = 0; i < dirs.length - 1; i++) {
			substr = dirs[i];
			ret = new File(ret, substr);
			if (!ret.exists()) {
				ret.mkdirs();
			}
		}
		substr = dirs[dirs.length - 1];
		ret = new File(ret, substr);
		return ret;
	}

	public static String join(String[] arr, String split) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < arr.length; i++) {
			if (i > 0) {
				sb.append(split);
			}

			sb.append(arr[i]);
		}
		return sb.toString();
	}

	/**
	 * 检测mir目录下文件名，如果有不符合规范的文件名，则自动重命名
	 *
	 * @param mirdir
	 * @return 是否成功
	 */
	public static boolean repairMirDirFilesName(String mirdir) {
		// Data and Map must both exist, or nothing is renamed; Wav is optional because
		// repairDirFilesName returns early when listFiles gives null.
		if (!new File(mirdir).exists()) {
			return false;
		}
		if (!new File(mirdir, "Data").exists() || !new File(mirdir, "Map").exists()) {
			return false;
		}
		repairDirFilesName(new File(mirdir, "Data"), true);
		repairDirFilesName(new File(mirdir, "Wav"), true);
		repairDirFilesName(new File(mirdir, "Map"), false);
		return true;
	}

	private static void repairDirFilesName(File dir, boolean startUp) {
		File[] files = dir.listFiles();
		if (files == null || files.length == 0) {
			return;
		}
		for (File file : files) {
			if (startUp) {
				if (file.isFile()) {
					// Collapses runs of dots, then uppercases the first character and lowercases
					// the extension, e.g. "hum..WIL" becomes "Hum.wil"; names without a dot, or
					// with one only at the start, are left alone.
					String filename = file.getName().replaceAll("\\.+", ".");
					int endIndex = filename.lastIndexOf(".");
					if (endIndex > 0) {
						File distFile = new File(dir, filename.substring(0, 1).toUpperCase()
								+ filename.substring(1, endIndex) + filename.substring(endIndex).toLowerCase());
						if (!file.getName().equals(distFile.getName())) {
							if (!file.renameTo(distFile)) {
								System.err.println("rename failed: " + file + "  =>  " + distFile);
							}
						}
					}
				}
			} else {
				// This branch has no isFile check, so directories are renamed too: the base name
				// is uppercased and the extension lowercased, e.g. "d2001.MAP" becomes
				// "D2001.map". Only the top level is processed.
				String filename = file.getName();
				int endIndex = filename.lastIndexOf(".");
				if (endIndex > 0) {
					File distFile = new File(dir, filename.substring(0, endIndex).toUpperCase()
							+ filename.substring(endIndex).toLowerCase());

					if (!file.getName().equals(distFile.getName())) {
						if (!file.renameTo(distFile)) {
							System.err.println("rename failed: " + file + "  =>  " + distFile);
						}
					}
				}
			}
		}
	}

	public static void repairMirDirFilesName() {
		repairMirDirFilesName(CommonKits.MIR2_PATH.getAbsolutePath());
	}

	/**
	 * split is a regular expression, and any part that is not an integer throws
	 * NumberFormatException.
	 */
	public static int[] split2int(String args, String split) {

		String[] arr = args.split(split);
		int[] val = new int[arr.length];
		for (int i = 0; i < arr.length; i++) {
			val[i] = Integer.parseInt(arr[i]);
		}
		return val;
	}

	/**
	 * Uniform in [min, max), since nextFloat never returns 1.
	 */
	public static float random(float min, float max) {
		float len = max - min;

		return random.nextFloat() * len + min;
	}

	//创建代理服包
	public static String createProxyApk(String proxyName, String apkFilesDir, String apktoolDir, String publishDir,
			String pass, String outputNamePre) {

		File proxyBase = new File(apkFilesDir, proxyName);
		System.out.println("Start CreateProxyApk: " + proxyBase.getAbsolutePath());
		// An existing proxy folder is treated as already built and returns at once, without
		// running any of the steps below.
		if (proxyBase.exists() && proxyBase.isDirectory()) {
			return proxyName;
		}
		else
		{
			if(!proxyBase.mkdir())
			{
				proxyName = null;
				return proxyName;
			}
		}
		
		File rootdir = new File(apkFilesDir + "\\" + "root" + "\\ClientAndroid");
		File proxydir = new File(apkFilesDir + "\\" + proxyName + "\\ClientAndroid");
		try {
			System.out.println("copy apk unfiles:" + rootdir + "  >>  " + proxydir);
			FileUtils.copyDirectory(rootdir, proxydir);

			File mfile = new File(rootdir, "AndroidManifest.xml");

			// readFileToString without a charset uses the platform default. The replace needs the
			// exact meta-data line with value "root"; if it is not found, the manifest is copied
			// unchanged.
			String lines = FileUtils.readFileToString(mfile);
			lines = lines.replace("<meta-data android:name=\"proxyId\" android:value=\"" + "root" + "\" />",
					"<meta-data android:name=\"proxyId\" android:value=\"" + proxyName + "\" />");

			FileUtils.writeStringToFile(new File(proxydir, "AndroidManifest.xml"), lines, "utf-8");
			
			String signedApkFileName = apkFilesDir+"\\"+proxyName+"\\"+outputNamePre + "_signed_"+ proxyName+".apk";
			// Three steps: apktool builds the copied tree, jarsigner signs the result with the
			// keystore under the alias "mir2", and zipalign writes the final file into publishDir.
			// The paths are joined with backslashes.
			String[][] cmds = {
					{ "java", "-jar", apktoolDir + "\\apktool.jar", "b", proxydir.toString() },
					{ "jarsigner", "-verbose", "-keystore", apktoolDir + "\\keystore.key", "-storepass", pass,
							"-signedjar", signedApkFileName, proxydir + "\\dist\\ClientAndroid.apk", "mir2" },
					{ "zipalign", "-v", "4", signedApkFileName,
							publishDir + "\\" + outputNamePre + "_" + proxyName + ".apk" } };

			// 依次执行(前一步失败则停止),输出进入本进程的控制台;日志中不输出签名密码
			for (String[] cmd : cmds) {
				// Each command is echoed with the password masked, then run with its output in
				// this console; a non-zero exit code returns null, so later steps are skipped.
				System.out.println(String.join(" ", cmd).replace(" -storepass " + pass + " ", " -storepass ****** "));
				if (new ProcessBuilder(cmd).redirectErrorStream(true)
						.redirectOutput(ProcessBuilder.Redirect.INHERIT).start().waitFor() != 0) {
					proxyName = null;
					return proxyName;
				}
			}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
			proxyName = null;
			return proxyName;
		}
			return proxyName;
	}
	
	
	/**
	 * Flattens the exception, each stack frame and the cause chain recursively into one string,
	 * using the backslash line separator also used by getTipsStr.
	 */
	public static String getExcepString(Throwable e)
	{	
		StringBuilder sb = new StringBuilder(e.toString());
		StackTraceElement[] es = e.getStackTrace();
		for (int i = 0; i < es.length; i++) {
			sb.append("\\ at ").append(es[i]);
		}
		if (e.getCause() != null) {
			sb.append("\\Cause ");
			sb.append(getExcepString(e.getCause()));
		}
		return sb.toString();
	}
	
	public static StringBuilder logSb = new StringBuilder();
	public static void main(String[] args) {

		// Registers a factory for the "ro" connection type that prints the URL and attaches
		// GameRemoteVisitorFactory to each new connection, then opens one connection and prints
		// it.
		DriverManager.setConnectionFactory("ro", new DefaultClientObjectConnectionFactory() {
			@Override
			public ObjectConnection create(RemoteUrl url, String username, String password) throws IOException {
				System.out.println(url);
				DefaultClientObjectConnection conn = (DefaultClientObjectConnection) super.create(url, username,
						password);
				conn.setVisitorFactory(new GameRemoteVisitorFactory());
				return conn;
			}
		});
		ObjectConnection conn = DriverManager.getConnection("192.168.0.106:6000", "", "");
		System.out.println(conn);
	}

	/**
	 * Calls come in this order: onUnzipBegin once to supply the entries, onUnzipFile after each
	 * written chunk, onIOException after a failed attempt (true means retry), and onUnzipEnd once
	 * after the archive is closed.
	 */
	public interface UnzipCallback {
		Enumeration<? extends ZipEntry> onUnzipBegin(ZipFile zip);

		void onUnzipFile(ZipEntry ze, File outfile, int fileIndex, int fileNum, long count, long fileLen);

		boolean onIOException(ZipEntry ze, File outfile, int fileIndex, int fileNum, Exception e);

		void onUnzipEnd(ZipFile zip);
	}

}
