/*
 * Static helpers: a Date-to-seconds conversion, and grow methods that return an array twice as
 * long with the old elements copied to the front and the new slots left at 0, false or null.
 */
package unnamed;

import java.util.Date;

public class ArrayUtils {

	/**
	 * getTime is in milliseconds, so integer division drops the fraction of a second before the
	 * offset is added.
	 */
	public static long toMp4Time(Date date) {
		// seconds between 1904-01-01 and 1970-01-01
		return date.getTime() / 1000L + 2082844800L;
	}

	public static int[] growIntArray(int original[]) {
		int oldLength = original.length;
		// Doubling means an empty array comes back empty.
		int newArray[] = new int[oldLength * 2];
		System.arraycopy(original, 0, newArray, 0, oldLength);
		return newArray;
	}

	public static long[] growLongArray(long original[]) {
		int oldLength = original.length;
		long newArray[] = new long[oldLength * 2];
		System.arraycopy(original, 0, newArray, 0, oldLength);
		return newArray;
	}

	public static MediaChunk[] growRefArray(MediaChunk original[]) {
		int oldLength = original.length;
		MediaChunk newArray[] = new MediaChunk[oldLength * 2];
		System.arraycopy(original, 0, newArray, 0, oldLength);
		return newArray;
	}

	public static short[] growShortArray(short original[]) {
		int oldLength = original.length;
		short newArray[] = new short[oldLength * 2];
		System.arraycopy(original, 0, newArray, 0, oldLength);
		return newArray;
	}

	public static boolean[] growBooleanArray(boolean original[]) {
		int oldLength = original.length;
		boolean newArray[] = new boolean[oldLength * 2];
		System.arraycopy(original, 0, newArray, 0, oldLength);
		return newArray;
	}

}
