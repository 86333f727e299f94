/*
 * Defines the driver's SQLException subclass together with two sets of numeric codes: driver codes
 * counted up from 15000 and server codes kept below that range. Each code-taking constructor gets
 * its text from findMessage. That method creates an ErrorMessages instance by reflection on first
 * use and asks it for the key that is the code written in decimal. The static addSqlWarning and
 * newSqlWarning helpers reuse the same lookup to build SQLWarning objects, either starting a new
 * chain or appending to an existing one and returning its head.
 */
package com.melnovan.jdbc.core;

import com.melnovan.jdbc.Debug;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.HashMap;

/**  This is the exception thrown for driver errors.
  *   The constructors take an error code defined here and look up its message
  *   through ErrorMessages.
  */
public class LinterError extends SQLException {
	/**
	 * Driver codes are this base plus an offset, so E_IOEXCEPTION is 15001 and
	 * E_INVALID_COMBINATION_OFFSET_LENGTH is 15049; offsets 1 to 49 are each used once, so the
	 * next free value is 15050.
	 */
	public static final int JDBC_ERROR_BASE                       = 15000;
	/**
	 * Zero lies outside the 15000 range and equals the vendor code SQLException uses when none is
	 * given.
	 */
	public static final int E_SUCCESS                             = 0;
	public static final int E_IOEXCEPTION                         = JDBC_ERROR_BASE + 1;
	public static final int E_NOT_IMPLEMENTED                     = JDBC_ERROR_BASE + 2;
	public static final int E_UNSUPPORTED_ENCODING                = JDBC_ERROR_BASE + 3;
	public static final int E_UNKNOWN_TYPE                        = JDBC_ERROR_BASE + 4;
	public static final int E_INVALID_TRUNCATION_LENGTH           = JDBC_ERROR_BASE + 5;
	public static final int E_ALREADY_CONNECTED                   = JDBC_ERROR_BASE + 6;
	public static final int E_UNSUPPORTED_SERVER_VERSION          = JDBC_ERROR_BASE + 7;
	public static final int E_CONNECTION_FAILED                   = JDBC_ERROR_BASE + 8;
	public static final int E_CONNECTION_IS_CLOSED                = JDBC_ERROR_BASE + 9;
	public static final int E_REQUEST_SEND_FAILED                 = JDBC_ERROR_BASE + 10;
	public static final int E_INVALID_PARAMETER_NAME              = JDBC_ERROR_BASE + 11;
	public static final int E_INVALID_PARAMETER_INDEX             = JDBC_ERROR_BASE + 12;
	public static final int E_INVALID_PARAMETER_TYPE              = JDBC_ERROR_BASE + 13;
	public static final int E_UNSUPPORTED_PROTOCOL                = JDBC_ERROR_BASE + 14;
	public static final int E_UNSUPPORTED_ISOLATION_LEVEL         = JDBC_ERROR_BASE + 15;
	public static final int E_NULL_POINTER                        = JDBC_ERROR_BASE + 16;
	public static final int E_QUERY_NOT_PREPARED                  = JDBC_ERROR_BASE + 17;
	public static final int E_PARAMETER_UNDEFINED                 = JDBC_ERROR_BASE + 18;
	public static final int E_QUERY_NOT_PRODUCE_RESULTSET         = JDBC_ERROR_BASE + 19;
	public static final int E_NOT_UPDATE_QUERY                    = JDBC_ERROR_BASE + 20;
	public static final int E_BATCH_IS_EMPTY                      = JDBC_ERROR_BASE + 21;
	public static final int E_COLUMN_NOT_FOUND                    = JDBC_ERROR_BASE + 22;
	public static final int E_INVALID_FETCH_DIRECTION             = JDBC_ERROR_BASE + 23;
	public static final int E_INVALID_COLUMN_INDEX                = JDBC_ERROR_BASE + 24;
	public static final int E_DATA_NOT_FOUND                      = JDBC_ERROR_BASE + 25;
	public static final int E_CURSOR_NOT_OPENED                   = JDBC_ERROR_BASE + 26;
	public static final int E_INVALID_RESULTSET_TYPE              = JDBC_ERROR_BASE + 27;
	public static final int E_INVALID_ROW_INDEX                   = JDBC_ERROR_BASE + 28;
	public static final int E_CURSOR_NOT_ON_INSERT_ROW            = JDBC_ERROR_BASE + 29;
	public static final int E_CURSOR_NOT_UPDATABLE                = JDBC_ERROR_BASE + 30;
	public static final int E_CURSOR_ON_INSERT_ROW                = JDBC_ERROR_BASE + 31;
	public static final int E_DATA_READ_ERROR                     = JDBC_ERROR_BASE + 32;
	public static final int E_INVALID_CONSTANT                    = JDBC_ERROR_BASE + 33;
	public static final int E_INVALID_FETCH_SIZE                  = JDBC_ERROR_BASE + 34;
	public static final int E_INVALID_MAX_ROWS                    = JDBC_ERROR_BASE + 35;
	/**
	 * Despite its W prefix this value is numbered in the same sequence as the errors; it produces
	 * a warning only when passed to addSqlWarning or newSqlWarning rather than to a constructor.
	 */
	public static final int W_CURSOR_ALREADY_CLOSED               = JDBC_ERROR_BASE + 36;
	public static final int E_CURSOR_ALREADY_OPENED               = JDBC_ERROR_BASE + 37;
	public static final int E_STATEMENT_CLOSED                    = JDBC_ERROR_BASE + 38;
	public static final int E_INVALID_MAX_FIELD_SIZE              = JDBC_ERROR_BASE + 39;
	public static final int E_INVALID_QUERY_TIMEOUT               = JDBC_ERROR_BASE + 40;
	public static final int E_INVALID_DATA_CONVERSION             = JDBC_ERROR_BASE + 41;
	public static final int E_READ_ONLY                           = JDBC_ERROR_BASE + 42;
	public static final int E_INVALID_CONNECTION_STRING           = JDBC_ERROR_BASE + 43;
	public static final int E_INVALID_ARGUMENTS                   = JDBC_ERROR_BASE + 44;
	public static final int E_INVALID_POSITION_BLOB               = JDBC_ERROR_BASE + 45;
	public static final int E_INVALID_POSITION_SUBSTRING          = JDBC_ERROR_BASE + 46;
	public static final int E_STREAMING_CLOB                      = JDBC_ERROR_BASE + 47;
	public static final int E_INVALID_OFFSET                      = JDBC_ERROR_BASE + 48;
	public static final int E_INVALID_COMBINATION_OFFSET_LENGTH  = JDBC_ERROR_BASE + 49;

	/* Linter Error codes */
	public static final int LIN_No_Value                 = 901;
	/**
	 * Server codes are fixed values rather than offsets from JDBC_ERROR_BASE, and all of them fall
	 * below 15000, so they cannot collide with the driver codes above.
	 */
	public static final int LIN_Duplicate_Value          = 903;
	public static final int LIN_No_Key_Index             = 904;
	public static final int LIN_Foreign_Value_Not_Exists = 905;
	public static final int LIN_Child_Row_Exists         = 906;
	public static final int LIN_Illegal_Integrity_Action = 907;
	public static final int LIN_Reference_Already_exist  = 909;
	public static final int LIN_ForeignRefExists         = 911;
	public static final int LIN_Key_Ref_Not_Found        = 913;
	public static final int LIN_ERRCHECKROW              = 914;
	public static final int LIN_ERRAUTOINCOVR            = 1039;
	public static final int LIN_RELEXIST                 = 1503;
	public static final int LIN_ATREXIST                 = 1508;
	public static final int LIN_SQLIEXIST                = 2150;
	public static final int LIN_SQLINEXIST               = 2151;
	public static final int LIN_SQLUNKTAB                = 2202;
	public static final int LIN_SQLUNKCOL                = 2207;
	public static final int LIN_SQLUNKCRF                = 2210;
	public static final int LIN_SQLLSTLONG               = 2217;
	public static final int LIN_SQLLSTSHRT               = 2218;
	public static final int LIN_SQLCCOLV                 = 2153;
	public static final int LIN_ERRCONVCHINT             = 1040;
	public static final int LIN_ERRCONVCHDEC             = 1041;
	public static final int LIN_ERRCONVCHREA             = 1042;      
	public static final int LIN_SQLBDATE                 = 2032;      
	public static final int LIN_SQLCHAR1EXP              = 2078;      
	public static final int LIN_INVLIKEARG               = 1093;      
	public static final int LIN_ERRCONVDATE              = 1038;      
	public static final int LIN_SQLNOSTAT                = 2051;      
	public static final int LIN_SQLRIGHTPAREXP           = 2705;      
	/**
	 * Set only after the message class has been created, so a failed load leaves it false and
	 * findMessage tries again on its next call.
	 */
	private static boolean m_loadedMessages = false;
	/**
	 * Stays null until loading succeeds; until then findMessage builds a fallback text instead of
	 * calling msg.
	 */
	private static ErrorMessages m_messages = null;
	/**
	 * Loaded by name through Class.forName, so the named class needs an accessible no-argument
	 * constructor for newInstance.
	 */
	private static String m_msgClassName = "com.melnovan.jdbc.core.ErrorMessages";
	/**
	 * Leaves message and SQLState null and the vendor code 0, as SQLException's own no-argument
	 * constructor does.
	 */
	public LinterError() {
		if ( Debug.debug ) {
			Debug.trcConstructor(this, null);
		}   
	}

	/** Creates a new exception for the given error message. */
	public LinterError(int messageID) {
		// The SQLState is fixed at HY000 and the code doubles as the vendor code, so getErrorCode
		// returns messageID, e.g. 15009 for E_CONNECTION_IS_CLOSED.
		super(findMessage(messageID, null), "HY000", messageID);
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("code", new Integer(messageID));
			Debug.trcConstructor(this, params);
		}   
	}

	/** Creates a new exception for the given error message. */
	public LinterError(int messageID, String state) {
		// Same lookup as the one-argument form, but the caller picks the SQLState, which may be
		// null.
		super(findMessage(messageID, null), state, messageID);
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("code", new Integer(messageID));
			params.put("state", state);
			Debug.trcConstructor(this, params);
		}   
	}

	/** Creates a new exception for the given error message with given object added
	 *  to the message.
	 */
	public LinterError(int messageID, Object obj) {
		// The object is appended after the looked-up text: E_COLUMN_NOT_FOUND with NAME yields the
		// message plus ": NAME", or "15022: (no message for error) NAME" when no message class
		// could be loaded.
		super(findMessage(messageID, obj), "HY000", messageID);
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("code", new Integer(messageID));
			params.put("obj", obj);
			Debug.trcConstructor(this, params);
		}   
	}

	/** Creates a new exception for the given IOException. */
	public LinterError(IOException e) {
		// The exception's toString, its class name and message, becomes the text; SQLState stays
		// null and the vendor code 0, so this error carries none of the numbered codes.
		super(e.toString());
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("e", e);
			Debug.trcConstructor(this, params);
		}   
	}

	/** Return a message for the given error code and object. */
	static String findMessage(int messageID, Object obj) {
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("code", new Integer(messageID));
			params.put("obj", obj);
			Debug.trcEnter(params);
		}   

		// Each failed load is only traced and leaves m_messages null, so the lookup below falls
		// back to a text built from the number.
		try {
			if (!m_loadedMessages) {
				try {
					// The ErrorMessages constructor does not read the bundle; that happens on the
					// first msg call.
					m_messages = (ErrorMessages)Class.forName(m_msgClassName).newInstance();
					m_loadedMessages = true;
				} catch (ClassNotFoundException e) {
					if ( Debug.debug ) {
						Debug.trcCatchException(e);
					}   
				} catch (IllegalAccessException e) {
					if ( Debug.debug ) {
						Debug.trcCatchException(e);
					}   
				} catch (InstantiationException e) {
					if ( Debug.debug ) {
						Debug.trcCatchException(e);
					}   
				}
			}
		} catch (Throwable t)
		{
		    throw t;	
		}

		// The lookup key is the code in decimal, e.g. "15001" for E_IOEXCEPTION, so the message
		// file must use those numeric strings as keys.
		String s = Integer.toString(messageID);
		String mmsg = null;
		if (m_messages == null) {
			if (obj == null) {
				// Code 15025 with a null object gives "15025: (no message for error)".
				mmsg = s + ": (no message for error)";
			} else {
				mmsg = s + ": (no message for error) " + obj;
			}
		} else {
			// msg does not throw for a missing file or key; it returns text saying so, and that
			// text becomes the message.
			mmsg = m_messages.msg(s, obj);
		}  
		if ( Debug.debug ) {
			Debug.trcReturn(mmsg);
		}   
		return mmsg;
	}
	
	/** Add a SQLWarning to the existing list.
	  *  If no list exists a list will be created.
	*/
	public static SQLWarning addSqlWarning(SQLWarning warns, int mid) {
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("sqlwarning", warns);
			params.put("code", new Integer(mid));
			Debug.trcEnter(params);
		}   
		// Delegates with a null object, so the warning text is just the looked-up message.
		SQLWarning retval = addSqlWarning(warns, mid, null);
		if ( Debug.debug ) {
			Debug.trcReturn(retval);
		}   
		return retval; 
	}    
	
	/** Add a SQLWarning to the existing list.
	  *  If no list exists a list will be created.
	  */
	public static SQLWarning addSqlWarning(SQLWarning warns, int mid, Object obj) {
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("sqlwarning", warns);
			params.put("code", new Integer(mid));
			params.put("obj", obj);
			Debug.trcEnter(params);
		}   

		// Looks up the text as the constructors do, prefixes "Warning: " and leaves the SQLState
		// null; with no messages loaded, code 15036 gives "Warning: 15036: (no message for
		// error)".
		String s = findMessage(mid, obj);
		SQLWarning retval = addSqlWarning(warns, "Warning: " + s, null, mid);
		if ( Debug.debug ) {
			Debug.trcReturn(retval);
		}   
		return retval;
	}

	/** Add a SQLWarning to the existing list.
	  *  If no list exists a list will be created.
	  */
	public static SQLWarning addSqlWarning(SQLWarning warns, String desc, String sqlstate, int mid) {
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("sqlwarning", warns);
			params.put("reason", desc);
			params.put("SQLstate", sqlstate);
			params.put("code", new Integer(mid));
			Debug.trcEnter(params);
		}   

		SQLWarning s = new SQLWarning(desc, sqlstate, mid);

		if (warns != null) {
			// setNextWarning appends after the last warning in the chain, not directly after
			// warns, so repeated calls keep earlier warnings in order.
			warns.setNextWarning(s);
			if ( Debug.debug ) {
				Debug.trcReturn(warns);
			}   
			// The caller's head is returned, so the result can always be assigned back to the same
			// variable.
			return warns;
		}
		if ( Debug.debug ) {
			Debug.trcReturn(warns);
		}   
		// With no existing chain the new warning becomes the head.
		return s;
	}
	
	
	public static SQLWarning newSqlWarning(int mid) {
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("code", new Integer(mid));
			Debug.trcEnter(params);
		}   

		// Passing null as the chain makes the new warning its own head.
		SQLWarning retval = addSqlWarning(null, mid);
		if ( Debug.debug ) {
			Debug.trcReturn(retval);
		}   
		return retval;
	}
	
	public static SQLWarning newSqlWarning(int mid, Object obj) {
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("code", new Integer(mid));
			params.put("obj", obj);
			Debug.trcEnter(params);
		}   
		// Same as above, with the object appended to the looked-up text.
		SQLWarning retval = addSqlWarning(null, mid, obj);
		if ( Debug.debug ) {
			Debug.trcReturn(retval);
		}   
		return retval;
	}
	
	public static SQLWarning newSqlWarning(String desc, String sqlstate, int mid) {
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("reason", desc);
			params.put("SQLstate", sqlstate);
			params.put("code", new Integer(mid));
			Debug.trcEnter(params);
		}   
		// Here the caller supplies the text and SQLState directly, so no message lookup and no
		// "Warning: " prefix take place.
		SQLWarning retval = addSqlWarning(null, desc, sqlstate, mid);
		if ( Debug.debug ) {
			Debug.trcReturn(retval);
		}   
		return retval;
	}

	

}
