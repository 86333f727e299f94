/*
 * Holds one physical connection and hands out proxy handles that implement Connection and
 * LinterConnectionInterface. All handles from getConnection share the same physical connection
 * through HandleHandler, which forwards their calls to it. Listeners are kept in a list that
 * handle closes read and that the add and remove methods change, always under a lock on that list.
 */
package com.melnovan.jdbc.pool;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

/**
 * Pooled connection: it holds one physical connection and hands it out behind handles. Closing a
 * handle tells the registered listeners that it was closed and leaves the physical connection
 * open; closing this object closes the physical connection.
 */
public class LinterPooledConnection {

	/**
	 * Set only in the constructor here and shared by every handle, so all handles act on the same
	 * physical connection.
	 */
	protected Connection m_connection;

	/**
	 * The list keeps duplicates: a listener added twice is notified twice, and each remove takes
	 * out one entry.
	 */
	private List<ConnectionEventListener> m_listeners = new ArrayList<ConnectionEventListener>();

	public LinterPooledConnection(Connection connection) {
		if (Debug.debug) {
			HashMap<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("connection", connection);
			Debug.trcConstructor(this, traceParams);
		}
		m_connection = connection;
	}

	public Connection getConnection() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		// Each call builds a new proxy, and handles are not tracked, so an earlier handle keeps
		// working after a later one is handed out.
		Connection ret = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {
				Connection.class, LinterConnectionInterface.class }, new HandleHandler());
		if (Debug.debug) {
			Debug.trcReturn(ret);
		}
		return ret;
	}

	/**
	 * Closes the physical connection directly and does not notify listeners.
	 */
	public void close() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		m_connection.close();
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	public void addConnectionEventListener(ConnectionEventListener listener) {
		if (Debug.debug) {
			HashMap<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("listener", listener);
			Debug.trcEnter(traceParams);
		}
		synchronized (m_listeners) {
			m_listeners.add(listener);
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	public void removeConnectionEventListener(ConnectionEventListener listener) {
		if (Debug.debug) {
			HashMap<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("listener", listener);
			Debug.trcEnter(traceParams);
		}
		synchronized (m_listeners) {
			m_listeners.remove(listener);
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * The handle passes every call to the physical connection, except close, which is reported to
	 * the listeners instead.
	 */
	private class HandleHandler implements InvocationHandler {
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// Only the no-argument close is intercepted; every other method, including isClosed,
			// goes to the physical connection.
			if (method.getName().equals("close") && method.getParameterTypes().length == 0) {
				ConnectionEvent event = new ConnectionEvent((PooledConnection) LinterPooledConnection.this);
				List<ConnectionEventListener> listeners;
				synchronized (m_listeners) {
					// Listeners are copied under the lock and called outside it, so a listener can
					// add or remove listeners while being notified without breaking the loop.
					listeners = new ArrayList<ConnectionEventListener>(m_listeners);
				}
				for (ConnectionEventListener listener : listeners) {
					listener.connectionClosed(event);
				}
				// The physical connection stays open, and later calls through this same handle
				// still reach it.
				return null;
			}
			try {
				return method.invoke(m_connection, args);
			} catch (InvocationTargetException e) {
				// Unwraps the reflection wrapper so callers get the connection's own exception
				// instead of InvocationTargetException.
				throw e.getCause();
			}
		}
	}
}
