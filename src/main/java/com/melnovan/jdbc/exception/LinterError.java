/*
 * Holds the driver's numeric error codes and turns a code into message text. Driver-side codes are
 * offsets from JDBC_ERROR_BASE, while the LIN_ values form a separate set of fixed numbers.
 * findMessage loads an ErrorMessages instance by class name through reflection, keeps it in static
 * fields once loading succeeds, and asks it for the text keyed by the code's decimal string. The
 * three-argument overload adds the nested exception's message when initCause cannot be found.
 */
package com.melnovan.jdbc.exception;

import com.melnovan.jdbc.Debug;

import java.sql.SQLException;
import java.util.HashMap;

public class LinterError extends SQLException
{	
	/**
	 * The codes below are this base plus an offset, e.g. E_IOEXCEPTION is 15000 + 1 = 15001, which
	 * findMessage looks up under the key "15001".
	 */
	public final static int JDBC_ERROR_BASE = 15000;
	/**
	 * Zero lies outside the range built on JDBC_ERROR_BASE.
	 */
	public static final int E_SUCCESS = 0;
	public static final int E_IOEXCEPTION = JDBC_ERROR_BASE + 1;
	public static final int E_NOT_IMPLEMENTED = JDBC_ERROR_BASE + 2;
	public static final int E_UNSUPPORTED_ENCODING = JDBC_ERROR_BASE + 3;
	public static final int E_UNKNOWN_TYPE = JDBC_ERROR_BASE + 4;
	public static final int E_INVALID_TRUNCATION_LENGTH = JDBC_ERROR_BASE + 5;
	public static final int E_ALREADY_CONNECTED = JDBC_ERROR_BASE + 6;
	public static final int E_UNSUPPORTED_SERVER_VERSION = JDBC_ERROR_BASE + 7;
	public static final int E_CONNECTION_FAILED = JDBC_ERROR_BASE + 8;
	public static final int E_CONNECTION_IS_CLOSED = JDBC_ERROR_BASE + 9;
	public static final int E_REQUEST_SEND_FAILED = JDBC_ERROR_BASE + 10;
	public static final int E_INVALID_PARAMETER_NAME = JDBC_ERROR_BASE + 11;
	public static final int E_INVALID_PARAMETER_INDEX = JDBC_ERROR_BASE + 12;
	public static final int E_INVALID_PARAMETER_TYPE = JDBC_ERROR_BASE + 13;
	public static final int E_UNSUPPORTED_PROTOCOL = JDBC_ERROR_BASE + 14;
	public static final int E_UNSUPPORTED_ISOLATION_LEVEL = JDBC_ERROR_BASE + 15;
	public static final int E_NULL_POINTER = JDBC_ERROR_BASE + 16;
	public static final int E_QUERY_NOT_PREPARED = JDBC_ERROR_BASE + 17;
	public static final int E_PARAMETER_UNDEFINED = JDBC_ERROR_BASE + 18;
	public static final int E_QUERY_NOT_PRODUCE_RESULTSET = JDBC_ERROR_BASE + 19;
	public static final int E_NOT_UPDATE_QUERY = JDBC_ERROR_BASE + 20;
	public static final int E_BATCH_IS_EMPTY = JDBC_ERROR_BASE + 21;
	public static final int E_COLUMN_NOT_FOUND = JDBC_ERROR_BASE + 22;
	public static final int E_INVALID_FETCH_DIRECTION = JDBC_ERROR_BASE + 23;
	public static final int E_INVALID_COLUMN_INDEX = JDBC_ERROR_BASE + 24;
	public static final int E_DATA_NOT_FOUND = JDBC_ERROR_BASE + 25;
	public static final int E_CURSOR_NOT_OPENED = JDBC_ERROR_BASE + 26;
	public static final int E_INVALID_RESULTSET_TYPE = JDBC_ERROR_BASE + 27;
	public static final int E_INVALID_ROW_INDEX = JDBC_ERROR_BASE + 28;
	public static final int E_CURSOR_NOT_ON_INSERT_ROW = JDBC_ERROR_BASE + 29;
	public static final int E_CURSOR_NOT_UPDATABLE = JDBC_ERROR_BASE + 30;
	public static final int E_CURSOR_ON_INSERT_ROW = JDBC_ERROR_BASE + 31;
	public static final int E_DATA_READ_ERROR = JDBC_ERROR_BASE + 32;
	public static final int E_INVALID_CONSTANT = JDBC_ERROR_BASE + 33;
	public static final int E_INVALID_FETCH_SIZE = JDBC_ERROR_BASE + 34;
	public static final int E_INVALID_MAX_ROWS = JDBC_ERROR_BASE + 35;
	/**
	 * The W_ prefix does not change the numbering: this code takes offset 36 like its neighbours.
	 */
	public static final int W_CURSOR_ALREADY_CLOSED = JDBC_ERROR_BASE + 36;
	public static final int E_CURSOR_ALREADY_OPENED = JDBC_ERROR_BASE + 37;
	public static final int E_STATEMENT_CLOSED = JDBC_ERROR_BASE + 38;
	public static final int E_INVALID_MAX_FIELD_SIZE = JDBC_ERROR_BASE + 39;
	public static final int E_INVALID_QUERY_TIMEOUT = JDBC_ERROR_BASE + 40;
	public static final int E_INVALID_DATA_CONVERSION = JDBC_ERROR_BASE + 41;
	public static final int E_READ_ONLY = JDBC_ERROR_BASE + 42;
	public static final int E_INVALID_CONNECTION_STRING = JDBC_ERROR_BASE + 43;
	public static final int E_INVALID_ARGUMENTS = JDBC_ERROR_BASE + 44;
	public static final int E_INVALID_POSITION_BLOB = JDBC_ERROR_BASE + 45;
	public static final int E_INVALID_POSITION_SUBSTRING = JDBC_ERROR_BASE + 46;
	public static final int E_STREAMING_CLOB = JDBC_ERROR_BASE + 47;
	public static final int E_INVALID_OFFSET = JDBC_ERROR_BASE + 48;
	public static final int E_INVALID_COMBINATION_OFFSET_LENGTH = JDBC_ERROR_BASE + 49;
	public static final int E_CANNOT_UNWRAP = JDBC_ERROR_BASE + 50;
	public final static int E_STREAM_NOT_OPENED = JDBC_ERROR_BASE + 51;
	public final static int E_INVALID_BATCH_COMMAND = JDBC_ERROR_BASE + 52;

	
	/**
	 * These values are not offsets from JDBC_ERROR_BASE and are not in ascending order;
	 * findMessage keys on the number alone, so two equal values would share one message text.
	 */
	public final static int LIN_No_Value                     = 901;
	public final static int LIN_Duplicate_Value              = 903;
	public final static int LIN_No_Key_Index                 = 904;
	public final static int LIN_Foreign_Value_Not_Exists     = 905;
	public final static int LIN_Child_Row_Exists             = 906;
	public final static int LIN_Illegal_Integrity_Action     = 907;
	public final static int LIN_Reference_Already_exist      = 909;
	public final static int LIN_ForeignRefExists             = 911;
	public final static int LIN_Key_Ref_Not_Found            = 913;
	public final static int LIN_ERRCHECKROW                  = 914;
	public final static int LIN_ERRAUTOINCOVR                = 1039;
	public final static int LIN_RELEXIST                     = 1503;
	public final static int LIN_ATREXIST                     = 1508;
	public final static int LIN_SQLIEXIST                    = 2150;
	public final static int LIN_SQLINEXIST                   = 2151;
	public final static int LIN_SQLUNKTAB                    = 2202;
	public final static int LIN_SQLUNKCOL                    = 2207;
	public final static int LIN_SQLUNKCRF                    = 2210;
	public final static int LIN_SQLLSTLONG                   = 2217;
	public final static int LIN_SQLLSTSHRT                   = 2218;
	public final static int LIN_SQLCCOLV                     = 2153;
	public final static int LIN_ERRCONVCHINT                 = 1040;
	public final static int LIN_ERRCONVCHDEC                 = 1041;
	public final static int LIN_ERRCONVCHREA                 = 1042;
	public final static int LIN_SQLBDATE                     = 2032;
	public final static int LIN_SQLCHAR1EXP                  = 2078;
	public final static int LIN_INVLIKEARG                   = 1093;
	public final static int LIN_ERRCONVDATE                  = 1038;
	public final static int LIN_SQLNOSTAT                    = 2051;
	public final static int LIN_SQLRIGHTPAREXP               = 2705;
	
	public static String findMessage(int code, Object obj)
	{
	    	if (Debug.debug) 
	    	{
	    		HashMap parms = new HashMap();
	    		parms.put("code", new Integer(code));
	    		parms.put("obj", obj);
	    		
	    		Debug.trcEnter(parms);
	    	}		
	    	
		try
		{
			// The flag turns true only after a successful load, so a load that fails on a missing,
			// inaccessible or non-instantiable class is retried on the next call.
			if (!m_loadedMessages)
			{
				try 
		    		{
					// The class is found by name at run time, and the cast requires it to be
					// ErrorMessages or a subclass.
					m_messages =(ErrorMessages)(Class.forName(m_msgClassName).newInstance());
					
					m_loadedMessages = true;	// has a message module
		    		}
				catch (ClassNotFoundException e)
				{
					if (Debug.debug) Debug.trcCatchException(e);
				}
				catch (IllegalAccessException e)
				{
					if (Debug.debug) Debug.trcCatchException(e);		
				}
				catch (InstantiationException e)
				{
					if (Debug.debug) Debug.trcCatchException(e);		
				}
			}
		}
		finally { }
		
		String msg = null; 
		// The decimal code is both the bundle key and the fallback text, e.g. code 903 looks up
		// key "903".
		String strval = Integer.toString(code);
		
		// Without a message class the text is built here, e.g. code 15008 with a null obj gives
		// "15008: (no message for error)", and an obj is appended after a space; otherwise the
		// result is whatever ErrorMessages.msg returns, including its missing-file or missing-key
		// text.
		if (m_messages == null) 
		{
			if (obj == null) msg = strval + ": (no message for error)";
			else msg = strval + ": (no message for error) " + obj;
		}
		else msg = m_messages.msg(strval, obj);		
		
		if (Debug.debug) Debug.trcReturn(msg);
		
		return msg;
    	}
    	
    /**
	 * Obtains the message-text for the given exception-ID. These
	 * error-IDs can be set by the developer in every exception. 
	 * The exception-ID's can be used for finding messages in 
	 * locallized files.
	 *
	 * If <code>initCause</code> is not available, this method
	 * appends the message of the nested exception as well.
	 *
	 * @param code the ID given by the programmer to the exception in order
	 * 		 to be presented to the user.
	 * @param obj not used.
	 * @param nested the exception's nested exception.
	 * @return a <code>String</code> holding the message to present to the user.
	 */
	static String findMessage(int code, Object obj, Exception nested){
	    // the nested message is only appended when initCause is unavailable
	    Class linterException = LinterSQLException.class;
	    // init stays empty when initCause exists or when a SecurityException blocks the lookup, so
	    // nested text is added only when the method is absent.
	    String init = "";
	    try{
		// Only whether the lookup throws matters; the returned Method is discarded.
		linterException.getMethod("initCause", Throwable.class);
	    } catch(SecurityException se) {
	    } catch(NoSuchMethodException nsme){
		// nested is dereferenced here, e.g. code 15010 with a nested message "timeout" gives the
		// usual text plus "; caused by: timeout".
		init = "; caused by: "+nested.getMessage();
	    }
	    // obj is not passed on, so the text comes from the code alone.
	    return LinterError.findMessage(code, null)+init;
	}
	
	/**
	 * m_loadedMessages records a successful load, and m_messages remains null until one happens,
	 * which selects the locally built fallback text.
	 */
	private static boolean m_loadedMessages = false;
	private static ErrorMessages m_messages = null;

	/**
	 *	Name of the class that contains the translations of the error messages
	 */
	private static String m_msgClassName = "com.melnovan.jdbc.exception.ErrorMessages"; 
}
