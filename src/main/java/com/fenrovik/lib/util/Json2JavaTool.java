package com.fenrovik.lib.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the public fields of a class from the JSON keys of the same name. A key that is missing
 * or null leaves the field's default. An array or List field is filled only when it is marked
 * with {@link FromJsonArray}, which names the class of its items.
 */
public class Json2JavaTool {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface FromJsonArray {
		Class<?> clazz();
	}

	public static <T> T toJavaObject(Class<T> clazz, JSONObject json) throws JSONException {
		T obj;
		try {
			// Needs a public no-argument constructor; any failure here comes back as a
			// JSONException.
			obj = clazz.newInstance();
		} catch (Exception e) {
			throw new JSONException("can't create " + clazz.getName() + ": " + e);
		}
		// getFields returns public fields only, inherited ones included, so private fields are
		// never filled.
		for (Field f : clazz.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())
					|| !json.has(f.getName()) || json.isNull(f.getName())) {
				continue;
			}
			Object value;
			FromJsonArray a = f.getAnnotation(FromJsonArray.class);
			if (a != null) {
				// Throws JSONException when the value is not a JSON array.
				List<?> list = toJavaList(a.clazz(), json.getJSONArray(f.getName()));
				if (f.getType().isArray()) {
					// The array is made of the annotated class, which must be the field's
					// component type or f.set rejects it.
					Object array = Array.newInstance(a.clazz(), list.size());
					for (int i = 0; i < list.size(); i++) {
						Array.set(array, i, list.get(i));
					}
					value = array;
				} else {
					value = list;
				}
			} else {
				// A type that toValue does not convert gets the raw JSON value; if that does not
				// fit, f.set throws IllegalArgumentException, which is not wrapped.
				value = toValue(f.getType(), json.get(f.getName()));
			}
			try {
				f.set(obj, value);
			} catch (IllegalAccessException e) {
				throw new JSONException(e.toString());
			}
		}
		return obj;
	}

	public static <T> List<T> toJavaList(Class<T> clazz, JSONArray array) throws JSONException {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			// JSON null items are kept as null, so the list indexes line up with the JSON array.
			if (array.isNull(i)) {
				list.add(null);
			} else {
				list.add(clazz.cast(toValue(clazz, array.get(i))));
			}
		}
		return list;
	}

	private static Object toValue(Class<?> type, Object v) throws JSONException {
		if (type == String.class) {
			// Any value is accepted as text; a nested object becomes its JSON string.
			return v.toString();
		}
		if (type == int.class || type == Integer.class) {
			// Numbers are truncated, so 2.9 gives 2. Strings are trimmed and parsed, so " 12 "
			// gives 12, and a non-number throws NumberFormatException.
			return v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(Integer.parseInt(v.toString().trim()));
		}
		if (type == long.class || type == Long.class) {
			return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(Long.parseLong(v.toString().trim()));
		}
		if (type == float.class || type == Float.class) {
			return v instanceof Number ? ((Number) v).floatValue() : Float.valueOf(Float.parseFloat(v.toString().trim()));
		}
		if (type == double.class || type == Double.class) {
			return v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(Double.parseDouble(v.toString().trim()));
		}
		if (type == boolean.class || type == Boolean.class) {
			// Only "true" in any case and "1" count as true; every other value, "yes" included, is
			// false.
			return v instanceof Boolean ? v : Boolean.valueOf("true".equalsIgnoreCase(v.toString()) || "1".equals(v.toString()));
		}
		if (v instanceof JSONObject) {
			// Nested objects are filled recursively under the same rules.
			return toJavaObject(type, (JSONObject) v);
		}
		return v;
	}
}
