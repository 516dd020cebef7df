/*
 * Raw-typed helpers that convert between byte arrays, Integer lists and hexadecimal strings,
 * merge, slice and copy byte arrays, read and write map entries by their position in key-set
 * iteration order, and filter nulls or duplicates out of collections. Each method works only on
 * its arguments and keeps no state between calls. Most methods return a new array, list or string
 * rather than changing their input; setMapValueByIndex, robustInsert and copyArray write into the
 * object they are given.
 */
package org.pririfen.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArrayListUtils {

	/**
	 * Masks each byte with 0xFF so values come out unsigned, 0 to 255: byte -1 becomes 255, unlike
	 * convertByteArrayToList, which keeps it as -1.
	 */
	public List convertByteArray2IntegerList(byte[] encodedInput) {
		List data = new ArrayList();
		for (int i = 0; i < encodedInput.length; i++)
			data.add(new Integer((int) encodedInput[i] & 0xFF));
		return data;
	}

	/**
	 * A null argument counts as empty, so two nulls give a zero-length array, and first always
	 * comes before second.
	 */
	public byte[] mergeArray(final byte[] first, final byte[] second) {
		int firstSize = 0;
		int secondSize = 0;

		if (first != null) {
			firstSize = first.length;
		}
		if (second != null) {
			secondSize = second.length;
		}

		byte[] returnAry = new byte[firstSize + secondSize];

		if (firstSize != 0) {
			for (int i = 0; i < firstSize; i++) {
				returnAry[i] = first[i];
			}
		}
		if (secondSize != 0) {

			for (int i = 0; i < secondSize; i++) {
				returnAry[i + firstSize] = second[i];
			}
		}

		return returnAry;
	}

	/**
	 * Every element must be an Integer; only its low 8 bits are kept, so 255 becomes byte -1 and
	 * 256 becomes 0.
	 */
	public byte[] convertInteger2ByteArray(Object[] input) {
		byte[] returnAry = new byte[input.length];
		Integer tmpInt = null;

		for (int i = 0; i < returnAry.length; i++) {
			tmpInt = (Integer) input[i];
			returnAry[i] = (byte) (tmpInt.intValue() & 0xFF);
		}
		return returnAry;
	}

	/**
	 * One line per entry, "prefix[key] value"; a null prefix is replaced by "Default", and a null
	 * or empty map gives "".
	 */
	public String map2String(Map map, String prefix) {
		StringBuffer str = new StringBuffer();
		Object key;
		if (map != null) {
			Set set = map.keySet();
			Iterator it = set.iterator();

			while (it.hasNext()) {
				key = it.next();

				if (prefix == null) {
					prefix = new String("Default");
				}
				str.append(prefix);
				str.append("[" + key + "] " + map.get(key) + "\n");
			}
		}
		return str.toString();
	}

	/**
	 * A null element throws from key.toString(); each line carries the element but no value part.
	 */
	public String list2String(List list, String prefix) {
		StringBuffer str = new StringBuffer();
		Object key;
		if (list != null) {
			Iterator it = list.iterator();

			while (it.hasNext()) {
				key = it.next();
				if (prefix == null) {
					prefix = new String("Default");
				}
				str.append(prefix);
				str.append("[" + key.toString() + "] " + "\n");
			}
		}
		return str.toString();
	}

	/**
	 * The position counts entries in key-set iteration order, so the answer depends on the map
	 * type; a negative or out-of-range index yields null.
	 */
	public Object getMapKeyByIndex(final Map map, final int index) {
		int i = 0;
		Object o = null;

		if (map != null) {
			for (Object key : map.keySet()) {
				if (i == index) {
					o = key;
				}
				i++;
			}
		}
		return o;
	}

	public Object getMapValueByIndex(final Map map, final int index) {
		int i = 0;
		Object o = null;

		if (map != null) {
			for (Object key : map.keySet()) {
				if (i == index) {
					o = map.get(key);
				}
				i++;
			}
		}
		return o;
	}

	/**
	 * Only replaces the value of the key already at that position, so the key set and its size
	 * stay the same.
	 */
	public void setMapValueByIndex(final Map map, final int index,
			final Object value) {
		int i = 0;
		if (map != null) {
			for (Object key : map.keySet()) {
				if (i == index) {
					map.put(key, value);
				}
				i++;
			}
		}
	}

	/**
	 * Elements must be Integers; each is printed as at least two lowercase hex digits and a
	 * newline ends the string.
	 */
	public String list2HexaString(List list) {
		Integer value;
		StringBuilder str = new StringBuilder();

		Iterator it = list.iterator();
		while (it.hasNext()) {
			value = (Integer) it.next();
			str.append(String.format("%02x", value.intValue()));
		}
		str.append("\n");
		return str.toString();
	}

	/**
	 * Each int is boxed into a one-element array so it can be passed as the format argument.
	 */
	public String intArray2HexaString(int[] byteArray) {
		StringBuilder str = new StringBuilder();
		Integer[] byteObject;

		for (int i = 0; i < byteArray.length; i++) {// wrap each int for
													// formatting

			byteObject = new Integer[] { new Integer(byteArray[i]) };

			str.append(String.format("%02x", (Object[]) byteObject));
		}
		str.append("\n");
		return str.toString();
	}

	/**
	 * Unlike the two methods above, no trailing newline; a negative byte prints unsigned, so -1
	 * gives "ff".
	 */
	public String byteArray2String(byte[] byteArray) {
		String str = new String("");
		for (int i = 0; i < byteArray.length; i++) {
			str = str + String.format("%02x", byteArray[i]);
		}
		return str;
	}

	/**
	 * Nothing happens for idx 0 or below, so the first slot cannot be set. An index past the end
	 * pads with nulls, then the slot is replaced: size 2, idx 4 pads to size 5 and puts obj at
	 * index 4.
	 */
	public void robustInsert(List list, int idx, Object obj) {
		if (idx > 0) {
			if (idx >= list.size()) {
				// complete list that we can insert obj
				for (int i = list.size(); i <= idx; i++) {
					list.add(null);
				}
			}
			if (list.size() > 0) {
				list.remove(idx);
			}
			list.add(idx, obj);
		}
	}

	public List convertByteArrayToList(byte[] encodedInput) {
		List data = new ArrayList();
		int value;
		for (int i = 0; i < encodedInput.length; i++) {
			value = (int) encodedInput[i];
			data.add(new Integer(value));
		}
		return data;
	}

	/**
	 * Both bounds are inclusive: from 2, to 4 gives 3 bytes; from after to, or to beyond the last
	 * index, returns null.
	 */
	public byte[] subArray(final byte[] array, final int from, final int to) {
		byte[] subArray = null;

		if (from <= to && to < array.length) {
			subArray = new byte[to - from + 1];
			for (int i = 0; i < subArray.length; i++) {
				subArray[i] = array[i + from];
			}
		}
		return subArray;
	}

	/**
	 * If source does not fit between from and the end of target, nothing is copied at all.
	 */
	public void copyArray(byte[] target, final int from, final byte[] source) {
		if (source.length <= target.length - from) {
			for (int i = 0; i < source.length; i++) {
				target[from + i] = source[i];
			}
		}
	}

	/**
	 * Null or empty input gives an empty array. An odd digit count is padded on the right: "0xABC"
	 * becomes "0xABC0", giving the two bytes AB and C0, and the prefix's two characters are taken
	 * out of the length.
	 */
	public byte[] convertStringToByteArray(final String rawValue) {
		byte[] returnValue = new byte[0];
		String tmpValue = rawValue;

		if (!(rawValue == null || rawValue.length() == 0)) {
			// don't take into account the first 0x
			int startIndex = 0;
			int lenghtOption = 0;
			if (tmpValue.startsWith("0x") && (tmpValue.length() > 2)) {
				startIndex = 2;
				lenghtOption = 1;
			}

			if (tmpValue.length() % 2 != 0) {
				tmpValue += "0";
			}
			returnValue = new byte[(tmpValue.length() / 2) - lenghtOption];
			String hexPair;
			for (int i = 0; i < tmpValue.length() - lenghtOption * 2; i += 2) {
				hexPair = "0x" + tmpValue.substring(i + startIndex, startIndex + i
						+ 2);

				returnValue[i / 2] = Integer.decode(hexPair).byteValue();
			}

		}
		return returnValue;

	}

	/**
	 * Always returns a new list, empty for null input.
	 */
	public Collection suppressNullItems(Collection input) {
		List data = new ArrayList();

		if (input != null) {
			Iterator it = input.iterator();
			Object obj;
			while (it.hasNext()) {
				obj = it.next();
				if (obj != null) {
					data.add(obj);
				}
			}
		}
		return data;
	}

	public List newOneItemList(Object item) {
		List data = new ArrayList();
		data.add(item);
		return data;
	}

	/**
	 * Like suppressDuplicateElements, drops repeats by equals and keeps first-occurrence order.
	 */
	public List copyList(List from) {
		List returnv = new ArrayList();

		Iterator it = from.iterator();
		Object obj;
		while (it.hasNext()) {
			obj = it.next();
			if (!returnv.contains(obj)) {
				returnv.add(obj);
			}
		}
		return returnv;
	}

	public List suppressDuplicateElements(List duplicate) {
		List returnv = new ArrayList();
		Iterator it = duplicate.iterator();
		Object obj;
		while (it.hasNext()) {
			obj = it.next();
			if (!returnv.contains(obj)) {
				returnv.add(obj);
			}
		}
		return returnv;
	}

}
