package com.melnovan.jdbc.core;

import com.melnovan.jdbc.Debug;

import java.util.HashMap;
import java.util.ResourceBundle;

/**   This class is used for reading error messages for LINTER SQL error codes.
  */
public class ErrorMessages {
	private static ResourceBundle bundle = null;
	/**
	 * ResourceBundle base name. It resolves to an ErrorMessages properties file or class, or a
	 * locale variant, on the classpath.
	 */
	private static final String messageFile = "com.melnovan.jdbc.core.ErrorMessages";

	/** Default constructor. */
	public ErrorMessages() {
		if ( Debug.debug ) {
			Debug.trcConstructor(this, null);
		}
	}

	/** Find the message for a given error.
	 *  If an object is given, it is appended to the message after ": ".
	 */
	public String msg(String key, Object obj) {
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("key", key);
			params.put("obj", obj);
			Debug.trcEnter(params);
		}   
		// The bundle is loaded lazily and cached. If loading fails it stays null, so each later
		// call retries and returns the missing-file text.
		if (bundle == null) {
			try {
				bundle = ResourceBundle.getBundle(messageFile);
			} catch (Exception e) {
				if ( Debug.debug ) {
					Debug.trcCatchException(e);
				}
				String retval = "Message file '" + messageFile + "' is missing.";
				if ( Debug.debug ) {
					Debug.trcReturn(retval);
				}
				return retval;
			}
		}

		// An unknown key is not thrown to the caller, who gets a "not found" text naming the key
		// instead.
		try {
			if (obj == null) {
				String retval = bundle.getString(key);
				if ( Debug.debug ) {
					Debug.trcReturn(retval);
				}
				return retval;
			} else {
				String retval = bundle.getString(key) + ": " + obj;
				if ( Debug.debug ) {
					Debug.trcReturn(retval);
				}
				return retval;
			}
		} catch (Exception e) {
			if ( Debug.debug ) {
				Debug.trcCatchException(e);
			}
			String retval = "Message [" + key + "] not found in '" + messageFile + "'.";
			if ( Debug.debug ) {
				Debug.trcReturn(retval);
			}
			return retval;
		}
	}
}
