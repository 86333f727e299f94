/*
 * Holds the settings for reaching a Linter database (driver type, server, port, database name,
 * credentials, encoding, timeout) and opens connections through DriverManager from them. Unless
 * setURL or setUrl supplied one, makeURL rebuilds the URL from these parts each time getConnection
 * or getURL runs, so setter changes take effect on the next call. getReference turns the settings
 * into a JNDI Reference whose factory is LinterDataSourceFactory, and that factory reads the same
 * keys back. All instances share one driver that is registered with DriverManager once, and the
 * public accessors are synchronized on the instance.
 */
package com.melnovan.jdbc.jndi;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterDriver;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

public class LinterDataSource {
	private LinterDriver m_driver;
	/**
	 * Created by the first constructor call and reused by every later instance; it is only read or
	 * written under the class lock.
	 */
	private static LinterDriver s_sharedDriver;
	protected PrintWriter m_pw;
	protected int m_timeout;
	protected String m_databaseName;
	protected String m_dataSourceName;
	protected String m_description;
	protected String m_password;
	protected int m_portNumber;
	protected String m_user;
	protected String m_serverName;
	protected String m_url;
	protected String m_driverType;
	/**
	 * Becomes true once a non-null URL is set directly; after that, makeURL leaves m_url alone.
	 */
	private boolean m_url_explicit;
	private String m_encoding;

	/**
	 * The defaults give driver type linapid and database local, with no server, port 0 and no
	 * credentials. A URL built before any setter runs therefore reads
	 * jdbc:linter:linapid:null:0:local.
	 */
	public LinterDataSource() throws SQLException {
		m_encoding = null;
		if (Debug.debug) {
			Debug.trcEnter();
		}
		this.m_pw = null;
		this.m_timeout = 0;
		this.m_databaseName = "local";
		this.m_dataSourceName = "LinterDataSource";
		this.m_description = null;
		this.m_portNumber = 0;
		this.m_user = null;
		this.m_password = null;
		this.m_serverName = null;
		this.m_url = null;
		this.m_driverType = "linapid";
		this.m_url_explicit = false;
		// All instances share one LinterDriver, which is registered with DriverManager only once.
		synchronized (LinterDataSource.class) {
			if (s_sharedDriver == null) {
				LinterDriver driver = new LinterDriver();
				DriverManager.registerDriver(driver);
				s_sharedDriver = driver;
			}
			this.m_driver = s_sharedDriver;
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * Writes only the fields that are set: strings when non-null, port and timeout when non-zero.
	 * A zero port or timeout is therefore absent from the Reference, and the factory does not set
	 * it. The user and password go under the keys userName and passWord, which are among the
	 * aliases the factory accepts.
	 */
	protected void addRefProperties(Reference ref) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("reference", ref);
			Debug.trcEnter(args);
		}
		if (this.m_url != null) {
			ref.add(new StringRefAddr("url", this.m_url));
		}
		if (this.m_user != null) {
			ref.add(new StringRefAddr("userName", this.m_user));
		}
		if (this.m_password != null) {
			ref.add(new StringRefAddr("passWord", this.m_password));
		}
		if (this.m_description != null) {
			ref.add(new StringRefAddr("description", this.m_description));
		}
		if (this.m_driverType != null) {
			ref.add(new StringRefAddr("driverType", this.m_driverType));
		}
		if (this.m_serverName != null) {
			ref.add(new StringRefAddr("serverName", this.m_serverName));
		}
		if (this.m_databaseName != null) {
			ref.add(new StringRefAddr("databaseName", this.m_databaseName));
		}
		if (this.m_portNumber != 0) {
			ref.add(new StringRefAddr("portNumber", Integer
					.toString(this.m_portNumber)));
		}
		if (this.m_encoding != null) {
			ref.add(new StringRefAddr("encoding", this.m_encoding));
		}
		if (this.m_timeout != 0) {
			ref.add(new StringRefAddr("timeout", Integer
					.toString(this.m_timeout)));
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * Gives ds this source's user, password, encoding and current URL. The URL is rebuilt here
	 * first and reaches ds through setURL, so ds treats it as explicit and stops deriving it from
	 * its own parts. A null encoding is not copied, so ds keeps its own value.
	 */
	void copy(LinterDataSource ds) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ds", ds);
			Debug.trcEnter(args);
		}
		ds.setUser(this.m_user);
		ds.setPassword(this.m_password);
		makeURL();
		ds.setURL(this.m_url);
		if (this.m_encoding != null) {
			ds.setEncoding(this.m_encoding);
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	public synchronized Connection getConnection() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		// Uses the configured user and password; the two-argument overload also falls back to them
		// when its arguments are null.
		Connection r = getConnection(this.m_user, this.m_password);
		if (Debug.debug) {
			Debug.trcReturn(r);
		}
		return r;
	}

	public synchronized Connection getConnection(String username, String password)
			throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("user", username);
			args.put("password", password == null ? null : "***");
			Debug.trcEnter(args);
		}
		// Rebuilt on every call, so changes to server, port, database or driver type made since
		// the last connection are used.
		makeURL();

		trace("Connecting as " + username + " to " + this.m_url);
		Connection conn;
		Properties props = new Properties();
		// explicit credentials take precedence over the configured ones
		props.put("user", username != null ? username : this.m_user);
		props.put("password", password != null ? password : this.m_password);
		if (this.m_encoding != null) {
			props.put("encoding", this.m_encoding);
		}
		// DriverManager chooses among the registered drivers by this URL; the encoding, when set,
		// travels as a connection property next to the credentials.
		conn = DriverManager.getConnection(this.m_url, props);

		if (Debug.debug) {
			Debug.trcReturn(conn);
		}
		return conn;
	}

	public synchronized String getDataSourceName() {
		String result = this.m_dataSourceName;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, result);
		}
		return result;
	}

	public synchronized String getDatabaseName() {
		String result = this.m_databaseName;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, result);
		}
		return result;
	}

	public synchronized String getDescription() {
		String result = this.m_description;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, result);
		}
		return result;
	}

	public synchronized String getDriverType() {
		String result = this.m_driverType;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, result);
		}
		return result;
	}

	public synchronized PrintWriter getLogWriter() {
		PrintWriter result = this.m_pw;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, result);
		}
		return result;
	}

	public synchronized int getLoginTimeout() {
		int result = this.m_timeout;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, new Integer(result));
		}
		return result;
	}

	protected synchronized String getPassword() {
		String result = this.m_password;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, result == null ? null : "***");
		}
		return result;
	}

	public synchronized int getPortNumber() {
		int result = this.m_portNumber;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, new Integer(result));
		}
		return result;
	}

	public synchronized Reference getReference() throws NamingException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		// The recorded class name is that of the runtime class, and it is what the factory
		// dispatches on. Naming the factory class lets a naming service rebuild the object from
		// the Reference.
		Reference ref = new Reference(getClass().getName(),
				LinterDataSourceFactory.class.getName(), null);
		addRefProperties(ref);
		if (Debug.debug) {
			Debug.trcReturn(ref);
		}
		return ref;
	}

	public synchronized String getServerName() {
		String result = this.m_serverName;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, result);
		}
		return result;
	}

	public synchronized String getURL() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		// Rebuilds from the current parts unless an explicit URL was set, so the result follows
		// later setter calls.
		if (!this.m_url_explicit) {
			makeURL();
		}
		if (Debug.debug) {
			Debug.trcReturn(this.m_url);
		}
		return this.m_url;
	}

	/**
	 * Same behaviour as getURL under the other spelling.
	 */
	public synchronized String getUrl() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		if (!this.m_url_explicit) {
			makeURL();
		}
		if (Debug.debug) {
			Debug.trcReturn(this.m_url);
		}
		return this.m_url;
	}

	public synchronized String getUser() {
		String result = this.m_user;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, result);
		}
		return result;
	}

	/**
	 * Joins driver type, server, port and database with colons after the jdbc:linter: prefix. For
	 * example, type linapid, server dbhost, port 1070 and database local give
	 * jdbc:linter:linapid:dbhost:1070:local. Null parts become the text null.
	 */
	private void makeURL() {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		if (this.m_url_explicit) {
			return;
		}
		this.m_url = ("jdbc:linter:" + this.m_driverType + ":"
				+ this.m_serverName + ":" + this.m_portNumber + ":" + this.m_databaseName);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	public synchronized void setDataSourceName(String name) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("name", name);
			Debug.trcSimpleFunction(args);
		}
		this.m_dataSourceName = name;
	}

	public synchronized void setDatabaseName(String name) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("name", name);
			Debug.trcSimpleFunction(args);
		}
		this.m_databaseName = name;
	}

	public synchronized void setDescription(String newDescription) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("name", newDescription);
			Debug.trcSimpleFunction(args);
		}
		this.m_description = newDescription;
	}

	public synchronized void setDriverType(String newDriverType) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("name", newDriverType);
			Debug.trcSimpleFunction(args);
		}
		this.m_driverType = newDriverType;
	}

	public synchronized void setLogWriter(PrintWriter pw) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("printWriter", pw);
			Debug.trcSimpleFunction(args);
		}
		this.m_pw = pw;
	}

	/**
	 * Shares m_timeout with setTimeout, so whichever setter runs last wins.
	 */
	public synchronized void setLoginTimeout(int seconds) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("timeout", new Integer(seconds));
			Debug.trcSimpleFunction(args);
		}
		this.m_timeout = seconds;
	}

	public synchronized void setPassword(String password) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("pwd", password == null ? null : "***");
			Debug.trcSimpleFunction(args);
		}
		this.m_password = password;
	}

	public synchronized void setPortNumber(int number) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("number", new Integer(number));
			Debug.trcSimpleFunction(args);
		}
		this.m_portNumber = number;
	}

	public synchronized void setServerName(String name) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("name", name);
			Debug.trcSimpleFunction(args);
		}
		this.m_serverName = name;
	}

	/**
	 * A non-null URL marks the URL as explicit for good. A null clears the stored URL without
	 * resetting the flag, so whether makeURL rebuilds the URL afterwards depends on whether a
	 * non-null URL was set earlier.
	 */
	public synchronized void setURL(String URL) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("url", URL);
			Debug.trcEnter(args);
		}
		this.m_url = URL;
		if (this.m_url != null) {
			this.m_url_explicit = true;
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * Same behaviour as setURL under the other spelling.
	 */
	public synchronized void setUrl(String url) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("url", url);
			Debug.trcEnter(args);
		}
		this.m_url = url;
		if (this.m_url != null) {
			this.m_url_explicit = true;
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	public synchronized void setUser(String user) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("user", user);
			Debug.trcSimpleFunction(args);
		}
		this.m_user = user;
	}

	/**
	 * Writes to the log writer without a line break, and only when a writer is set; otherwise the
	 * message is dropped.
	 */
	protected void trace(String s) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("s", s);
			Debug.trcEnter(args);
		}
		if (this.m_pw != null) {
			this.m_pw.print(s);
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	public synchronized void setEncoding(String s) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("s", s);
			Debug.trcSimpleFunction(args);
		}
		this.m_encoding = s;
	}

	public synchronized String getEncoding() {
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, this.m_encoding);
		}
		return this.m_encoding;
	}

	/**
	 * Writes the same field as setLoginTimeout; this name matches the timeout key used in the
	 * Reference.
	 */
	public synchronized void setTimeout(int timeout) {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("timeout", new Integer(timeout));
			Debug.trcSimpleFunction(args);
		}
		this.m_timeout = timeout;
	}

	public synchronized int getTimeout() {
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, new Integer(this.m_timeout));
		}
		return this.m_timeout;
	}
}
