/*
 * Parses driver URLs of the form jdbc:linter[:protocol[:host[:port[:node]]]][;name=value...] into
 * a Properties object and builds a connection from it. connect and acceptsURL both call parseURL
 * under a lock on this, because checkParams appends warnings for unknown names or non-boolean
 * values to the shared m_warnings chain; connect hands the collected chain to the new connection,
 * acceptsURL drops it. getPropertyInfo, the version numbers and jdbcCompliant return fixed values.
 */
package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterConnection;
import com.melnovan.jdbc.core.LinterError;

import java.sql.Connection;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

public class LinterDriverImpl {
	/**
	 * Warning chain built by checkParams during one parseURL call, null when there are none;
	 * callers clear it before and after parsing while holding the instance lock.
	 */
	protected SQLWarning m_warnings;
	
	public Connection connect(String url, Properties info) throws SQLException{
		if(Debug.debug){
			HashMap arg = new HashMap();
			arg.put("url", url);
			// Copies info into a separate object so only the trace sees the password masked; the
			// caller's info is not changed. Only the exact key "password" is masked.
			Properties maskedProps = new Properties();
			if(info != null) {
				maskedProps.putAll(info);
			}
			if(maskedProps.containsKey("password")) {
				maskedProps.setProperty("password", "****");
			}
			arg.put("props", maskedProps);
			Debug.trcEnter(arg);
		}
		Properties props;
		SQLWarning warnings;
		// The lock keeps another thread's parse from mixing its warnings into this chain between
		// the reset and the read.
		synchronized(this){
			m_warnings = null;
			props = parseURL(url, info);
			warnings = m_warnings;
			m_warnings = null;
		}
		// null means the URL did not start with the jdbc and linter tokens.
		if (props == null){
			if(Debug.debug){
			    Debug.trcThrowLinterErrorException(LinterError.E_INVALID_CONNECTION_STRING);
			}
			throw new LinterError(LinterError.E_INVALID_CONNECTION_STRING);
		}
		// Warnings from parsing go to the connection. m_warnings is cleared around each parse, so
		// only this URL's warnings are passed.
		LinterConnection connection = new LinterConnection(props, warnings);
		if(Debug.debug){
			Debug.trcReturn(connection);
		}
		return connection;
	}

	public boolean acceptsURL(String url) throws SQLException{
		if(Debug.debug){
			HashMap arg = new HashMap();
			arg.put("url", url);
			Debug.trcEnter(arg);
		}
		// Parsing here also runs checkParams; the warnings it adds are discarded.
		boolean ret;
		synchronized(this){
			ret = parseURL(url, null) != null;
			m_warnings = null;
		}
		if(Debug.debug){
			Debug.trcReturn(new Boolean(ret));
		}
		return ret;
	}

	private void checkParams(String propName, String propValue){

		if(Debug.debug){
			HashMap arg = new HashMap();
			arg.put("parameter", propName);
			arg.put("value", propValue);
			Debug.trcEnter(arg);
		}

		// For the five known names the value must be "true" or "false" ignoring case; a null
		// value, as from "name=" with nothing after it, also fails. Any other name, including null
		// for a token without '=', adds an "Incorrect parameter name" warning.
		if("emptyBlobAsNull".equalsIgnoreCase(propName)){
            if(!"true".equalsIgnoreCase(propValue) && !"false".equalsIgnoreCase(propValue)){
                SQLWarning warning = new SQLWarning("Incorrect value for parameter: " + propName);
                if(m_warnings == null){
                    m_warnings = warning;
                } else {
                    // setNextWarning appends to the end of the chain, so warnings keep the order
                    // of the URL parameters.
                    m_warnings.setNextWarning(warning);
                }
            }
		} else if("LOBCreateOnCopy".equalsIgnoreCase(propName)) {
			if(!"true".equalsIgnoreCase(propValue) && !"false".equalsIgnoreCase(propValue)){
                SQLWarning warning = new SQLWarning("Incorrect value for parameter: " + propName);
                if(m_warnings == null){
                    m_warnings = warning;
                } else { 
                 	m_warnings.setNextWarning(warning);
				}
            }
		} else if("ignoreTargetSqlType".equalsIgnoreCase(propName)) {
			if(!"true".equalsIgnoreCase(propValue) && !"false".equalsIgnoreCase(propValue)){
                SQLWarning warning = new SQLWarning("Incorrect value for parameter: " + propName);
                if(m_warnings == null){
                    m_warnings = warning;
                } else { 
                 	m_warnings.setNextWarning(warning);
				}
            }
		} else if("rollbackOnClose".equalsIgnoreCase(propName)) {
			if(!"true".equalsIgnoreCase(propValue) && !"false".equalsIgnoreCase(propValue)){
                SQLWarning warning = new SQLWarning("Incorrect value for parameter: " + propName);
                if(m_warnings == null){
                    m_warnings = warning;
                } else { 
                 	m_warnings.setNextWarning(warning);
				}
            }
		} else if("autoCommit".equalsIgnoreCase(propName)) {
			if(!"true".equalsIgnoreCase(propValue) && !"false".equalsIgnoreCase(propValue)){
                SQLWarning warning = new SQLWarning("Incorrect value for parameter: " + propName);
                if(m_warnings == null){
                    m_warnings = warning;
                } else { 
                 	m_warnings.setNextWarning(warning);
				}
            }
		} else {
			SQLWarning warning = new SQLWarning("Incorrect parameter name: " + propName);
			if(m_warnings == null){
				m_warnings = warning;
			} else { 
			 	m_warnings.setNextWarning(warning);
			}
		}

		if(Debug.debug){
			Debug.trcReturn();
		}
	}
	
	public Properties parseURL(String url, Properties info) throws SQLException{
		if(Debug.debug){
			HashMap arg = new HashMap();
			arg.put("url", url);
			Properties maskedProps = new Properties();
			if(info != null) {
				maskedProps.putAll(info);
			}
			if(maskedProps.containsKey("password")) {
				maskedProps.setProperty("password", "****");
			}
			arg.put("props", maskedProps);
			Debug.trcEnter(arg);
		}
		
		// info serves as defaults: getProperty falls back to it, while URL parameters and URL
		// parts are stored in result itself and so override it. A null info gives no defaults.
		Properties result = new Properties(info);
		// Everything after the first ';' is parameters; each ';'-separated token is split at its
		// first '=', so "a=b=c" gives key a and value "b=c".
		int beginParams = url.indexOf(";");
		if(beginParams != -1){
			String params = url.substring(beginParams + 1, url.length());
			StringTokenizer st  = new StringTokenizer(params, ";");
			while (st.hasMoreTokens()){
				String temp = st.nextToken();
				String key  = null;
				String val = null;
				int    equalPos = temp.indexOf("=");
				if(equalPos != -1){
					key = temp.substring(0, equalPos);
					if(equalPos + 1 < temp.length()){
						val = temp.substring(equalPos + 1);	
					}
				}

				// Every token is checked, including names that are then stored, such as user; the
				// check runs before the empty key/value filter below.
				checkParams(key, val);

				// Tokens without '=', with an empty value or with an empty key are checked but not
				// stored.
				if(val != null && val.length() > 0 && key != null && key.length() > 0){
					result.put(key, val);
				}
			}
			// Drops the parameter part so only the colon-separated part is tokenized.
			url = url.substring(0, beginParams);
		}
		
		// StringTokenizer skips empty tokens, so "jdbc::linter" parses like "jdbc:linter"; tokens
		// after the sixth are ignored.
		StringTokenizer st  = new StringTokenizer(url, ":");
		String temp = null;
		if (!st.hasMoreTokens()){
			if(Debug.debug){
				Debug.trcReturn((Object)null);
			}
			return null;
		}
		
		temp = new String(st.nextToken());
		if (!temp.equalsIgnoreCase("jdbc")){
			if(Debug.debug){
				Debug.trcReturn((Object)null);
			}
			return null;
		}
		
		if (!st.hasMoreTokens()){
			if(Debug.debug){
				Debug.trcReturn((Object)null);
			}
			return null;
		}
		
		temp = new String(st.nextToken());
		if (!temp.equalsIgnoreCase("linter")){
			if(Debug.debug){
				Debug.trcReturn((Object)null);
			}
			return null;
		}

		// The prefix alone is valid; each later token is optional and stored only if present, in
		// the fixed order protocol, host, port, node. E.g. "jdbc:linter:tcp:db1" gives protocol
		// tcp and host db1, with no port or node.
		if (!st.hasMoreTokens()){
			if(Debug.debug){
				Debug.trcReturn(result);
			}
			return result;
		}
		
		temp = new String(st.nextToken());
		result.put("protocol", temp);

		if (!st.hasMoreTokens()){
			if(Debug.debug){
				Debug.trcReturn(result);
			}
			return result;
		}
		
		temp = new String(st.nextToken());
		result.put("host", temp);
		
		if (!st.hasMoreTokens()){
			if(Debug.debug){
				Debug.trcReturn(result);
			}
			return result;
		}
		
		temp = new String(st.nextToken());
		result.put("port", temp);
		
		if (!st.hasMoreTokens()){
			if(Debug.debug){
				Debug.trcReturn(result);
			}
			return result;
		}
		
		temp = new String(st.nextToken());
		result.put("node", temp);

		if(Debug.debug){
			Debug.trcReturn(result);
		}
		return result;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException{
		if(Debug.debug){
			HashMap arg = new HashMap();
			arg.put("url", url);
			Properties maskedProps = new Properties();
			if(info != null) {
				maskedProps.putAll(info);
			}
			if(maskedProps.containsKey("password")) {
				maskedProps.setProperty("password", "****");
			}
			arg.put("info", maskedProps);
			Debug.trcEnter(arg);
		}
		// Fixed list: url and info are ignored, and each entry's value is left unset.
		DriverPropertyInfo[] dpiArr = new DriverPropertyInfo[11];
		dpiArr[0] = propInfo("user", "User name");
		dpiArr[1] = propInfo("password", "User password");
		dpiArr[2] = propInfo("encoding", "Connection default encoding");
		dpiArr[3] = propInfo("host", "Server hostname/IP address");
		dpiArr[4] = propInfo("port", "Server port");
		dpiArr[5] = propInfo("node", "Node name");
		dpiArr[6] = propInfo("rollbackOnClose", "Rollback on close() method (true by default)");
		dpiArr[7] = propInfo("emptyBlobAsNull", "Return null for empty blob (true by default)");
		dpiArr[8] = propInfo("autoCommit", "Enable/disable auto commit mode (true by default)");
		dpiArr[9] = propInfo("LOBCreateOnCopy", "Return copy of blob from DB (true by default)");
		dpiArr[10] = propInfo("ignoreTargetSqlType", "Ignore sql type for setObject(), setNull() (false by default)");
		if(Debug.debug){
			Debug.trcReturn(dpiArr);
		}
		return dpiArr;
	}

	private static DriverPropertyInfo propInfo(String name, String description){
		// Value null reports no current setting; required and choices keep the DriverPropertyInfo
		// defaults, false and null.
		DriverPropertyInfo dpi = new DriverPropertyInfo(name, null);
		dpi.description = description;
		return dpi;
	}

	/**
	 * Together with getMinorVersion this reports driver version 2.0.
	 */
	public int getMajorVersion(){
		if(Debug.debug){
			Debug.trcSimpleFunction(null, new Integer(2));
		}
		return 2;
	}

	public int getMinorVersion(){
		if(Debug.debug){
			Debug.trcSimpleFunction(null, new Integer(0));
		}
		return 0;
	}

	public boolean jdbcCompliant(){
		if(Debug.debug){
			Debug.trcSimpleFunction(null, new Boolean(false));
		}
		return false;
	}

}
