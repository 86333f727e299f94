/*
 * Holds connection settings for a Linter database and turns them into DriverManager connections.
 * Setters store values under the object's lock. getConnection and getURL call makeURL, which
 * rebuilds the URL from driver type, server, port and database unless setURL fixed it.
 * getReference packs the non-default settings into a JNDI Reference that LinterDataSourceFactory
 * reads back. copy moves user, password, URL and encoding to another instance.
 */
package com.melnovan.jdbc.jndi;

import com.melnovan.jdbc.LinterDriver;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

/**
 * JDBC DataSource that keeps connection settings and, unless an explicit URL was set, builds the
 * URL from them. All instances share one driver, registered with DriverManager only once.
 */
public class LinterDataSource implements DataSource, Serializable,
		Referenceable {

	private LinterDriver m_driver;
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
	 * Set by a non-null setURL and never cleared here; while true, makeURL keeps m_url as given
	 * and ignores server, port, database and driver type.
	 */
	private boolean m_url_explicit;
	/**
	 * Passed to the driver as the "encoding" connection property only when non-null.
	 */
	private String m_encoding = null;

	public LinterDataSource() throws SQLException {
		m_pw = null;
		m_timeout = 0;
		m_databaseName = "local";
		m_dataSourceName = "LinterDataSource";
		m_description = null;
		m_portNumber = 0;
		m_user = null;
		m_password = null;
		m_serverName = null;
		m_url = null;
		m_driverType = "linapid";
		m_url_explicit = false;
		// All instances share one LinterDriver, which is registered with DriverManager only once.
		synchronized (LinterDataSource.class) {
			if (s_sharedDriver == null) {
				LinterDriver driver = new LinterDriver();
				DriverManager.registerDriver(driver);
				s_sharedDriver = driver;
			}
			m_driver = s_sharedDriver;
		}
	}
	
	/**
	 * Adds one StringRefAddr for each setting that is not null or zero, under keys the factory
	 * looks up. Port and timeout are written as decimal strings. A port or timeout of 0 is left
	 * out, so the rebuilt object keeps the constructor's zero.
	 */
	protected void addRefProperties(Reference ref) {
		if (m_url != null) {
			ref.add(new StringRefAddr("url", m_url));
		}
		if (m_user != null) {
			ref.add(new StringRefAddr("userName", m_user));
		}
		if (m_password != null) {
			ref.add(new StringRefAddr("passWord", m_password));
		}
		if (m_description != null) {
			ref.add(new StringRefAddr("description", m_description));
		}
		if (m_driverType != null) {
			ref.add(new StringRefAddr("driverType", m_driverType));
		}
		if (m_serverName != null) {
			ref.add(new StringRefAddr("serverName", m_serverName));
		}
		if (m_databaseName != null) {
			ref.add(new StringRefAddr("databaseName", m_databaseName));
		}
		if (m_portNumber != 0) {
			ref.add(new StringRefAddr("portNumber", Integer.toString(m_portNumber)));
		}
		if(m_encoding != null) {
			ref.add(new StringRefAddr("encoding", m_encoding));			
		}
		
		if(m_timeout != 0 ) {
			ref.add(new StringRefAddr("timeout", Integer.toString(m_timeout)));						
		}
	}
	/**
	 * Builds this object's URL first so the target receives a concrete value. Because setURL with
	 * a non-null URL marks it explicit, the target then ignores its own server, port and database.
	 */
	void copy(LinterDataSource linterdatasource) throws SQLException {
		linterdatasource.setUser(m_user);
		linterdatasource.setPassword(m_password);
		makeURL();
		linterdatasource.setURL(m_url);   
		// A null encoding is not copied, so the target keeps any encoding it already had.
		if(m_encoding != null) {
			linterdatasource.setEncoding(m_encoding);
		}
	}
	public synchronized Connection getConnection() throws SQLException {
		return getConnection(m_user, m_password);
	}
	/**
	 * Only non-null user, password and encoding go into the properties. DriverManager then picks a
	 * registered driver that accepts the URL.
	 */
	public synchronized Connection getConnection(String u, String p)
			throws SQLException {
		makeURL();
		// Written only when a log writer is set; the password is not part of the message.
		trace("Connecting as " + u + " to " + m_url);
		Properties info = new Properties();
		if(u != null) {
			info.put("user", u);
		}
		if(p != null) {
			info.put("password", p);
		}
		if(m_encoding != null) {
			info.put("encoding", m_encoding);			
		}
		Connection conn = DriverManager.getConnection(m_url, info);
		return conn;
	}
	public synchronized String getDataSourceName() {
		return m_dataSourceName;
	}
	public synchronized String getDatabaseName() {
		return m_databaseName;
	}
	public synchronized String getDescription() {
		return m_description;
	}
	public synchronized String getDriverType() {
		return m_driverType;
	}
	public synchronized PrintWriter getLogWriter() {
		return m_pw;
	}
	public synchronized int getLoginTimeout() {
		return m_timeout;
	}
	protected synchronized String getPassword() {
		return m_password;
	}
	public synchronized int getPortNumber() {
		return m_portNumber;
	}
	public synchronized Reference getReference() throws NamingException {
		// Naming the factory class lets a JNDI context rebuild the object through
		// LinterDataSourceFactory.getObjectInstance.
		Reference ref = new Reference(getClass().getName(), LinterDataSourceFactory.class.getName(), null);
		addRefProperties(ref);
		return ref;
	}
	public synchronized String getServerName() {
		return m_serverName;
	}
	public synchronized String getURL() throws SQLException {
		if(!m_url_explicit) {
			makeURL();
		}
		return m_url;
	}
	public synchronized String getUser() {
		return m_user;
	}
	private void makeURL() {
		if(m_url_explicit) {
			return;
		}
		// With the defaults (driver type "linapid", no server, port 0, database "local") this
		// gives "jdbc:linter:linapid:null:0:local", since string concatenation prints a null
		// server as "null".
		m_url = "jdbc:linter:" + m_driverType + ":" + m_serverName + ":" + m_portNumber + ":" + m_databaseName;
	}

	public synchronized void setDataSourceName(String s) {
		m_dataSourceName = s;
		return;
	}
	public synchronized void setDatabaseName(String s) {
		m_databaseName = s;
		return;
	}
	public synchronized void setDescription(String s) {
		m_description = s;
		return;
	}
	public synchronized void setDriverType(String s) {
		m_driverType = s; 
		return;
	}
	public synchronized void setLogWriter(PrintWriter pw) {
		m_pw = pw;
		return;
	}
	public synchronized void setLoginTimeout(int i) {
		m_timeout = i;
		return;
	}
	public synchronized void setPassword(String s) {
		m_password = s;
		return;
	}
	public synchronized void setPortNumber(int i) {
		m_portNumber = i;
		return;
	}
	public synchronized void setServerName(String s) {
		m_serverName = s;
		return;
	}
	public synchronized void setURL(String s) {
		m_url = s;
		// A null argument clears the URL but leaves the explicit flag as it was, so after an
		// earlier explicit URL makeURL still does not rebuild it.
		if(m_url != null) {
			m_url_explicit = true;
		}
		return;
	}
	public synchronized void setUser(String s) {
		m_user = s;
		return;
	}
	/** Helper routine to write a string if logging is enabled */
	protected void trace(String s) {
		if (m_pw != null) {
			m_pw.print(s);
		}   
	}
	
	public synchronized void setEncoding(String encoding) {
		m_encoding = encoding;
	}
	
	public synchronized String getEncoding() {
		return m_encoding ;
	}

	/**
	 * Shares m_timeout with setLoginTimeout, so either setter changes what getTimeout and
	 * getLoginTimeout return.
	 */
	public synchronized void setTimeout(int timeout) {
		m_timeout = timeout;
	}

	public synchronized int getTimeout() {
		return m_timeout ;
	}

	/**
	 * Unwraps only to this object itself; any other iface raises error 15050.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isAssignableFrom(getClass())) {
			return iface.cast(this);
		}
		throw new LinterSQLException(LinterError.E_CANNOT_UNWRAP);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isAssignableFrom(getClass());
	}

	/**
	 * Gives the shared logger named "Linter", the same one the driver gives.
	 */
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return Logger.getLogger("Linter");
	}

}
