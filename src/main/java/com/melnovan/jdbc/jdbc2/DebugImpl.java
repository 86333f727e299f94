package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.exception.LinterError;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

/**
 * Public trace methods are static synchronized on DebugImpl.class, so the date prefix and its
 * message stay on one line even with several threads.
 */
public class DebugImpl {

	public DebugImpl() {
	};
	
	/**
	 * Set to false in the static block; nothing in this class reads it.
	 */
	public static final boolean debug;
	
	static { // determine if Thread.getId is accessible or not 
		// Must run before any trcThread call so methodThreadIn is set; if the lookup fails,
		// trcThread prints Thread.toString() instead.
		loadSpecifycJDKMethods();
		debug = false;
	    
	    // set default levels
	 	// if some levels should be profiled by default, do it here
	 	TraceConf.setLevel(TraceConf.L_ALL);
	 	
	 	// set whish methods should trace the information
	 	// if some methods should be profiled by default, do it here
	 	TraceConf.addAll();
	}
	
	
	
	/**
	 * Trace input parameters for a function
	 */
	public synchronized static void trcEnter (HashMap paramsMap) {
	// Each trace kind has its own bit. The default level 511 (0x1FF), set at class load, turns on
	// all nine bits from 1 through 0x100.
	if((TraceConf.getLevel() & TraceConf.L_ONLY_ENTER) == TraceConf.L_ONLY_ENTER)
	  {
		trcEnterIn(getParamsStr(paramsMap));
	  }
	}
	
	/**
	 * Trace that a function is called but has no input parameters
	 */
	public synchronized static void trcEnter()
	{
	    if((TraceConf.getLevel() & TraceConf.L_ONLY_ENTER) == TraceConf.L_ONLY_ENTER)
	    {
		  trcEnterIn(getParamsStr(null));
	    }
	}

	/**
	 * Trace result of a function
	 */
	 public synchronized static void trcReturn (Object res) {
	  if((TraceConf.getLevel() & TraceConf.L_ONLY_RETURN) == TraceConf.L_ONLY_RETURN)
	    {
		  
		if(res == null)
		{
			// A null result prints as "null"; for any other result its toString is called.
			res = "null";
		}
		
		String resStr = res.toString();
		
		trcReturnIn(" with result \"" + resStr + "\" ");
	  }
	}
	
	/**
	 * Trace that the function had exited
	 */
	public synchronized static void trcReturn(){
	  if((TraceConf.getLevel() & TraceConf.L_ONLY_RETURN) == TraceConf.L_ONLY_RETURN)
	    {
		trcReturnIn(" without result ");
	    }
	}
	
	/**
	 * Trace that constructor was invoked, and depending on the current level save the returned object state's
	 */
	public synchronized static void trcConstructor(Object obj, HashMap paramsMap){
	 if((TraceConf.getLevel() & TraceConf.L_ONLY_CONSTRUCTOR) == TraceConf.L_ONLY_CONSTRUCTOR)
	    {
		trcConstructorIn(obj, paramsMap);
	    }
	}

	
	/**
	 * Trace that a function is called and it returns result
	 */
	public synchronized static void trcSimpleFunction(HashMap paramsMap, Object res){
		if((TraceConf.getLevel() & TraceConf.L_ONLY_SIMPLE_FUNCTION) == TraceConf.L_ONLY_SIMPLE_FUNCTION)
	    {
			if(res == null)
			{
				res = "null";
			}
			
			String resStr = res.toString();
			trcSimpleFunctionIn(getParamsStr(paramsMap), " returns result = " + resStr + " ");
	    }
      }
	
	
	/**
	 * Trace that a function is called, without returning any result
	 */
	public synchronized static void trcSimpleFunction(HashMap paramsMap) {
		if((TraceConf.getLevel() & TraceConf.L_ONLY_SIMPLE_FUNCTION) == TraceConf.L_ONLY_SIMPLE_FUNCTION)
	    {
			trcSimpleFunctionIn(getParamsStr(paramsMap), " without result ");
	    }
	} 

	/**
	 * Trace the exception that have been thrown
	 */
	public synchronized static void trcThrowException (Class exClass, String msg) {
	 if((TraceConf.getLevel() & TraceConf.L_ONLY_THROW_ERROR) == TraceConf.L_ONLY_THROW_ERROR)
	    {
		trcThrowExceptionIn(exClass.getName(), " with message \"" + msg + "\"");
	    }
	}	
	
	 
	/**
	 * Trace the exception that have been thrown
	 */
	public synchronized static void trcThrowException (Class exClass) {
	 if((TraceConf.getLevel() & TraceConf.L_ONLY_THROW_ERROR) == TraceConf.L_ONLY_THROW_ERROR)
	    {
		trcThrowExceptionIn(exClass.getName(), " without message ");
	    }
	}	

	
	/**
	 * Trace the linter exception that have been thrown
	 */
	public synchronized static void trcThrowLinterErrorException () {
	 if((TraceConf.getLevel() & TraceConf.L_ONLY_THROW_LINTER_ERROR) == TraceConf.L_ONLY_THROW_LINTER_ERROR)
	    {
		    trcThrowExceptionIn(LinterError.class.getName(), " without message ");
	    }
	}
	
	/**
	 * Trace the linter exception that have been thrown
	 */
	public synchronized static void trcThrowLinterErrorException (int code, String sqlState) {
	 if((TraceConf.getLevel() & TraceConf.L_ONLY_THROW_LINTER_ERROR) == TraceConf.L_ONLY_THROW_LINTER_ERROR)
	    {
		 trcThrowExceptionIn(LinterError.class.getName(), " with code = " + code + ", SQLState = \"" + sqlState + "\"");
	    }
	}
	
	/**
	 * Trace the linter exception that have been thrown
	 */
	public synchronized static void trcThrowLinterErrorException (int code) {
	 if((TraceConf.getLevel() & TraceConf.L_ONLY_THROW_LINTER_ERROR) == TraceConf.L_ONLY_THROW_LINTER_ERROR)
	    {
		 trcThrowExceptionIn(LinterError.class.getName(), " with code = " + code);
	    }
	}
	
	/**
	 * Trace the linter exception that thrown as a result of the passed exception
	 */
	public synchronized static void trcThrowLinterErrorException (Exception e) {
	 if((TraceConf.getLevel() & TraceConf.L_ONLY_THROW_LINTER_ERROR) == TraceConf.L_ONLY_THROW_LINTER_ERROR)
	    {
		 trcThrowExceptionIn(LinterError.class.getName(), " with exception = " + e.toString());
	    }
	}
	
	/**
	 * Trace the linter exception that have been thrown
	 */
	public synchronized static void trcThrowLinterErrorException (int code, String sqlState, Object obj) {
	 if((TraceConf.getLevel() & TraceConf.L_ONLY_THROW_LINTER_ERROR) == TraceConf.L_ONLY_THROW_LINTER_ERROR)
	    {
		 // As in trcReturn, a null obj is traced as "null".
		 String objStr = String.valueOf(obj);
		 trcThrowExceptionIn(LinterError.class.getName(), " with code = " + code + ", SQLState = \"" + sqlState + "\"" + ", object = \"" + objStr + "\"");
	    }
	}	
	
	/**
	 * Trace the linter "unsupported feature" exception that have been thrown
	 */
	public synchronized static void trcThrowLinterSQLFeatureNotSupported () {
	 if((TraceConf.getLevel() & TraceConf.L_ONLY_THROW_LINTER_ERROR) == TraceConf.L_ONLY_THROW_LINTER_ERROR)
	    {
		 // Fixed code 15002, the same one the feature-not-supported exceptions use.
		 trcThrowExceptionIn(LinterError.class.getName(), " with code = 15002");
	    }
	}

	/**
	 * Trace the exception that have been caught
	 */
	public synchronized static void trcCatchException (Throwable e) {
	  if((TraceConf.getLevel() & TraceConf.L_ONLY_CATCH) == TraceConf.L_ONLY_CATCH)
	    {
		trcCatchExceptionIn(e);
	    }
	}
	
	
	
	
	/**
	 * Write into the debug an user message
	 */
	public synchronized static void trcTrace(String msg){
	  if((TraceConf.getLevel() & TraceConf.L_ONLY_TRACE) == TraceConf.L_ONLY_TRACE)
	    {
		trcTraceIn(msg);
	    }
	}


	/**
	 * Write into the debug current thread's id
	 */
	public synchronized static void trcThread(){
	  if((TraceConf.getLevel() & TraceConf.L_ONLY_THREAD) == TraceConf.L_ONLY_THREAD)
	    {
		trcThreadIn();
	    }
	}
	
	/**
	 * Has no effect
	 */
	public synchronized static void debugEnabled(boolean enable){
	}
	

	/**
	 * Only fields declared by the object's own class, static ones included; fields that cannot be
	 * read are skipped silently.
	 */
	static HashMap getDeclaredFieldsInfo(Object obj){
      Field[] fields = obj.getClass().getDeclaredFields();
      HashMap lst = new HashMap();
      for (int i = 0; i<fields.length; i++)
      {
	    Field f = fields[i];
	    try {
		  Object key = f.getName();
		  Object val = f.get(obj);
		  lst.put(key, val);
	    } catch (IllegalArgumentException e) {
	
	    } catch (IllegalAccessException e) {
	
	    }
      }
	  return lst;
	}

	static void trcFileds(Object obj) {
      addMessage("FIELDS: "+obj+": " + getDeclaredFieldsInfo(obj));	
	}


	static void trcEnterIn (String params) {
	  printDate(); 
	  addMessage("CALL FUNCTION: "+ params);
	}
	
	static void trcReturnIn (String res) {
	 printDate();
	 addMessage("FUNCTION LEAVE: "+ res);
	}
	
	
	static void trcConstructorIn(Object obj, HashMap paramsMap){
	  // Called from inside constructors, so the object may be only partly set: LinterSQLException
	  // traces before vendorCode is assigned.
	  String objStr = obj.toString(); 
      printDate();
	  addMessage("CONSTRUCTOR: of the class "+ obj.getClass().getName() + getParamsStr(paramsMap)+ " returned object: " + objStr);
	}
	
	static void trcSimpleFunctionIn(String params, String resStr){
	  printDate();
	  addMessage("SIMPLE_FUNCTION: "+ params + resStr); 
	}


	static void trcThrowExceptionIn(String exceptionClassName, String msgStr) {
      printDate();
      addMessage("THROW EXCEPTION: " + " Exception " + exceptionClassName + msgStr);
	}
	
	
	/**
	 * Synchronized here as well, so it holds the lock even when called directly rather than
	 * through trcCatchException.
	 */
	static synchronized void trcCatchExceptionIn(Throwable e) {
      printDate();
      addMessage("CATCH EXCEPTION: " + ". Exception " + e.getClass().getName() + " with message \"" + e.getMessage() + "\"");
	}

	static void trcTraceIn(String msg) {
      printDate(); 
      addMessage("TRACE: " + " " + msg);
	}

	/**
	 * Stays null when the getId lookup failed, which selects the toString fallback.
	 */
	static Method methodThreadIn = null;
	protected static void trcThreadIn() {
	  String res = "";
	  if(methodThreadIn!=null){
			try
			{
				// If invoke throws, res stays "" and an empty line is printed.
				Object resObj = methodThreadIn.invoke(Thread.currentThread(), (Object[]) null);
				res = String.valueOf(resObj);
			}
	        catch(Exception ex){
	
	        }
      }
		else
		{
			res = Thread.currentThread().toString();
		}
		addMessage(res);
	}


	protected static void addMessage(String msg) {
      TraceConf.getOut().println(msg);
      return;
	}
	
	protected static void printDate(){
	  Date d = new Date();
	  d.setTime(System.currentTimeMillis());
      TraceConf.getOut().print(d.toString() + "  ");
	}
	
	/**
	 * A null map prints " without parameters ", never "null".
	 */
	protected static String getParamsStr(HashMap paramsMap){
	  String params = "";
      if(paramsMap == null)
      {
         params = " without parameters ";
      }
      else
      {
         params = " with parameters: " + paramsMap.toString();
      }
      return params;
	}
	
	protected static void loadSpecifycJDKMethods() {
		Class threadClass;
		Method method = null;
		try
		{
			// Looked up by reflection; on any failure methodThreadIn stays null.
			threadClass = Class.forName("java.lang.Thread");
			method = threadClass.getDeclaredMethod("getId", (Class[]) null);
		}
		catch(Exception e)
		{
			return;
		}
		
		methodThreadIn = method;
	}
	
}
