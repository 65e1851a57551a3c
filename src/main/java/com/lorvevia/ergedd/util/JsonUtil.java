/*
 * Wraps Gson. toJson maps null to null, and fromJson returns null for null input or for any parse
 * error instead of throwing.
 */
package com.lorvevia.ergedd.util;

import com.google.gson.Gson;

public class JsonUtil {

	public static String toJson(Object o) {
		if (o != null) {
			return new Gson().toJson(o);
		} else {
			return null;
		}
	}

	public static <T> T fromJson(String json, Class<T> tClass) {
		try {
			if (json != null) {
				return new Gson().fromJson(json, tClass);
			} else {
				return null;
			}
		} catch (Throwable throwable) {
			return null;
		}
	}
}
