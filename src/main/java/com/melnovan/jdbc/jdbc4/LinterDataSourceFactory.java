/*
 * A JNDI object factory that rebuilds a data source from a Reference. getObjectInstance picks a
 * loader by exact match on the reference's class name and returns null for any other class.
 * loadJNDIDataSource is inherited from the superclass. loadConnectionPoolDataSource creates an
 * empty pool data source and copies each string address it finds into a setter. For several
 * settings it accepts alternative key spellings, checked in a fixed order.
 */
package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterJNDIDataSource;
import com.melnovan.jdbc.pool.LinterConnectionPoolDataSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.naming.spi.ObjectFactory;

public class LinterDataSourceFactory extends com.melnovan.jdbc.jndi.LinterDataSourceFactory implements ObjectFactory {
    /**
     * Constructor LinterDataSourceFactory
     *
     */
    public LinterDataSourceFactory () {
	if ( Debug.debug)
		Debug.trcEnter();
    }
	/**
	 * Retrieves or creates (if appropriate) an instance of the object referred to by the reference.
	 * @param obj  The object.
	 * @param name The name of object.
	 * @param context The context of object.
	 * @param hashtable The hash table of object.
	 * @return the instance of the object referred
	 * @throws Exception
	 */
	public Object getObjectInstance (Object obj, Name name, Context context, Hashtable hashtable) throws Exception {
		// The argument map is built only while tracing is on, so ordinary lookups skip the
		// allocation.
		if ( Debug.debug) {
	    		HashMap objs = new HashMap();
	    		objs.put("obj", obj);
			objs.put("name", name);
			objs.put("context", context);
			objs.put("hashtable", hashtable);
			Debug.trcEnter(objs);
		}
		// A non-Reference argument fails this cast with ClassCastException, and a null argument
		// fails at getClassName with NullPointerException.
		Reference reference = (Reference) obj;
		Object dataSource = null;

		String className = reference.getClassName();
        	// The names are compared exactly, so a subclass name falls through to null. Under the
        	// ObjectFactory contract, null means this factory cannot build the object.
        	if ( className.equals( LinterJNDIDataSource.class.getName() ) ) {
            		dataSource = loadJNDIDataSource( reference );
        	} 
        	else if ( className.equals( LinterConnectionPoolDataSource.class.getName()) ) {
            		dataSource = loadConnectionPoolDataSource( reference );
        	} 
        	else {
			if ( Debug.debug)
				Debug.trcReturn(null);
            		return null;
        	}
		if ( Debug.debug)
    			Debug.trcReturn(dataSource);
        	return dataSource;
	}

    	/**
     	* Creates the Connection Pool DataSource.
     	*
     	* @param ref    The Reference.
     	*/
    	public Object loadConnectionPoolDataSource(Reference ref) throws SQLException {
		LinterConnectionPoolDataSource cpds = new LinterConnectionPoolDataSource();

		StringRefAddr addr = null;

        	// Reference.get returns null for an absent key, so missing settings keep the new
        	// object's defaults. A RefAddr stored under the key that is not a StringRefAddr makes
        	// the cast throw.
        	if ((addr = (StringRefAddr) ref.get("url")) != null) {
            		cpds.setURL((String) addr.getContent());
        	}
        	// The first key present wins. If a reference holds both user=a and username=b, the
        	// user becomes b and "user" is never read.
        	if ((addr = (StringRefAddr) ref.get("username")) != null) {
            		cpds.setUser((String) addr.getContent());
        	}
        	else if ((addr = (StringRefAddr) ref.get("user")) != null) {
            		cpds.setUser((String) addr.getContent());
	        }
        	else if ((addr = (StringRefAddr) ref.get("userName")) != null) {
            		cpds.setUser((String) addr.getContent());
        	}
        	// "passWord" is checked before "password", with the same first-present-wins rule.
        	if ((addr = (StringRefAddr) ref.get("passWord")) != null) {
            		cpds.setPassword((String) addr.getContent());
        	}
        	else if ((addr = (StringRefAddr) ref.get("password")) != null) {
            		cpds.setPassword((String) addr.getContent());
        	}
        	if ((addr = (StringRefAddr) ref.get("description")) != null) {
            		cpds.setDescription((String) addr.getContent());
        	}
        	// The same precedence applies to driverType over driver, serverName over host, and
        	// databaseName over node.
        	if ((addr = (StringRefAddr) ref.get("driverType")) != null) {
            		cpds.setDriverType((String) addr.getContent());
        	}
        	else if ((addr = (StringRefAddr) ref.get("driver")) != null) {
            		cpds.setDriverType((String) addr.getContent());
        	}
        	if ((addr = (StringRefAddr) ref.get("serverName")) != null) {
            		cpds.setServerName((String) addr.getContent());
        	}
        	else if ((addr = (StringRefAddr) ref.get("host")) != null) {
            		cpds.setServerName((String) addr.getContent());
        	}
        	if ((addr = (StringRefAddr) ref.get("databaseName")) != null) {
            		cpds.setDatabaseName((String) addr.getContent());
        	}
        	else if ((addr = (StringRefAddr) ref.get("node")) != null) {
            		cpds.setDatabaseName((String) addr.getContent());
        	}
        	if ((addr = (StringRefAddr) ref.get("portNumber")) != null) {
            		// Port text must parse as a decimal int. Content like "5432x" or null throws
            		// NumberFormatException, and the data source is not returned.
            		cpds.setPortNumber(Integer.parseInt( (String) addr.getContent()));
        	}
        	else if ((addr = (StringRefAddr) ref.get("port")) != null) {
            		cpds.setPortNumber(Integer.parseInt( (String) addr.getContent()));
        	}
        	if ((addr = (StringRefAddr) ref.get("encoding")) != null) {
            		cpds.setEncoding( (String) addr.getContent());
        	}
        	if ((addr = (StringRefAddr) ref.get("timeout")) != null) {
            		// timeout is parsed the same way, so a non-numeric value aborts the whole
            		// load.
            		cpds.setTimeout(Integer.parseInt( (String) addr.getContent()));
        	}
		return cpds;
    	}

}
