/*
 * Rebuilds Linter data sources from JNDI References as a naming ObjectFactory. getObjectInstance
 * picks a loader by the Reference's class name. Each loader creates the matching data source and
 * copies every string address it finds onto it through the setters, accepting alternative key
 * names for most settings. The accepted keys include those that LinterDataSource.addRefProperties
 * writes, so a Reference produced by getReference is understood.
 */
package com.melnovan.jdbc.jndi;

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

public class LinterDataSourceFactory implements ObjectFactory {
	public LinterDataSourceFactory() {
		if (Debug.debug) {
			Debug.trcEnter();
		}
	}

	@Override
	public Object getObjectInstance(Object obj, Name n, Context c,
			Hashtable env) throws Exception {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("obj", obj);
			args.put("name", n);
			args.put("context", c);
			args.put("hashtable", env);
			Debug.trcEnter(args);
		}
		// obj must be a Reference; any other object fails this cast with a ClassCastException.
		Reference rf = (Reference) obj;
		Object result = null;
		String refClassName = rf.getClassName();
		// Uses an exact, case-sensitive comparison with the fully qualified class names.
		if (refClassName.equals(LinterJNDIDataSource.class.getName())) {
			result = loadJNDIDataSource(rf);
		} else if (refClassName.equals(LinterConnectionPoolDataSource.class
				.getName())) {
			result = loadPooledDataSource(rf);
		} else {
			if (Debug.debug) {
				Debug.trcReturn(null);
			}
			return null;
		}
		if (Debug.debug) {
			Debug.trcReturn(result);
		}
		return result;
	}

	public Object loadJNDIDataSource(Reference reference) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("reference", reference);
			Debug.trcEnter(args);
		}
		LinterJNDIDataSource ds = new LinterJNDIDataSource();
		// Every address read is cast to StringRefAddr and its content to String, so an address of
		// another RefAddr type fails with a ClassCastException.
		StringRefAddr ref = (StringRefAddr) reference.get("url");
		if (ref != null) {
			ds.setURL((String) ref.getContent());
		}
		// User aliases are tried in the order username, user, userName, so when several are
		// present the first one found wins.
		ref = (StringRefAddr) reference.get("username");
		if (ref == null) {
			ref = (StringRefAddr) reference.get("user");
		}
		if (ref == null) {
			ref = (StringRefAddr) reference.get("userName");
		}
		if (ref != null) {
			ds.setUser((String) ref.getContent());
		}
		// passWord, the key addRefProperties writes, is checked before password.
		ref = (StringRefAddr) reference.get("passWord");
		if (ref == null) {
			ref = (StringRefAddr) reference.get("password");
		}
		if (ref != null) {
			ds.setPassword((String) ref.getContent());
		}
		ref = (StringRefAddr) reference.get("description");
		if (ref != null) {
			ds.setDescription((String) ref.getContent());
		}
		// Each setting from here on tries its primary key first and uses its alias only when that
		// key is absent: driver for driverType, host for serverName, node for databaseName and
		// port for portNumber.
		ref = (StringRefAddr) reference.get("driverType");
		if (ref == null) {
			ref = (StringRefAddr) reference.get("driver");
		}
		if (ref != null) {
			ds.setDriverType((String) ref.getContent());
		}
		ref = (StringRefAddr) reference.get("serverName");
		if (ref == null) {
			ref = (StringRefAddr) reference.get("host");
		}
		if (ref != null) {
			ds.setServerName((String) ref.getContent());
		}
		ref = (StringRefAddr) reference.get("databaseName");
		if (ref == null) {
			ref = (StringRefAddr) reference.get("node");
		}
		if (ref != null) {
			ds.setDatabaseName((String) ref.getContent());
		}
		ref = (StringRefAddr) reference.get("portNumber");
		if (ref == null) {
			ref = (StringRefAddr) reference.get("port");
		}
		if (ref != null) {
			// The port content must be a decimal integer string; anything else throws a
			// NumberFormatException from parseInt, and the same holds for a non-numeric timeout.
			ds.setPortNumber(Integer.parseInt((String) ref.getContent()));
		}
		ref = (StringRefAddr) reference.get("encoding");
		if (ref != null) {
			ds.setEncoding((String) ref.getContent());
		}
		ref = (StringRefAddr) reference.get("timeout");
		if (ref != null) {
			ds.setTimeout(Integer.parseInt((String) ref.getContent()));
		}
		if (Debug.debug) {
			Debug.trcReturn(ds);
		}
		return ds;
	}

	public Object loadPooledDataSource(Reference reference) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("reference", reference);
			Debug.trcEnter(args);
		}
		// Matches loadJNDIDataSource key by key, except that the instance is a
		// LinterConnectionPoolDataSource. It is held through the LinterJNDIDataSource type, so the
		// same setters apply.
		LinterJNDIDataSource ds = new LinterConnectionPoolDataSource();
		StringRefAddr ref = (StringRefAddr) reference.get("url");
		if (ref != null) {
			ds.setURL((String) ref.getContent());
		}
		ref = (StringRefAddr) reference.get("username");
		if (ref == null) {
			ref = (StringRefAddr) reference.get("user");
		}
		if (ref == null) {
			ref = (StringRefAddr) reference.get("userName");
		}
		if (ref != null) {
			ds.setUser((String) ref.getContent());
		}
		ref = (StringRefAddr) reference.get("passWord");
		if (ref == null) {
			ref = (StringRefAddr) reference.get("password");
		}
		if (ref != null) {
			ds.setPassword((String) ref.getContent());
		}
		ref = (StringRefAddr) reference.get("description");
		if (ref != null) {
			ds.setDescription((String) ref.getContent());
		}
		ref = (StringRefAddr) reference.get("driverType");
		if (ref == null) {
			ref = (StringRefAddr) reference.get("driver");
		}
		if (ref != null) {
			ds.setDriverType((String) ref.getContent());
		}
		ref = (StringRefAddr) reference.get("serverName");
		if (ref == null) {
			ref = (StringRefAddr) reference.get("host");
		}
		if (ref != null) {
			ds.setServerName((String) ref.getContent());
		}
		ref = (StringRefAddr) reference.get("databaseName");
		if (ref == null) {
			ref = (StringRefAddr) reference.get("node");
		}
		if (ref != null) {
			ds.setDatabaseName((String) ref.getContent());
		}
		ref = (StringRefAddr) reference.get("portNumber");
		if (ref == null) {
			ref = (StringRefAddr) reference.get("port");
		}
		if (ref != null) {
			ds.setPortNumber(Integer.parseInt((String) ref.getContent()));
		}
		ref = (StringRefAddr) reference.get("encoding");
		if (ref != null) {
			ds.setEncoding((String) ref.getContent());
		}
		ref = (StringRefAddr) reference.get("timeout");
		if (ref != null) {
			ds.setTimeout(Integer.parseInt((String) ref.getContent()));
		}
		if (Debug.debug) {
			Debug.trcReturn(ds);
		}
		return ds;
	}
}
