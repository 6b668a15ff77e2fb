package cn.jc258.android.util;

import java.util.Collection;
import java.util.Map;

public class CheckUtil {

	/**
	 * null counts as empty, and so do a zero-length string and an empty collection or map. Any
	 * other object (a view, an entity) is empty only when null. Strings are not trimmed.
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null)
			return true;
		// A StringBuilder is a CharSequence too, so an empty builder also counts as empty.
		if (obj instanceof CharSequence)
			return ((CharSequence) obj).length() == 0;
		if (obj instanceof Collection)
			return ((Collection<?>) obj).isEmpty();
		if (obj instanceof Map)
			return ((Map<?, ?>) obj).isEmpty();
		return false;
	}
}
