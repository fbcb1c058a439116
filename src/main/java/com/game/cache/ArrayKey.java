/*
 * Makes a map key from an Object array, hashing and comparing it element by element instead of by
 * array identity.
 */
package com.game.cache;

public class ArrayKey extends DefaultKey<Object[]> {

	public ArrayKey(Object... t) {
		super(t);
	}

	@Override
	public int hashCode() {
		int hash = 7;
		Object[] value = value();
		if (value != null && value.length > 0) {
			int len = value.length;
			for (int i = 0; i < len; ++i) {
				// Starts at 7 and folds in each element as hash*79 plus its hashCode, with null
				// counting as 0. For the single element "a" (hashCode 97) the result is 7*79+97 =
				// 650, and an empty or null array gives 7.
				hash = hash * 79 + (value[i] != null ? value[i].hashCode() : 0);
			}
			return hash;
		} else {
			return hash;
		}
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj != null && this.getClass() == obj.getClass()) {
			ArrayKey other = (ArrayKey) obj;
			Object[] ovalue = other.value();
			Object[] value = this.value();
			if (ovalue != null && value != null) {
				if (ovalue.length != value.length) {
					return result;
				}
				int len = value.length;
				for (int i = 0; i < len; i++) {
					if (value[i] != ovalue[i]) {
						if (value[i] != null) {
							if (value[i].equals(ovalue[i])) {
								continue;
							} else {
								return result;
							}
						} else {
							return result;
						}
					}
				}
			}
			result = true;
		}//end if
		return result;
	}
}//end ArrayKey
