/*
 * Extends the pooled connection with the JDBC 4 statement-event listener methods, leaving
 * connection handling to the superclass. Adding and removing listeners only trace the call, so no
 * listener is stored or notified here.
 */
package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.sql.StatementEventListener;

public class LinterPooledConnection extends com.melnovan.jdbc.pool.LinterPooledConnection {

	private Object m_lock = new Object();

	public LinterPooledConnection(Connection connection) {
		super(connection);
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("connection", connection);
			Debug.trcConstructor(this, traceParams);
		}
	}

	/**
	 * Nothing keeps the listener, and it appears only in the trace when Debug.debug is on.
	 */
	public void addStatementEventListener(StatementEventListener listener) {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("listener", listener);
			Debug.trcEnter(traceParams);
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * There is no listener list, so removing any listener, even one never added, has no effect.
	 */
	public void removeStatementEventListener(StatementEventListener listener) {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("listener", listener);
			Debug.trcEnter(traceParams);
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

}
