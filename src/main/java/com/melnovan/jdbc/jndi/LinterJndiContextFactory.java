/*
 * Hands JNDI a new, empty LinterJndiContext on each request; the environment argument only appears
 * in trace output and never reaches the context.
 */
package com.melnovan.jdbc.jndi;

import com.melnovan.jdbc.Debug;

import java.util.HashMap;

import javax.naming.Context;

//==========================================================================================
public class LinterJndiContextFactory implements javax.naming.spi.InitialContextFactory{
//==========================================================================================    
	public LinterJndiContextFactory(){
		
		
	}
	
	public javax.naming.Context getInitialContext(java.util.Hashtable environment) throws javax.naming.NamingException{
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("environment",environment);
			Debug.trcEnter(hm);
		}
		// Each call gets its own table, so bindings made in one returned context are not seen by
		// others.
		Context res = new LinterJndiContext();
		if (Debug.debug) { 
			Debug.trcReturn(res);
		}
		return (res);
	}
}
