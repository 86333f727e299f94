/*
 * Turns an error key into message text from the resource bundle named by messageFile, which is
 * loaded on first use and kept in a static field shared by every instance. When the bundle or the
 * key cannot be found, msg returns a text saying so instead of throwing.
 */
package com.melnovan.jdbc.exception;

import com.melnovan.jdbc.Debug;

import java.util.HashMap;
import java.util.ResourceBundle;


public class ErrorMessages
{	
	/**
	 *	Creates new ErrorMessages
	 */
	public ErrorMessages() 
	{
		if (Debug.debug) Debug.trcConstructor(this, null);
	}

	/**
	 *	Finds translated error message, first looks by key in bundle, then other use default strings 
	 */
	public String msg(String key, Object obj) 
	{
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("key", key);
			parms.put("obj", obj);
			Debug.trcEnter(parms);
		}		
								
		// After a failed load the bundle stays null, so each later call tries the load again and
		// returns the missing-file text until a load succeeds.
		if (bundle == null) 
		{
			try 
			{
			  	bundle = ResourceBundle.getBundle(messageFile);
			} 		
			catch (Exception e) 
			{
				if (Debug.debug) Debug.trcCatchException(e);
				
				String msg = "Message file '" + messageFile + "' is missing.";
				
				if (Debug.debug) Debug.trcReturn(msg);
				
			    	return msg;
			}
		}
		
		try 
		{
			// With an obj the bundle text is followed by a colon, a space and the obj text, e.g.
			// key "15001" with obj "x" gives the bundle text followed by ": x".
			if (obj != null) 
			{
				String msg = bundle.getString(key) + ": " + obj;

				if (Debug.debug) Debug.trcReturn(msg);
				
				return msg;
			}
			else 
			{
			    	String msg = bundle.getString(key);

				if (Debug.debug) Debug.trcReturn(msg);
				
				return msg;
			}
		} 
		catch (Exception e) 
		{
			if (Debug.debug) Debug.trcCatchException(e);

			String msg = "Message [" + key + "] not found in '" + messageFile + "'.";
			
			if (Debug.debug) Debug.trcReturn(msg);
			
			return msg;
		}
	}
	
	private static ResourceBundle bundle;
	private final static String messageFile = "com.melnovan.jdbc.exception.ErrorMessages";
}
