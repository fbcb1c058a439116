/*
 * Builds and parses resource file names of the form base + index + suffix, where index 0 is
 * written with no digits. It also handles the light-file form, which writes an index as idx/26
 * followed by a letter for idx%26.
 */
package com.game.resource.mir2.old;

public class DataUtils {
	public static String toWilName(final String nameNotSuffix, final int idx) {
		return toDataName(nameNotSuffix, idx, DataConstants.WIL_SUFFIX);
	}

	public static String toWilName(final String nameNotSuffix) {
		return new StringBuilder(String.valueOf(nameNotSuffix)).append(DataConstants.WIL_SUFFIX).toString();
	}
	public static String toWixName(final String nameNotSuffix){
		return new StringBuilder(String.valueOf(nameNotSuffix)).append(DataConstants.WIX_SUFFIX).toString();
	}
	

	public static String toWixName(final String nameNotSuffix, final int idx) {
		return toDataName(nameNotSuffix, idx, DataConstants.WIX_SUFFIX);
	}
	
	public static String toWixName(final String wilName,
			final String defaultWixName) {
		return defaultWixName == null ? wilName
				: defaultWixName;
	}

	public static String toDataName(final String name, final int idx,
			final String suffix) {
		// Returns null for a negative index or a null name, and a null suffix appends nothing.
		// ("Hum", 0, ".wil") gives Hum.wil and ("Hum", 12, ".wil") gives Hum12.wil.
		return (idx < 0 || name == null) ? null : new StringBuilder(idx > 0 ? new StringBuilder(name).append(idx).toString() : name).append(suffix == null ? "" : suffix).toString();
	}

	public static String tolightIndex(int idx) {
		// For index 27: 27/26 = 1 and 27%26 = 1 gives the letter b, so the result is 1b.
		return idx < 0 ? null : new StringBuilder().append(idx / DataConstants.LETTER_LENGTH).append((char) ('a' + (idx % DataConstants.LETTER_LENGTH))).toString();
	}
	public int toLightIndex(int digit,char letter) {
		// Inverse of tolightIndex: digit 1 with letter b gives 1*26 + 1 = 27. A negative digit or
		// a letter below a gives -1.
		return digit < 0 || letter < 'a' ? -1 : digit * DataConstants.LETTER_LENGTH + (letter -'a');
	}

	public static String toLightFileName(final int idx) {
		return DataConstants.LIGHT_PREFIX + tolightIndex(idx) + DataConstants.LIGHT_SUFFIX;
	}

	public static int computeWilIndex(final String name, final String prefix) {
		return computeDataIndex(name, prefix, DataConstants.WIL_SUFFIX);
	}

	public static int computeWixIndex(final String name, final String prefix) {
		return computeDataIndex(name, prefix, DataConstants.WIX_SUFFIX);
	}

	public static int computeLightIndex(final String name) {
		return computeLightIndex(name, DataConstants.LIGHT_PREFIX, DataConstants.LIGHT_SUFFIX);
	}

	public static int computeDataIndex(final String name, final String prefix,
			final String suffix) {
		// Expects the name to contain the prefix and then the suffix, and parses the text between
		// them. An empty middle means index 0; a non-numeric one gives -1.
		final int start = name.indexOf(prefix) + prefix.length();
		final int end = name.lastIndexOf(suffix);
		final String ctx = name.substring(start, end);

		int i;
		if (ctx == null || ctx.length() == 0) {
			i = 0;
		} else {
			i = -1;
			try {
				i = Integer.parseInt(ctx);
			} catch (Exception e1) {
			}
		}
		return i;
	}

	public static int computeLightIndex(final String name, final String prefix,
			final String suffix) {
		int i = -1;
		final int start = name.indexOf(prefix) + prefix.length();
		final int end = name.lastIndexOf(suffix);
		final String idxs = name.substring(start, end);
		// Only a one-digit, one-letter middle is accepted, so lig1b.dat gives 27 and the readable
		// range is 0 to 259; anything else returns -1.
		if (idxs.length() == 2) {
			final char ch1 = idxs.charAt(0);
			final char ch2 = idxs.charAt(1);
			if (Character.isDigit(ch1) && Character.isLetter(ch2)) {
				final int num1 = Character.digit(ch1, 10);
				final int num2 = ch2 - 'a';
				i = num1 * DataConstants.LETTER_LENGTH + num2;
			}
		}
		return i;
	}
}
