package com.melnovan.jdbc;

import java.util.HashMap;
import java.util.Map;

/**
 * The trace entry point of the driver. Everything comes from jdbc3.DebugImpl; the overloads below
 * take the Map-typed parameter maps of the newer classes and trace them as the HashMap ones do.
 */
public class Debug extends com.melnovan.jdbc.jdbc3.DebugImpl {

	public static synchronized void trcEnter(Map paramsMap) {
		trcEnter(toHashMap(paramsMap));
	}

	public static synchronized void trcSimpleFunction(Map paramsMap) {
		trcSimpleFunction(toHashMap(paramsMap));
	}

	public static synchronized void trcSimpleFunction(Map paramsMap, Object res) {
		trcSimpleFunction(toHashMap(paramsMap), res);
	}

	public static synchronized void trcConstructor(Object obj, Map paramsMap) {
		trcConstructor(obj, toHashMap(paramsMap));
	}

	private static HashMap toHashMap(Map paramsMap) {
		return paramsMap == null || paramsMap instanceof HashMap ? (HashMap) paramsMap : new HashMap(paramsMap);
	}
}
